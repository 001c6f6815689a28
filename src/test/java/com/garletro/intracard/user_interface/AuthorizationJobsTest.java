/*
 * Drives the authorise flow end to end for task 101: tapping the authorise button on the first
 * history row of the Edit screen starts the authorization view, whose loaded details are checked
 * first. The test then walks the validation toasts, missing person first and missing feedback
 * second, before authorising directly and then by email. After each authorisation it posts to
 * authorization_view with the logged-in token and checks what the server stored, so the token from
 * logIn has to be kept for those reads.
 */
package com.garletro.intracard.user_interface;

import static com.garletro.intracard.user_interface.EditTaskJobsTest.openEditTask;
import static com.garletro.intracard.user_interface.EditTaskJobsTest.pick;
import static com.garletro.intracard.user_interface.EditTaskJobsTest.settled;
import static com.garletro.intracard.user_interface.EditTaskJobsTest.tap;
import static com.garletro.intracard.user_interface.EditTaskJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garletro.intracard.AppTest;
import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.authorization_view.AuthorizationViewActivity;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Authorisation of a history row through the Edit screen and the authorization view. */
public class AuthorizationJobsTest extends AppTest {

    @Test
    public void authoriseAHistoryRowByEitherButton() throws Exception {
        // The returned session token is reused by storedAuthorisation for the direct reads of
        // authorization_view.
        String token = logIn();
        EditTaskActivity edit = openEditTask("101");
        tap(row(edit.findViewById(R.id.rcv_task_history), 0).findViewById(R.id.btn_authorize));
        // Robolectric records a started activity instead of launching it, so the intent is
        // captured and the view is built from it to receive the same extras.
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(AuthorizationViewActivity.class.getName(), intent.getComponent().getClassName());
        AuthorizationViewActivity screen = Robolectric.buildActivity(AuthorizationViewActivity.class, intent).setup().get();
        // Waits until the service id has filled and no request or popup is left, so the detail
        // assertions read loaded values.
        waitFor(() -> "5001".equals(text(screen, R.id.service_id)) && settled());
        assertEquals("John Doe", text(screen, R.id.responsible_person));
        assertEquals("Replaced the toner; paper still jams. New feed roller ordered.", text(screen, R.id.details_of_task));
        assertEquals("0:45", text(screen, R.id.time_logged));
        assertNotNull(findByText(screen.findViewById(R.id.container), "printer_error_log.txt"));

        // The two taps made before a person and feedback are given check the order of validation:
        // the person is checked before the feedback.
        tap(screen.findViewById(R.id.button_authorise));
        assertEquals("Please select authorised person", ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.assignie_drop_down));
        pick("Alice Baker");
        waitFor(() -> "alice.baker@acme.test".equals(text(screen, R.id.edt_contact_details)));
        tap(screen.findViewById(R.id.button_authorise));
        assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtFeedback, "Fixed, thanks.");
        tap(screen.findViewById(R.id.button_authorise));
        waitForToast("Task history authorised successfully");
        assertEquals("Fixed, thanks.", storedAuthorisation(token).getString("feedback"));

        // The feedback is retyped so the value stored by the email path can be told apart from the
        // one stored by the direct path.
        type(screen, R.id.edtFeedback, "Please confirm by email.");
        tap(screen.findViewById(R.id.button_authorise_for_email));
        waitForToast("Authorisation request sent by email");
        JSONObject stored = storedAuthorisation(token);
        assertEquals("Please confirm by email.", stored.getString("feedback"));
        assertEquals("201", stored.getString("authorisedperson"));
        assertEquals("alice.baker@acme.test", stored.getString("authorisedemail"));
        tap(screen.findViewById(R.id.btn_close));
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads back the stored authorisation of history row 902 of task 101, the row shown first on
     * the Edit screen, from the results object of authorization_view.
     */
    private JSONObject storedAuthorisation(String token) throws Exception {
        return new JSONObject(post("authorization_view", "{\"history_id\":\"902\",\"task_id\":\"101\"}", token))
                .getJSONObject("results");
    }
}
