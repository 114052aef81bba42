package streamserver;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.util.List;

/** Runs the stream server stand-in on a free port around a test class: /live/cam1 at 320x240. */
public class StreamServerRule extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        server = StreamServer.start(0, List.of("/live/cam1"), "320x240");
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    public String url(String scheme, String path) {
        return scheme + "://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
