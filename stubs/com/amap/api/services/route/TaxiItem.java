// Stand-in for the AMap search SDK (it answers from AMap's cloud): a taxi leg of a bus route; the stand-in routes have none.
package com.amap.api.services.route;

public class TaxiItem {
}
