/*
 * Calls ShareActivity.onShareTextChanged after every edit to the share text. The before and during
 * callbacks do nothing, so the activity only reacts once each edit is complete.
 */
package com.dalretra.mdm.weibo.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {
    final ShareActivity activity;

    ShareTextWatcher(ShareActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
      this.activity.onShareTextChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
