/*
 * Formats, parses and shifts dates with the default locale, and converts time ranges from a fixed
 * source zone into a target zone. parseDate prints the stack trace and returns null on bad input,
 * and parseMillis then calls getTime on that result. Callers of parseMillis and formatTimeRange
 * must therefore pass strings that match the pattern.
 */
package app.util;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 默认时区
     */
    public static String defaultTimeZone() {
        // Source zone assumed for every time range passed to formatTimeRange before conversion.
        return "America/Sao_Paulo";
    }

    /**
     * 将{@link Date}转换成时间戳
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 将{@link Date}格式化成字符串
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 格式化为 HH:mm
     */
    public static String currentHourMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 格式化为 yyyyMMdd HH:mm
     */
    public static String currentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 获取ZoneId
     */
    public static String systemZoneId() {
        return ZoneId.systemDefault().getId();
    }

    /**
     * 获取星期
     * 属于Calendar包的，返回Mon，Tue...
     */
    public static String weekdayAbbrev(Date today) {
        String week = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // Calendar numbers days from 1 for Sunday to 7 for Saturday. Any other value leaves the
        // result empty.
        int wk = cal.get(Calendar.DAY_OF_WEEK);
        switch (wk) {
            case 1:
                week = "Sun"; //星期日
                break;
            case 2:
                week = "Mon"; //星期一
                break;
            case 3:
                week = "Tue"; //星期二
                break;
            case 4:
                week = "Wed"; //星期三
                break;
            case 5:
                week = "Thu"; //星期四
                break;
            case 6:
                week = "Fri"; //星期五
                break;
            case 7:
                week = "Sat"; //星期六
        }
        return week;
    }

    /**
     * 获取n天前（n为负数时为n天后）的日期，格式为 yyyyMMdd
     */
    public static String shiftDate(String date, int n) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Stays empty when the input does not match yyyyMMdd, so a parse failure returns an empty
        // string rather than throwing.
        String previousDate = "";
        try {
            Date d1 = sdf.parse(date);
            Calendar ca = Calendar.getInstance();
            ca.setTime(d1);
            // Subtracting n moves backward for positive n and forward for negative n. Calendar
            // rolls over month and year ends, so n = -1 on the last day of a year gives the first
            // day of the next.
            ca.add(Calendar.DAY_OF_YEAR, -n);
            previousDate = sdf.format(ca.getTime());
            DebugLog.getInstance().info(date + "对应（+/-）" + n + "天为：" + previousDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return previousDate;
    }

    /**
     * 根据时间戳和格式，格式化日期
     */
    public static String formatMillis(long millis, String pattern) {
        return formatDate(dateFromMillis(millis), pattern);
    }

    /**
     * 获得日期
     */
    public static Date dateFromMillis(long millis) {
        return new Date(millis);
    }

    /**
     * 将字符串解析成{@link Date}
     */
    public static Date parseDate(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将字符串解析成long
     */
    public static long parseMillis(String date, String pattern) {
        return toMillis(parseDate(date, pattern));
    }

    /**
     * 时间范围
     */
    public static String formatTimeRange(String date, String timeRange, String zoneId) {
        String time1 = "", time2 = "";
        // Expects two HH:mm:ss times joined by "--". Splitting "22:00:00--01:00:00" on "-" gives
        // three parts with an empty middle, so the times are parts 0 and 2. With fewer parts both
        // times stay empty and the parse below does not succeed.
        String[] times = timeRange.split("-");
        if (times.length > 2) {
            time1 = times[0].trim();
            time2 = times[2].trim();
        }
        String ts1 = date + " " + time1;
        String ts2 = date + " " + time2;
        long start = parseMillis(ts1, "yyyyMMdd HH:mm:ss");
        long end = parseMillis(ts2, "yyyyMMdd HH:mm:ss");
        // Example: 22:00:00 to 01:00:00 parses with the end before the start, so the end is moved
        // to the next day. That date comes from shiftDate, and the original time half is kept.
        if (start > end) {
            // 结束时间早于开始时间时，结束日期为下一天，时分秒不变
            String nextDay = shiftDate(date, -1);
            ts2 = nextDay + " " + ts2.split(" ")[1];
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");
        ts1 = convertTimeZone(ts1, formatter, defaultTimeZone(), zoneId);
        ts2 = convertTimeZone(ts2, formatter, defaultTimeZone(), zoneId);
        // Only the converted clock times are returned, joined by "--". A date change caused by the
        // conversion is dropped.
        return ts1.split(" ")[1] + "--" + ts2.split(" ")[1];
    }

    /**
     * 时区转换
     *
     * @param dt         被查询时间，字面意义下的，和具体的时区一一对应，yyyyMMdd HH:mm:ss
     * @param timeZone1  原始时间的时区
     * @param timeZone2  需要转换的时区
     * @param formatter  指定你需要按照什么规则输出时间
     * @return 时区转换后返回
     */
    public static String convertTimeZone(String dt, DateTimeFormatter formatter, String timeZone1, String timeZone2) {
        // Reads the text as a wall-clock time in timeZone1 and keeps the same instant while
        // switching to timeZone2. It then formats the result with the same pattern. ZoneId.of
        // throws for an unknown zone id.
        return LocalDateTime
                .parse(dt, formatter)
                .atZone(ZoneId.of(timeZone1))
                .withZoneSameInstant(ZoneId.of(timeZone2))
                .format(formatter);
    }

}
