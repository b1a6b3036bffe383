package unnamed;

import com.wellatro.news.test.TestLocalDNSActivity;

/** The target host field's touch: shows its suggestions, as the source field does. */
public class ToHostTouchListener extends FromHostTouchListener {

    public ToHostTouchListener(TestLocalDNSActivity activity) {
        super(activity);
    }
}
