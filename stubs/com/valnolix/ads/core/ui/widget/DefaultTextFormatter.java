// Stand-in for the ValnoLix ad SDK (ad service, not served): the skip button's text, "跳过 N" once
// skipAfter seconds have passed and "N s" before.
package com.valnolix.ads.core.ui.widget;

public class DefaultTextFormatter implements CountdownView.TextFormatter {
    private final int skipAfter;

    public DefaultTextFormatter() {
        this(0);
    }

    public DefaultTextFormatter(int skipAfter) {
        this.skipAfter = skipAfter;
    }

    @Override
    public String format(int leftSeconds, int totalSeconds) {
        return totalSeconds - leftSeconds >= skipAfter ? "跳过 " + leftSeconds : leftSeconds + " s";
    }
}
