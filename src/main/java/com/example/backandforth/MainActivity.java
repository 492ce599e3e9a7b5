/*
 * Shows an input field and a button, and on submit runs the entered text through a chain of
 * checks. The result sets the label to a correct or incorrect string resource. The checks run in
 * order: fixed character positions, a string-resource prefix, the native check1, a database lookup
 * on a substring, and the native finalize. The last check is an asynchronous JavaScript check
 * through WasmRunner. The first failure ends the chain with false. The callback fires once, either
 * synchronously on early rejection or on the main executor after the async check.
 */
package com.example.backandforth;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.backandforth.databinding.ActivityMainBinding;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class MainActivity extends AppCompatActivity {
    private ActivityMainBinding binding;
    static {
        // Loads the library that implements the native check1 and finalize before any instance can
        // call them.
        System.loadLibrary("backandforth");
    }
    /**
     * Character positions that must each lie inside the input. Because the largest is 42, any
     * input that gets past the loop is at least 43 characters long.
     */
    private final int[] underscores = {14, 22, 30, 35, 42};
    /**
     * Passes when the query resource, bound to the seven characters at indexes 23 to 29, returns
     * at least one row. The substring cannot throw here because checkFlag has already required
     * length of at least 43.
     */
    private boolean check2(String flag) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getDatabase();
        try (Cursor cursor = db.rawQuery(
                getString(R.string.query),
                new String[]{ flag.substring(23,30) })) {
            return cursor.moveToFirst();
        } finally {
            // Try-with-resources closes the cursor first, then this finally closes the database
            // the helper opened.
            db.close();
        }
    }

    private void checkFlag(String flag, Consumer<Boolean> callback) {
        WasmRunner runner = new WasmRunner();
        for (int i = 0; i < underscores.length; i++) {
            // input too short to hold the expected underscores
            if (underscores[i] >= flag.length()) {
                callback.accept(false);
                return;
            }
            // Complements the char and keeps its low 8 bits as an unsigned value, so the XOR gives
            // zero only when that byte equals 160.
            int code = Byte.toUnsignedInt(
                    (byte)~flag.charAt(underscores[i])) ^ 160;
            if (code != 0) {
                callback.accept(false);
                return;
            }
        }
        if (!flag.startsWith(getString(R.string.s))) {
            callback.accept(false);
            return;
        }
        if (!check1(flag)) {
            callback.accept(false);
            return;
        }
        if (!check2(flag)) {
            callback.accept(false);
            return;
        }
        if (!finalize(flag)) {
            callback.accept(false);
            return;
        }
        // Each submission makes a fresh runner, because a runner's executor shuts down after its
        // single check.
        ListenableFuture<Boolean> checkFuture = runner.check3Async(this, flag);
        Executor mainExecutor = ContextCompat.getMainExecutor(this);
        Futures.addCallback(checkFuture, new FutureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                callback.accept(result);
            }
            @Override
            public void onFailure(Throwable t) {
                // Any failure of the future is reported as false, so the callback always receives
                // a value.
                callback.accept(false);
            }
        }, mainExecutor);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EditText flagInput = binding.flagEditText;
        Button submitButton = binding.submitButton;
        TextView checkText = binding.checkText;

        submitButton.setOnClickListener(v -> {
            String flag = flagInput.getText().toString();
            // The callback may run inside this click handler or later on the main executor; both
            // are the UI thread, so setText is allowed.
            checkFlag(flag, result -> {
                if (result) {
                    checkText.setText(R.string.correct);
                } else {
                    checkText.setText(R.string.incorrect);
                }
            });
        });
    }
    public native boolean check1(String flag);
    /**
     * Because it takes a String, this overloads Object.finalize() rather than overriding it.
     */
    public native boolean finalize(String flag);
}
