/*
 * Touch listener for single-row buttons and the left (cancel) button of IapDialog rows: pressed
 * drawable on ACTION_DOWN, normal otherwise, returning false so clicks still fire.
 */
package mm.purchasesdk.ui;

import android.view.MotionEvent;
import android.view.View;

class LeftButtonTouchListener implements View.OnTouchListener {
    final IapDialog dialog;
    LeftButtonTouchListener(IapDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundDrawable(dialog.confirmPressDrawable);
        } else {
            v.setBackgroundDrawable(dialog.confirmDrawable);
        }
        return false;
    }
}
