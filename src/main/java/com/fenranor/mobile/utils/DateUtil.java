/*
 * Formats Date values as text for display: an hour, a short date, a message timestamp that names
 * today and yesterday, and a reformatted creation date string. Joda-Time handles the day
 * comparisons and most patterns. The weekday names and the timestamp date pattern come from app
 * resources.
 */
package com.fenranor.mobile.utils;

import android.content.Context;

import com.fenranor.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public final class DateUtil {
    private DateUtil() {

    }

    public static String getFormattedHour(Date date) {
        LocalTime time = new DateTime(date).toLocalTime();
        // Uses 24-hour time with the hour not padded, for example "9:05" or "14:30".
        return String.format("%d:%02d", time.getHourOfDay(), time.getMinuteOfHour());
    }

    public static String getFormattedDate(Date date) {
        // Month names follow the default locale. A new formatter is made on each call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        return formatter.format(date);
    }

    public static String getFormattedTimestamp(Context context, Date date) {
        StringBuilder timestamp = new StringBuilder();

        LocalDate messageDate = new DateTime(date).toLocalDate();
        LocalDate now = DateTime.now().toLocalDate();

        // Both dates are local dates in the default time zone. "Today" and "Yesterday" are fixed
        // English text, while other days use resources.
        if (messageDate.equals(now)) {
            timestamp.append("Today");
        }
        else if (messageDate.equals(now.minusDays(1))) {
            timestamp.append("Yesterday");
        }
        else {
            String[] weekdays = context.getResources().getStringArray(R.array.weekdays);
            // Joda numbers days from Monday as 1 to Sunday as 7, so the weekdays array must start
            // with Monday and have seven entries.
            timestamp.append(weekdays[messageDate.getDayOfWeek() - 1])
                    .append(", ")
                    .append(DateTimeFormat.forPattern(context.getString((R.string.format_timestamp_date))).print(messageDate));

        }

        // Every branch ends with the hour, for example "Yesterday, 9:05".
        timestamp.append(", ").append(DateUtil.getFormattedHour(date));

        return timestamp.toString();
    }


    public static String getFormattedCreatedAt(String date) {
        // The input needs a numeric offset such as +0000, or parsing throws
        // IllegalArgumentException. The time is converted to the default zone, so the printed day
        // can differ from the input's day.
        DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss Z").parseDateTime(date);
        return DateTimeFormat.forPattern("dd MMMM yyyy").print(dt);
    }
}
