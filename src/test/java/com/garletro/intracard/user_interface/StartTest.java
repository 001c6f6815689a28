/*
 * Checks the two ways the app starts: with no saved login LoginActivity stays open on its form,
 * and with the session flag keyislogin set it starts DashboardActivity and finishes itself. The
 * dashboard is then checked for its four tabs in order and for HomeFragment in its frame, the tab
 * order other tests rely on when they select a tab by index.
 */
package com.garletro.intracard.user_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garletro.intracard.AppTest;
import com.garletro.intracard.R;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.home.HomeFragment;
import com.garletro.intracard.user_interface.login.LoginActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.edtUsername));
        assertNotNull(login.findViewById(R.id.edtPassword));
        assertNotNull(login.findViewById(R.id.btnLogin));
        // The activity is not finishing, so it did not forward to the dashboard.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void savedLoginGoesStraightToTheDashboardWithItsFourTabs() {
        // Sets the flag LoginActivity reads at start, so no login request to the backend is
        // needed.
        SessionManager.getInstance().saveBool("keyislogin", true, RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"Home", "Add Task", "Service Desk", "Profile"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        // Home is the first tab shown, with its fragment placed in frameLayout.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
    }
}
