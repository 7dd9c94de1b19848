// Stand-in for the Google Mobile Ads banner view, which no registry serves: a plain View that the
// dashboard layout can hold. It loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Does nothing here, whereas the real view destroys its loaded ad.
     */
    public void destroy() {
    }
}
