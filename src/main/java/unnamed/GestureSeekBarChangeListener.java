/*
 * All three seek bar callbacks go to the external listener the GestureSeekBar holds at the moment
 * of each call. It is looked up again every time, so a listener set or replaced later still gets
 * the events that follow.
 */
package unnamed;

import android.widget.SeekBar;

import com.wellatro.news.ui.widgets.video.GestureSeekBar;

/** Sits on a GestureSeekBar and passes its drags on to the listener set from outside. */
public class GestureSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final GestureSeekBar bar;

    public GestureSeekBarChangeListener(GestureSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SeekBar.OnSeekBarChangeListener listener = GestureSeekBar.getExternalListener(bar);
        // With no external listener set, the event is dropped, not queued.
        if (listener != null) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SeekBar.OnSeekBarChangeListener listener = GestureSeekBar.getExternalListener(bar);
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SeekBar.OnSeekBarChangeListener listener = GestureSeekBar.getExternalListener(bar);
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
    }
}
