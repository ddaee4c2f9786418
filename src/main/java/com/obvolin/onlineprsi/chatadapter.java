/*
 * List adapter for chat rows, sized by the message list it is given and reading names from the
 * parallel name list at the same position. Rows are recycled: a row view is inflated only when
 * none is passed in, and its TextView is cached in a ViewHolder stored as the view's tag.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class chatadapter extends ArrayAdapter<String>{
    private int layout;
    public static CheckBox cb;
    public Boolean konec = false;
    List<String> texty = new ArrayList<String>();
    List<String> jmena = new ArrayList<String>();
    List<String> casy = new ArrayList<String>();
    private Activity activity;
    public chatadapter(Context context, int resource, List<String> objects,List<String> jmena,List<String> casy,Activity activity) {
        super(context, resource, objects);
        // These fields point to the caller's lists, so refilling them there changes what this
        // adapter shows.
        texty = objects;
        this.layout = resource;
        this.activity = activity;
        this.jmena = jmena;
        this.casy = casy;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layout, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.chatlisttextView);
            convertView.setTag(viewHolder);
        }
        ViewHolder mainViewholder = (ViewHolder) convertView.getTag();
        title(mainViewholder,position);
        return convertView;
    }
    public void title(ViewHolder v, int position){
        // Name and message are HTML-escaped before being put into the markup, so user text shows
        // as plain characters. The name is shown in green, followed by ":" and the message.
        String html = "<font color=\"green\">     "+TextUtils.htmlEncode(jmena.get(position))+"</font>:"+TextUtils.htmlEncode(texty.get(position));
        v.title.setText(Html.fromHtml(html));
    }

}
