package unnamed;

/** Hears the date of the section that the news list shows at its top. */
public interface DateDividerListener {
    void onDateChanged(String dateText);
}
