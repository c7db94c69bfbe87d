package org.gardavan.util.cache;

import java.util.Collection;

/**
 * 缓存，主要用于需要将对象（数据）缓存后进行批量处理的场景
 *
 *
 * @param <T>
 */
public interface Cache<T> {
    /**
     * 获得缓存大小
     *
     * @return
     */
    public int getSize();

    /**
     * 获取已使用空间数
     *
     * @return
     */
    public int getUsed();

    /**
     * 获取可用空间（即剩余空间）
     *
     * @return
     */
    public int getAvailable();

    /**
     * 当前缓存是否全部占满
     *
     * @return
     */
    public boolean isFull();

    /**
     * 压入
     *
     * @param obj
     * @return
     */
    public boolean push(T obj);

    /**
     * 弹出
     *
     * @return
     */
    public T pop();

    /**
     * 批量压出
     *
     * @return
     */
    public Collection<T> pop(int size);

    /**
     * 一次性压出所有
     *
     * @return
     */
    public Collection<T> popAll();

    /**
     * 根据传入的参数，在缓存中删除一个或多个缓存
     *
     * @return
     */
    public boolean remove(RemoveDecisionMaker<T> removeable, Object obj);
}
