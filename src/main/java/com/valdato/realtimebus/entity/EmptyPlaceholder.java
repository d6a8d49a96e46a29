package com.valdato.realtimebus.entity;

/**空的占位类
 */
public final class EmptyPlaceholder {
}
