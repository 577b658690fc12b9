/*
 * Creates one SafeSuppressor when the class initializes and shares it through the static field.
 */
package app.suppression;

/**
 * The platform implementations, made once: among them the source of AbstractRandom's default random.
 */
public final class RandomFactory {
    public static final SafeSuppressor instance = new SafeSuppressor();
}
