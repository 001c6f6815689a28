/*
 * Drives the Service Desk tab, the third tab, against the same backend, reusing HomeJobsTest's
 * static helpers. openServiceDesk selects that tab and waits both for its RecyclerView and for a
 * single filter category, the one the backend's service_desk_filter route returns. Two tests hold
 * the backend's lock while they act so that its answers can only arrive afterwards, and check what
 * the dashboard keeps or shows when a reply lands late. Others post to the backend first and then
 * read the changed data through a refresh, the details popup or the history log.
 */
package com.garletro.intracard.user_interface;

import static com.garletro.intracard.user_interface.HomeJobsTest.count;
import static com.garletro.intracard.user_interface.HomeJobsTest.openFilter;
import static com.garletro.intracard.user_interface.HomeJobsTest.text;
import static com.garletro.intracard.user_interface.HomeJobsTest.texts;
import static com.garletro.intracard.user_interface.HomeJobsTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.AppTest;
import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.filter.FilterTaskStatusActivity;
import com.garletro.intracard.user_interface.history_log.HistoryLogActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The Service Desk tab's list, search, assignee filter, details popup and history log, against the backend stand-in. */
public class ServiceDeskJobsTest extends AppTest {
    /**
     * Set by openServiceDesk; tests that skip it leave them null.
     */
    DashboardActivity dashboard;
    RecyclerView list;

    @Before
    public void freshApp() {
        // As a freshly started app has it (an earlier test in this JVM may have left the other value).
        DashboardActivity.filterurl = "filter";
    }

    /** Logs in, opens the dashboard, selects the Service Desk tab and waits for its list and its filter categories. */
    String openServiceDesk() throws Exception {
        String token = logIn();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The tab's list exists only once the switch has taken effect, so it is looked up after
        // this wait.
        waitFor(() -> dashboard.findViewById(R.id.rcvServiceDesk) != null);
        list = dashboard.findViewById(R.id.rcvServiceDesk);
        // One category, because the backend's service_desk_filter returns only the Assignee entry
        // of FILTERS, against the five of the Home tab.
        waitFor(() -> count(list) == 4 && DashboardActivity.arrayListCategory.size() == 1);
        return token;
    }

    /** Taps a row and waits for the details popup. */
    Dialog openDetails(int position) {
        row(list, position).performClick();
        // Waits until the latest dialog is a showing AlertDialog and returns it, so callers read
        // the popup's views from its window.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void serviceDeskListsItsTasksRefreshesAndSearches() throws Exception {
        String token = openServiceDesk();
        // All four tasks, since the backend's service_desk_list narrows only by an assignee key
        // and none is sent here.
        assertEquals("4", text(dashboard, R.id.tv_service_count));
        View first = row(list, 0);
        assertEquals("Acme Tech", text(first, R.id.serviceName));
        assertEquals("AT", text(first, R.id.fSrvName));
        // The backend sends the bare service_id 5001; the SID- prefix is added in the app.
        assertEquals("SID-5001", text(first, R.id.serviceId));
        // serviceStatus shows the task's service type, coloured from the backend's service_type
        // colour entry.
        assertEquals("Service Desk", text(first, R.id.serviceStatus));
        assertEquals(Color.parseColor("#1E88E5"), ((TextView) first.findViewById(R.id.serviceStatus)).getCurrentTextColor());
        assertEquals(Color.parseColor("#D32F2F"), ((TextView) first.findViewById(R.id.fSrvName)).getCurrentTextColor());

        // The backend's applyTask stores service_status as the new task's service_type, so this
        // task's type is Project.
        post("add_task", "{\"clientid\":\"3\",\"service_status\":\"Project\",\"service_summery\":\"New VPN\",\"priority\":\"1\"}", token);
        pullToRefresh(dashboard.findViewById(R.id.pullToRefreshServiceDesk));
        waitFor(() -> count(list) == 5);
        assertEquals("5", text(dashboard, R.id.tv_service_count));
        // The new task comes first because add_task inserts at the front, and its id is the
        // highest seeded service id, 5004, plus one.
        assertEquals("SID-5005", text(row(list, 0), R.id.serviceId));

        search(dashboard.findViewById(R.id.servicDeskSearchview), list, "project");
        // Two rows stay, in list order: the new 5005, then 5002.
        assertEquals(Arrays.asList("SID-5005", "SID-5002"), texts(list, R.id.serviceId));
        search(dashboard.findViewById(R.id.servicDeskSearchview), list, "");
        assertEquals(5, count(list));
    }

    @Test
    public void switchingHereBeforeTheHomeCategoriesArriveKeepsOnlyTheServiceDesksOwn() throws Exception {
        logIn();
        // The stand-in answers under its own lock, so the Home tab's categories come back after the switch.
        synchronized (server) {
            // The activity is created and switched to Service Desk before it starts, all while the
            // backend cannot answer, so the Home tab's category request is still waiting when the
            // Service Desk's is made.
            ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).create();
            ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(2).select();
            dashboard = controller.start().resume().visible().get();
        }
        waitFor(EditTaskJobsTest::settled);
        // Only the Service Desk's single Assignee category may remain, not the five the Home tab
        // asked for.
        assertEquals(1, DashboardActivity.arrayListCategory.size());
        assertEquals("Assignee", DashboardActivity.arrayListCategory.get(0).getCategoryTitle());
    }

    @Test
    public void leavingTheTabBeforeATasksDetailsArriveOpensNoPopup() throws Exception {
        openServiceDesk();
        // The stand-in answers under its own lock, so the details can only come back once the tab is gone.
        synchronized (server) {
            // The details request for row 2 waits at the backend until this block ends.
            row(list, 2).performClick();
            ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
            // Runs the fragment transaction now, so the Service Desk fragment is gone before the
            // lock is released.
            dashboard.getSupportFragmentManager().executePendingTransactions();
        }
        // Stops waiting on either outcome, EditTaskJobsTest.settled or a popup, so the assertion
        // below can tell them apart.
        waitFor(() -> EditTaskJobsTest.settled() || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse("details popup of a tab that is gone", ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void filterByAnAssigneeShowsOnlyTheirTasksAndClearShowsAll() throws Exception {
        openServiceDesk();
        FilterTaskStatusActivity filter = openFilter(dashboard);
        // The backend sends only the Assignee category for this tab.
        assertEquals(Arrays.asList("Assignee"), texts(filter.findViewById(R.id.rcv_filter_category), R.id.tv_filter_cat_name));
        assertEquals(Arrays.asList("Demo User", "John Doe", "Mary Smith"),
                texts(filter.findViewById(R.id.rcv_filter_sub_category), R.id.tv_filter_subcat_name));
        tick(filter, "John Doe");
        click(filter.getWindow().getDecorView(), R.id.filter_apply);
        assertTrue(filter.isFinishing());
        // service_desk_list keeps a task only when its assignee equals the one sent, leaving 5001
        // and 5004.
        waitFor(() -> count(list) == 2);
        assertEquals("2", text(dashboard, R.id.tv_service_count));
        assertEquals(Arrays.asList("SID-5001", "SID-5004"), texts(list, R.id.serviceId));

        filter = openFilter(dashboard);
        // Clearing must give back all four rows and the count 4.
        click(filter.getWindow().getDecorView(), R.id.clear_filter);
        assertTrue(filter.isFinishing());
        waitFor(() -> count(list) == 4);
        assertEquals("4", text(dashboard, R.id.tv_service_count));
    }

    @Test
    public void tappingARowShowsTheDetailsPopupWhoseEditIconOpensThatTaskAndHistoryOpensTheLog() throws Exception {
        openServiceDesk();
        // Position 2 is task 5003; the popup's fields come from the backend's servicetaskdetails
        // route.
        Dialog popup = openDetails(2);
        View view = popup.getWindow().getDecorView();
        // The popup writes the id as SID 5003 with a space, unlike the SID-5001 of the list rows.
        assertEquals("SID 5003", text(view, R.id.serviceId));
        assertEquals("Northwind Traders", text(view, R.id.clientId));
        assertEquals("Demo User", text(view, R.id.userId));
        assertEquals("Quarterly router firmware update", text(view, R.id.summary));
        assertEquals("01 May 2024 08:00:00", text(view, R.id.creationDate));
        assertEquals("02 May 2024 08:30:00", text(view, R.id.modifiedDate));
        assertEquals("15 May 2024 12:00:00", text(view, R.id.dueDate));
        // userId shows created_by, while assignie shows the name the backend looks up from the
        // task's assignee id.
        assertEquals("Mary Smith", text(view, R.id.assignie));

        click(view, R.id.imageViewEditService);
        // Editing dismisses the popup before the edit screen starts.
        assertFalse(popup.isShowing());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), next.getComponent().getClassName());
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, next).setup().get();
        waitFor(() -> "5003".equals(text(edit, R.id.edtServiceId)));

        // The popup was dismissed, so it is opened again for the history button.
        popup = openDetails(2);
        click(popup.getWindow().getDecorView(), R.id.buttonHistoryLog);
        assertFalse(popup.isShowing());
        assertEquals(HistoryLogActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyLogListsTheTasksHistoryWithNAForAnEmptyField() throws Exception {
        String token = openServiceDesk();
        // A user emptied the older note of task 5001 in the edit screen and saved it.
        post("update_history", "{\"history_id\":\"901\",\"task_id\":\"101\",\"history_decription\":\"\"}", token);
        Dialog popup = openDetails(0);
        click(popup.getWindow().getDecorView(), R.id.buttonHistoryLog);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        HistoryLogActivity log = Robolectric.buildActivity(HistoryLogActivity.class, next).setup().get();
        RecyclerView rows = log.findViewById(R.id.rcvLogHistory);
        waitFor(() -> count(rows) == 2);
        // Rows keep the backend's history order, newest first: John Doe's 12 Mar entry, then Demo
        // User's 10 Mar one.
        assertEquals(Arrays.asList("John Doe", "Demo User"), texts(rows, R.id.logCreatedBy));
        // The emptied entry 901 is the older, second row, and the app shows N/A for its empty
        // description.
        assertEquals(Arrays.asList("Replaced the toner; paper still jams. New feed roller ordered.", "N/A"),
                texts(rows, R.id.logDescription));
        assertEquals(Arrays.asList("12 Mar 2024 11:20:00", "10 Mar 2024 09:30:00"), texts(rows, R.id.logDate));
    }
}
