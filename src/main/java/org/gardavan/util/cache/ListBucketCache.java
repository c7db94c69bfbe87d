/*
 * Holds items first in, first out as a list of buckets of up to bucketSize items, with size as the
 * item capacity. push appends to the newest bucket and the pop methods take from the oldest. The
 * buckets and count are read and written under the cache's monitor, and in BLOCK mode a push on a
 * full cache waits on it until a pop or remove notifies.
 */
package org.gardavan.util.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 采用线性表的桶形缓存
 *
 *
 * @param <T>
 */
public class ListBucketCache<T> implements Cache<T> {
    private final static Logger logger = LoggerFactory.getLogger(ListBucketCache.class);

    //默认的缓存大小
    public static final int DEFAULT_CACHE_SIZE = 10000;

    //默认的桶大小
    public static final int DEFAULT_BUCKET_SIZE = 100;

    /**
     * Capacity in items; setSize may lower it below the current count.
     */
    private int size = DEFAULT_CACHE_SIZE;

    private int curSize = 0;

    private int bucketSize = DEFAULT_BUCKET_SIZE;

    private BucketCacheWorkMode workMode = BucketCacheWorkMode.DISCARD_WORKMODE;

    /**
     * Oldest bucket first; buckets are dropped from the list once emptied.
     */
    private List<List<T>> buckets = new LinkedList<List<T>>();

    /**
     * Last bucket in the list, where push appends; it may be stale after the cache empties.
     */
    private List<T> curBucket;

    public ListBucketCache(int cacheSize, int bucketSize) {
        if (bucketSize < 0 || bucketSize > cacheSize) {
            throw new IllegalArgumentException("BucketSize is negative or is less than size!");
        }
        if (cacheSize < bucketSize) {
            throw new IllegalArgumentException("Cache size is less than bucketSize!");
        }
        this.size = cacheSize;
        this.bucketSize = bucketSize;
    }

    public ListBucketCache() {
    }

    public synchronized int getAvailable() {
        int available = this.size - this.curSize;
        // Clamped at zero, since the count can exceed a capacity lowered by setSize.
        return available > 0 ? available : 0;
    }

    public int getSize() {
        return size;
    }

    public synchronized int getUsed() {
        return this.curSize;
    }

    public synchronized boolean isFull() {
        return this.curSize >= this.size;
    }

    public synchronized T pop() {
        if (this.curSize > 0) {
            List<T> bucket = buckets.get(0);
            T ret = bucket.remove(0);
            curSize--;
            if (bucket.size() == 0) {
                buckets.remove(0);
            }
            // curSize + 1 is the count before this pop; with capacity 3, popping from 3 leaves 2
            // and wakes one pusher waiting in BLOCK mode.
            if (this.curSize + 1 == this.size && workMode.equals(BucketCacheWorkMode.BLOCK_WORKMODE)) {
                notify();
            }
            return ret;
        }
        return null;
    }

    public synchronized Collection<T> pop(int size) {
        // The parameter shadows the capacity field, read below as this.size; tmpSize counts items
        // still to take.
        int tmpSize = size;
        if (this.curSize > 0) {
            List<T> ret = new LinkedList<T>();
            while (tmpSize > 0 && !buckets.isEmpty()) {
                List<T> bucket = buckets.get(0);
                // Whole buckets are drained while they fit, and the first larger bucket gives up
                // only its leading items; with buckets of 3 and 2, pop(4) takes the 3 and one of
                // the 2.
                if (bucket.size() <= tmpSize) {
                    ret.addAll(bucket);
                    tmpSize -= bucket.size();
                    buckets.remove(0);
                } else {
                    for (int j = 0; j < tmpSize; j++) {
                        ret.add(bucket.get(0));
                        bucket.remove(0);
                    }
                    tmpSize = 0;
                }
            }
            if (tmpSize > 0) {
                curSize = 0;
            } else {
                curSize -= size;
            }

            // When the request was met in full, curSize + size is the count before the call; more
            // than one freed slot wakes all waiters.
            if ((curSize + size) >= this.size && workMode.equals(BucketCacheWorkMode.BLOCK_WORKMODE)) {
                if (size > 1) {
                    notifyAll();
                } else {
                    notify();
                }
            }
            return ret;
        }
        // Returns null, not an empty collection, when the cache is empty.
        return null;
    }

    public synchronized List<T> popBucket() {
        if (this.curSize > 0) {
            List<T> bucket = buckets.remove(0);
            curSize -= bucket.size();
            // Wakes waiters only when the cache was exactly full before this bucket left.
            if ((curSize + bucket.size()) == this.size && workMode.equals(BucketCacheWorkMode.BLOCK_WORKMODE)) {
                if (bucket.size() > 1) {
                    notifyAll();
                } else {
                    notify();
                }
            }
            return bucket;
        }
        return null;
    }

    public synchronized boolean push(T obj) {
        if (this.curSize < this.size) {
            // A count of 0 also covers a curBucket that is null or no longer in the list after the
            // cache emptied.
            if (this.curSize == 0 || this.curBucket.size() == this.bucketSize) {
                this.curBucket = new ArrayList<>(this.bucketSize);
                buckets.add(this.curBucket);
            }
            this.curBucket.add(obj);
            this.curSize += 1;
            return true;
        }
        if (workMode.equals(BucketCacheWorkMode.BLOCK_WORKMODE)) {
            // wait releases the monitor so pops can run; the loop rechecks because a wakeup does
            // not guarantee room.
            while (this.curSize >= this.size) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    logger.warn("Thread interrupted!", e);
                    // An interrupted push gives up without storing the item.
                    return false;
                }
            }
        } else if (workMode.equals(BucketCacheWorkMode.OVERWRITE_WORKMODE)) {
            this.pop();
        } else if (workMode.equals(BucketCacheWorkMode.OVERWRITE_BUCKET_WORKMODE)) {
            List<T> bucket = this.popBucket();
            if (logger.isInfoEnabled()) {
                logger.info(String.format("Release space %d!", bucket.size()));
            }
        } else {
            return false;
        }
        // Retries once space was made; after a BLOCK wait the count is below capacity, so the item
        // goes in.
        return this.push(obj);
    }

    public int getBucketSize() {
        return bucketSize;
    }

    public void setBucketSize(int bucketSize) {
        if (bucketSize < 0 || bucketSize > this.size) {
            throw new IllegalArgumentException("BucketSize is negative or bigger size!");
        }
        this.bucketSize = bucketSize;
    }

    public void setSize(int size) {
        if (size < this.bucketSize) {
            throw new IllegalArgumentException("Cache size is less than bucketSize!");
        }
        this.size = size;
    }

    public BucketCacheWorkMode getWorkMode() {
        return workMode;
    }

    public void setWorkMode(BucketCacheWorkMode workMode) {
        this.workMode = workMode;
    }

    /**
     * Wakes pushers blocked in BLOCK mode.
     */
    public synchronized Collection<T> popAll() {
        List<T> retList = new LinkedList<T>();
        for (List<T> bucket : popAllBuckets()) {
            retList.addAll(bucket);
        }
        return retList;
    }

    public synchronized List<List<T>> popAllBuckets() {
        this.curSize = 0;
        if (workMode.equals(BucketCacheWorkMode.BLOCK_WORKMODE)) {
            notifyAll();
        }
        // The caller receives the bucket list itself and the cache starts a new one, so no items
        // are copied.
        List<List<T>> retBuckets = this.buckets;
        this.buckets = new LinkedList<List<T>>();
        return retBuckets;
    }

    /**
     * Tests every item with the decision maker and removes matches, and the buckets they empty;
     * returns true if any were removed.
     */
    public synchronized boolean remove(RemoveDecisionMaker<T> removeable, Object obj) {
        int tmpSize = 0;
        if (this.curSize > 0) {
            Iterator<List<T>> bucketIterator = buckets.iterator();
            while (bucketIterator.hasNext()) {
                List<T> bucket = bucketIterator.next();
                Iterator<T> iterator = bucket.iterator();
                while (iterator.hasNext()) {
                    // Removing from the middle can leave older buckets below bucketSize; push only
                    // appends to the last, so they are not refilled.
                    if (removeable.removeable(iterator.next(), obj)) {
                        iterator.remove();
                        curSize--;
                        tmpSize++;
                    }
                }
                if (bucket.isEmpty()) {
                    bucketIterator.remove();
                }
            }
            // push goes on filling the last bucket left
            if (!buckets.isEmpty()) {
                curBucket = buckets.get(buckets.size() - 1);
            }
            // curSize + tmpSize is the count before removal; waiters are woken when that reached
            // capacity.
            if ((curSize + tmpSize) >= this.size && workMode.equals(BucketCacheWorkMode.BLOCK_WORKMODE)) {
                if (tmpSize > 1) {
                    notifyAll();
                } else {
                    notify();
                }
            }
        }
        if (tmpSize > 0) {
            return true;
        }
        return false;
    }
}
