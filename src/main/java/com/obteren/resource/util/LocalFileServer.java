package com.obteren.resource.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地 HTTP 服务: serves the downloaded files to the player on http://127.0.0.1:8896, where the
 * request path is the file's absolute path (the downloaded playlist lists its segments and key by
 * absolute path too, so they resolve to this server). Only GET and HEAD of files under
 * {@link DownloadUtil#DOWNLOAD_DIR}, with single byte ranges. One server per process, started on
 * first use.
 */
public class LocalFileServer {

    public static final int PORT = 8896;

    private static ServerSocket serverSocket;

    /**
     * The address of a local file on this server.
     */
    public static String localUrl(String path) {
        return String.format(Locale.US, "http://127.0.0.1:%d%s", PORT, path);
    }

    /**
     * Starts the server unless it runs already; a port in use is logged and left alone.
     */
    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            MyLog.d("TEST----local server not started: " + e);
            return;
        }
        final ServerSocket server = serverSocket;
        final ExecutorService workers = Executors.newCachedThreadPool();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        MyLog.d("TEST----local server accept: " + e);
                    }
                }
            }
        }, "LocalFileServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            String range = null;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
                status(out, "405 Method Not Allowed");
                return;
            }
            String path = parts[1];
            if (path.indexOf('?') >= 0) {
                path = path.substring(0, path.indexOf('?'));
            }
            File file = new File(URLDecoder.decode(path, "UTF-8"));
            String root = new File(DownloadUtil.DOWNLOAD_DIR).getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(root)) {
                status(out, "403 Forbidden");
                return;
            }
            if (!file.isFile()) {
                status(out, "404 Not Found");
                return;
            }
            sendFile(out, file, range, "HEAD".equals(parts[0]));
        } catch (Exception e) {
            MyLog.d("TEST----local server: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The whole file (200), or the asked range "bytes=a-b", "a-" or "-n" (206, 416 when it lies
     * outside the file).
     */
    private static void sendFile(OutputStream out, File file, String range, boolean headOnly) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        String status = "200 OK";
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] bounds = range.substring(6).split("-", -1);
            try {
                if (bounds[0].isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(bounds[1]));
                } else {
                    start = Long.parseLong(bounds[0]);
                    if (!bounds[1].isEmpty()) {
                        end = Math.min(end, Long.parseLong(bounds[1]));
                    }
                }
            } catch (NumberFormatException e) {
                start = length;
            }
            if (start >= length || start > end) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }
            status = "206 Partial Content";
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
                .append("Content-Type: ").append(contentType(file.getName())).append("\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (status.startsWith("206")) {
            head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        if (!headOnly) {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                in.seek(start);
                byte[] buffer = new byte[8192];
                long left = end - start + 1;
                int n;
                while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                    out.write(buffer, 0, n);
                    left -= n;
                }
            } finally {
                in.close();
            }
        }
        out.flush();
    }

    private static void status(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String contentType(String name) {
        if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        if (name.endsWith(".ts")) {
            return "video/mp2t";
        }
        return "application/octet-stream";
    }
}
