package com.valdato.realtimebus.entity;

/**
 * Nested part of NewSocketEntity; no field of it is read by the app.
 */
public class SocketMessageData {
}
