/*
 * Repeatedly polls onlinevypis.php for the game state and hands each successful reply to
 * onlinefunkce.aktualizaceprvku. Callers construct it, call obnovuj to start the loop and call
 * stop to end it. starter stamps the start time and, while the static ok flag holds, runs run on a
 * new thread. run schedules the next starter itself, after 350 ms on success or 200 ms on timeout,
 * so an empty or error reply ends the loop. Because ok and odpoved are static, every instance
 * shares them, and the constructor re-enables polling for all of them.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.os.Handler;

public class obnovovacitrida {

    Activity activity;
    Handler handler= new Handler();
    String id;
    String cisloregistrace;
    String pocethracu;
    Runnable run,starter;
    static String odpoved="";
    static boolean ok=true;
    /**
     * Longest time in milliseconds between a starter and its "ok" reply, measured only for
     * successful polls.
     */
    Long nejdelsi=0l;
    Long zacatek;
    Long timeout=0l;

    public obnovovacitrida(Activity aktivity,String id,String cisloregistrace,String pocethracu){
        ok=true;
        this.activity=aktivity;
        this.id=id;
        this.cisloregistrace=cisloregistrace;
        this.pocethracu=pocethracu;
    }

    public void obnovuj(){

        final Runnable aktualizuj= new Runnable() {
            @Override
            public void run() {

                onlinefunkce funkce= new onlinefunkce(activity);
                // Reads the static odpoved when this runs on the handler's thread, not the value
                // it had at posting time.
                funkce.aktualizaceprvku(odpoved);

            }
        };
         run= new Runnable() {
            @Override
            public void run() {

                String text=new internet().internet("onlinevypis.php","id=" + id + "&hraccislo=" + cisloregistrace, 500);
                if(text.equals("")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            konechry konec= new konechry(activity);
                            konec.zjistichybu(activity.getResources().getString(R.string.nejstepripojenikinternetu),false);
                        }
                    });
                }else{
                    if(text.contains("ok")){
                        handler.postDelayed(starter,350);
                        if(System.currentTimeMillis()-zacatek>nejdelsi){
                                    nejdelsi=System.currentTimeMillis()-zacatek;
                        }
                        odpoved=text;
                        handler.post(aktualizuj);

                    }else if(text.contains("timeout")){
                        handler.postDelayed(starter,200);
                    }else if(text.contains("chyba")){
                        // Only the text after the marker is shown; the one known message about
                        // running out of cards is replaced by a localized string.
                        String reklama="##zacatekindexu##";
                        final String zprava=text.substring(text.indexOf(reklama)+reklama.length());
                        String hlaska;
                        if(zprava.contains("chyba dosly karty")){
                             hlaska=activity.getResources().getString(R.string.chybadoslikarty);
                        }else{
                            hlaska=zprava;
                        }
                        final String textfinal=hlaska;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                konechry konec= new konechry(activity);
                                konec.zjistichybu(textfinal,false);
                            }
                        });
                    }

                }
            }
        };

        starter= new Runnable() {
            @Override
            public void run() {
                zacatek=System.currentTimeMillis();
                if(ok==true){
                    Thread d = new Thread(run);
                    d.start();
                }

            }
        };
        handler.post(starter);

    }

    public void stop(){

            handler.removeCallbacks(run);
            handler.removeCallbacks(starter);
         // Pending posts are removed, and clearing ok also stops a starter posted by a poll thread
         // that is still in flight.
         ok=false;
    }


}
