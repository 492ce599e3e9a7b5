/*
 * Stand-in for androidx.javascriptengine.JavaScriptIsolate (see JavaScriptSandbox): GraalJS
 * evaluates the scripts, with WebAssembly. Only the members that WasmRunner calls.
 */
package androidx.javascriptengine;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.PolyglotAccess;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.proxy.ProxyExecutable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class JavaScriptIsolate implements AutoCloseable {
    private final Map<String, byte[]> namedData = new HashMap<>();
    private final Context context = Context.newBuilder("js", "wasm")
            .allowHostAccess(HostAccess.newBuilder(HostAccess.EXPLICIT).allowBufferAccess(true).build())
            .allowPolyglotAccess(PolyglotAccess.newBuilder().allowEvalBetween("js", "wasm")
                    .allowBindingsAccess("js").allowBindingsAccess("wasm").build())
            .option("js.webassembly", "true")
            .option("engine.WarnInterpreterOnly", "false")
            .build();

    JavaScriptIsolate() {
        // android.consumeNamedData(name) gives a Promise of the data as an ArrayBuffer, once.
        ProxyExecutable consume = args -> ByteBuffer.wrap(namedData.remove(args[0].asString()));
        context.getBindings("js").putMember("android", context.eval("js",
                "take => ({consumeNamedData: async name => new ArrayBuffer(take(name))})").execute(consume));
    }

    /** A Promise result is awaited; a thrown error or a rejection fails the future. */
    public ListenableFuture<String> evaluateJavaScriptAsync(String code) {
        SettableFuture<String> result = SettableFuture.create();
        try {
            // In this stub the script runs synchronously on the calling thread before the future
            // is returned, unlike the library, which evaluates it in a separate sandbox process.
            Value value = context.eval("js", code);
            if (value.canInvokeMember("then")) {
                value.invokeMember("then", (ProxyExecutable) args -> result.set(text(args[0])),
                        (ProxyExecutable) args -> result.setException(new IllegalStateException(args[0].toString())));
            } else {
                result.set(text(value));
            }
        } catch (PolyglotException e) {
            // A thrown JavaScript error fails the future with the PolyglotException itself here,
            // unlike the library, which uses an EvaluationFailedException.
            result.setException(e);
        }
        return result;
    }

    private static String text(Value value) {
        return value.isString() ? value.asString() : value.toString();
    }

    public boolean provideNamedData(String name, byte[] inputBytes) {
        return namedData.putIfAbsent(name, inputBytes) == null;
    }

    @Override
    public void close() {
        context.close();
    }
}
