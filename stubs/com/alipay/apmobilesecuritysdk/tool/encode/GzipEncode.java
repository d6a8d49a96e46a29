// Stand-in for the security SDK's gzip helper; null in gives null out.
package com.alipay.apmobilesecuritysdk.tool.encode;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipEncode {
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }
}
