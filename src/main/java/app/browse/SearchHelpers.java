/*
 * Static helpers with no shared state: string concatenation, tagged logging, a flag combiner,
 * labels for JSON token codes and sort orders, and a null-parameter check that names the calling
 * method. A decoder wrapper is also included; it collects the decoded output into a list.
 */
package app.browse;

import androidx.recyclerview.widget.RecyclerView;

import app.collect.ListBuilder;
import app.collect.Lists;
import app.common.DebugLog;
import app.common.Payload;
import app.common.Util;
import app.input.CallbackAdapter;
import app.parser.DecodeOptions;
import app.parser.DecodedResult;
import app.parser.Decoder;
import app.pipeline.Target;
import app.runtime.NullChecks;

import java.util.HashMap;

/** Pequeños métodos auxiliares compartidos (concatenación de cadenas, banderas, etiquetas, comprobaciones). */
public abstract class SearchHelpers {

    public static void ensureNull(Object value) {
        // Only null passes; any other value throws ClassCastException.
        if (value != null) throw new ClassCastException();
    }

    public static void checkParameter(String paramName, int nullCheckMode) {
        // Only mode 0 builds and throws the exception; any other mode returns without checking.
        if (nullCheckMode != 0) return;
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String intrinsicsName = NullChecks.class.getName();
        // Skip to the first NullChecks frame
        int i = 0;
        // The first loop skips frames above the NullChecks frames, such as getStackTrace and this
        // helper. The second loop skips the NullChecks frames themselves. What remains is the
        // frame of the method that received null, and its class and method name go into the
        // message.
        while (!stack[i].getClassName().equals(intrinsicsName)) {
            i++;
        }
        // then past all NullChecks frames
        while (stack[i].getClassName().equals(intrinsicsName)) {
            i++;
        }
        StackTraceElement caller = stack[i];
        String msg = "Parameter specified as non-null is null: method "
                + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName;
        NullPointerException e = new NullPointerException(msg);
        NullChecks.trimStackTrace(e, NullChecks.class.getName());
        throw e;
    }

    public static void checkValues(int a, int b, int c, int d, int e) {
        Util.verify(a);
        Util.verify(b);
        Util.verify(c);
        Util.verify(d);
        Util.verify(e);
    }

    public static int combineFlags(int a, int b, int c, int d) {
        // Bit 0x80 is always set whatever the inputs, so all zeros returns 128.
        return a | b | 0x80 | c | d;
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static void logMessage(int code, String prefix, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(code);
        DebugLog.log(tag, sb.toString());
    }

    public static void logConcat(String prefix, String suffix, String tag) {
        DebugLog.log(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    public static void putTwo(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static String concatWithInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String jsonTokenName(int token) {
        switch (token) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            // Unknown codes return the string "null", not a null reference.
            default: return "null";
        }
    }

    public static boolean matchesKind(int kind, boolean flag) {
        // Only the low three bits count. For example, kind 12 (binary 1100) masks to 4 and
        // matches, while 11 masks to 3 and matches only when flag is true.
        int masked = kind & 7;
        return masked == 4 || (flag && masked == 3);
    }

    public static String sortLabel(int idx) {
        switch (idx) {
            case 1: return "Orden de la lista";
            case 2: return "Nombre A-Z";
            case 3: return "Año";
            case 4: return "Valoración";
            case 5: return "Recientes";
            // Indices outside 1 to 5 throw NullPointerException, because the code throws null.
            default: throw null;
        }
    }

    public static void dispatch(Target f, Payload ev, int pos) {
        f.accept(ev, pos, 0);
    }

    public static String appendPosition(RecyclerView rv, StringBuilder sb) {
        sb.append(rv);
        return sb.toString();
    }

    public static DecodedResult decodeBytes(Decoder codec, byte[] data, int length) {
        // The adapter passes decoded values into sink, which is built only after decode returns.
        // Offset 0 and the given length are passed to the decoder.
        ListBuilder sink = Lists.newBuilder();
        codec.decode(data, 0, length, DecodeOptions.DEFAULT,
                new CallbackAdapter(8, sink));
        return new DecodedResult(sink.build());
    }
}
