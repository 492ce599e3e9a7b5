/*
 * Inflates layout activity_main with no parent and looks up the three views that MainActivity
 * reads, keeping the inflated root so getRoot can hand it to the activity.
 */
package com.example.backandforth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.backandforth.R;

/**
 * What Android's view binding generates for layout activity_main, with the members that
 * MainActivity uses.
 */
public final class ActivityMainBinding {
    private final View rootView;
    public final TextView checkText;
    public final EditText flagEditText;
    public final Button submitButton;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
        // findViewById gives null when the layout has no view with that id, so a missing id leaves
        // the field null instead of failing here.
        this.checkText = rootView.findViewById(R.id.checkText);
        this.flagEditText = rootView.findViewById(R.id.flagEditText);
        this.submitButton = rootView.findViewById(R.id.submitButton);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // A null root with attachToRoot false gives a detached view, which is shown only once the
        // caller attaches it, as with setContentView(binding.getRoot()).
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
