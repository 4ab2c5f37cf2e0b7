/*
 * Serves one media source to the player over HTTP on the loopback interface. start opens the
 * listening socket and an accept thread that hands each connection to its own daemon worker; serve
 * reads the request line and headers, then proxyRemote or serveFile writes a status line, headers
 * and body, and the connection is closed. The url, remote flag and port are shared by all
 * requests, so a url changed after start applies to later requests. Failures go to the
 * PlayerCallback together with the url.
 */
package com.velvalix.frame.player.server;

import com.velvalix.frame.player.callback.PlayerCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Local HTTP proxy for the video player, on loopback only. Every request to getProxyUrl() is
 * answered with the bytes of the set url: a remote url is fetched (http or https, the player's
 * Range header passed on), a local file is read. The decrypt key is kept for encrypted streams;
 * this proxy knows no cipher, so the bytes pass as they come.
 */
public class StreamServer {

    private final PlayerCallback callback;
    private final int port;
    private final int timeout;
    /**
     * True means the url is fetched over HTTP; false means it is a file path on the device. Read
     * on each request.
     */
    private boolean remote;
    private String url;
    private String decryptKey;
    private ServerSocket serverSocket;

    /**
     * @param timeout connect and read timeout of the remote fetch, ms
     */
    public StreamServer(boolean local, boolean https, PlayerCallback callback, int port, int timeout) {
        this.remote = !local;
        this.callback = callback;
        this.port = port;
        this.timeout = timeout;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Opens the port and serves url on a background thread; a port that cannot be opened is
     * reported through onError.
     */
    public void start(String url) {
        this.url = url;
        stop();
        final ServerSocket listener;
        try {
            // Backlog 8, bound to the loopback address only, so other devices on the network
            // cannot connect.
            listener = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            callback.onError(url, e.getMessage());
            return;
        }
        serverSocket = listener;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                // accept blocks; when stop closes the socket it throws, and the return below ends
                // this thread.
                while (!listener.isClosed()) {
                    try {
                        final Socket socket = listener.accept();
                        // One thread per connection, so the player can keep one range request
                        // streaming while it opens another.
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "StreamServer-" + port);
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "StreamServer-accept-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Closes the port; requests already being answered run to their end.
     */
    public void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The loopback address that the player opens; it ends with the url's file name.
     */
    public String getProxyUrl() {
        // A url ending in /media/clip.mp4?t=1 gives a proxy url ending in /clip.mp4; a null url
        // leaves only the port and a slash.
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return "http://127.0.0.1:" + port + "/" + path.substring(path.lastIndexOf('/') + 1);
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            // Reads from the player give up after timeout ms, so a silent client cannot hold its
            // worker forever.
            s.setSoTimeout(timeout);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            boolean head = requestLine.startsWith("HEAD ");
            String range = null;
            // Headers end at the first empty line; only Range is kept, matched without regard to
            // case, and "range:" is six characters long, hence substring(6).
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = s.getOutputStream();
            if (remote) {
                proxyRemote(range, head, out);
            } else {
                serveFile(range, head, out);
            }
            // Connection: close was sent, so closing the socket at the end of try marks the end of
            // the body.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void proxyRemote(String range, boolean head, OutputStream out) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Forwarding the player's Range lets the origin answer 206 with just the bytes asked
            // for, which makes seeking work.
            if (range != null) {
                connection.setRequestProperty("Range", range);
            }
            int code = connection.getResponseCode();
            StringBuilder headers = new StringBuilder();
            headers.append("HTTP/1.1 ").append(code).append(' ').append(connection.getResponseMessage()).append("\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = connection.getHeaderField(name);
                if (value != null) {
                    headers.append(name).append(": ").append(value).append("\r\n");
                }
            }
            headers.append("Connection: close\r\n\r\n");
            out.write(headers.toString().getBytes(StandardCharsets.ISO_8859_1));
            // The error status and headers have already gone out, so the player sees the real
            // status with no body.
            if (code >= 400) {
                callback.onError(url, "HTTP " + code);
                return;
            }
            if (!head) {
                copy(connection.getInputStream(), out, Long.MAX_VALUE);
            }
        } catch (IOException e) {
            callback.onError(url, e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void serveFile(String range, boolean head, OutputStream out) throws IOException {
        File file = new File(url);
        // A missing path or a directory gets a 404 with an empty body.
        if (!file.isFile()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            callback.onError(url, "file not found");
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        // Example with length 1000: bytes=100- and bytes=100-5000 both give 100..999, and
        // bytes=-200 gives the last 200, 800..999; each is sent as 206.
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            try {
                if (!bounds[0].isEmpty()) {
                    start = Long.parseLong(bounds[0].trim());
                    if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                        end = Math.min(end, Long.parseLong(bounds[1].trim()));
                    }
                } else if (bounds.length > 1) {
                    start = Math.max(0, length - Long.parseLong(bounds[1].trim()));
                }
                partial = true;
            } catch (NumberFormatException ignored) {
                // A bad number, such as bytes=- or bytes=x-, falls back to the whole file with
                // 200, because partial is set only after parsing succeeds.
                start = 0;
            }
        }
        // A start beyond the end, such as bytes=2000- on 1000 bytes, gets 416 with the full size;
        // an empty file skips this check and gets no body bytes.
        if (start > end && length > 0) {
            out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        // The range is inclusive, so 100..999 is 900 bytes; max guards the empty file, where end
        // is -1.
        long count = Math.max(0, end - start + 1);
        StringBuilder headers = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Content-Type: application/octet-stream\r\nAccept-Ranges: bytes\r\n");
        headers.append("Content-Length: ").append(count).append("\r\n");
        if (partial) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(start);
                // The stream shares the file descriptor, so it reads from the seeked position;
                // copy stops after count bytes even when the file goes on.
                copy(new FileInputStream(raf.getFD()), out, count);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[8192];
        long left = count;
        // Each read is capped at what is left, so the int cast never exceeds 8192 and no byte past
        // count is read; a read of 0 or -1 stops early.
        for (int n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; ) {
            out.write(buffer, 0, n);
            left -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        // Reads byte by byte, so nothing after the header block is consumed; each byte is taken as
        // one char, and a trailing CR is dropped from the line.
        for (int c; (c = in.read()) != -1; ) {
            if (c == '\n') {
                int last = line.length() - 1;
                return last >= 0 && line.charAt(last) == '\r' ? line.substring(0, last) : line.toString();
            }
            line.append((char) c);
        }
        return line.length() > 0 ? line.toString() : null;
    }
}
