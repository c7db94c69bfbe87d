/*
 * Describes an inclusive interval of Date values between a begin and an end time. The constructor
 * and setters reject null, and inRange tests a date against both bounds.
 */
package org.gardavan.base.biztypes.range;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.types.DataTypeUtils;

/**
 * 时间范围
 * 
 *
 */
public class TimeRange implements TimeRangable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Together with the endTime default, the no-argument constructor covers every date from the
	 * epoch up to the largest representable millisecond, so a date before the epoch falls outside.
	 */
	private Date beginTime = new Date(0);

	private Date endTime = new Date(Long.MAX_VALUE);

	/**
	 * 构造函数
	 * 
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public TimeRange(Date beginTime, Date endTime) {
		Validate.notNull(beginTime, "beginTime is null!");
		Validate.notNull(endTime, "endTime is null!");

		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	/**
	 * 默认构造函数
	 */
	public TimeRange() {
	}

	@Override
	public boolean inRange(Date date) {
		if (beginTime != null) {
			// Both bounds are inclusive: a date equal to either one is in range.
			if (date.compareTo(beginTime) < 0) {
				return false;
			}
		}

		if (endTime != null) {
			if (date.compareTo(endTime) > 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 获取开始时间
	 * 
	 * @return 开始时间
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	/**
	 * 设置开始时间
	 * 
	 * @param beginTime
	 *            开始时间
	 */
	public void setBeginTime(Date beginTime) {
		Validate.notNull(beginTime, "beginTime is null!");

		this.beginTime = beginTime;
	}

	/**
	 * 获取结束时间
	 * 
	 * @return 结束时间
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * 设置结束时间
	 * 
	 * @param endTime
	 *            结束时间
	 */
	public void setEndTime(Date endTime) {
		Validate.notNull(endTime, "endTime is null!");

		this.endTime = endTime;
	}

	@Override
	public String toString() {
		// Output has the form "[begin,end]", with each bound formatted by DataTypeUtils.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		if (beginTime != null)
			sb.append(DataTypeUtils.toString(beginTime, null));

		sb.append(",");
		if (endTime != null)
			sb.append(DataTypeUtils.toString(endTime, null));

		sb.append("]");
		return sb.toString();
	}
}
