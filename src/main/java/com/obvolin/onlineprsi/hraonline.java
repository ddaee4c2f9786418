/*
 * Static game state shared by the layout code, together with a mapping from server player numbers
 * to local seat positions. vymaz puts most fields back to their starting values between games.
 * prelozid depends on pocethracu and cisloregistrace being set first.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;

public class hraonline {
    public static Activity activity;
    public static int pocethracu = 3;
    public static int id = 2;
    public static int cisloregistrace = 0;
    public static int aktivnihrac = 0;
    public static int cislolastkarty = -1;
    public static int pocetkaret = 4;
    public static int pocetsedma = 0;
    /**
     * -1 means no suit; 0..3 select the suit shown by the indicator.
     */
    public static int hornik = -1;
    public static int kartaprvnirychlost = 0;
    public static String animacelast = "";
    public static Boolean stop = false;
    public static int[] cisloobnovihrac = new int[4];
    public static void vymaz(){
        cisloobnovihrac = new int[4];
        pocethracu = 3;
        id = 2;
        cisloregistrace = 0;
        aktivnihrac = 0;
        cislolastkarty = -1;
        pocetsedma = 0;
        hornik = -1;
        kartaprvnirychlost = 0;
        animacelast = "";
        stop = false;
    }

    /**
     * Each outer pass shifts every entry up by one with wrap-around. Only the pass numbered
     * cisloregistrace is checked. With 3 players and registration 2, pass 1 gives {2,3,1} and pass
     * 2 gives {3,1,2}, so player 3 maps to seat 1, player 1 to seat 2, and the player's own number
     * 2 to the last seat, 3.
     */
    public int prelozid(int cislohrac){
        int cisloreturn = 0;

        if(pocethracu == 4) {
            int[] pole = {1, 2, 3,4};
            for (int i = 0; i < pole.length; i++) {
                for (int j = 0; j < pole.length; j++) {
                    pole[j]++;
                    if (pole[j] > pole.length) {
                        pole[j] = 1;
                    }
                    if (i + 1 == cisloregistrace && pole[j] == cislohrac) {
                        cisloreturn = j + 1;
                        // break only leaves the inner loop. Later outer passes cannot match
                        // because i+1 no longer equals cisloregistrace.
                        break;
                    }
                }
            }
        }
        if(pocethracu == 3) {
            int[] pole = {1, 2, 3};
            for (int i = 0; i < pole.length; i++) {
                for (int j = 0; j < pole.length; j++) {
                    pole[j]++;
                    if (pole[j] > pole.length) {
                        pole[j] = 1;
                    }
                    if (i + 1 == cisloregistrace && pole[j] == cislohrac) {
                        cisloreturn = j + 1;
                        break;
                    }
                }
            }
        }
        if(pocethracu == 2) {
            // With two players, the other player always sits in seat 1.
            cisloreturn = 1;
        }
        // Stays 0 when cisloregistrace or cislohrac is outside 1..pocethracu, or when pocethracu
        // is not 2, 3 or 4.
        return cisloreturn;
    }
}
