package com.obvolin.onlineprsi;

import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewHolder {
    public static  ArrayList<String> text = new ArrayList<>();
    public static  ArrayList<String> text2 =  new ArrayList<>();
    public static  ArrayList<String> text3 =  new ArrayList<>();
    public static ArrayList<String> aktivniuzivatele = new ArrayList<>();
    public static  ArrayList<String> pocetkaret = new ArrayList<>();
    TextView title,title2;
    Button připojit;

    public static void nastavlayoutlist(String jmeno,String pocet,String pocet_karet,String id,String aktivni){
        text.add(jmeno);
        text2.add(pocet);
        pocetkaret.add(pocet_karet);
        text3.add(id);
        aktivniuzivatele.add(aktivni);
    }
    public static void clearall(){
        text.clear();
        text2.clear();
        text3.clear();
        aktivniuzivatele.clear();
        pocetkaret.clear();
    }

}
