// Stand-in for the security SDK's pending error-code report: the codes go to Mdap as they happen,
// so nothing is left to send here.
package com.alipay.apmobilesecuritysdk;

class CCReport {
    static void report() {
    }
}
