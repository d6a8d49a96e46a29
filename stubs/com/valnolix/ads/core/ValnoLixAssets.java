// Stand-in for the ValnoLix ad SDK (ad service, not served): the SDK's images, read from the
// app's assets; null where the app ships none.
package com.valnolix.ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class ValnoLixAssets {
    public static Bitmap getAsset2Bitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getImageDrawable(String path) {
        Context context = ValnoLixAdSdk.getInstance().getContext();
        Bitmap bitmap = context == null ? null : getAsset2Bitmap(context, path);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
