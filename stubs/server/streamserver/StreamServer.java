/* Stand-in for the real-time stream server (a server that can't be had here): it answers the
 * player's signaling. A POST of an SDP offer (plain, or gzip with Content-Encoding: gzip) to a
 * stream path that it was started with answers 200 with an SDP answer made from that offer: each
 * media section mirrored, recvonly becoming sendonly, video with a=imageattr of the stream's size.
 * Any other path answers 404.
 * Run: java stubs/server/streamserver/StreamServer.java PORT PATH... [WxH]   (default 1280x720) */
package streamserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class StreamServer {

    public static void main(String[] args) throws IOException {
        List<String> paths = new ArrayList<>();
        String size = "1280x720";
        for (int i = 1; i < args.length; i++) {
            if (args[i].matches("\\d+x\\d+")) {
                size = args[i];
            } else {
                paths.add(args[i]);
            }
        }
        HttpServer server = start(Integer.parseInt(args[0]), paths, size);
        System.out.println("stream server on 127.0.0.1:" + server.getAddress().getPort() + " for " + paths + " at " + size);
    }

    /** Starts on 127.0.0.1 (port 0: a free one); stop it with stop(0). */
    public static HttpServer start(int port, List<String> paths, String size) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            int status = 404;
            String reply = "no stream at " + path;
            if ("POST".equals(exchange.getRequestMethod()) && paths.contains(path)) {
                status = 200;
                reply = answer(new String(body, StandardCharsets.UTF_8), size);
            }
            System.out.println(exchange.getRequestMethod() + " " + path + " " + status);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/sdp" : "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String answer(String offer, String size) {
        String[] wh = size.split("x");
        StringBuilder answer = new StringBuilder();
        for (String line : offer.split("\r?\n")) {
            answer.append(line.equals("a=recvonly") ? "a=sendonly" : line).append("\r\n");
            if (line.startsWith("m=video")) {
                answer.append("a=imageattr:* send [x=").append(wh[0]).append(",y=").append(wh[1]).append("]\r\n");
            }
        }
        return answer.toString();
    }
}
