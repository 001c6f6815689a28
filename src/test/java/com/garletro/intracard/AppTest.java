package com.garletro.intracard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.sessionhandle.SessionManager;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free port for each test and points the app's setting at it;
 * helpers to wait for the asynchronous callbacks and to find views the way a user sees them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.WorkerThreadFilter.class)
public abstract class AppTest {
    /** Filters as Android does, on the filter's worker thread, where Robolectric's own shadow filters in the caller. */
    @Implements(Filter.class)
    public static class WorkerThreadFilter {
        @RealObject
        Filter filter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // @Direct calls Filter's own code past this shadow, so performFiltering runs on the
            // filter's worker thread and the result is posted back to the main looper, as on a
            // device.
            reflector(AndroidFilter.class, filter).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface AndroidFilter {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    protected BackendServer server;

    @Before
    public void startServer() {
        // Port 0 lets the system choose a free port; server.port() reports the one actually bound.
        server = BackendServer.start(0);
        // Ends in "/" because callers append endpoint names straight after it.
        System.setProperty("intracard.base_url", "http://localhost:" + server.port() + "/");
        // The singleton read the setting when it was first made; later tests start a new server.
        APICalls.getInstance().BASE_URL = System.getProperty("intracard.base_url");
    }

    @After
    public void stopServer() {
        // Each test gets a fresh server, so state written by one test never reaches the next.
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the network callbacks arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // A ten-second limit, so a callback that never arrives fails the test with "timed out"
        // instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs main-thread work already posted; the sleep then gives network threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever the callback that made the condition true posted after itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into a list's search box. The filter runs on a worker thread; until its result is handled
     * on the main thread, where RecyclerView reads the rows, the list must still report the ones it had.
     */
    protected static void search(EditText box, RecyclerView list, String query) {
        // Settles pending main-thread work first, so the count taken is the list's current one.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = list.getAdapter().getItemCount();
        box.setText(query);
        long end = System.currentTimeMillis() + 10000;
        // Spins until the worker posts its result to the main looper. Nothing runs on the main
        // thread in between.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.yield();
        }
        // The result is posted but not yet handled, so the row count must be unchanged here.
        assertEquals("rows changed off the main thread", shown, list.getAdapter().getItemCount());
        // Delivers the posted filter result, which updates the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts. A toast with the same text left over from an earlier step
        // satisfies this at once.
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the click handler posted, such as dialogs and fragment changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view in the tree whose text is exactly the given text, or null. */
    protected static View findByText(View view, String text) {
        // Exact match on the text's content, so styled text compares by characters. The first
        // match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** POSTs a JSON body straight to the server, with the app's header when a token is given; returns the body. */
    protected String post(String endpoint, String json, String token) throws IOException {
        // Goes straight to the server's port, not through BASE_URL, so it still reaches the server
        // after a test has altered BASE_URL.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Authorization", "Barier  " + token);
        }
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body. An empty body throws
            // NoSuchElementException, and an error status throws IOException from getInputStream.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Logs in at the server as the demo user and saves the token where LoginActivity saves it. */
    protected String logIn() throws Exception {
        // Gets the token from the login endpoint, with no form involved.
        String token = new JSONObject(post("login", "{\"email\":\"demo@intracard.test\",\"password\":\"demo123\"}", null)).getString("token");
        // Stored under "key_token", the key the screens read their token from.
        SessionManager.getInstance().saveString("key_token", token, RuntimeEnvironment.getApplication());
        return token;
    }

    /** Lays the list out tall enough for every row and returns the row view at this position. */
    protected static View row(RecyclerView list, int position) {
        // An exact 1000 by 5000 size binds every row that fits. A position outside that area has
        // no holder, and the next line then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a finger down the layout until it starts refreshing, then lets it notify its listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10, then moves in 20-pixel steps to y 600, with strictly
        // rising event times.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Fails here if the drag was too short to start a refresh.
        assertTrue("not refreshing", layout.isRefreshing());
        // The spinner notifies the listener when its settle animation ends, which happens while
        // drawing; this host does not draw, so end that animation here.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only children with a running animation are ended. That is the spinner's settle
            // animation.
            if (layout.getChildAt(i).getAnimation() != null) {
                end.invoke(layout.getChildAt(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button with this text in the latest dialog. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws NullPointerException when no view in the dialog shows this text.
        findByText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
