/*
 * Predicate that ListBucketCache.remove applies to each item along with the caller's argument.
 */
package org.gardavan.util.cache;

public interface RemoveDecisionMaker<T> {
    public boolean removeable(T t, Object obj);
}
