/*
 * WebView client for local windows opened by WebWindowManager.openWindow. When the page finishes
 * loading, it makes the hidden WebView visible and builds the entry animation named by the
 * animation code. It then plays that animation, with WindowAnimationListener removing the covered
 * layout at the end, or for a first window whose animateOnLoad is not "true" it removes the
 * welcome layout at once.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.ResourcesUtil;

final class WindowLoadClient extends DefaultWebViewClient {
    final WebWindowManager owner;
    final String animationCode;
    final int duration;
    final String animateOnLoad;

    WindowLoadClient(final WebWindowManager webwindowmanager, Context context, final String animationCode,
            final int duration, final String animateOnLoad) {
        super(context);
        this.owner = webwindowmanager;
        this.animationCode = animationCode;
        this.duration = duration;
        this.animateOnLoad = animateOnLoad;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        LogUtil.d(WebWindowManager.TAG, "url:" + url + "\t主窗口加载完成");
        // 加载完成后，将此参数设置为VISIBLE，即可见状态
        view.setVisibility(View.VISIBLE);
        // animationCode must parse as an integer; openWindow has already parsed the same string.
        int animId = Integer.parseInt(animationCode);
        int animResIndentifier = ResourcesUtil.getAnimResIndentifier(WebWindowManager.getAnimationName(animId));
        Animation animation = AnimationUtils.loadAnimation(owner.context, animResIndentifier);
        animation.setFillAfter(true);// 保持动画结束后的效果
        // 设置动画时长，如果动画时长参数为0，则设置默认值
        animation.setDuration(duration == 0 ? 250 : duration);
        animation.setDetachWallpaper(true);
        animation.setAnimationListener(new WindowAnimationListener(this));

        // 当前窗口布局为空且animateOnLoad参数不为'true'时直接移除欢迎页，否则播放动画
        if (owner.currentLayout == null && !"true".equals(animateOnLoad)) {
            MDMActivity.rootLayout.removeView(MDMActivity.welcomeLayout);
        } else {
            // setAnimation starts the animation on the view's next draw, and its listener then
            // removes the covered layout.
            view.setAnimation(animation);
        }
    }
}
