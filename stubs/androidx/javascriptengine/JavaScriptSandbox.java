/*
 * Stand-in for androidx.javascriptengine.JavaScriptSandbox, which runs on a device's WebView and
 * can't be had here. Only the members that WasmRunner calls; each isolate evaluates its scripts
 * with GraalJS.
 */
package androidx.javascriptengine;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class JavaScriptSandbox implements AutoCloseable {
    private JavaScriptSandbox() {}

    public static ListenableFuture<JavaScriptSandbox> createConnectedInstanceAsync(Context context) {
        return Futures.immediateFuture(new JavaScriptSandbox());
    }

    public JavaScriptIsolate createIsolate() {
        return new JavaScriptIsolate();
    }

    @Override
    public void close() {}
}
