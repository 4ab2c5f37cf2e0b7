/*
 * Lets OkDownload fetch through OkHttp: headers and the method go into the builder, execute()
 * sends the request, then the status, headers and body are read from this same object, which is
 * both the connection and its Connected result, until release(). The request is built only at
 * execute(), so headers added after that never reach the server, and the response getters need
 * execute() first. PFactory shares one lazily built OkHttpClient across the connections it
 * creates.
 */
package com.velvalix.frame.download.download;

import com.liulishuo.okdownload.core.connection.DownloadConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkDownload connection over OkHttp: one request and its response.
 */
public class POkConnecttion implements DownloadConnection, DownloadConnection.Connected {

    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Request request;
    private Response response;

    POkConnecttion(OkHttpClient client, String url) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // The request is sent with no body, and true is returned for every method.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public Connected execute() throws IOException {
        request = requestBuilder.build();
        response = client.newCall(request).execute();
        return this;
    }

    @Override
    public void release() {
        // Closing the response releases its body and connection; nulling both makes the response
        // getters throw or return null afterwards.
        if (response != null) {
            response.close();
        }
        request = null;
        response = null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // Before execute() there is no built request, so a throwaway build of the builder supplies
        // the headers added so far.
        return (request != null ? request : requestBuilder.build()).headers().toMultimap();
    }

    @Override
    public String getRequestProperty(String key) {
        return (request != null ? request : requestBuilder.build()).header(key);
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke execute first!");
        }
        return response.code();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke execute first!");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("no body found on response!");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    /**
     * The final url when OkHttp followed a redirect, else null.
     */
    @Override
    public String getRedirectLocation() {
        // OkHttp follows redirects itself; a prior response means at least one hop happened, and
        // the final request's url is where the data came from.
        if (response != null && response.priorResponse() != null) {
            return response.request().url().toString();
        }
        return null;
    }

    /**
     * Builds its OkHttpClient from the given builder on the first connection.
     */
    public static class PFactory implements DownloadConnection.Factory {
        private OkHttpClient.Builder builder;
        private volatile OkHttpClient client;

        public void setBuilder(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        @Override
        public DownloadConnection create(String url) {
            // Double-checked lazy creation: the volatile read skips the lock once the client
            // exists, and the lock ensures one client even when several tasks connect at once; a
            // builder set after this point is not used.
            if (client == null) {
                synchronized (PFactory.class) {
                    if (client == null) {
                        client = builder != null ? builder.build() : new OkHttpClient();
                    }
                }
            }
            return new POkConnecttion(client, url);
        }
    }
}
