package com.garletro.intracard.user_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.AppTest;
import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.change_password.ChangePasswordActivity;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.forgotpwd.ForgotPasswordActivity;
import com.garletro.intracard.user_interface.login.LoginActivity;
import com.garletro.intracard.user_interface.otp.VerifyOTPActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Login, remembered login, forgot password with OTP, new password, logout, exit. */
public class AccountJobsTest extends AppTest {
    /**
     * The seeded account used wherever a working login is needed; the forgot-password test also
     * expects its mail to go to it.
     */
    private static final String DEMO = "demo@intracard.test";

    /**
     * Logger.getLogger returns the one logger registered under this name, so every test instance
     * attaches to the same logger whose records the tests treat as sent mail.
     */
    private final Logger mailLog = Logger.getLogger("backend.mail");
    /**
     * A copy-on-write list, so records added while a test reads or polls it do not disturb that
     * read; JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> mails = new CopyOnWriteArrayList<>();
    /**
     * Stores each record's raw message string, which is what lastCode parses; flush and close have
     * nothing to release.
     */
    private final Handler mailbox = new Handler() {
        @Override
        public void publish(LogRecord record) {
            mails.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void readMail() {
        // Attached before each test so the mail from the first request is not missed.
        mailLog.addHandler(mailbox);
    }

    @After
    public void stopReadingMail() {
        // Detached after each test; otherwise the shared logger would keep feeding this finished
        // test's list.
        mailLog.removeHandler(mailbox);
    }

    @Test
    public void logInChecksTheFieldsAndThePasswordAndForgetsTheFormWithoutRememberMe() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the username check comes first; it runs before any request, so
        // the toast is already there once the click has been handled.
        tap(login, R.id.btnLogin);
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtUsername, DEMO);
        tap(login, R.id.btnLogin);
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtPassword, "wrong");
        tap(login, R.id.btnLogin);
        // A wrong password is only refused by the server, so this waits for the answer's toast.
        waitForToast("Invalid email or password");
        assertFalse(login.isFinishing());

        type(login, R.id.edtPassword, "demo123");
        tap(login, R.id.btnLogin);
        // The login screen finishing is the sign that the success answer was handled.
        waitFor(login::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        nextIntent(login, DashboardActivity.class);
        // The login stored its token under key_token; a 200 from tasklist shows the server accepts
        // it.
        String token = SessionManager.getInstance().getSaveString("key_token", RuntimeEnvironment.getApplication());
        assertEquals(200, answer("tasklist", token));

        // Without Remember me, a fresh launch neither skips to the Dashboard nor refills the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
        assertEquals("", text(again, R.id.edtUsername));
        assertEquals("", text(again, R.id.edtPassword));
    }

    @Test
    public void rememberedLoginGoesStraightToTheDashboardOnTheNextLaunch() {
        // Ticks Remember me, so the next launch should start the Dashboard and finish itself with
        // no input.
        logIn(DEMO, "demo123", true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        nextIntent(again, DashboardActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndMailsACode() {
        ForgotPasswordActivity forgot = openForgotPassword();
        // An empty email is refused first, then a malformed one, both before any request is made.
        tap(forgot, R.id.btnOtpRequest);
        assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.edtEmail, "demo@");
        tap(forgot, R.id.btnOtpRequest);
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.edtEmail, "nobody@intracard.test");
        tap(forgot, R.id.btnOtpRequest);
        // A well-formed but unknown email reaches the server, which answers with an error and
        // sends no mail.
        waitForToast("No account found for this email");
        assertTrue(mails.isEmpty());

        requestCode(forgot, DEMO);
        // Exactly one mail, because the three refused requests sent none.
        assertEquals(1, mails.size());
        assertTrue(mails.get(0).startsWith("MAIL to " + DEMO + ": your one-time code is "));
    }

    @Test
    public void otpEntryRefusesAWrongCodeAndTakesTheResentOne() {
        // Uses another seeded account; first keeps its code so the resent one can be compared with
        // it.
        VerifyOTPActivity otp = requestCode(openForgotPassword(), "john.doe@intracard.test");
        String first = lastCode();
        tap(otp, R.id.btnVeryfyOTP);
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        // Any non-empty code passes the local check, and this one is refused by the server.
        type(otp, R.id.edtOTP, "0");
        tap(otp, R.id.btnVeryfyOTP);
        waitForToast("Invalid or expired OTP");

        // Resend mails a second code, so the list then holds two messages and the newest code
        // differs from the first.
        tap(otp, R.id.tvResendOtp);
        waitForToast("A new one-time code has been sent to your email");
        assertEquals(2, mails.size());
        assertNotEquals(first, lastCode());
        // Only the resent code is tried; the screen it opens carries the email in its key_email
        // extra.
        ChangePasswordActivity change = verifyCode(otp, lastCode());
        assertEquals("john.doe@intracard.test", change.getIntent().getStringExtra("key_email"));
    }

    @Test
    public void newPasswordReplacesTheOldOneForLogin() {
        String mary = "mary.smith@intracard.test";
        VerifyOTPActivity otp = requestCode(openForgotPassword(), mary);
        ChangePasswordActivity change = verifyCode(otp, lastCode());
        // The three local checks run in order: new password empty, confirm password empty, then
        // the two differ.
        tap(change, R.id.btnChangePwd);
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edtNewPwd, "fresh456");
        tap(change, R.id.btnChangePwd);
        assertEquals("Please enter confirm password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edtCnfPwd, "fresh457");
        tap(change, R.id.btnChangePwd);
        assertEquals("New password and confirm password should be the same", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edtCnfPwd, "fresh456");
        tap(change, R.id.btnChangePwd);
        waitForToast("Password changed successfully");
        // Success closes the new-password screen.
        assertTrue(change.isFinishing());

        // The old password is now rejected by the server, while the new one logs in.
        LoginActivity login = submitLogin(mary, "mary123", false);
        waitForToast("Invalid email or password");
        assertFalse(login.isFinishing());
        logIn(mary, "fresh456", false);
    }

    @Test
    public void logoutAsksAndThenTheNextLaunchShowsTheLoginForm() {
        // Logs in with Remember me, then opens the Dashboard from the Intent the login started.
        DashboardActivity dashboard = openDashboard(logIn(DEMO, "demo123", true));
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        // Tab index 3 holds the logout button; idling lets the selected tab's content attach
        // before the tap.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        tap(dashboard, R.id.btnLogout);
        waitForDialog("Are you sure you want to logout from app?");
        // NO dismisses the dialog and keeps the Dashboard open.
        clickInDialog("NO");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dashboard.isFinishing());

        tap(dashboard, R.id.btnLogout);
        // The second tap shows the dialog again; YES finishes the Dashboard and starts the login
        // screen, which is built here from that Intent.
        clickInDialog("YES");
        assertTrue(dashboard.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextIntent(dashboard, LoginActivity.class)).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // Remember me keeps the email, never the password.
        assertEquals(DEMO, text(login, R.id.edtUsername));
        assertEquals("", text(login, R.id.edtPassword));
        // Looks through every value stored in the self_login preferences, not only the username
        // field, for the password.
        assertFalse(login.getSharedPreferences("self_login", Activity.MODE_PRIVATE).getAll().containsValue("demo123"));
        // A further launch also stays on the form, because logout ended the remembered login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backOnTheDashboardAsksBeforeExiting() {
        DashboardActivity dashboard = openDashboard(logIn(DEMO, "demo123", false));
        // Each press waits for a showing dialog that holds the given text; NO keeps the Dashboard
        // open and YES finishes it.
        dashboard.onBackPressed();
        waitForDialog("Really Exit?");
        clickInDialog("NO");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dashboard.isFinishing());

        dashboard.onBackPressed();
        waitForDialog("Are you sure you want to exit?");
        clickInDialog("YES");
        assertTrue(dashboard.isFinishing());
    }

    /** Fills in the login form and clicks Login, ticking "Remember me" first if asked. */
    private LoginActivity submitLogin(String email, String password, boolean remember) {
        // A fresh LoginActivity each time; the tap waits only for the main looper, not for the
        // server's answer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtUsername, email);
        type(login, R.id.edtPassword, password);
        if (remember) {
            // Clicking the check box toggles it.
            tap(login, R.id.checkBox);
        }
        tap(login, R.id.btnLogin);
        return login;
    }

    /** Logs in through the form and returns the Intent that opens the Dashboard. */
    private Intent logIn(String email, String password, boolean remember) {
        LoginActivity login = submitLogin(email, password, remember);
        // The success answer shows as the login screen finishing; a refused login times out here.
        waitFor(login::isFinishing);
        return nextIntent(login, DashboardActivity.class);
    }

    /** Starts the Dashboard and waits until its Home list and filter categories have loaded. */
    private static DashboardActivity openDashboard(Intent intent) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // Both the Home list's adapter and the static category list are filled from server
        // answers, and callers need both before they use the Dashboard.
        waitFor(() -> ((RecyclerView) dashboard.findViewById(R.id.rcvTskList)).getAdapter() != null
                && !DashboardActivity.arrayListCategory.isEmpty());
        return dashboard;
    }

    private ForgotPasswordActivity openForgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The link starts ForgotPasswordActivity; its Intent is popped and used to build that
        // screen.
        tap(login, R.id.tvForgotPwd);
        return Robolectric.buildActivity(ForgotPasswordActivity.class, nextIntent(login, ForgotPasswordActivity.class)).setup().get();
    }

    /** Asks for a code for a known e-mail; OK on the success dialog opens OTP entry. */
    private static VerifyOTPActivity requestCode(ForgotPasswordActivity forgot, String email) {
        type(forgot, R.id.edtEmail, email);
        tap(forgot, R.id.btnOtpRequest);
        // The success dialog appears only after the server answers, and OK on it starts the OTP
        // screen.
        waitForDialog("A one-time code has been sent to your email");
        clickInDialog("OK");
        return Robolectric.buildActivity(VerifyOTPActivity.class, nextIntent(forgot, VerifyOTPActivity.class)).setup().get();
    }

    /** Enters the code; OK on the success dialog opens the new-password screen. */
    private static ChangePasswordActivity verifyCode(VerifyOTPActivity otp, String code) {
        type(otp, R.id.edtOTP, code);
        tap(otp, R.id.btnVeryfyOTP);
        waitForDialog("OTP verified");
        clickInDialog("OK");
        // The OTP screen finishes as it opens the new-password screen.
        assertTrue(otp.isFinishing());
        return Robolectric.buildActivity(ChangePasswordActivity.class, nextIntent(otp, ChangePasswordActivity.class)).setup().get();
    }

    private String lastCode() {
        String line = mails.get(mails.size() - 1);
        // The code is the last space-separated word of the newest mail: for a line ending in "code
        // is 123456" this gives "123456".
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    private static Intent nextIntent(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the Intent it returns, so each screen change can be read
        // only once; if nothing was started it returns null and getComponent fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitForDialog(String text) {
        waitFor(() -> {
            // Polls, because a dialog shown after a server answer appears only once the callback
            // runs; the text may be the title, the message or a button label.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
        });
    }

    private static void tap(Activity activity, int id) {
        // Searching from the decor view finds the id anywhere in the window, and click then idles
        // the main looper.
        click(activity.getWindow().getDecorView(), id);
    }

    private static String text(Activity activity, int id) {
        // Reads the field as a plain string, so an empty field gives "".
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** HTTP status of a GET to the stand-in with the token in the app's header form. */
    private static int answer(String path, String token) throws Exception {
        // Uses the app's base URL, which AppTest points at this test's server.
        HttpURLConnection connection = (HttpURLConnection) new URL(APICalls.getInstance().BASE_URL + path).openConnection();
        connection.setRequestProperty("Authorization", "Barier  " + token);
        // getResponseCode sends the GET and returns the status without reading the body.
        return connection.getResponseCode();
    }
}
