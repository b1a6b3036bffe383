/*
 * Opens the splash screen in preview mode for one ad from the internal launch-screen list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.wellatro.ad.ui.splash.SplashActivity;
import com.wellatro.ad.ui.splash.test.InternalLaunchScreenActivity;

/** The debug list's "Preview splash" button: shows that ad on the splash screen. */
public class PreviewSplashClickListener implements View.OnClickListener {

    private final InternalLaunchScreenActivity.ItemViewHolder holder;

    public PreviewSplashClickListener(InternalLaunchScreenActivity.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry its SplashAdCard as its tag, and that card's ad id goes to
        // the splash screen as "preview_aid".
        SplashAdCard card = (SplashAdCard) v.getTag();
        // The holder's item view supplies the Context, so the splash screen starts from the list's
        // activity.
        Intent intent = new Intent(holder.itemView.getContext(), SplashActivity.class);
        intent.putExtra("preview_aid", card.getAid());
        holder.itemView.getContext().startActivity(intent);
    }
}
