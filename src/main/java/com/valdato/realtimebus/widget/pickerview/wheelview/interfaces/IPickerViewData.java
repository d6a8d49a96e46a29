package com.valdato.realtimebus.widget.pickerview.wheelview.interfaces;

/**
 * An item of the picker wheel: the text shown for it.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
