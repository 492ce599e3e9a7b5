package com.example.backandforth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (see README): runs MainActivity under Robolectric and, for each line of the file
 * that the property flags names, types the line, presses the button and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("flags")))) {
            System.out.println(line + " -> " + shown(activity, line));
        }
    }

    /** Types flag into flagEditText, presses submitButton and waits until checkText is set. */
    static String shown(MainActivity activity, String flag) throws InterruptedException {
        TextView checkText = activity.findViewById(R.id.checkText);
        checkText.setText("");
        ((EditText) activity.findViewById(R.id.flagEditText)).setText(flag);
        activity.findViewById(R.id.submitButton).performClick();
        for (long end = System.currentTimeMillis() + 60_000;
                checkText.length() == 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return checkText.getText().toString();
    }
}
