/*
 * Sends one HTTP request to the base address plus suburl and returns the whole response body
 * decoded as UTF-8. Callers tell failures apart by the text: "timeout" for a socket timeout, ""
 * for any other exception.
 */
package com.obvolin.onlineprsi;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class internet {
    public static String urladress = "http://prsi-server.example/online/php/";
    String resultToDisplay = "";

    public String internet(String suburl, String parametry,int timeout) {
        String vysledek;
        String urlString = urladress+suburl;
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // A positive timeout sets the connect limit to half and the read limit to the full
            // value, e.g. 650 gives 325 and 650 ms; 0 leaves the connection defaults.
            if (timeout>0) {
                urlConnection.setConnectTimeout(timeout/2);
                urlConnection.setReadTimeout(timeout);
            }
            // Setting doOutput makes the request a POST carrying parametry as its body; an empty
            // string sends a plain GET.
            if (!parametry.equals("")) {
                urlConnection.setDoOutput(true);
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(parametry);
                out.flush();
            }
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            resultToDisplay = IOUtils.toString(in, "UTF-8");
            vysledek = resultToDisplay;
        } catch (SocketTimeoutException e){
            vysledek = "timeout";
        } catch (Exception e) {
            vysledek = "";
        }
        return vysledek;
    }
}
