package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.wellatro.ad.ui.splash.SplashActivity;
import com.wellatro.news.R;

/** Shows the loaded splash ad on the splash screen, or closes it when there is none. */
public class SplashAdListener {

    private final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onAdShown(SplashAdCard card, Bitmap image) {
        ((ImageView) activity.findViewById(R.id.splash_image)).setImageBitmap(image);
    }

    public void onNoAd() {
        SplashActivity.requestClose(activity);
    }
}
