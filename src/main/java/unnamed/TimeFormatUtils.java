package unnamed;

import android.content.Context;

import com.wellatro.news.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** How the news list writes dates: the day of the week, and an article's age. */
public class TimeFormatUtils {

    public static String getWeekday(Calendar calendar) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * "just now", minutes or hours ago for an article of today, else its day. now is the server's
     * time when known (not 0), else the phone's.
     */
    public static String format(String date, Context context, long now) {
        if (date == null) {
            return "";
        }
        Date time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date);
        } catch (Exception e) {
            return date;
        }
        long minutes = ((now > 0 ? now : System.currentTimeMillis()) - time.getTime()) / 60000;
        if (minutes < 1) {
            return context.getString(R.string.time_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.time_minutes_ago, minutes);
        } else if (minutes < 24 * 60) {
            return context.getString(R.string.time_hours_ago, minutes / 60);
        }
        return date.substring(0, Math.min(10, date.length()));
    }
}
