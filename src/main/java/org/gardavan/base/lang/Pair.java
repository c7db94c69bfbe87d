package org.gardavan.base.lang;

/**
 * A key with a value that may be set later.
 */
public class Pair<K, V> {
    protected K key;

    protected V value;

    /**
     * value stays null until setValue.
     */
    public Pair(K key) {
        this.key = key;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
