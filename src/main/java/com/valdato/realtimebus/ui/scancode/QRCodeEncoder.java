/*
 * Renders text as a square QR code Bitmap with ZXing and can stamp a logo over its centre. The
 * public overloads fill in defaults (black on white, no logo) and funnel into the five-argument
 * method. That method encodes a BitMatrix, turns each module into a pixel of the code or
 * background colour, and then passes the result to addLogoToQRCode. Encoding errors, such as empty
 * content, make the methods return null rather than throw.
 */
package com.valdato.realtimebus.ui.scancode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    /**
     * Shared defaults: low error correction and no quiet zone. Callers that need other settings
     * copy the map rather than change it, as the logo path does.
     */
    public static final Map<EncodeHintType, Object> HINTS = new EnumMap<>(EncodeHintType.class);

    static {
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        HINTS.put(EncodeHintType.MARGIN, 0); //白色边距
    }

    private QRCodeEncoder() {}

    /**
     * Returns the original bitmap untouched when either input is null, and null if drawing fails.
     */
    private static Bitmap addLogoToQRCode(Bitmap originBitmap, Bitmap logoBitmap) {
        if (originBitmap == null || logoBitmap == null) {
            return originBitmap;
        }

        int remarksRate = 5;
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // Scales the logo to one fifth of the code's width. For example, a 500-pixel code and a
        // 200-pixel logo give (500 / 5) / 200 = 0.5.
        float scaleSize = ((1.0f * width / remarksRate) / logoWidth);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(originBitmap, 0, 0, null);
            // Scaling about the centre, then drawing the logo centred in unscaled coordinates,
            // keeps it centred after scaling. In the example above, the logo drawn at (150,150)
            // ends up 100 pixels wide, spanning 200 to 300.
            canvas.scale(scaleSize, scaleSize, width / 2, height / 2);
            canvas.drawBitmap(logoBitmap, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * A black-on-white code with no logo; width is used for both sides.
     */
    public static Bitmap syncEncodeQRCode(String originValue, int width) {
        return syncEncodeQRCode(originValue, width, Color.BLACK, Color.WHITE, null);
    }

    public static Bitmap syncEncodeQRCode(String originValue, int size, int codeColor) {
        return syncEncodeQRCode(originValue, size, codeColor, Color.WHITE, null);
    }

    public static Bitmap syncEncodeQRCode(String originValue, int size, int codeColor, Bitmap logoBitmap) {
        return syncEncodeQRCode(originValue, size, codeColor, Color.WHITE, logoBitmap);
    }

    public static Bitmap syncEncodeQRCode(String originValue, int size, int codeColor, int backGroundColor, Bitmap logoBitmap) {
        try {
            Map<EncodeHintType, Object> hints = HINTS;
            if (logoBitmap != null) {
                // The logo covers the centre modules, which only level H reliably recovers.
                hints = new EnumMap<>(HINTS);
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            }
            BitMatrix matrix = new MultiFormatWriter().encode(originValue, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major buffer: module (x, y) goes to index y * size + x, matching setPixels with
            // a stride of size.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = codeColor;
                    } else {
                        pixels[y * size + x] = backGroundColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return addLogoToQRCode(bitmap, logoBitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
