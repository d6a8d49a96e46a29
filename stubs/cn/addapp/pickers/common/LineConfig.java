// Replacement for android-pickers (not served here): the look of the picker's divider line.
package cn.addapp.pickers.common;

public class LineConfig {
    private int color = 0xFFEAEAEA;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
