package cn.garlara.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期文字，格式 "yyyy-MM-dd"，后面常接 " HH:mm" 组成送达时间。
 */
public class DateUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * @return 今天，如 "2019-06-01"
     */
    public static String getToDayDate() {
        return format(Calendar.getInstance());
    }

    /**
     * @return 明天，如 "2019-06-02"
     */
    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(calendar.getTime());
    }
}
