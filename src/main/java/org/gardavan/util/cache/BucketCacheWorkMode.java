package org.gardavan.util.cache;

/**
 * Selects what a full ListBucketCache push does: refuse, wait, drop the oldest item, or drop the
 * oldest bucket.
 */
public enum BucketCacheWorkMode {
    /**
     * 丢弃模式
     */
    DISCARD_WORKMODE,

    /**
     * 阻塞模式
     */
    BLOCK_WORKMODE,

    /**
     * 覆盖模式
     */
    OVERWRITE_WORKMODE,

    /**
     * 覆盖整桶
     */
    OVERWRITE_BUCKET_WORKMODE
}
