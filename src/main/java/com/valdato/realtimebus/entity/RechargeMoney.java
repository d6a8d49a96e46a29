/*
 * Pairs an initial and a discounted float price with a selection flag that starts false and
 * changes only through setSelected.
 */
package com.valdato.realtimebus.entity;

public class RechargeMoney {
    /**
     * The prices are floats, so sums or differences of them can carry binary rounding error.
     */
    private float initialPrice;
    private float discountedPrice;
    private boolean isSelected = false;

    public float getDiscountedPrice() {
        return discountedPrice;
    }

    public float getInitialPrice() {
        return initialPrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDiscountedPrice(float discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setInitialPrice(float initialPrice) {
        this.initialPrice = initialPrice;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
