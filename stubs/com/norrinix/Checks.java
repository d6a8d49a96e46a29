package com.norrinix;

// Missing helper of the Reaper ad SDK: argument checks.
public class Checks {
    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
