package com.valdato.realtimebus.entity;

/**
 * Nested part of RoutePlanInfoBean; no field of it is read by the app.
 */
public class VehicleInfo {
}
