/*
 * Serves two roles. Instances cache a list row's views, with the chat adapter using title. The
 * static lists are parallel lists of game-listing data, where index i of every list describes the
 * same game. nastavlayoutlist appends one entry to each list and clearall empties them all
 * together.
 */
package com.obvolin.onlineprsi;

import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewHolder {
    public static  ArrayList<String> jmena = new ArrayList<>();
    public static  ArrayList<String> pocethracu =  new ArrayList<>();
    public static  ArrayList<String> cisla =  new ArrayList<>();
    public static ArrayList<String> aktivniuzivatele = new ArrayList<>();
    public static  ArrayList<String> pocetkaret = new ArrayList<>();
    TextView title,title2;
    Button připojit;

    /**
     * Adds to all five lists in one call, which keeps their sizes and indexes aligned.
     */
    public static void nastavlayoutlist(String jmeno,String pocet,String pocet_karet,String id,String aktivni){
        jmena.add(jmeno);
        pocethracu.add(pocet);
        pocetkaret.add(pocet_karet);
        cisla.add(id);
        aktivniuzivatele.add(aktivni);
    }
    public static void clearall(){
        jmena.clear();
        pocethracu.clear();
        cisla.clear();
        aktivniuzivatele.clear();
        pocetkaret.clear();
    }

}
