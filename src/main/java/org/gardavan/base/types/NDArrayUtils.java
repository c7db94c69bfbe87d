package org.gardavan.base.types;

/**
 * NDArray工具类
 *
 */
public abstract class NDArrayUtils
{
}
