package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.wellatro.news.test.TestLocalDNSActivity;

/** A touch on a host field shows its suggested hosts before anything is typed. */
public class FromHostTouchListener implements View.OnTouchListener {

    public FromHostTouchListener(TestLocalDNSActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ((AutoCompleteTextView) v).showDropDown();
        }
        return false;
    }
}
