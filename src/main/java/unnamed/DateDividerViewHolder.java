package unnamed;

import android.widget.TextView;

/** The date and the day ("today") of a date divider. */
public class DateDividerViewHolder {
    public TextView dateView;
    public TextView dayView;
}
