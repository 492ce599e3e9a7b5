/*
 * Robolectric tests drive MainActivity through Start.shown. One test expects "Correct!" for FLAG
 * and then checks that any new pool- threads end. The other expects "Incorrect" for each of
 * several near misses.
 */
package com.example.backandforth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String FLAG = "flag{g01ngb4ck_n4t1v3s_sq1l1t3_j4v4_w4sm3d_f0rth}";
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void rightFlagShowsCorrect() throws Exception {
        // The threads alive before the check are recorded, so the loop below waits only on threads
        // started during the check.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        assertEquals("Correct!", Start.shown(activity, FLAG));
        // the check's background thread ends once the check is done
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The "pool-" prefix matches the names given by the default thread factory of
            // java.util.concurrent executors.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                // The join waits at most 10 000 ms, and a thread still alive after that fails the
                // test, with its name as the message.
                thread.join(10_000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void eachStageRejectsAWrongPart() throws Exception {
        // Apart from the empty string, each entry differs from FLAG in one spot: the character at
        // index 22 swapped for '-', an uppercase prefix, one changed segment, or an extra closing
        // brace.
        String[] wrong = {
            "",
            FLAG.substring(0, 22) + "-" + FLAG.substring(23),
            "FLAG{" + FLAG.substring(5),
            FLAG.replace("n4t1v3s", "n4tiv3s"),
            FLAG.replace("sq1l1t3", "sqlit3s"),
            FLAG.replace("j4v4", "java"),
            FLAG.replace("f0rth", "forth"),
            FLAG + "}",
        };
        for (String flag : wrong) {
            // The input is passed as the assertion message, so a failure names the string that was
            // accepted.
            assertEquals(flag, "Incorrect", Start.shown(activity, flag));
        }
    }
}
