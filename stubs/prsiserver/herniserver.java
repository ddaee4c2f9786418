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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class herniserver {
    static final String znacka = "##zacatekindexu##";
    final HttpServer server;
    final Map<String, String[]> ucty = new HashMap<>(); // jmeno -> {heslo, imei}
    final Map<Integer, hra> hry = new LinkedHashMap<>();
    final StringBuilder zpravy = new StringBuilder(); // ||zprava||jmeno||cas for each chat message
    final Map<String, Long> vchatu = new HashMap<>(); // who asked for the chat, and when
    int dalsiid = 1;

    static class hra {
        String nazev, zakladatel;
        int pocethracu, pocetkaret;
        String[] jmena;
        long[] pritomen; // when each seat last asked; 0: not present
        String konec; // the reply once the game has ended
        List<Integer> balicek; // null until every seat is present
        int[] karty, misto; // cards each seat holds; the place a seat finished in (0: still playing)
        int navrchu, naradehrac, stop, sedma, hornik, dalsimisto = 1;
        String animace = "";

        hra(Map<String, String> p) {
            nazev = p.get("nazev");
            zakladatel = p.get("jmeno_zakladatele");
            pocethracu = Integer.parseInt(p.get("pocet_hracu"));
            pocetkaret = Integer.parseInt(p.get("pocet_karet"));
            jmena = new String[pocethracu];
            pritomen = new long[pocethracu];
            karty = new int[pocethracu];
            misto = new int[pocethracu];
        }

        void zacni() {
            balicek = new ArrayList<>();
            for (int i = 0; i < 32; i++) balicek.add(i);
            Collections.shuffle(balicek);
            navrchu = balicek.remove(0);
            naradehrac = 1;
        }

        // the turn passes to the next seat that still holds cards
        void dalsi() {
            for (int i = 1; i <= pocethracu; i++) {
                int hrac = (naradehrac - 1 + i) % pocethracu + 1;
                if (misto[hrac - 1] == 0) {
                    naradehrac = hrac;
                    return;
                }
            }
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
                long pritomno = Arrays.stream(h.pritomen).filter(t -> t > 0).count();
                if (pritomno == h.pocethracu && h.balicek == null) h.zacni();
                return "ok" + pritomno;
            case "vymazaktualizaci.php":
                int volne = Integer.parseInt(p.get("cislo_hrace")) - 1;
                h.jmena[volne] = null;
                h.pritomen[volne] = 0;
                return "ok";
            case "onlineliznikarty.php":
                int pocet = Integer.parseInt(p.get("pocet"));
                if (h.balicek.size() < pocet) {
                    h.konec = "chyba dosly karty";
                    return znacka + "chyba";
                }
                StringBuilder karty = new StringBuilder(znacka);
                for (int i = 0; i < pocet; i++) karty.append(h.balicek.remove(0)).append(",");
                h.karty[Integer.parseInt(p.get("kartycislo")) - 1] += pocet;
                if ("ok".equals(p.get("prepnout"))) {
                    h.sedma = 0;
                    h.dalsi();
                }
                return karty.toString();
            case "onlinepolozkartu.php":
                int hrac = Integer.parseInt(p.get("hraccislo")) - 1;
                h.navrchu = Integer.parseInt(p.get("kartaid"));
                h.karty[hrac]--;
                h.stop = "ok".equals(p.get("stop")) ? 1 : 0;
                h.sedma = "ok".equals(p.get("sedma")) ? h.sedma + 2 : 0;
                h.hornik = p.containsKey("hornik") ? Integer.parseInt(p.get("hornik")) : 0;
                h.animace = p.get("animace");
                if (h.karty[hrac] == 0) h.misto[hrac] = h.dalsimisto++;
                if (h.dalsimisto == h.pocethracu) {
                    for (int i = 0; i < h.pocethracu; i++) if (h.misto[i] == 0) h.misto[i] = h.dalsimisto++;
                    h.konec = "chyba hra skoncila";
                }
                h.dalsi();
                return "ok";
            case "onlinestojim.php":
                h.stop = 0;
                h.dalsi();
                return "ok";
            case "onlinevypis.php":
                int ja = Integer.parseInt(p.get("hraccislo")) - 1;
                h.pritomen[ja] = ted;
                if (h.misto[ja] > 0) return "ok" + znacka + "konechrypozice:" + h.misto[ja] + "|";
                for (int i = 0; i < h.pocethracu; i++) {
                    if (h.konec == null && h.misto[i] == 0 && ted - h.pritomen[i] > 10000) h.konec = "chyba hrac " + (i + 1) + " se odpojil";
                }
                if (h.konec != null) return znacka + h.konec;
                StringBuilder stav = new StringBuilder("ok" + znacka + "animace:" + h.animace + "|");
                for (int i = 0; i < h.pocethracu; i++) stav.append("hrac" + (i + 1) + "|" + h.jmena[i] + "|karty|" + h.karty[i] + "|");
                return stav + "kartanavrchu:" + h.navrchu + "|naradehrac:" + h.naradehrac + "|stop:" + h.stop
                        + "|sedma:" + h.sedma + "|hornik:" + h.hornik + "|";
            case "znichru.php":
                if (!h.zakladatel.equals(p.get("hracjmeno"))) return "Hru smaže jen ten, kdo ji založil";
                hry.values().remove(h);
                return "Hra byla smazána";
            case "chat/pridejzpravu.php":
                zpravy.append("||" + p.get("zpravadohry") + "||" + p.get("jmenohrac") + "||" + new SimpleDateFormat("HH:mm").format(new Date()));
                return "ok";
            case "chat/vypis.php":
                vchatu.put(p.get("hracjmeno"), ted);
                vchatu.values().removeIf(t -> ted - t > 10000);
                return znacka + "|#|" + vchatu.size() + "|#|" + zpravy;
        }
        return "chyba";
    }
}
