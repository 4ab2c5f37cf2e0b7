/*
 * Sets up a local StreamServer that proxies a remote URL or a local file on a randomly chosen
 * port, optionally with a decrypt key, and hands the proxy address to the callback. Only one
 * server is held, so each start stops the previous one.
 */
package com.velvalix.frame.player;

import android.util.Log;

import com.velvalix.frame.player.server.StreamServer;
import com.velvalix.frame.player.callback.PlayerCallback;

import java.io.File;
import java.util.Random;

public class PlayerProxy {

    private String tag = "IPlayer";
    private StreamServer server;

    /**
     * With min greater than max the result is 0, with equal bounds it is min, otherwise max is
     * exclusive: 22000 and 23000 give 22000 to 22999.
     */
    public static int randomPort(int min, int max) {
        if (min > max) {
            min = 0;
        } else if (min != max) {
            min += new Random().nextInt(max - min);
        }
        return min;
    }

    private boolean fileExists(String uri) {
        // The url is treated as a path, so an http or https address does not exist locally and is
        // served as remote.
        File file = new File(uri);
        return file.exists();
    }

    public void startProxy(String rsaKey, String url, PlayerCallback callback) {
        //本地文件
        boolean local=fileExists(url);
        // fallback port if picking a random one fails
        int port = 22111;
        try {
            port = randomPort(22000, 23000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean https = url.toLowerCase().startsWith("https://");
        // The old server is stopped first so a second call does not leave two servers running.
        stopProxy();
        server = new StreamServer(local,https, callback,port, 15000);
        // A null or empty key skips decryption, and the prefix is prepended to any non-empty key.
        if (rsaKey != null && !rsaKey.equalsIgnoreCase("")) {
            server.setDecryptKey("<KEY_PREFIX>" + rsaKey);
        }
        Log.d(tag, "port is:" + port);

        server.setRemote(!local);
        server.setUrl(url);
        server.start(url);
        // The callback gets the address only after start returns.
        callback.onAddress(server.getProxyUrl());
    }

    public void stopProxy() {
        if (server != null) {
            server.stop();
        }
    }

}
