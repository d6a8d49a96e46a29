package com.norrinix.loader;

// Missing type of the Reaper ad SDK: lets the host show the SDK's toasts; false falls back to the SDK's own.
public interface ShowToastListener {
    boolean showToast(String text);
}
