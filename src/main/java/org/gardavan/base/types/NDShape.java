/*
 * Holds one dimension of an NDArray: its size as a long and an optional layout string, which
 * NDArrayTypeDep prints as "size:layout".
 */
package org.gardavan.base.types;

import java.io.Serializable;

/**
 * N-Dimensional shape
 *
 */
public class NDShape implements Serializable
{
    protected long shape;

    protected String layoutType;

    /**
     * Leaves layoutType null until setLayoutType is called.
     */
    public NDShape(long shape)
    {
        this.shape = shape;
    }

    public NDShape(long shape, String layoutType)
    {
        this.shape = shape;
        this.layoutType = layoutType;
    }

    /**
     * @return the shape
     */
    public long getShape()
    {
        return shape;
    }

    /**
     * @return the layoutType
     */
    public String getLayoutType()
    {
        return layoutType;
    }

    /**
     * @param layoutType
     *            the layoutType to set
     */
    public void setLayoutType(String layoutType)
    {
        this.layoutType = layoutType;
    }
}
