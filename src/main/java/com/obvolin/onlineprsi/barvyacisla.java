/*
 * Holds a 32-card table in two parallel static lists, indexed by card id, with rules that query
 * it. karty() must fill the lists before any check runs.
 */
package com.obvolin.onlineprsi;

import java.util.ArrayList;
import java.util.List;

public class barvyacisla {
    public static List<Integer> pocet = new ArrayList<Integer>();
    public static List<Integer> barva = new ArrayList<Integer>();
    public void  karty() {
        pocet.clear();
        barva.clear();
        // The card id is (rank-1)*4 + (suit-1). For example, id 21 has rank 21/4+1 = 6 and suit
        // 21%4+1 = 2.
        for (int i = 0; 8 > i; i++) {
            for (int x = 0; 4 > x; x++) {
                pocet.add(i+1);
                barva.add(x+1);
            }
        }
    }
    /**
     * True when card i shares either rank or suit with card lastid.
     */
    public boolean navazujebarvunebopocet(int i ,int lastid){
        boolean pravda = false;
        if(pocet.get(lastid)==pocet.get(i) || barva.get(lastid)==barva.get(i)){
            pravda = true;
        }
        return pravda;
    }
    public boolean horník(int kartaid){
        boolean horník = false;
        // Rank 6 cards, with ids 20..23.
        if(pocet.get(kartaid) == 6){
            horník = true;
        }
        return horník;
    }
    public boolean horníkbarva(int kartaid,int horníkbarva){
        boolean horník = false;
        if(barva.get(kartaid) == horníkbarva){
            horník = true;
        }
        return horník;
    }
    public boolean sedma(int kartaid){
        boolean sedma = false;
        // Rank 1 cards, with ids 0..3.
        if(pocet.get(kartaid) == 1){
            sedma = true;
        }
        return sedma;
    }
    public boolean eso(int kartaid){
        boolean eso = false;
        // Rank 8 cards, with ids 28..31.
        if(pocet.get(kartaid) == 8){
            eso = true;
        }
        return eso;
    }
    public void esonahorníkanebosedmanahorníka(int karta){
        
    }
}
