/*
 * Looks up Throwable's public addSuppressed(Throwable) once, when the class is initialized, and
 * publishes it in a static field that stays null if no match exists.
 */
package app.suppression;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class SuppressionMethods {
  /**
   * Reference to {@code Throwable.addSuppressed} method or {@code null} if not present.
   */
  public static final Method addSuppressedMethod;

  /* Tries to get access to addSuppressed method. */
  static {
    Method found = null;
    final Method[] throwableMethods = Throwable.class.getMethods();
    for (final Method method : throwableMethods) {
      if (Intrinsics.areEqual(method.getName(), "addSuppressed"))
      {
        final Class<?>[] parameterTypes = method.getParameterTypes();
        // Only the single-argument Throwable overload is accepted, and the first such match ends
        // the search.
        if (parameterTypes.length == 1 && Intrinsics.areEqual(parameterTypes[0], Throwable.class)) {
          found = method;
          break;
        }
      }
    }
    addSuppressedMethod = found;
    for (final Method method : throwableMethods) {
      if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
        break;
      }
    }
  }
}
