// Stand-in for the ValnoLix ad SDK (ad service, not served): a tap on an express template counts
// as a click on its layout.
package com.valnolix.ads.core.ui.widget;

import android.view.View;

import com.valnolix.ads.core.utils.TemplateViewFactory;

public class ExpressLayoutListener implements TemplateViewFactory.Listener {
    private final BaseExpressLayout layout;

    public ExpressLayoutListener(BaseExpressLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTemplateClick(View view) {
        layout.performClick();
    }
}
