// Stand-in for the AMap search SDK (it answers from AMap's cloud): a riding route answer; the app never asks for one.
package com.amap.api.services.route;

public class RideRouteResult {
}
