/*
 * getItemViewType reads each entry's "content" value, and onCreateViewHolder uses that type to
 * pick either an empty FrameLayout for an ad or a plain text row. Each bind of an ad row clears
 * the container and creates a new Facebook in it, so every rebind, for example after scrolling
 * back, adds one more object to fbList.
 */
package com.sybelix.downloader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sybelix.downloader.utils.Facebook;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * History rows: "data" rows show the entry's name, "adcontent" rows a Facebook native ad. Every ad
 * made is kept in getFbList() for the screen to destroy.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are the view types passed from getItemViewType to onCreateViewHolder.
     */
    private static final int DATA = 0, AD = 1;

    private Context context;
    private ArrayList<HashMap<String, String>> list;
    private ArrayList<Facebook> fbList = new ArrayList<>();

    public HistoryAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    public ArrayList<Facebook> getFbList() {
        return fbList;
    }

    @Override
    public int getItemViewType(int position) {
        // A map without a "content" key, such as a row read by FavoriteDB.list, gives null here
        // and so counts as DATA.
        return StringUtils.equals(list.get(position).get("content"), "adcontent") ? AD : DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == AD ? new FrameLayout(context)
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == AD) {
            ViewGroup container = (ViewGroup)holder.itemView;
            // Clearing first makes a recycled container show only the new ad, while the Facebook
            // made for it earlier stays in fbList.
            container.removeAllViews();
            fbList.add(new Facebook(container));
        }
        else {
            ((TextView)holder.itemView).setText(list.get(position).get("name"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
