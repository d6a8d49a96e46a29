// Replacement for OkGo 3.x (not served here): the state of a download.
package com.lzy.okgo.model;

public class Progress {
    public Object tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** From 0 to 1. */
    public float fraction;
    public long currentSize;
    /** -1 while unknown. */
    public long totalSize = -1;
    public Throwable exception;
}
