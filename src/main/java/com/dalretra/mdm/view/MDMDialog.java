/*
 * Shows a centered dialog with a message and can close it after a delay. The constructors store
 * the text and optional delay and center the window; onCreate inflates a layout found by name,
 * puts the text in it, and, when a delay is set, starts a one-shot timer that dismisses the
 * dialog.
 */
package com.dalretra.mdm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalretra.mdm.util.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MDMDialog extends AlertDialog {
    private String mLoadingBarText;
    /**
     * Delay in milliseconds before automatic dismissal; the two-argument constructor leaves it at
     * 0, so that dialog stays until closed elsewhere.
     */
    private int inDuration;

    public MDMDialog(Context context, String message) {
        super(context);
        mLoadingBarText = message;
        setProperty();
    }

    public MDMDialog(Context context, String type, String message,
            int inDuration) {
        super(context);
        mLoadingBarText = message;
        this.inDuration = inDuration;
        setProperty();
    }

    /**
     * Runs from the constructors, before onCreate, so the window attributes are already centered
     * when the content is attached.
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view IDs are resolved by name at runtime through ResourcesUtil rather than
        // through generated R constants.
        View layout = getLayoutInflater().inflate(
                ResourcesUtil.getLayoutResIndentifier("downloading_dialog"),
                null);
        TextView textView = (TextView) layout.findViewById(ResourcesUtil
                .getIDResIndentifier("loading_bar_text"));
        textView.setText(mLoadingBarText);
        getWindow().setContentView(layout);

        // A zero delay skips the timer entirely.
        if (0 != inDuration) {
            // java.util.Timer runs its task on its own background thread, not the UI thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task lets the timer thread end after this single run.
                    timer.cancel();
                    // Dialog.dismiss may be called off the main thread; it posts the dismissal to
                    // the dialog's handler.
                    MDMDialog.this.dismiss();
                }
            }, inDuration);
        }
    }
}
