/*
 * Runs a check inside a JavaScriptSandbox isolate. A binary asset is read in the background and a
 * sandbox is connected with an isolate created. A JavaScript glue asset is evaluated, and the
 * binary is handed to the isolate as named data. A script built from string resources, with the
 * escaped flag embedded, is then evaluated. Every stage is chained through FluentFuture transforms
 * on one single-thread executor, which is shut down when the result completes, so an instance
 * serves one call. The string result is turned into a boolean on the main thread, and any failure
 * along the chain becomes false.
 */
package com.example.backandforth;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.javascriptengine.JavaScriptIsolate;
import androidx.javascriptengine.JavaScriptSandbox;

import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WasmRunner {
    private static final String TAG = "WasmRunner";
    /**
     * One thread runs every background stage in submission order. It is shut down once the
     * chain is done; the close of the isolate and sandbox, queued before that, still runs.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public ListenableFuture<Boolean> check3Async(Context context, String flag) {
        Executor mainThreadExecutor = ContextCompat.getMainExecutor(context);
        // escaped for use inside a single-quoted JavaScript string literal
        final String escapedFlag = flag.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
        // First stage: reads the asset named by the bg resource into an array sized from
        // available(), on the background thread.
        ListenableFuture<byte[]> wasmLoadFuture = Futures.submit(() -> {
            try (InputStream wasmStream = context.getAssets().open(context.getString(R.string.bg))) {
                byte[] bytes = new byte[wasmStream.available()];
                wasmStream.read(bytes);
                return bytes;
            }
        }, backgroundExecutor);

        // Packs the isolate, the sandbox and the bytes into one array so the next stage gets all
        // three; the indexes 0, 1 and 2 must match the casts below.
        ListenableFuture<Object[]> initializationFuture = FluentFuture.from(wasmLoadFuture)
                .transformAsync(wasmBytes -> {
                    ListenableFuture<JavaScriptSandbox> sandboxFuture =
                            JavaScriptSandbox.createConnectedInstanceAsync(context);
                    return FluentFuture.from(sandboxFuture)
                            .transform(sandbox -> new Object[]{sandbox.createIsolate(), sandbox, wasmBytes}, backgroundExecutor);
                }, backgroundExecutor);

        ListenableFuture<String> resultFuture = FluentFuture.from(initializationFuture)
                .transformAsync(initArray -> {
                    final JavaScriptIsolate jsIsolate = (JavaScriptIsolate) initArray[0];
                    final JavaScriptSandbox jsSandbox = (JavaScriptSandbox) initArray[1];
                    final byte[] wasmBytes = (byte[]) initArray[2];

                    String glueCode;
                    try {
                        glueCode = new String(readAllFromAsset(context, context.getString(R.string.j)), StandardCharsets.UTF_8);
                    } catch (IOException e) {
                        // If the glue asset cannot be read, the stage completes with the string
                        // "false", which parses to false.
                        return Futures.immediateFuture("false");
                    }

                    // The glue's own result is not used; its completion only gates the step that
                    // provides the data and runs the check.
                    ListenableFuture<String> glueEvalFuture = jsIsolate.evaluateJavaScriptAsync(glueCode);

                    return FluentFuture.from(glueEvalFuture)
                            .transformAsync(glueResult -> {
                                // The named data must be provided before the script that consumes
                                // it is evaluated.
                                jsIsolate.provideNamedData(context.getString(R.string.wasm), wasmBytes);
                                // Joins the resource fragments around the escaped flag, which is
                                // closed by a single quote, and ends with "})()".
                                String jsCode = context.getString(R.string.async) +
                                        context.getString(R.string.consumeNamedData) +
                                        context.getString(R.string.bindgen) +
                                        context.getString(R.string.flStr) +  escapedFlag + "';" +
                                        context.getString(R.string.runcheck) +
                                        "})()";
                                ListenableFuture<String> evaluationFuture = jsIsolate.evaluateJavaScriptAsync(jsCode);

                                // Closes the isolate, then the sandbox, once evaluation finishes
                                // with a result or an error. Close errors are swallowed so they
                                // cannot replace the result.
                                evaluationFuture.addListener(() -> {
                                    try {
                                        jsIsolate.close();
                                        jsSandbox.close();
                                    } catch (Exception e) {
                                        // closing may throw, ignore the exception
                                    }
                                }, backgroundExecutor);
                                return evaluationFuture;
                            }, backgroundExecutor);
                }, backgroundExecutor);
        // Runs shutdown directly when the result completes. Tasks already queued, such as the
        // close listener, still run, but later submissions are rejected, which is why a runner is
        // not reused.
        resultFuture.addListener(backgroundExecutor::shutdown, MoreExecutors.directExecutor());

        // Parses on the main thread; catching turns any Throwable, from asset, sandbox or script
        // errors, into false.
        return FluentFuture.from(resultFuture)
                .transform(this::parseResultToBoolean, mainThreadExecutor)
                .catching(Throwable.class,
                        t -> false, mainThreadExecutor);
    }

    /**
     * Strips one pair of surrounding double quotes, then parses. For example, "\"true\"" and
     * "true" both give true, and any text other than a case-insensitive true gives false.
     */
    private boolean parseResultToBoolean(String result) {
        String cleanResult = result;
        if (result.startsWith("\"") && result.endsWith("\"")) {
            cleanResult = result.substring(1, result.length() - 1);
        }
        return Boolean.parseBoolean(cleanResult);
    }

    private byte[] readAllFromAsset(Context context, String fileName) throws IOException {
        try (InputStream inputStream = context.getAssets().open(fileName);
             ByteArrayOutputStream byteStream = new ByteArrayOutputStream()) {
            byte[] data = new byte[4096];
            int nRead;
            // Reads in 4 KB chunks until read returns -1, so the whole asset is returned whatever
            // available() reports.
            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                byteStream.write(data, 0, nRead);
            }
            byteStream.flush();
            return byteStream.toByteArray();
        }
    }
}
