/*
 * Turns the local player's moves into server calls and applies each game-state reply to the
 * layout. polozkartu and liznoutkarty send their request on a new thread and set
 * hraonline.aktivnihrac to 45 at once. aktualizaceprvku then parses a reply made of key:value and
 * |-separated fields and writes the current player, stop, sedma and hornik values back into
 * hraonline. Values are read with indexuj, which takes the text between a key and the next "|".
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.os.Handler;

public class onlinefunkce {

    Handler handler= new Handler();
    Activity activity;

   public onlinefunkce(Activity aktivity){
       this.activity=aktivity;
   }

   /**
    * A positive hornikbarva wins over the card's own rule; otherwise an eso adds &stop=ok, a sedma
    * adds &sedma=ok, and any other card sends no rule. For example, hornikbarva 2 gives &hornik=2.
    */
   public void  polozkartu(final int idkarty,int hornikbarva){
       String pravidlo ="";
       barvyacisla barvy= new barvyacisla();
       if(hornikbarva>0){
               pravidlo="&hornik=" + hornikbarva;
       }else{
           if(barvy.eso(idkarty)){
               pravidlo="&stop=ok";
           }else if(barvy.sedma(idkarty)){
               pravidlo = "&sedma=ok";
           }

       }
        //"animace=karta:hracislo"
        final String animace="&animace=" + idkarty + ":" + hraonline.cisloregistrace;
        final String finalPravidlo = pravidlo;
        Runnable run=new Runnable() {
            @Override
            public void run() {
                // The reply is ignored; the new state only arrives through a later state reply
                // passed to aktualizaceprvku.
                new internet().internet("onlinepolozkartu.php","id="+hraonline.id+"&hraccislo="+hraonline.cisloregistrace+"&kartaid="+idkarty+ finalPravidlo +animace,0);
            }
        };
        Thread t= new Thread(run);
        t.start();
        // Set before the server answers, so aktivnihrac() runs with 45 until a state reply
        // overwrites it from naradehrac.
        hraonline.aktivnihrac=45;
        animacealayout animace2= new animacealayout();
        animace2.aktivnihrac();
    }

    public void liznoutkarty(final int pocet, Boolean ovyhrac){

        hraonline.aktivnihrac=45;
        animacealayout animace= new animacealayout();
        animace.aktivnihrac();
        String parametr="";
        // ovyhrac is unboxed here, so it must not be null.
        if(ovyhrac==true){
            parametr= "&prepnout=ok";
        }
        final String finalParametr = parametr;
        Runnable run=new Runnable() {
            @Override
            public void run() {
                String text=new internet().internet("onlineliznikarty.php","id="+hraonline.id+"&kartycislo="+hraonline.cisloregistrace+"&pocet="+pocet+ finalParametr,0);
                // An empty reply ends the thread silently, with no message and no cards added.
                if(text.equals("")){
                    return;
                }
                String reklama ="##zacatekindexu##";
                final String liznute=text.substring(text.indexOf(reklama)+reklama.length());
                if(liznute.contains("chyba")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            konechry konec= new konechry(activity);
                            konec.zjistichybu(activity.getResources().getString(R.string.chybadoslikarty),false);
                        }
                    });
                }else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            int poziceprvni=0;
                            int poziceposlena;

                            // Expects pocet ids, each ending in a comma; for example, "12,5," with
                            // pocet 2 passes 12 and then 5 to nastavbuttonmain.
                            for(int i=0;i<pocet;i++){

                                poziceposlena=liznute.indexOf(",",poziceprvni);
                                animacealayout animace= new animacealayout();
                                animace.nastavbuttonmain(Integer.parseInt(liznute.substring(poziceprvni,poziceposlena)));
                                poziceprvni=poziceposlena+1;

                            }
                        }
                    });

                }
            }
        };
        Thread t= new Thread(run);
        t.start();

    }

    /**
     * Parses one state reply; only the end-of-game branch switches to the UI thread, so everything
     * else runs on the caller's thread.
     */
    public void aktualizaceprvku(String text) {

        String reklama="##zacatekindexu##";
        final String s = text.substring(text.indexOf(reklama)+reklama.length());

        if(s.contains("konechrypozice:")){
            final String konecpozice = indexuj(s,"konechrypozice:");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String text= activity.getResources().getString(R.string.zkončilsina) + " " + konecpozice + " " +
                            activity.getResources().getString(R.string.namiste);
                    // Position 1 means a win and a position equal to the player count means a
                    // loss; with 4 players, position 2 or 3 keeps the position text.
                    if(konecpozice.equals("1")){
                        text= activity.getResources().getString(R.string.vyhralsi);
                    }
                    if(konecpozice.equals(""+hraonline.pocethracu)){
                        text= activity.getResources().getString(R.string.prohralsi);
                    }


                    konechry konec= new konechry(activity);
                    konec.zjistichybu(text,false);
                }


            });

        }else{



            String klic="animace:";
            String animace = indexuj(s,klic);
            animacealayout animace2=new animacealayout();
            animace2.animacecizihrac(animace);

            // aktualizace stavu hrace
            int pozicepredhracem=0;
            int pozicepredkartami=0;
            // Each player block is read in order with two cursors, one for the hrac entries and
            // one for the karty entries; for example, "hrac1|X|karty|5|" yields the name X and the
            // count 5.
            for(int i=1;i<=hraonline.pocethracu;i++){
                String hrac = "hrac" + i + "|";
                pozicepredhracem=s.indexOf(hrac,pozicepredhracem)+hrac.length();
                int pozicezahracemhrac=s.indexOf("|",pozicepredhracem);
                String jmeno=s.substring(pozicepredhracem,pozicezahracemhrac);
                pozicepredhracem=pozicezahracemhrac+1;

                String kartyhrace="karty|";
                pozicepredkartami=s.indexOf(kartyhrace,pozicepredkartami)+kartyhrace.length();
                int pozicezakartami=s.indexOf("|",pozicepredkartami);
                String pocetkaret=s.substring(pozicepredkartami,pozicezakartami);
                pozicepredkartami=pozicezakartami+1;
                if(i!=hraonline.cisloregistrace){
                    // Newlines are removed because the name is joined to the card count with one.
                    jmeno=jmeno.replace("\n","");

                    animacealayout hraclayout = new animacealayout();

                    hraclayout.textviewhrac(i,jmeno + "\n" + activity.getResources().getString(R.string.karty)+":"+pocetkaret);

                        int cislo=Integer.parseInt(pocetkaret);

                        // The card layout is redrawn only when the count differs from the cached
                        // one, which is indexed from 0 while players are numbered from 1.
                        if(hraonline.cisloobnovihrac[i-1]!=cislo){
                             hraonline.cisloobnovihrac[i-1]=cislo;
                            hraclayout.kartalayout(i,cislo);
                        }

                }else{
                    onlinelayoutcontroler.hrackarty.setText(activity.getResources().getString(R.string.karty)+":"+pocetkaret+" ");
                }

            }

            String navrchu="kartanavrchu:";
            String kartanavrchu=s.substring(s.indexOf(navrchu)+navrchu.length(),s.indexOf("|",s.indexOf(navrchu)+navrchu.length()));
            int kartaid =Integer.parseInt(kartanavrchu);
            animacealayout animaceaktualizacekarty=new animacealayout();
            animaceaktualizacekarty.kartaobrazekupadate(kartaid);

            final String hrac ="naradehrac:";
            // Reads exactly one character, so the current player number is a single digit.
            String cisloaktivnihrace = s.substring(s.indexOf(hrac)+hrac.length(),s.indexOf(hrac)+1+hrac.length());
            hraonline.aktivnihrac=Integer.parseInt(cisloaktivnihrace);

            animacealayout animacehracibutton= new animacealayout();
            animacehracibutton.aktivnihrac();

            klic ="stop:";
            String stop = indexuj(s,klic);
            // Any value containing the digit 0 clears stop; every other value sets it.
            if (stop.contains("0")){
                hraonline.stop=false;
            }else{
                hraonline.stop=true;
            }

            klic ="sedma:";
            String sedma = indexuj(s,klic);
            hraonline.pocetsedma=Integer.parseInt(sedma);

            klic ="hornik:";
            String hornik = indexuj(s,klic);
            // Stored one lower than sent; for example, hornik:3 gives 2 and hornik:0 gives -1.
            hraonline.hornik=Integer.parseInt(hornik)-1;

            animacealayout ukazatel=new animacealayout();
            ukazatel.ukazatel();

        }

    }

    /**
     * Returns the text from the end of the first occurrence of klic up to the next "|"; for
     * example, klic "sedma:" in "stop:1|sedma:0|" gives "0".
     */
    public String indexuj(String s,String klic){
        return s.substring(s.indexOf(klic)+ klic.length(),s.indexOf("|",s.indexOf(klic)+ klic.length()));
    }


}
