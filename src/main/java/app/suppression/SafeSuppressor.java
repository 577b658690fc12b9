/*
 * Attaches one throwable to another as suppressed by invoking the reflected addSuppressed method
 * from SuppressionMethods, and hands out ThreadLocalRandomProvider instances as reporters.
 */
package app.suppression;

import java.lang.reflect.Method;

import app.random.AbstractRandom;
import app.random.ThreadLocalRandomProvider;

public class SafeSuppressor {
  public AbstractRandom createReporter() {
    return new ThreadLocalRandomProvider();
  }

  public void addSuppressed(final Throwable cause, final Throwable exception) {
    try {
      final Method method = SuppressionMethods.addSuppressedMethod;
      // A null method means the lookup found nothing, so the call does nothing; invoke failures
      // leave unchecked through rethrow.
      if (method != null) {
        method.invoke(cause, exception);
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /* Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
