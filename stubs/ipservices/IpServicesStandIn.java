/*
 * Stand-in for the two outside IP web services that SDKWrapper calls, ip38.com (the caller's
 * public address, inside a web page) and ip-api.com (where an address is), which can't be reached
 * here. It serves HTTP on 127.0.0.1 as a proxy would be asked; a JVM reaches it through its
 * http.proxyHost and http.proxyPort settings, so the code's URLs stay as they are.
 */
package ipservices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IpServicesStandIn {
    /** GetNetIp reads the address from characters 378 to 395 of the ip38.com page. */
    private static final int ADDRESS_START = 378;
    private static final int ADDRESS_WIDTH = 17;
    /** Address to country, region and city. */
    private static final Map<String, String[]> LOCATIONS = Map.of(
            "203.0.113.7", new String[]{"Canada", "Ontario", "Toronto"},
            "198.51.100.20", new String[]{"Germany", "Bavaria", "Munich"});

    private final ServerSocket server;

    public IpServicesStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "ip-services-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                // A request to a proxy names the whole URL: GET http://host/path HTTP/1.1
                URI uri = URI.create(in.readLine().split(" ")[1]);
                while (!in.readLine().isEmpty()) {
                    // the headers say nothing that the answer needs
                }
                String body = answer(uri, client.getInetAddress().getHostAddress());
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK")
                        + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
            } catch (IOException | RuntimeException e) {
                // closed, or a request it can't read
            }
        }
    }

    private static String answer(URI uri, String callerAddress) {
        if ("ip38.com".equals(uri.getHost())) {
            String head = "<html><body>Your IP address:";
            return head + " ".repeat(ADDRESS_START - head.length())
                    + String.format("%-" + ADDRESS_WIDTH + "s", callerAddress) + "</body></html>";
        }
        if ("ip-api.com".equals(uri.getHost())) {
            String[] place = LOCATIONS.get(uri.getPath().replaceFirst("^/json/?", ""));
            return place == null ? "{\"status\":\"fail\",\"message\":\"invalid query\"}"
                    : String.format("{\"status\":\"success\",\"country\":\"%s\",\"regionName\":\"%s\",\"city\":\"%s\"}",
                    place[0], place[1], place[2]);
        }
        return null;
    }
}
