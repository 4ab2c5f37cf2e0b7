// Stand-in for the Volley fork the app was built with (com.android.volley with file downloads,
// progress and request cache settings); the fork is not served by any registry (plain Volley 1.2.1
// is, but lacks these members).
// Downloads url into the file savePath (its folders are made); progress reports go to the main thread.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadRequest extends Request<File> {
    private final String savePath;
    private final Response.Listener<File> listener;
    private final Response.ErrorListener errorListener;
    private Response.ProgressListener progressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloadRequest(String url, String savePath, Response.Listener<File> listener,
                               Response.ErrorListener errorListener) {
        super(url);
        this.savePath = savePath;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void setOnProgressListener(Response.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected File perform() throws VolleyError {
        File target = new File(savePath);
        File temp = new File(savePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new VolleyError("HTTP " + code + " for " + getUrl());
            }
            final long length = conn.getContentLengthLong();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            progress(true, 0, length);
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (isCanceled()) {
                        throw new VolleyError("canceled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    progress(false, done, length);
                }
            }
            if (!temp.renameTo(target)) {
                throw new VolleyError("cannot write " + savePath);
            }
            return target;
        } catch (IOException e) {
            temp.delete();
            throw new VolleyError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(final boolean starting, final long done, final long length) {
        if (progressListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled()) {
                    progressListener.onProgress(starting, done, length);
                }
            }
        });
    }

    @Override
    protected void deliverResponse(File response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
