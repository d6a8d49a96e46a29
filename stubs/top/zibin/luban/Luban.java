// Replacement for Luban (not served here): compresses images synchronously. Each image is decoded scaled
// down by a power of two until its long side is at most 1600 px, turned upright by its EXIF orientation,
// and written as a JPEG of quality 75 into the cache folder "luban". Paths the filter refuses come back as
// they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1600;
    private static final int QUALITY = 75;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private CompressionPredicate filter;
    private OnRenameListener renameListener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /**
     * Only a list of paths is accepted here, while the library's builder also loads a single path,
     * File or Uri.
     */
    public Luban load(List<String> list) {
        if (list != null) paths.addAll(list);
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        renameListener = listener;
        return this;
    }

    public List<File> get() throws IOException {
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        List<File> out = new ArrayList<>();
        for (String path : paths) {
            if (filter != null && !filter.apply(path)) {
                out.add(new File(path));
                continue;
            }
            String name = renameListener == null ? null : renameListener.rename(path);
            if (name == null || name.isEmpty()) name = System.currentTimeMillis() + "_" + out.size() + ".jpg";
            out.add(compress(path, new File(dir, name)));
        }
        return out;
    }

    private static File compress(String path, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not an image: " + path);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        int degrees = rotation(path);
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) bitmap.recycle();
            bitmap = rotated;
        }
        try (OutputStream os = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static int rotation(String path) {
        try (InputStream in = new FileInputStream(path)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
