/*
 * Holds helpers for exceptions: causeBy searches an exception's cause chain for a given class, and
 * stackTrace2String captures a printed stack trace as text.
 */
package org.gardavan.lang.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.commons.lang3.Validate;

/**
 * Exception工具类。
 *
 */
public abstract class ExceptionUtils
{
    /**
     * 判断r由异常cause引起。
     *
     * @param r       指定异常捕获项
     * @param cause 目标异常
     * @return true或者false
     */
    public static boolean causeBy(Throwable r, Class<? extends Throwable> cause)
    {
        Validate.notNull(r);
        Validate.notNull(cause);
        // Only the causes are tested, never r itself, so an exception with no cause returns false.
        // The walk also stops at an exception that names itself as its cause.
        while (r.getCause() != null
                && r.getCause() != r)
        {
            // isAssignableFrom also matches subclasses, so asking for IOException finds a
            // FileNotFoundException cause.
            if (cause.isAssignableFrom(r.getCause().getClass()))
            {
                return true;
            }
            r = r.getCause();
        }
        return false;
    }

    /**
     * 堆栈信息转换为字符串。
     *
     * @param r
     *        指定异常
     * @return
     *        堆栈转换后的字符串
     */
    public static String stackTrace2String(Throwable r)
    {
        OutputStream os = new ByteArrayOutputStream();
        try
        {
            r.printStackTrace(new PrintStream(os));
            // Decodes the bytes with the platform default charset, the same one the PrintStream
            // used to write them.
            return os.toString();
        } finally
        {
            try
            {
                os.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
