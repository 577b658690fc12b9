/*
 * Suppresses one exception into another and checks that it is recorded. Then asks a throwable to
 * suppress itself, which Throwable.addSuppressed rejects with IllegalArgumentException; here it
 * arrives wrapped in InvocationTargetException.
 */
package app.suppression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

/**
 * addSuppressed adds the exception to the cause through Throwable.addSuppressed, and passes on what
 * that call throws.
 */
public class SafeSuppressorTest {

    @Test
    public void addsTheSuppressedExceptionAndPassesOnWhatTheCallThrows() {
        Throwable cause = new IllegalStateException("cause");
        Throwable closing = new RuntimeException("closing");

        new SafeSuppressor().addSuppressed(cause, closing);
        // Exactly one suppressed entry shows the exception was added once.
        assertArrayEquals(new Throwable[] {closing}, cause.getSuppressed());

        // Throwable refuses to suppress itself; the refusal comes out as thrown by the reflected call.
        assertThrows(InvocationTargetException.class, () -> new SafeSuppressor().addSuppressed(cause, cause));
    }
}
