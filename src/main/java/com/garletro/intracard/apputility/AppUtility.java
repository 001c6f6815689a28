package com.garletro.intracard.apputility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Shared helpers: the progress dialog, toasts, the network and e-mail checks, and two values kept
 * across screens.
 */
public class AppUtility {

    /**
     * Created on the first getInstance call and then kept, so task_id and
     * authorisation_assignee_id outlive any one screen.
     */
    private static AppUtility appUtility;

    /**
     * Request code of the storage permission request made by checkPermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Task id shared across screens; set before EditTaskActivity opens.
     */
    public String task_id;

    /**
     * Authorised person chosen on the authorization screen; "-1" means none.
     */
    public String authorisation_assignee_id = "-1";

    /**
     * The one dialog on screen, or null. startProgressDialog and stopDialog keep it that way.
     */
    private KProgressHUD hud;

    public static AppUtility getInstance() {
        if (appUtility == null) {
            appUtility = new AppUtility();
        }
        return appUtility;
    }

    /**
     * Shows a progress dialog that cannot be cancelled. Only one is kept: a dialog still showing
     * is dismissed first.
     */
    public void startProgressDialog(Context context) {
        // The earlier dialog is dismissed first so that a second start does not leave it showing
        // with no reference to dismiss it by.
        stopDialog();
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Safe to call when no dialog is showing, and more than once.
     */
    public void stopDialog() {
        if (hud != null) {
            hud.dismiss();
            // Cleared so that a second stopDialog call does nothing.
            hud = null;
        }
    }

    /**
     * A null message (a server message that was left out) shows an empty toast, as Android's own
     * Toast does; the test host's Toast would throw on null.
     */
    public void showToast(Context context, String message) {
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }

    public boolean hasInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isValidEmail(String email) {
        // A null email throws here, as matcher does not accept null.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns true if reading storage is allowed; otherwise asks for it and returns false.
     */
    public static boolean checkPermission(Activity activity) {
        // Only the current state is returned. The user's answer arrives later in the activity's
        // onRequestPermissionsResult, under request code 123.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }
}
