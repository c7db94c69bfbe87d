/*
 * Exercises ListBucketCache, a bounded first-in-first-out store whose items are grouped into
 * fixed-size buckets. The tests cover its pop variants, the four work modes for a full cache,
 * removal by predicate, and the blocking mode waking a waiting pusher thread. Every cache built by
 * the helper holds four items in buckets of two, so a full cache is exactly two buckets.
 */
package org.gardavan.util.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class ListBucketCacheTest {

    /**
     * Builds a cache of capacity 4 with buckets of 2, sets the mode before any push, then pushes
     * the items in order.
     */
    private static ListBucketCache<String> cache(BucketCacheWorkMode mode, String... items) {
        ListBucketCache<String> cache = new ListBucketCache<String>(4, 2);
        cache.setWorkMode(mode);
        for (String item : items) {
            cache.push(item);
        }
        return cache;
    }

    @Test
    void pushesAndPopsByBucket() {
        ListBucketCache<String> cache = cache(BucketCacheWorkMode.DISCARD_WORKMODE, "a", "b", "c");
        assertEquals(3, cache.getUsed());
        assertEquals(1, cache.getAvailable());
        assertEquals("a", cache.pop());
        // Asking for five items when two remain returns just those two rather than failing.
        assertEquals(Arrays.asList("b", "c"), cache.pop(5));
        assertNull(cache.pop());
        cache.push("d");
        cache.push("e");
        cache.push("f");
        // d and e fill the first bucket, so popBucket returns that pair and leaves f. Adding g
        // completes a second bucket, which popAllBuckets returns as a list of lists.
        assertEquals(Arrays.asList("d", "e"), cache.popBucket());
        cache.push("g");
        assertEquals(Arrays.asList(Arrays.asList("f", "g")), cache.popAllBuckets());
        cache.push("h");
        assertEquals(Arrays.asList("h"), cache.popAll());
        assertEquals(0, cache.getUsed());

        // A negative bucket size, or a bucket larger than the capacity, is rejected.
        assertThrows(IllegalArgumentException.class, () -> new ListBucketCache<String>(10, -1));
        assertThrows(IllegalArgumentException.class, () -> new ListBucketCache<String>(1, 2));
        assertEquals(20000, new ListBucketCache<String>(20000, 15000).getSize());
    }

    @Test
    void workModesWhenFull() {
        ListBucketCache<String> discard = cache(BucketCacheWorkMode.DISCARD_WORKMODE, "a", "b", "c", "d");
        assertTrue(discard.isFull());
        // Discard mode refuses the push with false and keeps the contents. Overwrite mode drops
        // only the oldest item, a. Bucket-overwrite mode drops the whole oldest bucket, a and b,
        // so only c, d and e remain.
        assertFalse(discard.push("e"));
        assertEquals(Arrays.asList("a", "b", "c", "d"), discard.popAll());

        ListBucketCache<String> overwrite = cache(BucketCacheWorkMode.OVERWRITE_WORKMODE, "a", "b", "c", "d");
        assertTrue(overwrite.push("e"));
        assertEquals(Arrays.asList("b", "c", "d", "e"), overwrite.popAll());

        ListBucketCache<String> bucket = cache(BucketCacheWorkMode.OVERWRITE_BUCKET_WORKMODE, "a", "b", "c", "d");
        assertTrue(bucket.push("e"));
        assertEquals(Arrays.asList("c", "d", "e"), bucket.popAll());
    }

    @Test
    void removeDropsEmptiedBuckets() {
        ListBucketCache<String> cache = new ListBucketCache<String>(10, 2);
        cache.push("a");
        cache.push("b");
        cache.push("c");
        // The second argument of remove is handed to the predicate as obj, here the list of items
        // to drop.
        RemoveDecisionMaker<String> in = (item, obj) -> ((List<?>) obj).contains(item);
        // Removing a and b empties the first bucket, which is dropped, so c is the next item out.
        assertTrue(cache.remove(in, Arrays.asList("a", "b")));
        assertEquals("c", cache.pop());
        cache.push("d");
        cache.push("e");
        // After e is removed, f is pushed and the cache yields d then f, with the gap closed.
        assertTrue(cache.remove(in, Arrays.asList("e")));
        cache.push("f");
        assertEquals(Arrays.asList("d", "f"), cache.popAll());
        // When no item matches, remove returns false.
        assertFalse(cache.remove(in, Arrays.asList("x")));
    }

    @Test
    void blockedPusherWakesWhenEmptied() throws Exception {
        // The three passes free space with popAll, popAllBuckets and pop(2) in turn, and each must
        // wake the blocked pusher.
        for (int way = 0; way < 3; way++) {
            ListBucketCache<String> cache = cache(BucketCacheWorkMode.BLOCK_WORKMODE, "a", "b", "c", "d");
            CountDownLatch started = new CountDownLatch(1);
            AtomicBoolean pushed = new AtomicBoolean();
            Thread pusher = new Thread(() -> {
                started.countDown();
                pushed.set(cache.push("e"));
            });
            pusher.start();
            started.await();
            // The sleep gives the pusher time to reach the blocking push, and pushed must still be
            // false while the cache is full.
            Thread.sleep(100);
            assertFalse(pushed.get());
            if (way == 0) {
                cache.popAll();
            } else if (way == 1) {
                cache.popAllBuckets();
            } else {
                cache.pop(2);
            }
            // The bounded join keeps a missed wake-up from hanging the run; the next assertion
            // then fails instead.
            pusher.join(TimeUnit.SECONDS.toMillis(5));
            assertTrue(pushed.get(), "way " + way);
        }
    }
}
