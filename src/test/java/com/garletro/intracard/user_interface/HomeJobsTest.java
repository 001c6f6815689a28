/*
 * Drives the Home tab through Robolectric against the local HTTP backend: each test logs in,
 * builds DashboardActivity, and reads the task RecyclerView, the count label and the filter screen
 * the dashboard starts. The static helpers (count, text, texts, openFilter, tick) are imported by
 * ServiceDeskJobsTest, so they must stay static and visible in this package. Expected values such
 * as four tasks and five filter categories come from the backend's seed data and its FILTERS
 * table. A task posted during a test shows up only once a refresh fetches the list again.
 */
package com.garletro.intracard.user_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.AppTest;
import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.filter.FilterTaskStatusActivity;
import com.garletro.intracard.user_interface.home.HomeFragment;
import com.garletro.intracard.user_interface.taskdetails.TaskDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Home tab's task list, search, filter screen and task details, against the backend stand-in. */
public class HomeJobsTest extends AppTest {
    /**
     * Set by openHome, which every test calls first, so both stay null until then.
     */
    DashboardActivity dashboard;
    RecyclerView list;

    @Before
    public void freshApp() {
        // Statics as a freshly started app has them (earlier tests in this JVM may have changed them).
        DashboardActivity.filterurl = "filter";
        HomeFragment.allowRefresh = false;
    }

    /** Logs in, opens the dashboard on its Home tab and waits for the task list and the filter categories. */
    String openHome() throws Exception {
        // The token is returned because add_task and the other task endpoints are not in the
        // backend's OPEN set, so post must carry it or the backend answers 401.
        String token = logIn();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        list = dashboard.findViewById(R.id.rcvTskList);
        // Five is the number of rows in the backend's FILTERS table; both the list and the
        // categories must be in before a test opens the filter screen.
        waitFor(() -> count(list) == 4 && DashboardActivity.arrayListCategory.size() == 5);
        return token;
    }

    /**
     * Gives -1 while no adapter is attached, so a condition such as count(list) == 4 stays false
     * until the list is bound instead of throwing.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * The cast assumes the id names a TextView; any other view type throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through its decor view, so views inside the dashboard's fragments
     * are found too.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of one view in every row of the list. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // count is read on each pass; with no adapter it is -1 and the result is an empty list.
        for (int i = 0; i < count(rv); i++) {
            out.add(text(row(rv, i), id));
        }
        return out;
    }

    /** Taps the fragment's filter button and starts the screen it asks for. */
    static FilterTaskStatusActivity openFilter(Activity dashboard) {
        click(dashboard.getWindow().getDecorView(), R.id.btn_filter);
        // Robolectric records the intent instead of starting the activity; getNextStartedActivity
        // takes it off that queue, and building the screen with it hands over whatever extras the
        // dashboard put in.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FilterTaskStatusActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FilterTaskStatusActivity.class, next).setup().get();
    }

    /** Taps the row with this text in one of the filter screen's two lists; returns that row. */
    static View tapRow(Activity filter, int listId, int textId, String text) {
        // Only finds the row, the first whose textId view equals text exactly; showCategory and
        // tick do the clicking.
        RecyclerView rv = filter.findViewById(listId);
        for (int i = 0; i < count(rv); i++) {
            View row = row(rv, i);
            if (text.equals(text(row, textId))) {
                return row;
            }
        }
        // fail throws AssertionError, so a missing row ends the test here and the null below is
        // never returned.
        fail("no row " + text);
        return null;
    }

    static void showCategory(Activity filter, String title) {
        // Clicking a category row switches the sub-category list to that category's values, as the
        // Assignee step in the filter test shows.
        tapRow(filter, R.id.rcv_filter_category, R.id.tv_filter_cat_name, title).performClick();
    }

    static void tick(Activity filter, String value) {
        // The checkbox inside the row is clicked, not the row; ticks in several categories are
        // applied together.
        tapRow(filter, R.id.rcv_filter_sub_category, R.id.tv_filter_subcat_name, value).findViewById(R.id.checkBox).performClick();
    }

    @Test
    public void homeListsTheServersTasksAndPullToRefreshReloads() throws Exception {
        String token = openHome();
        // Count label and adapter both show the four seeded tasks.
        assertEquals("4", text(dashboard, R.id.tv_task_count));
        View first = row(list, 0);
        assertEquals("Acme Tech", text(first, R.id.companyName));
        // The backend's tasklist rows carry company_name but no initials, so AT is built from Acme
        // Tech in the app.
        assertEquals("AT", text(first, R.id.fCompName));
        assertEquals("5001", text(first, R.id.serviceId));
        assertEquals("15 Mar 2024 10:00:00", text(first, R.id.folloupDate));
        assertEquals("Printer on 2nd floor not printing", text(first, R.id.serviceTask));
        // Colours are compared as ints through Color.parseColor, so the case of the hex digits
        // does not matter.
        assertEquals(Color.parseColor("#E53935"), ((TextView) first.findViewById(R.id.companyName)).getCurrentTextColor());
        assertEquals(Color.parseColor("#D32F2F"), ((TextView) first.findViewById(R.id.fCompName)).getCurrentTextColor());

        // The backend's add_task inserts the new task at the front of its list, which is why it is
        // row 0 once the list is fetched again.
        post("add_task", "{\"clientid\":\"2\",\"service_summery\":\"Replace the scanner\",\"status\":\"1\",\"priority\":\"3\"}", token);
        // Swipes pullToRefresh so the list is fetched again and includes the posted task.
        pullToRefresh(dashboard.findViewById(R.id.pullToRefresh));
        waitFor(() -> count(list) == 5);
        assertEquals("5", text(dashboard, R.id.tv_task_count));
        assertEquals("Replace the scanner", text(row(list, 0), R.id.serviceTask));
    }

    @Test
    public void aFilterThatMatchesNoTaskShowsNoRecordFoundAndCountZero() throws Exception {
        openHome();
        FilterTaskStatusActivity filter = openFilter(dashboard);
        // Status is the category shown when the screen opens, so Open can be ticked without
        // calling showCategory first.
        tick(filter, "Open");
        showCategory(filter, "Priority");
        tick(filter, "3");
        click(filter.getWindow().getDecorView(), R.id.filter_apply);
        // The backend's matches() keeps a task only if it fits a ticked value in every sent
        // category; no task is both Open and priority 3, so nothing comes back.
        waitForToast("No record found");
        // An empty result sets the count to 0 and hides the list rather than showing it empty.
        assertEquals("0", text(dashboard, R.id.tv_task_count));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void searchNarrowsTheRowsAndClearingItRestoresThem() throws Exception {
        openHome();
        search(dashboard.findViewById(R.id.edtSearchview), list, "router");
        assertEquals(1, count(list));
        assertEquals("Northwind Traders", text(row(list, 0), R.id.companyName));
        // An empty query must bring back all four rows that router narrowed to one.
        search(dashboard.findViewById(R.id.edtSearchview), list, "");
        assertEquals(4, count(list));
    }

    @Test
    public void filterShowsTheServersCategoriesAppliesTheTickedValuesAndClearRestores() throws Exception {
        openHome();
        FilterTaskStatusActivity filter = openFilter(dashboard);
        // Titles and their order are those of the backend's FILTERS table.
        assertEquals(Arrays.asList("Status", "Priority", "Assignee", "Category", "Client"),
                texts(filter.findViewById(R.id.rcv_filter_category), R.id.tv_filter_cat_name));
        // With no category tapped yet, the sub-category list shows the Status values.
        assertEquals(Arrays.asList("Open", "In Progress", "On Hold", "Closed"),
                texts(filter.findViewById(R.id.rcv_filter_sub_category), R.id.tv_filter_subcat_name));
        showCategory(filter, "Assignee");
        // These names come from the backend's users list, since its items() builds
        // assignee_dropdown from db.users rather than the seed's dropdown map.
        assertEquals(Arrays.asList("Demo User", "John Doe", "Mary Smith"),
                texts(filter.findViewById(R.id.rcv_filter_sub_category), R.id.tv_filter_subcat_name));
        tick(filter, "John Doe");
        click(filter.getWindow().getDecorView(), R.id.filter_apply);
        // Apply finishes the filter screen at once; the narrowed list arrives later, hence the
        // wait.
        assertTrue(filter.isFinishing());
        waitFor(() -> count(list) == 2);
        assertEquals("2", text(dashboard, R.id.tv_task_count));
        // John Doe is assignee of 5001 and 5004 only, and rows keep the backend's task order.
        assertEquals(Arrays.asList("5001", "5004"), texts(list, R.id.serviceId));

        filter = openFilter(dashboard);
        click(filter.getWindow().getDecorView(), R.id.clear_filter);
        assertTrue(filter.isFinishing());
        waitFor(() -> count(list) == 4);
        assertEquals("4", text(dashboard, R.id.tv_task_count));
    }

    @Test
    public void theFiltersCloseIconAndBackLeaveTheListAsItWas() throws Exception {
        openHome();
        FilterTaskStatusActivity filter = openFilter(dashboard);
        tick(filter, "Closed");
        // The close icon finishes the screen without applying the ticked Closed.
        click(filter.getWindow().getDecorView(), R.id.img_cancel_filter);
        assertTrue(filter.isFinishing());
        // Waits for the five categories again before reopening the screen, as openHome does.
        waitFor(() -> DashboardActivity.arrayListCategory.size() == 5);

        filter = openFilter(dashboard);
        tick(filter, "Closed");
        // Back must behave like the close icon.
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        waitFor(() -> DashboardActivity.arrayListCategory.size() == 5);
        // Still four rows and a count of 4, so neither path applied the tick.
        assertEquals(4, count(list));
        assertEquals("4", text(dashboard, R.id.tv_task_count));
    }

    @Test
    public void tappingATaskShowsItsDetailsWhoseEditIconOpensThatTaskAndBackReturns() throws Exception {
        openHome();
        // Row 1 is the second task, service 5002.
        row(list, 1).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class, next).setup().get();
        // The details arrive after setup, so the company name is the sign that the response has
        // been shown.
        waitFor(() -> "Blue River Foods".equals(text(details, R.id.companyname)));
        assertEquals("#5002", text(details, R.id.servicenumber));
        // The backend's taskdetails sends labels taken from the dropdown lists for status and
        // category, so the views show In Progress and Software as sent.
        assertEquals("In Progress", text(details, R.id.status));
        assertEquals("Roll out new stock control software", text(details, R.id.tasksummary));
        assertEquals("Demo User", text(details, R.id.assignie));
        // latestupdate shows the description of the task's newest history entry, index 0 in the
        // backend.
        assertEquals("Installed the client on 6 of 10 tills.", text(details, R.id.latestupdate));
        assertEquals("Software", text(details, R.id.category));
        // The backend adds up every history entry's H:MM logtime and formats the total as %d:%02d,
        // so 180 minutes in all reads 3:00.
        assertEquals("3:00", text(details, R.id.timelogged));

        click(details.getWindow().getDecorView(), R.id.editDetails);
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), next.getComponent().getClassName());
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, next).setup().get();
        // The edit screen shows the bare service id 5002, where the details screen shows #5002.
        waitFor(() -> "5002".equals(text(edit, R.id.edtServiceId)));

        // The back icon finishes the details screen, leaving the dashboard beneath it.
        click(details.getWindow().getDecorView(), R.id.taskDetailBack);
        assertTrue(details.isFinishing());
    }
}
