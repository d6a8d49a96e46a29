// Stand-in for the ValnoLix ad SDK (ad service, not served): "残忍拒绝" tells the confirm box's callback.
package com.valnolix.ads.core.ui.widget;

import android.view.View;

public class RejectClickListener implements View.OnClickListener {
    private final SecondConfirmLayout layout;

    public RejectClickListener(SecondConfirmLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.callback != null) {
            layout.callback.clickReject();
        }
    }
}
