/*
 * Checks that DydkThreadFactory names each thread from a fixed prefix, the given name and a
 * counter kept per factory, and that it applies the priority. Also checks that TickerThread runs
 * its task repeatedly until shutdown or interrupt, and rejects an interval of 50.
 */
package org.gardavan.util.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ThreadsTest {

    @Test
    void factoryNamesAndPrioritizesThreads() {
        // Names are "dydk." plus the name, "-" and a counter starting at 0. A new factory "p"
        // starts again at 0.
        DydkThreadFactory factory = new DydkThreadFactory("w", Thread.MAX_PRIORITY);
        Thread first = factory.newThread(() -> { });
        assertEquals("dydk.w-0", first.getName());
        assertEquals(Thread.MAX_PRIORITY, first.getPriority());
        assertEquals("dydk.w-1", factory.newThread(() -> { }).getName());
        Thread plain = new DydkThreadFactory("p").newThread(() -> { });
        assertEquals("dydk.p-0", plain.getName());
        // Without a priority argument, threads get normal priority and are not daemons.
        assertEquals(Thread.NORM_PRIORITY, plain.getPriority());
        assertFalse(plain.isDaemon());
    }

    @Test
    void tickerRunsUntilShutdown() throws Exception {
        CountDownLatch ticks = new CountDownLatch(2);
        // The latch opens after two runs of the task, at the MIN_TICKER interval.
        TickerThread ticker = new TickerThread("ticker", TickerThread.MIN_TICKER, ticks::countDown);
        ticker.start();
        assertTrue(ticks.await(5, TimeUnit.SECONDS));
        ticker.shutdown();
        ticker.join(5000);
        assertFalse(ticker.isAlive());

        // An interrupt must end the thread even while it waits through a 1000 interval.
        TickerThread interrupted = new TickerThread(1000, () -> { });
        interrupted.start();
        interrupted.interrupt();
        interrupted.join(5000);
        assertFalse(interrupted.isAlive());
        assertThrows(IllegalArgumentException.class, () -> new TickerThread(50, () -> { }));
    }
}
