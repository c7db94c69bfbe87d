/*
 * Creates non-daemon threads in one static ThreadGroup shared by every instance, each named from
 * the prefix plus a per-factory counter and given a fixed priority.
 */
package org.gardavan.util.thread;

import java.util.concurrent.ThreadFactory;

public class DydkThreadFactory implements ThreadFactory {
    String prefix;
    int count = 0;
    static ThreadGroup group = new ThreadGroup("DYDK");
    int priority = Thread.NORM_PRIORITY;

    public DydkThreadFactory(String prefix) {
        this.prefix = "dydk." + prefix + "-";
    }

    public DydkThreadFactory(String prefix, int priority) {
        this.prefix = "dydk." + prefix + "-";
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // A prefix of "io" yields names "dydk.io-0", "dydk.io-1" and so on.
        Thread t = new Thread(group, r, prefix + (count++));
        t.setDaemon(false); // 不能是daemon
        t.setPriority(priority);
        return t;
    }
}
