/*
 * Treats a Quartz cron expression as a set of matching seconds and tests dates against it. The
 * expression is parsed once into a CronExpression field, either on construction or when it is set.
 * Parse failures from a supplied string become IllegalArgumentException. The default constructor
 * uses an expression that matches every second.
 */
package org.gardavan.base.biztypes.range;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.quartz.CronExpression;

/**
 * Cron时间范围
 * 
 * 
 */
public class CronTimeRange implements TimeRangable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 任意时间表达式
     */
    public static final String ANYTIME_EXPRESSION = "* * * * * ? *";

    private CronExpression cronExp;

    /**
     * 构造函数
     * 
     * @param cronExpression
     *            Cron表达式
     */
    public CronTimeRange(String cronExpression) {
	setCronExpression(cronExpression);
    }

    /**
     * 默认构造函数
     */
    public CronTimeRange() {
	try {
	    cronExp = new CronExpression(ANYTIME_EXPRESSION);
	} catch (ParseException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public boolean inRange(Date date) {
	// The field stays null only if parsing the default expression failed, and then every date
	// counts as in range.
	if (cronExp == null)
	    return true;

	// 时间所在的秒满足表达式即视为在范围中
	return cronExp.isSatisfiedBy(date);
    }

    /**
     * 获取表达式
     * 
     * @return 表达式
     */
    public String getCronExpression() {
	if (cronExp == null)
	    return null;
	return cronExp.getCronExpression();
    }

    /**
     * 设置cron表达式
     * 
     * @param cronExpression
     *            cron表达式
     */
    public void setCronExpression(String cronExpression) {
	try {
	    cronExp = new CronExpression(cronExpression);
	} catch (ParseException e) {
	    throw new IllegalArgumentException(e);
	}
    }

    @Override
    public String toString() {
	return cronExp.toString();
    }

}
