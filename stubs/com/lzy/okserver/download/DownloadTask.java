// Replacement for OkServer 2.x (not served here): downloads one URL into a folder over OkGo's OkHttpClient,
// reporting start, progress (at most every 100 ms), finish or error on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("rawtypes")
public class DownloadTask {
    public final Progress progress = new Progress();
    private final Request<File, ? extends Request> request;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private Call call;

    public DownloadTask(Object tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    /** Tasks live in OkDownload's table for this process; nothing more to store. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.add(listener);
        return this;
    }

    private void post(final Runnable r) {
        OkGo.getInstance().getDelivery().post(r);
    }

    /**
     * Unlike OkServer, which can pause and resumes a partial file with a Range request, this stub
     * has no pause and always fetches from the first byte; once call is set, a later start()
     * returns at once, even after the download ended or failed.
     */
    public synchronized void start() {
        if (call != null) return;
        if (progress.folder == null) {
            progress.folder = new File(OkGo.getInstance().getContext().getCacheDir(), "download").getPath();
        }
        post(() -> {
            for (DownloadListener l : listeners) l.onStart(progress);
        });
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest());
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    File file = write(response);
                    post(() -> {
                        for (DownloadListener l : listeners) l.onFinish(file, progress);
                    });
                } catch (IOException e) {
                    if (!c.isCanceled()) fail(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private File write(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
        File dir = new File(progress.folder);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, fileName(response));
        progress.fileName = file.getName();
        progress.filePath = file.getPath();
        progress.totalSize = body.contentLength();
        progress.currentSize = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    report();
                }
            }
        }
        if (progress.totalSize <= 0) progress.totalSize = progress.currentSize;
        progress.fraction = 1f;
        report();
        return file;
    }

    private void report() {
        post(() -> {
            for (DownloadListener l : listeners) l.onProgress(progress);
        });
    }

    private String fileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
            if (m.find()) return new File(m.group(1)).getName();
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }

    private void fail(Throwable e) {
        progress.exception = e;
        post(() -> {
            for (DownloadListener l : listeners) l.onError(progress);
        });
    }

    /** Stops the download and tells the listeners; a file already written stays. */
    public synchronized void remove() {
        // Unlike OkServer, whose remove() also drops the task from OkDownload's table, this one
        // leaves it there, so OkDownload.request with the same tag hands back this spent task.
        if (call != null) call.cancel();
        post(() -> {
            for (DownloadListener l : listeners) l.onRemove(progress);
        });
    }
}
