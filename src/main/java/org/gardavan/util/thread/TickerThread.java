/*
 * Runs a task over and over on its own thread, sleeping a fixed number of milliseconds before each
 * run, until shutdown clears the flag or the thread is interrupted. Because start sets the flag
 * first, a shutdown called before start is undone by starting.
 */
package org.gardavan.util.thread;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TickerThread extends Thread {

    protected static final Logger logger = LoggerFactory
            .getLogger(TickerThread.class);

    public static final long MIN_TICKER = 100;
    protected long ticker;
    protected Runnable runner;
    protected volatile boolean running = false;

    public TickerThread(long ticker, Runnable runner) {
        // A period under 100 ms makes Validate throw IllegalArgumentException.
        Validate.isTrue(ticker >= MIN_TICKER, "ticker shouldn't less than "
                + MIN_TICKER + "ms");
        this.ticker = ticker;
        this.runner = runner;
    }

    public TickerThread(String name, long ticker, Runnable runner) {
        super(name);
        Validate.isTrue(ticker >= MIN_TICKER, "ticker shouldn't less than "
                + MIN_TICKER + "ms");
        this.ticker = ticker;
        this.runner = runner;
    }

    @Override
    public synchronized void start() {
        // set before starting so run() cannot observe a stale false
        this.running = true;
        super.start();
    }

    @Override
    public void run() {
        logger.info("Tickerthread {} started!", getName());
        while (running) {
            try {
                Thread.sleep(ticker);
            } catch (InterruptedException e) {
                logger.warn("Interrupted", e);
                running = false;
                break;
            }
            // The first run comes one full period after start. A shutdown during the sleep still
            // lets this run happen, while an interrupt skips it. An exception from the task ends
            // the loop and the thread.
            runner.run();
        }
        logger.info("Tickerthread {} stoped!", getName());
    }

    public void shutdown() {
        running = false;
    }
}
