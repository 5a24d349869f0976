package com.obteren.resource.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地 HTTP 服务 on port 8896, on every address of the device (127.0.0.1 for the offline player,
 * the device's own address, {@link AppUtil#getLocalIpStr}, for sources above 200 and the TV).
 * Only GET and HEAD, with single byte ranges:
 * <ul>
 * <li>a downloaded file, the request path being its absolute path (the downloaded playlist lists
 * its segments and key by absolute path too, so they resolve to this server); files under
 * {@link DownloadUtil#DOWNLOAD_DIR} only;</li>
 * <li>{@code /mdzzng?localip=L&url=U&host=H}: U fetched from upstream, with its status, content
 * type and bytes. A playlist comes back with each URI made absolute (one that starts with "/" on
 * the host H, any other on U) and pointed at {@code L/mdzzng?localip=L&url=<absolute URI>&host=H},
 * so that all of the stream is read through here. In a tag's URI="..." attribute the query of that
 * address is percent-encoded (Aria 3.8.16 cuts a key URI at its first "=" or ","); the service
 * reads both forms.</li>
 * </ul>
 * One server per process, started with the app.
 */
public class LocalFileServer {

    public static final int PORT = 8896;

    private static final Pattern URI_ATTRIBUTE = Pattern.compile("URI=\"([^\"]*)\"");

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
            serverSocket = new ServerSocket(PORT);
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
            if (path.equals("/mdzzng")) {
                String address = parts[1].contains("?localip=") ? parts[1] : URLDecoder.decode(parts[1], "UTF-8");
                proxy(out, proxyParams(address), range, "HEAD".equals(parts[0]));
                return;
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
     * {localip, url, host} of a /mdzzng address as the callers write it, unencoded: localip runs to
     * "&url=", url from there to the last "&host=", host to the end; null when one is missing.
     */
    public static String[] proxyParams(String address) {
        int localip = address.indexOf("?localip=");
        int url = address.indexOf("&url=", localip);
        int host = address.lastIndexOf("&host=");
        if (localip < 0 || url < 0 || host < url) {
            return null;
        }
        return new String[]{address.substring(localip + 9, url), address.substring(url + 5, host), address.substring(host + 6)};
    }

    private static void proxy(OutputStream out, String[] params, String range, boolean headOnly) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params[1]).openConnection();
        int code = connection.getResponseCode();
        byte[] body = readAll(code < 400 ? connection.getInputStream() : connection.getErrorStream());
        String text = new String(body, StandardCharsets.UTF_8);
        if (code == 200 && text.startsWith("#EXTM3U")) {
            body = throughHere(text, params).getBytes(StandardCharsets.UTF_8);
        }
        String type = connection.getContentType() == null ? "application/octet-stream" : connection.getContentType();
        send(out, code + " " + connection.getResponseMessage(), type, null, body, code == 200 ? range : null, headOnly);
    }

    /**
     * The playlist with each URI, in a line of its own or a URI="..." attribute, pointed at this
     * service.
     */
    private static String throughHere(String playlist, String[] params) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line : playlist.split("\r?\n")) {
            if (line.startsWith("#")) {
                Matcher matcher = URI_ATTRIBUTE.matcher(line);
                StringBuffer tag = new StringBuffer();
                while (matcher.find()) {
                    String address = addressHere(matcher.group(1), params);
                    int query = address.indexOf('?') + 1;
                    address = address.substring(0, query) + URLEncoder.encode(address.substring(query), "UTF-8");
                    matcher.appendReplacement(tag, Matcher.quoteReplacement("URI=\"" + address + "\""));
                }
                line = matcher.appendTail(tag).toString();
            } else if (!line.trim().isEmpty()) {
                line = addressHere(line.trim(), params);
            }
            text.append(line).append('\n');
        }
        return text.toString();
    }

    /**
     * The URI made absolute, as this service's address of it.
     */
    private static String addressHere(String uri, String[] params) throws IOException {
        URL absolute = new URL(new URL(uri.startsWith("/") ? params[2] : params[1]), uri);
        return params[0] + "/mdzzng?localip=" + params[0] + "&url=" + absolute + "&host=" + params[2];
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return bytes.toByteArray();
    }

    private static void sendFile(OutputStream out, File file, String range, boolean headOnly) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            send(out, "200 OK", contentType(file.getName()), in, null, range, headOnly);
        } finally {
            in.close();
        }
    }

    /**
     * The whole body, of the file or the bytes, with the status, or the asked range "bytes=a-b",
     * "a-" or "-n" (206, 416 when it lies outside the body).
     */
    private static void send(OutputStream out, String status, String type, RandomAccessFile file, byte[] bytes,
                             String range, boolean headOnly) throws IOException {
        long length = file != null ? file.length() : bytes.length;
        long start = 0;
        long end = length - 1;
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
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (status.startsWith("206")) {
            head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        if (!headOnly && file == null) {
            out.write(bytes, (int) start, (int) (end - start + 1));
        } else if (!headOnly) {
            file.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start + 1;
            int n;
            while (left > 0 && (n = file.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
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
