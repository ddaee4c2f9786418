package com.obvolin.onlineprsi;

import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewHolder {
    public static  ArrayList<String> text = new ArrayList<>();
    public static  ArrayList<String> text2 =  new ArrayList<>();
    public static  ArrayList<String> text3 =  new ArrayList<>();
    public static ArrayList<String> aktivniuyovatele = new ArrayList<>();
    public static  ArrayList<String> pocetkaret = new ArrayList<>();
    TextView title,title2;
    Button připojit;

    public static void nastavlayoutlist(String jmeno,String pocet,String pocet_karet,String id,String aktivinixivatele ){
        text.add(jmeno);
        text2.add(pocet);
        pocetkaret.add(pocet_karet);
        text3.add(id);
        aktivniuyovatele.add(aktivinixivatele);
    }
    public static void clearall(){
        text.clear();
        text2.clear();
        text3.clear();
        aktivniuyovatele.clear();
        pocetkaret.clear();
    }

}
