/*
 * Shows a yellow box at least 50 dp tall, and each loadAd call only raises a counter and relabels
 * the box, so loads can be counted on screen.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: a plain labelled placeholder
 * that counts the ads asked of it and fetches nothing.
 */
public class BannerView extends TextView {

    private int adsLoaded;

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        adsLoaded++;
        setText("Ad placeholder #" + adsLoaded);
    }
}
