/*
 * Holds app-wide, writable statics (the list text colour and the last drag picture) plus a helper
 * that trims a throwable's stack trace.
 */
package common;

/**
 * Shared values and helpers of the app.
 */
public final class AppGlobals {

    /** The colour of the lists' text, as hex without '#'. */
    public static String listTextColor = "ffffff";

    /** The picture of the item dragged last (ViewUtils.startAppDrag), square, a cell wide per span. */
    public static android.graphics.Bitmap dragBitmap;

    /**
     * Drops the top of the throwable's stack trace down to the last frame of the named class, so
     * that it starts where that class was called.
     */
    public static void sanitizeStackTrace(String className, Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // Scans the whole trace and keeps the last matching index; with frames [A, X, B, X, C] and
        // className X, last is 3 and only [C] remains. If nothing matches, last stays -1 and
        // copyOfRange(0, length) leaves the trace whole.
        int last = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(stackTrace, last + 1, stackTrace.length));
    }
}
