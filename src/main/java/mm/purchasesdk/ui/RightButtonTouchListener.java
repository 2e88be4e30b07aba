/*
 * Touch listener for the right (confirm) button of IapDialog's two-button rows, doing the same
 * background swap and returning false so the click listener still runs.
 */
package mm.purchasesdk.ui;

import android.view.MotionEvent;
import android.view.View;

class RightButtonTouchListener implements View.OnTouchListener {
    final IapDialog dialog;

    RightButtonTouchListener(IapDialog dialog) {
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
