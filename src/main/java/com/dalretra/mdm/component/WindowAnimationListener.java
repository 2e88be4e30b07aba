/*
 * Runs when a window's entry animation ends. It removes the layout that was showing before the
 * window opened from the activity's root layout, or the welcome layout if there was none. The
 * repeat and start callbacks do nothing.
 */
package com.dalretra.mdm.component;

import android.view.animation.Animation;

import com.dalretra.mdm.activity.MDMActivity;

final class WindowAnimationListener implements Animation.AnimationListener {
    WindowAnimationListener(WindowLoadClient windowLoadClient) {
        loadClient = windowLoadClient;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MDMActivity.rootLayout.removeView((loadClient.owner.currentLayout == null ? MDMActivity.welcomeLayout
                : loadClient.owner.currentLayout));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    final WindowLoadClient loadClient;

}
