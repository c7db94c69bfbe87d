package org.gardavan.base.biztypes.range;

import java.util.Date;

/**
 * 时间是否在范围中
 * 
 * 
 */
public interface TimeRangable {
    /**
     * 时间是否在范围中
     * 
     * @param date
     *            时间
     * @return 时间在范围中返回true
     */
    boolean inRange(Date date);
}
