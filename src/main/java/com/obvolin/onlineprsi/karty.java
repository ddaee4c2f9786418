/*
 * Fills one static list with 32 drawable resource IDs in a fixed order, so every karty instance
 * and any class reading obrázky sees the same table.
 */
package com.obvolin.onlineprsi;

import java.util.ArrayList;
import java.util.List;

public class karty {
   /**
    * Static and public, so its contents outlive any instance and stay empty until definujobrazky
    * runs.
    */
   public static List<Integer> obrázky = new ArrayList<Integer>();


    public void definujobrazky()
    {
        // Clearing first makes repeated calls rebuild the list instead of appending a second copy,
        // keeping the size at 32.
        obrázky.clear();
        obrázky.add(R.drawable.a);
        obrázky.add(R.drawable.b);
        obrázky.add(R.drawable.c);
        obrázky.add(R.drawable.d);
        obrázky.add(R.drawable.e);
        obrázky.add(R.drawable.f);
        obrázky.add(R.drawable.g);
        obrázky.add(R.drawable.h);
        obrázky.add(R.drawable.i);
        obrázky.add(R.drawable.anula);
        obrázky.add(R.drawable.aa);
        obrázky.add(R.drawable.ab);
        obrázky.add(R.drawable.ac);
        obrázky.add(R.drawable.ad);
        obrázky.add(R.drawable.ae);
        obrázky.add(R.drawable.af);
        obrázky.add(R.drawable.ag);
        obrázky.add(R.drawable.ah);
        obrázky.add(R.drawable.ai);
        obrázky.add(R.drawable.bnula);
        obrázky.add(R.drawable.ba);
        obrázky.add(R.drawable.bb);
        obrázky.add(R.drawable.bc);
        obrázky.add(R.drawable.bd);
        obrázky.add(R.drawable.be);
        obrázky.add(R.drawable.bf);
        obrázky.add(R.drawable.bg);
        obrázky.add(R.drawable.bh);
        obrázky.add(R.drawable.bi);
        obrázky.add(R.drawable.cnula);
        obrázky.add(R.drawable.ca);
        obrázky.add(R.drawable.cb);
    }
}
