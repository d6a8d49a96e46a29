package com.norrinix.provider;

// Missing piece of the Reaper ad SDK: whether the host uses AndroidX (its FileProvider) or the support library.
public class ReaperFileProvider {
    public static boolean isAndroidX() {
        try {
            Class.forName("androidx.core.content.FileProvider");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
