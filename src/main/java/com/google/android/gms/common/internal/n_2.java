package com.google.android.gms.common.internal;

/**
 * Shared values and helpers of the app.
 */
public final class n_2 {

    /** The colour of the lists' text, as hex without '#'. */
    public static String j = "ffffff";

    /** The picture of the item dragged last (ViewUtils.startAppDrag), square, a cell wide per span. */
    public static android.graphics.Bitmap p;

    /**
     * Drops the top of the throwable's stack trace down to the last frame of the named class, so
     * that it starts where that class was called.
     */
    public static void j0(String className, Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(stackTrace, last + 1, stackTrace.length));
    }
}
