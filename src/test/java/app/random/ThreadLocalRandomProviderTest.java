/*
 * Seeds the calling thread's Random and compares Default's next draws with a fresh Random of the
 * same seed. It then fetches from a second thread to see a different instance.
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * AbstractRandom.Default draws from ThreadLocalRandomProvider, which keeps one Random per thread.
 */
public class ThreadLocalRandomProviderTest {

    @Test
    public void defaultDrawsFromTheRandomOfTheCallingThread() throws InterruptedException {
        ThreadLocalRandomProvider provider = (ThreadLocalRandomProvider) AbstractRandom.Implementation;
        Random mine = provider.getRandom();
        assertSame(mine, provider.getRandom());

        mine.setSeed(42);
        Random expected = new Random(42);
        // Default's two draws follow the seeded sequence in order; nextBits yields what the second
        // nextInt of the same seed does.
        assertEquals(expected.nextInt(), AbstractRandom.Default.nextInt());
        assertEquals(expected.nextInt(), AbstractRandom.Default.nextBits());

        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(provider.getRandom()));
        thread.start();
        // join makes the second thread's set happen before the check reads the reference.
        thread.join();
        assertNotSame(mine, other.get());
    }
}
