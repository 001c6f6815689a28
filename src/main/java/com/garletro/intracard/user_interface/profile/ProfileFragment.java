/*
 * Shows the profile tab and handles logout. onCreateView inflates the layout, records "profile" in
 * DashboardActivity.refreshactivity and wires the logout button. Confirming logout finishes the
 * host activity, stores false under "keyislogin" and opens LoginActivity. Choosing NO only closes
 * the dialog.
 */
package com.garletro.intracard.user_interface.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.garletro.intracard.R;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.login.LoginActivity;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

public class ProfileFragment extends Fragment {

    View inflatedView;
    RelativeLayout btnLogout;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflatedView=inflater.inflate(R.layout.fragment_profile, container, false);
        btnLogout=inflatedView.findViewById(R.id.btnLogout);
        // The tab's name is written on every view creation, so it follows whichever tab was built
        // last.
        DashboardActivity.refreshactivity="profile";
        buttonClick();
        return inflatedView;
    }


    void buttonClick(){

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is turned off, so the user has to choose YES or NO.
                iOSDialogBuilder builder = new iOSDialogBuilder(getContext())
                        .setTitle("Logout")
                        .setSubtitle("Are you sure you want to logout from app?")
                        .setBoldPositiveLabel(false)
                        .setCancelable(false)
                        .setPositiveListener("YES", new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                                // finish() only schedules the end of the activity. getContext()
                                // and startActivity still work for the rest of this callback.
                                getActivity().finish();

                                // The login flag is cleared before LoginActivity starts, so the
                                // new screen does not see a logged-in session.
                                SessionManager.getInstance().saveBool("keyislogin", false, getContext());
                                Intent loginIntent=new Intent(getContext(), LoginActivity.class);
                                startActivity(loginIntent);
                            }
                        })
                        .setNegativeListener("NO", new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        });

                iOSDialog iosDialog = builder.build();
                iosDialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
