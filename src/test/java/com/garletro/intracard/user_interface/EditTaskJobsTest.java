/*
 * Exercises the Edit Task screen end to end under Robolectric: each test logs in, opens the screen
 * through openEditTask, drives its popups and pickers with the static helpers, then reads back
 * what the server stored by posting edit_task with the saved session token. The helpers share one
 * rhythm: tap runs a click and drains the main looper, pick filters and clicks an entry in the
 * latest popup's list, and settled, polled through waitFor, reports when no OkHttp call is running
 * or queued and no dialog shows. The String overload of openEditTask sets AppUtility.task_id
 * before building a plain intent, while the Intent overload uses whatever intent it is given. The
 * Images provider and chooseFromGallery feed gallery picks into the screen's file chooser.
 */
package com.garletro.intracard.user_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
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
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.AppTest;
import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.home.HomeFragment;
import com.garletro.intracard.user_interface.taskdetails.TaskDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Edit Task through the real screens against the backend stand-in. */
public class EditTaskJobsTest extends AppTest {

    /**
     * Follows the real navigation path from the dashboard list to task details to edit, building
     * each next screen from the intent the previous one recorded.
     */
    @Test
    public void openFromHomeFillsTheFormAndSaveShowsOnHome() throws Exception {
        HomeFragment.allowRefresh = false;   // as a freshly started app has it; other screens set it
        logIn();
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.rcvTskList);
        // The dashboard list gets its adapter only once the task list has loaded, so the row click
        // waits for it.
        waitFor(() -> list.getAdapter() != null);
        clickRowWith(list, "Printer on 2nd floor not printing");
        // The dashboard is paused here and resumed at the end, as it would be behind the details
        // screen, so the final check sees what it shows after returning.
        home.pause();
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        tap(details.findViewById(R.id.editDetails));
        EditTaskActivity screen = openEditTask(shadowOf(details).getNextStartedActivity());

        // fields and shown are parallel arrays: shown[i] is the expected text of the view with id
        // fields[i], so both must keep the same length and order.
        int[] fields = {R.id.edtServiceType, R.id.edtServiceId, R.id.edtTaskActive, R.id.edtClientId, R.id.edtDueDateTime,
                R.id.edtStatus, R.id.edtCategory, R.id.edtPmFollowUp, R.id.edtPriority, R.id.edtAssignie, R.id.edtBillingType,
                R.id.edtSummary, R.id.edtName, R.id.edtEmail, R.id.edtPhone, R.id.edtAuthenticator};
        String[] shown = {"Service Desk", "5001", "Yes", "Acme Tech", "20 Mar 2024 17:00:00", "Open", "Hardware",
                "15 Mar 2024 10:00:00", "1", "John Doe", "Billable", "Printer on 2nd floor not printing", "Jane Roe",
                "jane.roe@acme.test", "+44 161 496 0071", "Mary Smith"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(screen, fields[i]));
        }
        // The contact popup is closed again so that no dialog stays showing when later picks use
        // the latest dialog.
        tap(screen.findViewById(R.id.edtContactName));
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Paul Grey"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.closeContactPopup));
        RecyclerView history = screen.findViewById(R.id.rcv_task_history);
        // Row 0 is the newest history entry and row 1 the older one.
        View newest = row(history, 0);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("John Doe", text(newest, R.id.tv_created_by_name));
        assertNotNull(findByText(newest, "printer_error_log.txt"));
        assertEquals("Called the user and collected the error codes.", text(row(history, 1), R.id.edt_Summary));

        assertTrue(((CheckBox) screen.findViewById(R.id.checkRequireFeedback)).isChecked());
        tap(screen.findViewById(R.id.edtCategory));
        pick("Software");
        tap(screen.findViewById(R.id.edtAssignie));
        pick("Mary Smith");
        tap(screen.findViewById(R.id.edtPriority));
        pick("2");
        tap(screen.findViewById(R.id.edt_logtime_edit_task));
        pick("0:30");
        tap(screen.findViewById(R.id.edt_select_billing_edit_task));
        pick("Non-billable");
        type(screen, R.id.edtDescription, "Feed roller swapped.");
        tap(screen.findViewById(R.id.edtDueDateTime));
        // The month is zero based, as in DatePickerDialog, so 1 gives February; 9 and 5 come out
        // as 9:5 without zero padding, and only the prefix is compared because the seconds that
        // follow are not set by the test.
        pickDateTime(2025, 1, 14, 9, 5);
        assertTrue(text(screen, R.id.edtDueDateTime).startsWith("14 Feb 2025 9:5:"));
        type(screen, R.id.edtSummary, "Printer fixed on 2nd floor");
        // Saving finishes the screen once the success toast shows; the stored due date is then
        // compared with the exact text the screen displayed, seconds included.
        tap(screen.findViewById(R.id.buttonEditTask));
        waitForToast("Task updated successfully");
        assertTrue(screen.isFinishing());

        JSONObject stored = storedTask("101");
        assertEquals("Printer fixed on 2nd floor", stored.getString("summary"));
        assertEquals("Software", stored.getString("category_value"));
        assertEquals(text(screen, R.id.edtDueDateTime), stored.getString("due_date"));
        assertEquals("Mary Smith", stored.getString("assignee_value"));
        // The history entry added by the save comes back first in task_history.
        JSONObject added = stored.getJSONArray("task_history").getJSONObject(0);
        assertEquals("Feed roller swapped.", added.getString("history_decription"));
        assertEquals("0:30", added.getString("logtime"));
        assertEquals("Non-billable", added.getString("template_billing_name"));
        // Closing details and resuming the dashboard returns to the list, which must show the new
        // summary once it reloads.
        details.finish();
        home.resume();
        // layout is needed because the list creates row views only once it is measured and laid
        // out.
        waitFor(() -> findByText(layout(home.get().findViewById(R.id.rcvTskList)), "Printer fixed on 2nd floor") != null);
    }

    @Test
    public void serviceTypeChangeSetsTheStatusTheServerReturns() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        tap(screen.findViewById(R.id.edtServiceType));
        pick("Project");
        // Waits on the status text because it changes only when the server reply to the service
        // type change arrives.
        waitFor(() -> "In Progress".equals(text(screen, R.id.edtStatus)));
        assertEquals("Project", text(screen, R.id.edtServiceType));
        JSONObject stored = storedTask("101");
        assertEquals("Project", stored.getString("service_type"));
        // The server stores the status code alongside the new service type.
        assertEquals("2", stored.getString("status"));
    }

    @Test
    public void statusChangeSetsTheServiceTypeTheServerReturns() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        tap(screen.findViewById(R.id.edtStatus));
        pick("On Hold");
        // The service type follows the status pick only after the server answers, so the wait is
        // on that text.
        waitFor(() -> "Maintenance".equals(text(screen, R.id.edtServiceType)));
        assertEquals("On Hold", text(screen, R.id.edtStatus));
        JSONObject stored = storedTask("101");
        assertEquals("Maintenance", stored.getString("service_type"));
        assertEquals("3", stored.getString("status"));
    }

    @Test
    public void clientChangeReloadsContactsAndAContactFillsTheDetails() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        tap(screen.findViewById(R.id.edtClientId));
        pick("Blue River Foods");
        // Waits for the contact reload that the client change starts, so the popup lists only the
        // new client's contacts.
        waitFor(EditTaskJobsTest::settled);
        tap(screen.findViewById(R.id.edtContactName));
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A contact of the previous client must no longer be offered.
        assertNull(findByText(popup, "Jane Roe"));
        pick("Omar Reed");
        waitFor(() -> "omar.reed@blueriver.test".equals(text(screen, R.id.edtEmail)));
        assertEquals("Omar Reed", text(screen, R.id.edtName));
        assertEquals("+44 117 496 0074", text(screen, R.id.edtPhone));
        assertEquals("Omar Reed", text(screen, R.id.edtContactName));
    }

    @Test
    public void newFollowUpDateAsksForAReasonAndTheServerStoresBoth() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        tap(screen.findViewById(R.id.edtPmFollowUp));
        // Choosing a new follow-up date opens a popup that shows the chosen date and asks for a
        // reason.
        pickDateTime(2025, 1, 3, 10, 30);
        Dialog popup = ShadowDialog.getLatestDialog();
        String date = ((TextView) popup.findViewById(R.id.modifiedDate)).getText().toString();
        assertTrue(date.startsWith("3 Feb 2025 10:30:"));
        // Update with an empty reason is refused by a toast and leaves the popup open.
        tap(popup.findViewById(R.id.buttonUpdate));
        assertEquals("Please provide reason", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.edt_Reason)).setText("Customer away until February");
        tap(popup.findViewById(R.id.buttonUpdate));
        waitForToast("Follow-up date updated successfully");
        assertFalse(popup.isShowing());
        assertEquals(date, storedTask("101").getString("followupdate"));
        // No endpoint reads the reason back, so it is read from the stand-in's state.
        Object reason = null;
        // Walks the server's db.tasks list by reflection to find task 101 and take its stored
        // reason; if no task has that id, reason stays null and the assertion fails.
        for (Object task : (Iterable<?>) field(field(server, "db"), "tasks")) {
            if ("101".equals(field(task, "taskid"))) {
                reason = field(task, "followup_reason");
            }
        }
        assertEquals("Customer away until February", reason);
    }

    @Test
    public void chosenImagesUploadAndShowAsDocumentsOfTheNewHistoryRow() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        // Both picks go through the chooser and are uploaded together; the first name becomes the
        // selected file and both appear in the image list.
        chooseFromGallery(screen, "jam_tray2.jpg", "roller.jpg");
        waitForToast("2 file(s) uploaded successfully");
        assertEquals("jam_tray2.jpg", text(screen, R.id.tv_selected_file_name));
        assertNotNull(findByText(layout(screen.findViewById(R.id.rcv_image)), "roller.jpg"));

        tap(screen.findViewById(R.id.buttonEditTask));
        waitForToast("Task updated successfully");
        // Reopening the task shows the uploaded files under the history row the save created,
        // authored by the logged-in user.
        View newest = row(openEditTask("101").findViewById(R.id.rcv_task_history), 0);
        assertEquals("Demo User", text(newest, R.id.tv_created_by_name));
        assertNotNull(findByText(newest, "jam_tray2.jpg"));
        assertNotNull(findByText(newest, "roller.jpg"));
    }

    @Test
    public void historyRowPickersSetTheirFieldsAndUpdateSavesTheRow() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        View newest = row(screen.findViewById(R.id.rcv_task_history), 0);
        // The row's own log time and billing fields open the same kind of popup list as the
        // screen's fields, so pick works on them too.
        tap(newest.findViewById(R.id.edt_logtime));
        pick("1:30");
        assertEquals("1:30", text(newest, R.id.edt_logtime));
        tap(newest.findViewById(R.id.edt_SelectBilling));
        pick("Contract");
        assertEquals("Contract", text(newest, R.id.edt_SelectBilling));
        ((EditText) newest.findViewById(R.id.edt_Summary)).setText("Feed roller replaced; printing again.");
        tap(newest.findViewById(R.id.button_update_history));
        waitForToast("Task history updated successfully");
        // Updating a single row also finishes the screen.
        assertTrue(screen.isFinishing());

        JSONObject stored = storedTask("101").getJSONArray("task_history").getJSONObject(0);
        assertEquals("902", stored.getString("history_id"));
        assertEquals("Feed roller replaced; printing again.", stored.getString("history_decription"));
        assertEquals("1:30", stored.getString("logtime"));
        assertEquals("Contract", stored.getString("template_billing_name"));
    }

    @Test
    public void deletingAHistoryRowAsksAndRemovesItOnTheServerAndFromTheList() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        RecyclerView history = screen.findViewById(R.id.rcv_task_history);
        tap(row(history, 0).findViewById(R.id.rel_lay_delete_history));
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete Task History"));
        // Confirms the delete dialog; the list then drops to one row and the server keeps only
        // entry 901.
        clickInDialog("YES");
        waitForToast("Task history deleted successfully");
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Called the user and collected the error codes.", text(row(history, 0), R.id.edt_Summary));
        JSONArray stored = storedTask("101").getJSONArray("task_history");
        assertEquals(1, stored.length());
        assertEquals("901", stored.getJSONObject(0).getString("history_id"));
    }

    @Test
    public void historyDocumentsDownloadAndDeleteThenTheScreenReloads() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        View newest = row(screen.findViewById(R.id.rcv_task_history), 0);
        View document = findByText(newest, "printer_error_log.txt");
        // The name view sits in a document row whose download and delete icons are its siblings,
        // so the parent is searched for them.
        View documentRow = (View) document.getParent();
        tap(documentRow.findViewById(R.id.img_download));
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download goes through the system DownloadManager, and the request URL is the API
        // base URL followed by documents/1/ and the file name.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(APICalls.getInstance().BASE_URL + "documents/1/printer_error_log.txt",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        tap(documentRow.findViewById(R.id.img_delete));
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete File/Document"));
        clickInDialog("YES");
        waitForToast("File deleted successfully.");
        // Deleting a document finishes the screen and starts a new Edit screen, which is opened
        // from that intent to check that the list reloaded.
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), again.getComponent().getClassName());
        View reloaded = row(openEditTask(again).findViewById(R.id.rcv_task_history), 0);
        assertEquals("John Doe", text(reloaded, R.id.tv_created_by_name));
        assertNull(findByText(reloaded, "printer_error_log.txt"));
        assertEquals(0, storedTask("101").getJSONArray("task_history").getJSONObject(0).getJSONArray("images").length());
    }

    @Test
    public void anUploadTheServerAnswersWithAnErrorShowsItsStatus() throws Exception {
        logIn();
        EditTaskActivity screen = openEditTask("101");
        APICalls.getInstance().BASE_URL += "missing/";   // the stand-in answers 404 there
        chooseFromGallery(screen, "scan.jpg");
        // An upload answered with an HTTP error shows the status text as its toast, here the
        // reason phrase of 404.
        waitForToast("Not Found");
    }

    @Test
    public void logTimeAndTemplateBillingTappedBeforeTheirListsArriveSayThereIsNoRecord() throws Exception {
        logIn();
        AppUtility.getInstance().task_id = "101";
        // The stand-in answers under its own lock, so no list arrives while the user taps.
        synchronized (server) {
            // The screen is built while the lock is held, so its log time and billing lists are
            // still empty when both fields are tapped.
            EditTaskActivity screen = Robolectric.buildActivity(EditTaskActivity.class).setup().get();
            screen.findViewById(R.id.edt_logtime_edit_task).performClick();
            screen.findViewById(R.id.edt_select_billing_edit_task).performClick();
        }
        // Each tap showed one toast, two in all, and both carry the no-record text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Sorry no record available", ShadowToast.getTextOfLatestToast());
        // The wait runs after the lock is released so that the held requests finish and the test
        // ends with no request under way.
        waitFor(EditTaskJobsTest::settled);
    }

    @Test
    public void aHolderThatShowedDocumentsShowsNoneForARowWithout() throws Exception {
        logIn();
        RecyclerView history = openEditTask("101").findViewById(R.id.rcv_task_history);
        View newest = row(history, 0);
        assertNotNull(findByText(newest, "printer_error_log.txt"));
        // As RecyclerView does when the holder scrolls off and comes back for another row.
        ((RecyclerView.Adapter) history.getAdapter()).bindViewHolder(history.getChildViewHolder(newest), 1);
        assertEquals("Called the user and collected the error codes.", text(newest, R.id.edt_Summary));
        // Row 1 has no documents, so the rebound holder's image list must not still show the file
        // of row 0.
        assertNull(findByText(layout(newest.findViewById(R.id.rcv_image)), "printer_error_log.txt"));
    }

    // ---- helpers (AuthorizationJobsTest uses some of them) ----

    /** Picks these images in the gallery through the screen's file chooser; each holds a little text. */
    static void chooseFromGallery(EditTaskActivity screen, String... names) {
        // The camera and storage permissions are granted before the chooser is tapped, as if the
        // user had already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers Images under the authority the picked URIs use, so display name queries on
        // those URIs reach it.
        Robolectric.buildContentProvider(Images.class).create("intracard.test.images");
        ClipData picked = null;
        for (String name : names) {
            Uri uri = Uri.parse("content://intracard.test.images/" + name);
            // The resolver serves each URI's bytes from this supplier: the text "photo " followed
            // by the URI.
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri,
                    () -> new ByteArrayInputStream(("photo " + uri).getBytes(StandardCharsets.UTF_8)));
            // The first URI creates the ClipData and later ones are appended as items, so the
            // result lists every name in order; with no names, picked stays null and the result
            // carries no clip.
            if (picked == null) {
                picked = ClipData.newRawUri("", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        tap(screen.findViewById(R.id.rel_layout_chose_file));
        // The chooser popup is an AlertDialog whose first list entry must be the gallery option;
        // clicking position 0 starts the gallery request.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Choose from Gallery", choices.getAdapter().getItem(0).toString());
        choices.performItemClick(null, 0, 0);
        // The gallery request the screen started is answered with RESULT_OK and the clip, as a
        // gallery app would return it.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, result);
    }

    /** Serves picked gallery images: only their display name; the content comes from the resolver's stream. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What the server now holds for the task (edit_task results). */
    private JSONObject storedTask(String id) throws Exception {
        // Uses the token saved under key_token at login, so the read is made as the logged-in
        // user.
        String token = SessionManager.getInstance().getSaveString("key_token", RuntimeEnvironment.getApplication());
        // The body is built by concatenation, so the id must not contain quotes.
        return new JSONObject(post("edit_task", "{\"taskid\":\"" + id + "\"}", token)).getJSONObject("results");
    }

    /** Opens the Edit screen for the task as the row clicks do (AppUtility.task_id) and waits until it has loaded. */
    static EditTaskActivity openEditTask(String taskId) {
        // The id is set before building the intent, because that intent carries no task id.
        AppUtility.getInstance().task_id = taskId;
        return openEditTask(new Intent(RuntimeEnvironment.getApplication(), EditTaskActivity.class));
    }

    static EditTaskActivity openEditTask(Intent intent) {
        // setup runs create, start and resume, so the screen begins loading here.
        EditTaskActivity screen = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        RecyclerView history = screen.findViewById(R.id.rcv_task_history);
        // The adapter check alone can pass while later requests are still queued, so settled must
        // also hold before the screen is returned.
        waitFor(() -> history.getAdapter() != null && settled());
        return screen;
    }

    /** No request of the app is under way (the load chain ends with team_users) and no popup or spinner shows. */
    static boolean settled() {
        try {
            // Reads the app's OkHttp client by reflection and adds its running and queued calls;
            // any nonzero total means a reply is still due.
            Dispatcher network = ((OkHttpClient) field(APICalls.getInstance(), "client")).dispatcher();
            if (network.runningCallsCount() + network.queuedCallsCount() > 0) {
                return false;
            }
        } catch (Exception e) {
            // A missing or renamed client field fails the test here instead of reading as settled.
            throw new AssertionError(e);
        }
        // Any dialog still showing, such as a progress spinner, also counts as unsettled, so the
        // waits cover both network and UI.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    static void tap(View view) {
        view.performClick();
        // Draining the main looper runs the work the click posted, such as dialogs and toasts,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // Both text overloads cast to TextView, so the id must name a TextView or a subclass of
        // it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out at phone width with unbounded height, so every row has its view. */
    static View layout(View list) {
        // Width is exact at 1080 pixels and height unspecified, so the list measures tall enough
        // to create a view for every row rather than only those that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    static void clickRowWith(RecyclerView list, String text) {
        // The list is laid out first because its children exist only after layout.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row containing the text anywhere beneath it is tapped; if no row matches,
            // the test fails and names the text.
            if (findByText(list.getChildAt(i), text) != null) {
                tap(list.getChildAt(i));
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** Searches the popup that is showing for the entry, then picks it. */
    static void pick(String text) {
        // Works on the latest dialog, so the caller must have opened the popup just before.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        EditText box = popup.findViewById(R.id.contactSearchview);
        // The search box is either the contact or the assignee field; the lower-cased text typed
        // into it filters rcvContact before the matching row is clicked.
        search(box != null ? box : popup.findViewById(R.id.assigneeSearchview), popup.findViewById(R.id.rcvContact), text.toLowerCase());
        clickRowWith(popup.findViewById(R.id.rcvContact), text);
    }

    /** Answers the date picker and then the time picker that follows it. */
    static void pickDateTime(int year, int month, int day, int hour, int minute) {
        // A date picker must be on top; confirming it opens the time picker, which then becomes
        // the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero based, so 1 means February.
        date.updateDate(year, month, day);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones, and setAccessible lets private fields be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
