/*
 * Inflates and returns the task status layout, keeping a reference to its root view; it has no
 * other behaviour.
 */
package com.garletro.intracard.user_interface.task_status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garletro.intracard.R;

public class TaskStatusFragment extends Fragment {
    /**
     * Reassigned each time onCreateView runs, so it holds the root of the most recently created
     * view.
     */
    View inflatedView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflatedView = inflater.inflate(R.layout.fragment_task_status, container, false);
        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
