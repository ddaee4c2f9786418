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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class herniserver {
    static final String znacka = "##zacatekindexu##";
    final HttpServer server;
    final Map<String, String[]> ucty = new HashMap<>(); // jmeno -> {heslo, imei}
    final Map<Integer, hra> hry = new LinkedHashMap<>();
    int dalsiid = 1;

    static class hra {
        String nazev, zakladatel;
        int pocethracu, pocetkaret;
        String[] jmena;
        long[] pritomen; // when each seat last asked; 0: not present
        String konec; // the reply once the game has ended

        hra(Map<String, String> p) {
            nazev = p.get("nazev");
            zakladatel = p.get("jmeno_zakladatele");
            pocethracu = Integer.parseInt(p.get("pocet_hracu"));
            pocetkaret = Integer.parseInt(p.get("pocet_karet"));
            jmena = new String[pocethracu];
            pritomen = new long[pocethracu];
        }
    }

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
            try {
                odpoved = odpovez(e.getRequestURI().getPath().substring("/online/php/".length()), p);
            } catch (RuntimeException chyba) { // a call without its parameters
                odpoved = znacka + "chyba";
            }
        }
        byte[] b = odpoved.getBytes(StandardCharsets.UTF_8);
        e.sendResponseHeaders(200, b.length);
        e.getResponseBody().write(b);
        e.close();
    }

    String odpovez(String cesta, Map<String, String> p) {
        String[] ucet = ucty.get(p.get("jmeno"));
        long ted = System.currentTimeMillis();
        hra h = p.containsKey("id") ? hry.get(Integer.parseInt(p.get("id"))) : null;
        if (p.containsKey("id") && h == null) return znacka + "chyba Tato hra neexistuje";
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
            case "novahra.php":
                if (hry.values().stream().anyMatch(o -> o.nazev.equals(p.get("nazev")))) return "chyba";
                if (hry.values().stream().anyMatch(o -> o.konec == null && o.zakladatel.equals(p.get("jmeno_zakladatele")))) return "pocetzalozenichher";
                hry.put(dalsiid++, new hra(p));
                return "ok";
            case "vytridit.php":
                hry.values().removeIf(o -> o.konec != null);
                return "ok";
            case "vypisher.php":
                StringBuilder seznam = new StringBuilder(znacka);
                hry.forEach((id, o) -> seznam.append(o.nazev + "||" + o.pocethracu + "||" + o.pocetkaret + "||"
                        + Arrays.stream(o.jmena).filter(j -> j != null).count() + "||" + id + "//"));
                return seznam.toString();
            case "pripojithru.php":
                for (int i = 0; i < h.pocethracu; i++) {
                    if (h.jmena[i] == null) {
                        h.jmena[i] = p.get("jmeno");
                        return "ok" + (i + 1);
                    }
                }
                return "pozice";
            case "aktualizovatpripojeni.php":
                h.pritomen[Integer.parseInt(p.get("hraccislo")) - 1] = ted;
                return "ok" + Arrays.stream(h.pritomen).filter(t -> t > 0).count();
            case "vymazaktualizaci.php":
                int volne = Integer.parseInt(p.get("cislo_hrace")) - 1;
                h.jmena[volne] = null;
                h.pritomen[volne] = 0;
                return "ok";
        }
        return "chyba";
    }
}
