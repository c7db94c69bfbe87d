/*
 * Finds version numbers in text and increases a version by a decimal step.
 */
package org.gardavan.util.bizo;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;

public abstract class  VersionUtils {
    /**
     * One number then one or two dot groups of 1 to 3 digits, such as "1.2" or "1.2.3".
     */
    public static final String VERSION_PATTERN = "\\d+(\\.\\d{1,3}){1,2}";

    protected static Pattern versionPattern = Pattern.compile(VERSION_PATTERN);

    /**
     * 提取指定字符串中的版本字符串
     *
     * @param data
     * @return
     */
    public static String extractVersion(String data) {
        Validate.notEmpty(data, "data is empty!");
        Matcher matcher = versionPattern.matcher(data);
        if (matcher.find()) {
            return matcher.group();
        }
        // Returns null when no part of data matches.
        return null;
    }

    /**
     * 在指定的版本号上根据指定的步长增加版本号数字
     *
     * @param version
     * @param unit
     * @return
     */
    public static String incrementVersion(String version, String unit) {
        return incrementVersion(version, Double.valueOf(unit));
    }

    /**
     * 在指定的版本号上根据指定的步长增加版本号数字
     *
     * @param version
     * @param unit
     * @return
     */
    public static String incrementVersion(String version, double unit) {
        // 三段版本号时步长加在后两段上, 如"1.2.3"加0.1得"1.2.4"
        int dot = version.lastIndexOf('.', version.lastIndexOf('.') - 1);
        // With two parts dot is -1 and the whole version is added to, so "1.2" plus 0.1 gives
        // "1.3"; decimal carry applies, so "1.2.9" plus 0.1 gives "1.3.0".
        return version.substring(0, dot + 1)
                + new BigDecimal(version.substring(dot + 1)).add(BigDecimal.valueOf(unit)).toString();
    }

}
