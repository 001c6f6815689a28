/*
 * Checks one runtime permission and, when it is missing, asks the system to show the grant dialog.
 */
package com.garletro.intracard.apputility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class GrantPermissionCheck {

    /**
     * Request code that the activity's onRequestPermissionsResult receives, so it can match the
     * answer to this request.
     */
    private static final int MY_PERMISSIONS_REQUEST = 100;

    public static boolean checkPermission(Activity activity, Context context, String PERMISSION) {
        System.out.println("PERMISSION:" + PERMISSION);
        System.out.println("PERMISSION GRANTED:" + ContextCompat.checkSelfPermission(context, PERMISSION) + "!=" + PackageManager.PERMISSION_GRANTED);
        if (ContextCompat.checkSelfPermission(context, PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION},
                    MY_PERMISSIONS_REQUEST);


            // The request is asynchronous, so false means "not granted yet"; the user's choice
            // arrives later through the activity callback.
            return false;
        } else {
            return true;

        }
    }
}
