/*
 * Shows each favorite's "name" from a list of column-to-value maps and deletes an entry when its
 * remove button is tapped. Removal changes both FavoriteDB and the list passed in, which is
 * changed in place, so the caller's list shrinks as well.
 */
package com.sybelix.downloader.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelix.downloader.R;
import com.sybelix.downloader.db.FavoriteDB;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<HashMap<String, String>> list;
    private FavoriteDB favoriteDB;

    public FavoriteAdapter(Context context, ArrayList<HashMap<String, String>> list, FavoriteDB favoriteDB, Resources res) {
        this.context = context;
        this.list = list;
        this.favoriteDB = favoriteDB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.favorite_row, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView)holder.itemView.findViewById(R.id.name)).setText(list.get(position).get("name"));
        holder.itemView.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind, because earlier
                // removals shift the rows below them and the bound position would then name the
                // wrong entry.
                int position = holder.getAdapterPosition();
                // The "id" value read here drives the database delete, and only then is the entry
                // dropped from the list, and RecyclerView is told that just this one row went
                // away.
                favoriteDB.remove(list.get(position).get("id"));
                list.remove(position);
                notifyItemRemoved(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
