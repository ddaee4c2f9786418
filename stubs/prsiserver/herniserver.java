// Stand-in for the Online Prší game server (PHP, not rebuilt here): a small in-memory HTTP server on
// 127.0.0.1 that answers the app's calls under /online/php/ (../shared/jobs.md) from what earlier calls sent.
// Start by hand: java -cp target/classes prsiserver.herniserver [port]
package prsiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class herniserver {
    static final String znacka = "##zacatekindexu##";
    final HttpServer server;
    final Map<String, String[]> ucty = new HashMap<>(); // jmeno -> {heslo, imei}

    public herniserver(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/online/php/", this::obsluz);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        herniserver s = new herniserver(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("internet.urladress = http://127.0.0.1:" + s.port() + "/online/php/");
    }

    void obsluz(HttpExchange e) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String par : new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = par.indexOf('=');
            if (i > 0) p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        String odpoved;
        synchronized (this) {
            odpoved = odpovez(e.getRequestURI().getPath().substring("/online/php/".length()), p);
        }
        byte[] b = odpoved.getBytes(StandardCharsets.UTF_8);
        e.sendResponseHeaders(200, b.length);
        e.getResponseBody().write(b);
        e.close();
    }

    String odpovez(String cesta, Map<String, String> p) {
        String[] ucet = ucty.get(p.get("jmeno"));
        switch (cesta) {
            case "registrace.php":
                if (ucet != null) return "chyba";
                ucty.put(p.get("jmeno"), new String[]{p.get("heslo"), p.get("imei")});
                return "ok";
            case "prihlaseni.php":
                if (ucet == null || !ucet[0].equals(p.get("heslo"))) return "neplatne";
                ucet[1] = p.get("imei");
                return "ok";
            case "prihlaseniover.php":
            case "prihlasenioverapricti.php":
                return ucet != null && ucet[1].equals(p.get("imei")) ? "ok" : "neplatne imei cislo prihlas se";
        }
        return "chyba";
    }
}
