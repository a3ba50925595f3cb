/*
 * Stand-in for the ad service's AdView: the ad service is not rebuilt here, so it shows no ad. It
 * is a plain View that keeps the state the host put it in, so that the host's part can be seen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private String state = "new";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        state = "loaded";
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void destroy() {
        state = "destroyed";
    }

    /**
     * Stub-only: the real AdView has no getState.
     */
    public String getState() {
        return state;
    }
}
