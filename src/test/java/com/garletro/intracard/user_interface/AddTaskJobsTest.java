package com.garletro.intracard.user_interface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.AppTest;
import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.add_task.AddTaskFragment;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.taskdetails.TaskDetailsActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The Add Task tab, through the real screens, against the backend stand-in. */
public class AddTaskJobsTest extends AppTest {

    /** Serves the display name of a picked "gallery" image; its bytes are registered on the resolver. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any query with one row whose display name is the URI's decoded last path
         * segment: for .../images/screen%20one.png that is "screen one.png". Projection, selection
         * and sort order are ignored.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        /**
         * Every URI is reported as a PNG image.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * insert returns null, and delete and update report zero rows changed.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * ISO-8859-1 turns each char into exactly one byte, so this is a fixed byte sequence; it is
     * served for every picked image and must come back unchanged on download.
     */
    private static final byte[] PNG = "\u0089PNG tiny test image".getBytes(StandardCharsets.ISO_8859_1);
    /**
     * The activity whose toasts, dialogs, results and started Intents the tests read.
     */
    private DashboardActivity dashboard;
    /**
     * The Add Task fragment's root view; the text(int), pick and dateTime helpers search only
     * inside it.
     */
    private View form;

    @Before
    public void openAddTaskTab() throws Exception {
        // Saves a valid token first, so the Dashboard's requests carry it.
        logIn();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The tab's fragment is committed now; no server answer has been handled yet.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        // The tab's fragment sits in frameLayout; its view is looked up once and reused by every
        // helper.
        form = ((AddTaskFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).getView();
    }

    @Test
    public void formLoadsTheListsTeamSettingsAndDefaults() {
        View feedback = form.findViewById(R.id.lilayout_require_feedback), suppress = form.findViewById(R.id.layout_supress_email);
        // Hidden before the answers arrive, so what shows them is team_users (require_feedback 1 in the seed).
        feedback.setVisibility(View.GONE);
        suppress.setVisibility(View.GONE);
        waitFor(() -> feedback.getVisibility() == View.VISIBLE && suppress.getVisibility() == View.VISIBLE);
        // Loaded defaults: priority "1", service type "Service Desk", no client, and a follow-up
        // time of two-digit day, three-letter month, four-digit year and two-digit hour, minute
        // and second.
        assertEquals("1", text(R.id.edtPriority));
        assertEquals("Service Desk", text(R.id.edtServiceType));
        assertTrue(text(R.id.edtPmFollowUp).matches("\\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("", text(R.id.edtClientId));
    }

    @Test
    public void everyPickerNarrowsOnSearchAndWritesTheChosenLabel() {
        waitFor(() -> text(R.id.edtPriority).equals("1"));
        click(form, R.id.edtContactName);
        // Contacts depend on the client, so with none picked the popup is refused with a toast.
        assertEquals("Sorry no record available", ShadowToast.getTextOfLatestToast());

        pick(R.id.edtServiceType, "proj", "Project");
        // Picking a client also sets the status to "Open" and starts loading that client's
        // contacts behind a dialog.
        pick(R.id.edtClientId, "acme", "Acme Tech");
        assertEquals("Open", text(R.id.edtStatus));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the contacts have loaded
        pick(R.id.edtContactName, "paul", "Paul Grey");
        // Waits on the email before reading the other fields the contact fills.
        waitFor(() -> text(R.id.edtEmail).equals("paul.grey@acme.test"));
        assertEquals("Paul Grey", text(R.id.edtName));
        assertEquals("+44 161 496 0072", text(R.id.edtPhone));
        assertEquals("Tom Acme", text(R.id.edtUpdateName));
        pick(R.id.edtStatus, "hold", "On Hold");
        pick(R.id.edtCategory, "soft", "Software");
        // The search "2" keeps only priorities containing that digit.
        pick(R.id.edtPriority, "2", "2");
        pick(R.id.edtAuthenticator, "mary", "Mary Smith");
        pick(R.id.edtAssignie, "john", "John Doe");     // after the authenticator, so it must not land there
        assertEquals("Mary Smith", text(R.id.edtAuthenticator));
        pick(R.id.edtBillingType, "non", "Non-billable");
        pick(R.id.edt_select_billing_add_task, "contr", "Contract");
        // The search "1:" keeps only log times containing it, and "1:30" is then picked.
        pick(R.id.edt_logtime_add_task, "1:", "1:30");
    }

    @Test
    public void datesAreSetThroughTheDateThenTimePickers() {
        // Months are zero-based, so 0 shows as Jan, 1 as Feb and 11 as Dec; hours and minutes are
        // not padded, so 9 and 5 show as "9:5:".
        assertEquals("15 Jan 2030 9:5:", dateTime(R.id.edtDueDateTime, 2030, 0, 15, 9, 5));
        assertEquals("2 Feb 2030 14:30:", dateTime(R.id.edtPmFollowUp, 2030, 1, 2, 14, 30));
        assertEquals("28 Dec 2029 0:0:", dateTime(R.id.edtActualDate, 2029, 11, 28, 0, 0));
    }

    @Test
    public void choosingTwoGalleryImagesShowsTheirNamesAndUploadsThem() {
        waitFor(() -> text(R.id.edtPriority).equals("1"));
        // A name with a space is URI-encoded and comes back decoded through the provider.
        chooseImages("screen one.png", "photo2.png");
        // The label shows the first chosen name, and the list below holds both.
        assertEquals("screen one.png", ((TextView) form.findViewById(R.id.tv_slected_image_name)).getText().toString());
        RecyclerView names = form.findViewById(R.id.rcv_image);
        // Laying out the RecyclerView creates its rows, so findByText can see them.
        layout(names);
        assertEquals(2, names.getAdapter().getItemCount());
        assertTrue(findByText(names, "photo2.png") != null);
        // The upload starts by itself after the pick; the toast counts the files sent.
        waitForToast("2 file(s) uploaded successfully");
    }

    @Test
    public void submitStoresTheTaskWhichHomeDetailsAndEditThenShow() throws Exception {
        waitFor(() -> text(R.id.edtPriority).equals("1"));
        pick(R.id.edtClientId, "blue", "Blue River Foods");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(R.id.edtContactName, "omar", "Omar Reed");
        waitFor(() -> text(R.id.edtEmail).equals("omar.reed@blueriver.test"));
        pick(R.id.edtCategory, "net", "Network");
        pick(R.id.edtPriority, "3", "3");
        pick(R.id.edtAssignie, "mary", "Mary Smith");
        pick(R.id.edtAuthenticator, "john", "John Doe");
        pick(R.id.edtBillingType, "contr", "Contract");
        pick(R.id.edt_select_billing_add_task, "non", "Non-billable");
        pick(R.id.edt_logtime_add_task, "0:4", "0:45");
        // Month index 2 later reads as Mar on the edit screen.
        dateTime(R.id.edtDueDateTime, 2030, 2, 3, 10, 20);
        type(dashboard, R.id.edtSummary, "Printer on floor 2 is jammed");
        type(dashboard, R.id.edtDescription, "Cleared paper path");
        chooseImages("jam.png", "tray.png");
        // The images must finish uploading before submit, because the history entry later lists
        // them with the task.
        waitForToast("2 file(s) uploaded successfully");

        click(form, R.id.buttonAddTask);
        waitForToast("Task added successfully");
        // Every field the test set is blank again after the reset.
        waitFor(() -> text(R.id.edtPriority).equals("1"));   // the form was reset and reloaded
        assertEquals("", text(R.id.edtClientId));
        assertEquals("", text(R.id.edtSummary));
        assertEquals("", text(R.id.edtAssignie));
        assertEquals("No file selected", ((TextView) form.findViewById(R.id.tv_slected_image_name)).getText().toString());

        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Back on Home, the new task is expected at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dashboard.findViewById(R.id.rcvTskList);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(findByText(row, "Printer on floor 2 is jammed") != null);
        assertTrue(findByText(row, "Blue River Foods") != null);
        // Clicking the row starts TaskDetailsActivity; its Intent is popped and used to build that
        // screen.
        row.performClick();

        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class, next).setup().get();
        // The details load from the server; the other fields are read once the company name shows.
        waitFor(() -> "Blue River Foods".equals(text(details, R.id.companyname)));
        assertEquals("Printer on floor 2 is jammed", text(details, R.id.tasksummary));
        assertEquals("Mary Smith", text(details, R.id.assignie));
        assertEquals("Open", text(details, R.id.status));
        assertEquals("Network", text(details, R.id.category));
        assertEquals("Contract", text(details, R.id.billing));
        assertEquals("0:45", text(details, R.id.timelogged));

        details.findViewById(R.id.editDetails).performClick();
        // Edit opens from details; the history list getting an adapter means the task's answer was
        // handled.
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView history = edit.findViewById(R.id.rcv_task_history);
        waitFor(() -> history.getAdapter() != null);
        assertEquals("Service Desk", text(edit, R.id.edtServiceType));
        assertEquals("Blue River Foods", text(edit, R.id.edtClientId));
        assertEquals("Omar Reed", text(edit, R.id.edtName));
        assertEquals("omar.reed@blueriver.test", text(edit, R.id.edtEmail));
        assertEquals("3", text(edit, R.id.edtPriority));
        assertEquals("John Doe", text(edit, R.id.edtAuthenticator));
        assertTrue(text(edit, R.id.edtDueDateTime).startsWith("3 Mar 2030 10:20:"));
        layout(history);
        View entry = history.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(findByText(entry, "Cleared paper path") != null);
        // The history entry shows the typed description, the log time and the value from the
        // second billing field, not the first.
        assertTrue(findByText(entry, "0:45") != null && findByText(entry, "Non-billable") != null);
        View doc = findByText(entry, "tray.png");
        assertTrue(findByText(entry, "jam.png") != null && doc != null);
        // The stored file comes back byte for byte through the download icon's URL.
        ((View) doc.getParent()).findViewById(R.id.img_download).performClick();
        DownloadManager downloads = (DownloadManager) edit.getSystemService(Context.DOWNLOAD_SERVICE);
        // The newest DownloadManager request holds the URL the icon asked for, and it is fetched
        // straight from the server.
        Uri url = shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri();
        try (InputStream in = new URL(url.toString()).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void theFormAfterASubmitSendsNoneOfTheLastTasksChoices() throws Exception {
        waitFor(() -> text(R.id.edtPriority).equals("1"));
        pick(R.id.edtClientId, "acme", "Acme Tech");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(R.id.edtCategory, "soft", "Software");
        pick(R.id.edtAssignie, "john", "John Doe");
        pick(R.id.edtBillingType, "non", "Non-billable");
        click(form, R.id.buttonAddTask);
        waitForToast("Task added successfully");
        waitFor(() -> text(R.id.edtPriority).equals("1"));
        // Clears the toast record so the next wait cannot be met by the first submit's toast,
        // which has the same text.
        ShadowToast.reset();
        // The second task sets only a summary; client, category, assignee and billing stay as the
        // reset form left them.
        type(dashboard, R.id.edtSummary, "Second task");
        click(form, R.id.buttonAddTask);
        waitForToast("Task added successfully");

        String token = SessionManager.getInstance().getSaveString("key_token", dashboard);
        // Reads the newest task straight from the server as the first tasklist result, using the
        // saved token.
        String id = new JSONObject(post("tasklist", "{}", token)).getJSONArray("results").getJSONObject(0).getString("taskid");
        JSONObject stored = new JSONObject(post("taskdetails", "{\"taskid\":\"" + id + "\"}", token)).getJSONObject("results");
        assertEquals("Second task", stored.getString("task_summary"));
        // Each choice made for the first task must be stored empty for the second; the field name
        // serves as the assertion message.
        for (String choice : new String[]{"company_name", "category", "assignee", "billing"}) {
            assertEquals(choice, "", stored.getString(choice));
        }
    }

    @Test
    public void anUploadTheServerAnswersWithAnErrorShowsItsStatus() {
        waitFor(() -> text(R.id.edtPriority).equals("1"));
        APICalls.getInstance().BASE_URL += "missing/";   // the stand-in answers 404 there
        chooseImages("scan.png", "scan2.png");
        // The toast shows the HTTP reason phrase of the failed upload.
        waitForToast("Not Found");
    }

    @Test
    public void submitWithoutNetworkShowsTheNetworkToast() {
        waitFor(() -> text(R.id.edtPriority).equals("1"));
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees no connection; the toast comes at once, before any
        // request, so no wait is used.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(form, R.id.buttonAddTask);
        assertEquals(dashboard.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private String text(int id) {
        // Reads a view inside the Add Task form.
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Reads a view on another screen, such as details or edit.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        // Exact sizes give the list room for every row it holds in these tests; without a layout,
        // findViewHolderForAdapterPosition finds no holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Opens the field's popup, searches, checks the list narrowed to matches, and picks the label. */
    private void pick(int field, String search, String label) {
        click(form, field);
        // Clicking the field opens its popup, which is taken to be the latest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        RecyclerView rows = popup.findViewById(R.id.rcvContact);
        // The row count before searching, used to check that the search removed rows.
        int all = rows.getAdapter().getItemCount();
        // search fails if the rows change before the filter result reaches the main thread.
        search(popup.findViewById(R.id.contactSearchview), rows, search);
        assertTrue(rows.getAdapter().getItemCount() < all);
        layout(rows);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_contact_name);
            // The searches are lowercase, so each remaining name, lowered, must contain the
            // search; "proj" matches "Project".
            assertTrue(name.getText().toString().toLowerCase().contains(search));
        }
        ((View) findByText(rows, label).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking closes the popup and writes the label into the field.
        assertFalse(popup.isShowing());
        assertEquals(label, text(field));
    }

    /** Picks the date, then the time, as the user does; returns the field's text without its seconds. */
    private String dateTime(int field, int year, int month, int day, int hour, int minute) {
        click(form, field);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePicker expects.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date's callback open the time dialog, which then becomes the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String text = text(field);
        // The field must end with a colon and one or two digits of seconds.
        assertTrue(text, text.matches(".*:\\d{1,2}"));
        // Keeps everything up to and including the last colon, so a text ending "9:5:42" becomes
        // one ending "9:5:".
        return text.substring(0, text.lastIndexOf(':') + 1);
    }

    /** Grants the permissions, picks "Choose from Gallery" and returns two images from the gallery. */
    private void chooseImages(String first, String second) {
        // Granted up front, so the flow does not depend on answering a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers the provider under the gallery.test authority, so name queries on these URIs
        // reach it.
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        Uri one = Uri.parse("content://gallery.test/images/" + Uri.encode(first));
        Uri two = Uri.parse("content://gallery.test/images/" + Uri.encode(second));
        for (Uri uri : new Uri[]{one, two}) {
            // The shadow resolver hands out a new stream of the same bytes each time a URI is
            // opened.
            shadowOf(dashboard.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PNG));
        }
        click(form, R.id.layout_choose_file);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is checked to be the gallery entry before it is clicked.
        assertEquals("Choose from Gallery", choice.getListView().getAdapter().getItem(0).toString());
        choice.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Both images come back in the result's ClipData, and receiveResult delivers it with
        // RESULT_OK for the chooser request.
        ClipData picked = ClipData.newRawUri("images", one);
        picked.addItem(new ClipData.Item(two));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(dashboard).receiveResult(chooser, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
