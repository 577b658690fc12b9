/*
 * Abstract random source with two static instances. The static block builds Default first and then
 * takes Implementation from RandomFactory.instance.createReporter(), and subclasses supply nextInt
 * and nextBits.
 */
package app.random;

import app.suppression.RandomFactory;

public abstract class AbstractRandom {

    public static final AbstractRandom Implementation;
    public static final SerializableDefaultRandom Default;

    static {
        Default = new SerializableDefaultRandom();
        Implementation = RandomFactory.instance.createReporter();
    }

    public abstract int nextInt();

    public abstract int nextBits();
}
