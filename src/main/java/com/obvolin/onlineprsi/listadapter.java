/*
 * Lists open games, with each row's text and join button taken from static lists in ViewHolder
 * indexed by position rather than from mObjects. getView reuses recycled rows through a tag holder
 * and rebinds all three widgets each time. Join posts to pripojithru.php on a worker thread, then
 * on the UI thread shows a toast for each known failure or starts nacitani with the game number,
 * seat and player count.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class listadapter extends ArrayAdapter<String> {

    private List<String> mObjects = null;
    private int layout = -1;
    public static CheckBox cb;
    public Activity activity;
    /**
     * True while a join request is running; set on the click before the thread starts and reset by
     * every reply branch, so taps in between are ignored.
     */
    public Boolean konec=false;

    public listadapter(Context context,int resource,List<String> objects,Activity activity) {
        super(context,resource,objects);
        mObjects = objects;
        layout = resource;
        this.activity=activity;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a ViewHolder as their tag; recycled rows keep
        // theirs, which is read back below.
        if (convertView==null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(layout, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.list_item_text);
            viewHolder.title2 = (TextView) convertView.findViewById(R.id.list_item_text2);
            viewHolder.připojit = (Button) convertView.findViewById(R.id.onlinebutton6);
            convertView.setTag(viewHolder);
        }

        ViewHolder mainViewholder = (ViewHolder) convertView.getTag();
        title(mainViewholder,position);
        title2(mainViewholder,position);
        button(mainViewholder,position);

        return convertView;

    }

    public void title(ViewHolder v,int position){
        v.title.setText(ViewHolder.jmena.get(position));
    }

    public void title2(ViewHolder v,int position){
        if (ViewHolder.pocethracu.get(position)!="") {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.list_item_text);
            v.title2.setLayoutParams(params);
            v.title2.setText(ViewHolder.aktivniuzivatele.get(position)+"/"+ ViewHolder.pocethracu.get(position));
        }
        else
            v.title2.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }

    public void button(ViewHolder v, final int position){
        // The listener is replaced on every bind so a recycled button captures the current
        // position, not the one it was first bound to.
        v.připojit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String id= ViewHolder.cisla.get(position);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        String vystup= new internet().internet("pripojithru.php","id=" + id + "&jmeno=" + onlinedatabaze.jmeno(activity),0);
                        // An empty reply is what internet() returns on a non-timeout exception, so
                        // it is reported as no connection.
                        if (vystup.equals("")){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.nejstepripojenikinternetu),
                                            Toast.LENGTH_SHORT).show();
                                    konec=false;
                                }
                            });
                        }
                        else if (vystup.contains("ok")){
                            // Reached when the reply contains "ok" anywhere, since that test comes
                            // before the other markers.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // the player's seat number is the single character right after "ok"
                                    String cisloregistrace= vystup.substring(vystup.indexOf("ok")+2,vystup.indexOf("ok")+3);
                                    Intent intent =  new Intent(activity,nacitani.class);
                                    intent.putExtra("cislo",ViewHolder.cisla.get(position));
                                    intent.putExtra("cisloregistrace",cisloregistrace);
                                    intent.putExtra("pocethracu",ViewHolder.pocethracu.get(position));
                                    // Set before startActivity so hraonline holds the chosen
                                    // game's card count when the next screen starts; a non-numeric
                                    // entry makes parseInt throw here.
                                    hraonline.pocetkaret=Integer.parseInt(ViewHolder.pocetkaret.get(position));
                                    activity.startActivity(intent);
                                    konec=false;
                                }
                            });
                        }
                        else if (vystup.contains("pozice")){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.nenizdevolno),
                                            Toast.LENGTH_SHORT).show();
                                    konec=false;
                                }
                            });
                        }
                        else if (vystup.contains("Tato hra neexistuje")){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.tatohraneexistuje),
                                            Toast.LENGTH_SHORT).show();
                                    konec=false;
                                }
                            });
                        }
                        else if (vystup.contains("Tato hra neexistuje")){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.tatohraneexistuje),
                                            Toast.LENGTH_SHORT).show();
                                    konec=false;
                                }
                            });
                        }
                        else {
                            // Any other reply, including "timeout", only clears konec and shows
                            // nothing.
                            konec=false;
                        }
                    }
                };
                // The flag is set on the UI thread before the worker starts, so a second tap
                // during the request starts no further thread.
                if (konec==false){
                    konec=true;
                    Thread t= new Thread(r);
                    t.start();
                }
            }
        });
    }
}
