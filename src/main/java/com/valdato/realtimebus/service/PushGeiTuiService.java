package com.valdato.realtimebus.service;

import com.igexin.sdk.PushService;

/**个推
 */
public class PushGeiTuiService extends PushService{
}
