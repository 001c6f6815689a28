/*
 * Stand-in for the intracard app's backend: a small HTTP server on localhost answering every endpoint
 * the app calls, from in-memory state seeded by /backend/seed.json. One-time codes are "mailed" by
 * printing them and logging them to the logger "backend.mail".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Logger MAIL = Logger.getLogger("backend.mail");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String GREY = "#757575";
    /** Endpoints that need no token; every other endpoint refuses a missing or unknown one. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "login", "resetpassword", "otpverify", "resendotp", "changepassword", "dropdown"));
    /** Filter categories: title, name (key of the filter body), dropdown list. */
    private static final String[][] FILTERS = {
            {"Status", "status", "status_dropdown"}, {"Priority", "priority", "priority_dropdown"},
            {"Assignee", "assignee", "assignee_dropdown"}, {"Category", "category", "category_dropdown"},
            {"Client", "client", "client_dropdown"}};
    private static final String[] DROPDOWNS = {"service_type", "client_dropdown", "status_dropdown",
            "category_dropdown", "priority_dropdown", "assignee_dropdown", "billing_dropdown", "log_time"};

    // ---- state (shapes of seed.json) ----
    static class Seed {
        List<Person> users, authorised_persons;
        List<Client> clients;
        Map<String, Integer> team_settings;
        Map<String, List<Item>> dropdown;
        Map<String, String> service_type_status, status_service_type;
        Map<String, Map<String, String>> colors;
        List<Task> tasks;
    }
    static class Person { String id, name, email, phone, password, update_name, update_email, update_phone; }
    static class Client { String id, name; List<Person> contacts; }
    static class Item {
        String data, value;
        Item(String data, String value) { this.data = data; this.value = value; }
    }
    static class Task {
        String taskid, service_id, service_type, task_active, client_id, contact_name, contact_email, contact_phone,
                update_contactname, update_contactemail, update_contactphone, status, category, priority, assignee,
                authentocator, billing_type, due_date, followupdate, followup_reason, actual_date, summary,
                suppress_email, created_by, date_created, modified_date, date_closed;
        int required_feedback;
        List<History> history = new ArrayList<>();
    }
    static class History {
        String history_id, task_id, history_decription, logtime, template_billing, authentocator, created_by,
                created_date, modified_date, authorised, authorisedperson, feedback, authorisedemail, sendphone,
                sendemail, template_id, read_by;
        List<Doc> images = new ArrayList<>();
    }
    static class Doc {
        String doc_id, documents, upload_date, content, history_id, task_id;
        transient byte[] bytes;
    }

    /** Ends a request with an HTTP error code and {"status":code,"message":..}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    interface Handler { JsonObject handle(JsonObject in, Person user, String token, HttpExchange ex, byte[] raw); }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Seed db;
    private final Map<String, Person> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();          // e-mail -> latest one-time code
    private final Set<String> verified = new HashSet<>();              // e-mails that passed otpverify
    private final Map<String, List<Doc>> pending = new HashMap<>();    // token -> uploads not yet attached
    private final Map<String, Doc> docs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId, nextServiceId;
    private String base;                                               // http://host:port/ of the current request

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            db = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        for (Task t : db.tasks) {
            for (History h : t.history) {
                h.task_id = t.taskid;
                for (Doc d : h.images) {
                    d.history_id = h.history_id;
                    d.task_id = t.taskid;
                    d.bytes = d.content.getBytes(StandardCharsets.UTF_8);
                    docs.put(d.doc_id, d);
                    nextId = Math.max(nextId, Integer.parseInt(d.doc_id));
                }
                nextId = Math.max(nextId, Integer.parseInt(h.history_id));
            }
            nextId = Math.max(nextId, Integer.parseInt(t.taskid));
            nextServiceId = Math.max(nextServiceId, Integer.parseInt(t.service_id));
        }
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(pool);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://localhost:" + s.port() + "/");
    }

    // ---- HTTP plumbing ----
    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            synchronized (this) {
                String host = ex.getRequestHeaders().getFirst("Host");
                base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
                try {
                    if (path.startsWith("documents/")) {
                        Doc d = docs.get(path.split("/")[1]);
                        if (d == null) throw new Fail(404, "Document not found");
                        String guess = URLConnection.guessContentTypeFromName(d.documents);
                        type = guess != null ? guess : "application/octet-stream";
                        out = d.bytes;
                    } else {
                        out = GSON.toJson(route(path, ex, raw)).getBytes(StandardCharsets.UTF_8);
                    }
                } catch (RuntimeException e) {
                    code = e instanceof Fail ? ((Fail) e).code : 500;
                    out = GSON.toJson(obj("status", code, "message", String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String path, HttpExchange ex, byte[] raw) {
        Handler h = routes.get(path);
        if (h == null) throw new Fail(404, "Unknown endpoint: /" + path);
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String[] words = header == null ? new String[0] : header.trim().split("\\s+");
        String token = words.length > 0 ? words[words.length - 1] : null;
        Person user = token == null ? null : tokens.get(token);
        if (user == null && !OPEN.contains(path)) throw new Fail(401, "Unauthorised: missing or invalid token");
        JsonObject in = new JsonObject();
        String text = path.equals("upload_image") ? "" : new String(raw, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) throw new Fail(400, "Request body must be a JSON object");
                in = e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new Fail(400, "Invalid JSON body");
            }
        }
        return h.handle(in, user, token, ex, raw);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- endpoints ----
    private void registerRoutes() {
        routes.put("login", (in, u, tok, ex, raw) -> {
            Person p = userByEmail(str(in, "email"));
            if (p == null || !p.password.equals(str(in, "password"))) throw new Fail(401, "Invalid email or password");
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            tokens.put(token, p);
            return ok("Login successful", "token", token);
        });
        routes.put("resetpassword", (in, u, tok, ex, raw) -> ok(mailCode(str(in, "email"), "A one-time code has been sent to your email")));
        routes.put("resendotp", (in, u, tok, ex, raw) -> ok(mailCode(str(in, "email"), "A new one-time code has been sent to your email")));
        routes.put("otpverify", (in, u, tok, ex, raw) -> {
            Person p = userByEmail(str(in, "email"));
            String key = p == null ? "" : p.email.toLowerCase(Locale.ROOT);
            if (p == null || !otps.containsKey(key) || !otps.get(key).equals(str(in, "otp"))) throw new Fail(401, "Invalid or expired OTP");
            otps.remove(key);
            verified.add(key);
            return ok("OTP verified", "data", obj("email", p.email));
        });
        routes.put("changepassword", (in, u, tok, ex, raw) -> {
            String pw = str(in, "new_password");
            Person p = userByEmail(str(in, "email"));
            if (pw == null || pw.isEmpty()) throw new Fail(401, "New password must not be empty");
            if (!pw.equals(str(in, "confirm_password"))) throw new Fail(401, "Passwords do not match");
            if (p == null || !verified.remove(p.email.toLowerCase(Locale.ROOT))) throw new Fail(401, "Please verify your email with the one-time code first");
            p.password = pw;
            return ok("Password changed successfully");
        });
        routes.put("filter", (in, u, tok, ex, raw) -> filterCategories(FILTERS));
        routes.put("service_desk_filter", (in, u, tok, ex, raw) -> filterCategories(new String[][]{FILTERS[2]}));
        routes.put("tasklist", (in, u, tok, ex, raw) -> {
            JsonArray rows = new JsonArray();
            for (Task t : db.tasks) {
                if (!matches(t, in)) continue;
                rows.add(obj("taskid", t.taskid, "service_id", t.service_id, "company_name", clientName(t.client_id),
                        "followupdate", t.followupdate, "followupdate_color", color("status", t.status),
                        "task_summary", t.summary, "circle_color_code", color("priority", t.priority)));
            }
            return ok("Task list", "results", rows);
        });
        routes.put("service_desk_list", (in, u, tok, ex, raw) -> {
            String assignee = str(in, "assignee");
            JsonArray rows = new JsonArray();
            for (Task t : db.tasks) {
                if (assignee != null && !assignee.equals(t.assignee)) continue;
                rows.add(obj("taskid", t.taskid, "task_summary", t.summary, "company_name", clientName(t.client_id),
                        "service_id", t.service_id, "service_type", t.service_type,
                        "service_type_color", color("service_type", t.service_type), "circle_color_code", color("priority", t.priority)));
            }
            return ok("Service desk list", "results", rows);
        });
        routes.put("servicetaskdetails", (in, u, tok, ex, raw) -> {
            Task t = task(str(in, "taskid"));
            return ok("Task details", "results", obj("service_id", t.service_id, "company_name", clientName(t.client_id),
                    "created_by", t.created_by, "task_summary", t.summary, "date_created", t.date_created,
                    "modified_date", t.modified_date, "due_date", t.due_date, "assignee", userName(t.assignee)));
        });
        routes.put("servicetaskhistory", (in, u, tok, ex, raw) -> {
            JsonArray rows = new JsonArray();
            for (History h : task(str(in, "taskid")).history) {
                rows.add(obj("created_by", h.created_by, "history_decription", h.history_decription, "created_date", h.created_date));
            }
            return ok("Task history", "results", rows);
        });
        routes.put("taskdetails", (in, u, tok, ex, raw) -> taskDetails(task(str(in, "taskid"))));
        routes.put("dropdown", (in, u, tok, ex, raw) -> {
            JsonObject o = ok("Dropdown data");
            for (String name : DROPDOWNS) o.add(name, GSON.toJsonTree(items(name)));
            return o;
        });
        routes.put("team_users", (in, u, tok, ex, raw) -> ok("Team settings", "require_feedback", db.team_settings.get("require_feedback")));
        routes.put("change_client", (in, u, tok, ex, raw) -> ok("Contacts", "contact_details_dropdown", contactItems(str(in, "clientid"))));
        routes.put("change_contact_details", (in, u, tok, ex, raw) -> {
            Person p = person(str(in, "contact_id"));
            if (p == null) throw new Fail(400, "Contact not found");
            return ok("Contact details", "results", obj("contact_name", p.name, "contact_email", p.email, "contact_phone", p.phone,
                    "update_contactname", or(p.update_name, p.name), "update_contactemail", or(p.update_email, p.email),
                    "update_contactphone", or(p.update_phone, p.phone)));
        });
        routes.put("add_task", (in, u, tok, ex, raw) -> {
            Task t = new Task();
            t.taskid = String.valueOf(++nextId);
            t.service_id = String.valueOf(++nextServiceId);
            t.task_active = "Yes";
            t.created_by = u.name;
            t.date_created = now();
            t.modified_date = t.date_created;
            applyTask(t, in);
            put(in, "update_contactname", v -> t.update_contactname = v);
            put(in, "update_contactemail", v -> t.update_contactemail = v);
            put(in, "update_contactphone", v -> t.update_contactphone = v);
            addHistory(t, in, u, tok);
            db.tasks.add(0, t);
            return ok("Task added successfully");
        });
        routes.put("update_task", (in, u, tok, ex, raw) -> {
            Task t = task(str(in, "taskid"));
            applyTask(t, in);
            t.modified_date = now();
            if (!or(str(in, "attenddescription"), "").isEmpty() || pending.containsKey(tok)) addHistory(t, in, u, tok);
            return ok("Task updated successfully");
        });
        routes.put("update_history", (in, u, tok, ex, raw) -> {
            History h = history(task(str(in, "task_id")), str(in, "history_id"));
            put(in, "history_decription", v -> h.history_decription = v);
            put(in, "logtime", v -> h.logtime = v);
            put(in, "template_billing", v -> h.template_billing = v);
            put(in, "authentocator", v -> h.authentocator = userId(v));
            put(in, "created_by", v -> h.created_by = v);
            h.modified_date = now();
            attachPending(tok, h);
            return ok("Task history updated successfully");
        });
        routes.put("delete_history", (in, u, tok, ex, raw) -> {
            Task t = task(str(in, "task_id"));
            History h = history(t, str(in, "history_id"));
            t.history.remove(h);
            for (Doc d : h.images) docs.remove(d.doc_id);
            return ok("Task history deleted successfully");
        });
        routes.put("delete_document", (in, u, tok, ex, raw) -> {
            History h = null;
            for (Task t : db.tasks) for (History x : t.history) if (x.history_id.equals(str(in, "history_id"))) h = x;
            Doc d = docs.get(str(in, "doc_id"));
            if (h == null || d == null || !h.images.remove(d)) throw new Fail(400, "Document not found");
            docs.remove(d.doc_id);
            return ok("File deleted successfully");
        });
        routes.put("pm_follow_update", (in, u, tok, ex, raw) -> {
            Task t = task(str(in, "task_id"));
            put(in, "edit_followupdate", v -> t.followupdate = v);
            put(in, "date_reason", v -> t.followup_reason = v);
            t.modified_date = now();
            return ok("Follow-up date updated successfully");
        });
        routes.put("service_type_change", (in, u, tok, ex, raw) -> {
            Task t = task(str(in, "task_id"));
            String type = str(in, "service_type"), status = db.service_type_status.get(type);
            if (status == null) throw new Fail(400, "Unknown service type");
            t.service_type = type;
            setStatus(t, status);
            return ok("Status changed", "results", obj("status", Integer.parseInt(status), "status_value", label("status_dropdown", status)));
        });
        routes.put("status_change", (in, u, tok, ex, raw) -> {
            Task t = task(str(in, "task_id"));
            String status = str(in, "status"), type = db.status_service_type.get(status);
            if (type == null) throw new Fail(400, "Unknown status");
            t.service_type = type;
            setStatus(t, status);
            return ok("Service type changed", "results", obj("service_type", type));
        });
        routes.put("edit_task", (in, u, tok, ex, raw) -> editTask(task(str(in, "taskid"))));
        routes.put("authorization_view", (in, u, tok, ex, raw) -> {
            Task t = task(str(in, "task_id"));
            History h = history(t, str(in, "history_id"));
            JsonArray names = new JsonArray();
            for (Doc d : h.images) names.add(d.documents);
            return ok("Authorisation details", "results", obj("client_id", t.client_id, "service_id", t.service_id,
                    "responsible_person", h.created_by, "date_time", h.created_date, "task_summary", t.summary,
                    "details_of_task", h.history_decription, "attachments", names, "time_logged", h.logtime,
                    "feedback", h.feedback, "authorisedperson", h.authorisedperson, "authorisedemail", h.authorisedemail));
        });
        routes.put("authorizeperson", (in, u, tok, ex, raw) -> {
            task(str(in, "task_id"));
            JsonArray rows = new JsonArray();
            for (Person p : db.authorised_persons) rows.add(obj("data", p.name, "value", p.id));
            return ok("Authorised persons", "results", rows);
        });
        routes.put("authorize_email", (in, u, tok, ex, raw) -> authorise(in, "Task history authorised successfully"));
        routes.put("authorize_for_email", (in, u, tok, ex, raw) -> authorise(in, "Authorisation request sent by email"));
        routes.put("upload_image", (in, u, tok, ex, raw) -> {
            List<Doc> files = pending.computeIfAbsent(tok, k -> new ArrayList<>());
            int count = 0;
            for (String[] part : multipart(ex.getRequestHeaders().getFirst("Content-Type"), raw)) {
                if (!"uploadattechment[]".equals(part[0]) || part[1] == null) continue;
                Doc d = new Doc();
                d.doc_id = String.valueOf(++nextId);
                d.documents = part[1];
                d.bytes = part[2].getBytes(StandardCharsets.ISO_8859_1);
                d.upload_date = now();
                docs.put(d.doc_id, d);
                files.add(d);
                count++;
            }
            if (files.isEmpty()) pending.remove(tok);
            // The app reads the status inside a 2xx body, so "no file" is HTTP 200 with status 400.
            return count == 0 ? obj("status", 400, "message", "No file received") : ok(count + " file(s) uploaded successfully");
        });
    }

    private String mailCode(String email, String message) {
        Person p = userByEmail(email);
        if (p == null) throw new Fail(401, "No account found for this email");
        String code = String.valueOf(1000 + random.nextInt(999000));
        otps.put(p.email.toLowerCase(Locale.ROOT), code);
        String line = "MAIL to " + p.email + ": your one-time code is " + code;
        System.out.println(line);
        MAIL.info(line);
        return message;
    }

    private JsonObject filterCategories(String[][] categories) {
        JsonArray results = new JsonArray();
        for (String[] c : categories) {
            JsonArray records = new JsonArray();
            for (Item i : items(c[2])) records.add(obj("value", i.data, "pass_value", i.value));
            results.add(obj("title", c[0], "name", c[1], "records", records));
        }
        return ok("Filter categories", "results", results);
    }

    /** Every category in the filter body must match the task; within a category any listed value will do. */
    private boolean matches(Task t, JsonObject filter) {
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            if (!e.getValue().isJsonArray()) throw new Fail(400, "Filter values must be arrays of {\"data\":..}");
            String field = "status".equals(e.getKey()) ? t.status : "priority".equals(e.getKey()) ? t.priority
                    : "assignee".equals(e.getKey()) ? t.assignee : "category".equals(e.getKey()) ? t.category
                    : "client".equals(e.getKey()) ? t.client_id : null;
            boolean any = false;
            for (JsonElement v : e.getValue().getAsJsonArray()) {
                any |= v.isJsonObject() && field != null && field.equals(str(v.getAsJsonObject(), "data"));
            }
            if (!any) return false;
        }
        return true;
    }

    /** The task fields add_task and update_task share; keys missing from the body leave the field as it is. */
    private void applyTask(Task t, JsonObject in) {
        put(in, "service_status", v -> t.service_type = v);
        put(in, "clientid", v -> t.client_id = v);
        put(in, "duedate", v -> t.due_date = v);
        put(in, "category", v -> t.category = v);
        put(in, "followupdate", v -> t.followupdate = v);
        put(in, "assignee", v -> t.assignee = v);
        put(in, "billingtype", v -> t.billing_type = v);
        put(in, "service_summery", v -> t.summary = v);
        put(in, "required_feedback", v -> t.required_feedback = "1".equals(v) ? 1 : 0);
        put(in, "contact_name", v -> t.contact_name = v);
        put(in, "contact_email", v -> t.contact_email = v);
        put(in, "contact_number", v -> t.contact_phone = v);
        put(in, "authentocator", v -> t.authentocator = v);
        put(in, "actualdate", v -> t.actual_date = v);
        put(in, "priority", v -> t.priority = v);
        put(in, "suppress_email", v -> t.suppress_email = v);
        put(in, "status", v -> setStatus(t, v));
    }

    private void setStatus(Task t, String status) {
        t.status = status;
        boolean closed = "Closed".equalsIgnoreCase(label("status_dropdown", status));
        t.date_closed = !closed ? "" : or(t.date_closed, "").isEmpty() ? now() : t.date_closed;
        t.task_active = closed ? "No" : "Yes";
    }

    /** Writes a history row (newest first) from attenddescription/addlogtime/template_billing plus the token's uploads. */
    private void addHistory(Task t, JsonObject in, Person user, String token) {
        History h = new History();
        h.history_id = String.valueOf(++nextId);
        h.task_id = t.taskid;
        h.history_decription = or(str(in, "attenddescription"), "");
        h.logtime = or(str(in, "addlogtime"), "");
        h.template_billing = or(str(in, "template_billing"), "");
        h.authentocator = t.authentocator;
        h.created_by = user.name;
        h.created_date = now();
        h.modified_date = h.created_date;
        h.authorised = "0";
        h.sendphone = "0";
        h.sendemail = "1".equals(t.suppress_email) ? "0" : "1";
        attachPending(token, h);
        t.history.add(0, h);
    }

    private void attachPending(String token, History h) {
        List<Doc> files = pending.remove(token);
        if (files == null) return;
        for (Doc d : files) {
            d.history_id = h.history_id;
            d.task_id = h.task_id;
            h.images.add(d);
        }
    }

    private JsonObject authorise(JsonObject in, String message) {
        History h = history(task(str(in, "task_id")), str(in, "history_id"));
        h.authorisedperson = str(in, "authorisedperson");
        h.feedback = str(in, "feedback");
        h.authorisedemail = str(in, "authorisedemail");
        h.authorised = "1";
        h.modified_date = now();
        return ok(message);
    }

    private JsonObject editTask(Task t) {
        JsonArray rows = new JsonArray();
        for (History h : t.history) {
            JsonArray images = new JsonArray();
            for (Doc d : h.images) {
                images.add(obj("doc_id", d.doc_id, "documents", d.documents, "documents_path", documentUrl(d),
                        "history_id", h.history_id, "task_id", t.taskid, "upload_date", d.upload_date));
            }
            rows.add(obj("history_id", h.history_id, "task_id", t.taskid, "history_decription", h.history_decription,
                    "template_id", h.template_id, "logtime", h.logtime, "template_billing", h.template_billing,
                    "template_billing_name", label("billing_dropdown", h.template_billing), "sendphone", h.sendphone,
                    "sendemail", h.sendemail, "authorised", h.authorised, "authentocator", h.authentocator,
                    "authentocator_value", userName(h.authentocator), "read_by", h.read_by, "created_by", h.created_by,
                    "created_date", h.created_date, "modified_date", h.modified_date, "images", images));
        }
        JsonArray contacts = new JsonArray();
        contacts.add(obj("records", contactItems(t.client_id)));
        return ok("Task details", "results", obj("service_type", t.service_type, "service_id", t.service_id,
                "task_active", t.task_active, "client_id", t.client_id, "client_value", clientName(t.client_id),
                "due_date", t.due_date, "status", t.status, "status_value", label("status_dropdown", t.status),
                "category", t.category, "category_value", label("category_dropdown", t.category),
                "followupdate", t.followupdate, "priority", t.priority, "assignee", t.assignee,
                "assignee_value", userName(t.assignee), "actual_date", t.actual_date, "billing_type", t.billing_type,
                "billing_type_val", label("billing_dropdown", t.billing_type), "summary", t.summary,
                "contact_name", t.contact_name, "contact_email", t.contact_email, "contact_phone", t.contact_phone,
                "authentocator", t.authentocator, "authentocator_value", userName(t.authentocator),
                "required_feedback", t.required_feedback, "contact_details_dropdown", contacts, "task_history", rows));
    }

    private JsonObject taskDetails(Task t) {
        History last = t.history.isEmpty() ? new History() : t.history.get(0);
        int minutes = 0, authorised = 0;
        for (History h : t.history) {
            Matcher m = Pattern.compile("(\\d+):(\\d+)").matcher(or(h.logtime, ""));
            if (m.matches()) minutes += Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
            if ("1".equals(h.authorised)) authorised++;
        }
        String openTime = "";
        try {
            SimpleDateFormat f = new SimpleDateFormat("d MMM yyyy H:m:s", Locale.ENGLISH);
            Date end = or(t.date_closed, "").isEmpty() ? new Date() : f.parse(t.date_closed);
            long hours = (end.getTime() - f.parse(t.date_created).getTime()) / 3600000L;
            openTime = (hours / 24) + " days " + (hours % 24) + " hours";
        } catch (Exception e) {
            // dates are free text; an unreadable one leaves the open time blank
        }
        return ok("Task details", "results", obj("company_name", clientName(t.client_id), "service_id", t.service_id,
                "followupdate", t.followupdate, "status", label("status_dropdown", t.status), "task_summary", t.summary,
                "assignee", userName(t.assignee), "latest_update", last.history_decription, "date_updated", t.modified_date,
                "updated_by", last.created_by, "total_open_time", openTime, "actual_date", t.actual_date,
                "created_by", t.created_by, "date_created", t.date_created, "date_closed", t.date_closed,
                "category", label("category_dropdown", t.category), "billing", label("billing_dropdown", t.billing_type),
                "progress", t.history.size() + " update(s)", "time_logged", String.format("%d:%02d", minutes / 60, minutes % 60),
                "authorised_qty", String.valueOf(authorised)));
    }

    // ---- lookups ----
    private List<Item> items(String list) {
        List<Item> out = new ArrayList<>();
        if (list.equals("client_dropdown")) for (Client c : db.clients) out.add(new Item(c.name, c.id));
        else if (list.equals("assignee_dropdown")) for (Person p : db.users) out.add(new Item(p.name, p.id));
        else out.addAll(db.dropdown.get(list));
        return out;
    }

    private String label(String list, String value) {
        for (Item i : items(list)) if (i.value.equals(value)) return i.data;
        return "";
    }

    private String color(String kind, String key) {
        return or(db.colors.get(kind).get(key), GREY);
    }

    private Task task(String id) {
        for (Task t : db.tasks) if (t.taskid.equals(id)) return t;
        throw new Fail(400, "Task not found");
    }

    private History history(Task t, String id) {
        for (History h : t.history) if (h.history_id.equals(id)) return h;
        throw new Fail(400, "Task history not found");
    }

    private Person userByEmail(String email) {
        for (Person p : db.users) if (p.email.equalsIgnoreCase(or(email, "").trim())) return p;
        return null;
    }

    private String userName(String id) {
        for (Person p : db.users) if (p.id.equals(id)) return p.name;
        return "";
    }

    /** update_history sends the authenticator's display name; keep ids as they are. */
    private String userId(String idOrName) {
        for (Person p : db.users) if (p.id.equals(idOrName) || p.name.equalsIgnoreCase(idOrName)) return p.id;
        return idOrName;
    }

    private String clientName(String id) {
        for (Client c : db.clients) if (c.id.equals(id)) return c.name;
        return "";
    }

    private JsonArray contactItems(String clientId) {
        JsonArray out = new JsonArray();
        for (Client c : db.clients) {
            if (c.id.equals(clientId)) for (Person p : c.contacts) out.add(obj("data", p.name, "value", p.id));
        }
        return out;
    }

    /** A client contact, an authorised person or a team member, by id. */
    private Person person(String id) {
        List<Person> all = new ArrayList<>(db.authorised_persons);
        all.addAll(db.users);
        for (Client c : db.clients) all.addAll(c.contacts);
        for (Person p : all) if (p.id.equals(id)) return p;
        return null;
    }

    private String documentUrl(Doc d) {
        try {
            return base + "documents/" + d.doc_id + "/" + URLEncoder.encode(d.documents, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Parts of a multipart body as {name, file name or null, content as ISO-8859-1 text}. */
    private static List<String[]> multipart(String contentType, byte[] body) {
        List<String[]> parts = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(or(contentType, ""));
        if (!b.find()) return parts;
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
        for (int pos = s.indexOf(delim); pos >= 0 && !s.startsWith("--", pos + delim.length()); ) {
            int head = s.indexOf("\r\n\r\n", pos), next = s.indexOf("\r\n" + delim, head);
            if (head < 0 || next < 0) break;
            String headers = s.substring(pos, head);
            String file = param(headers, "filename");
            parts.add(new String[]{param(headers, "name"),
                    file == null ? null : new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    s.substring(head + 4, next)});
            pos = next + 2;
        }
        return parts;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- JSON helpers ----
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static void put(JsonObject in, String key, Consumer<String> setter) {
        String v = str(in, key);
        if (v != null) setter.accept(v);
    }

    private static String or(String s, String other) {
        return s != null ? s : other;
    }

    private static JsonObject ok(String message, Object... more) {
        JsonObject o = obj("status", 200, "message", message);
        JsonObject extra = obj(more);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** Builds an object from key/value pairs; a null string becomes "" so the app never reads a null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
