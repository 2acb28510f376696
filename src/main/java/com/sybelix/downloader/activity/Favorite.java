/*
 * Shows the stored favorites in a vertical RecyclerView through FavoriteAdapter, reading them from
 * FavoriteDB during onCreate. The list is loaded only when GlobalUtils reports the device online;
 * offline, the noinet panel replaces the list. An empty store instead shows a message in the info
 * panel through setError. Both the toolbar up arrow and the back key simply finish the activity.
 */
package com.sybelix.downloader.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelix.downloader.R;
import com.sybelix.downloader.adapter.FavoriteAdapter;
import com.sybelix.downloader.db.FavoriteDB;
import com.sybelix.downloader.utils.GlobalUtils;
import com.sybelix.downloader.utils.GoogleLibs;

import java.util.ArrayList;
import java.util.HashMap;

public class Favorite extends Menu {

    /**
     * info and textinfo are fields because setError uses them after onCreate has looked them up;
     * res is likewise set in onCreate before any setError call.
     */
    private LinearLayout info;
    private TextView textinfo;
    private Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite);

        res = getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(res.getString(R.string.favorite_title));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        GlobalUtils globalUtils=new GlobalUtils(this);

        FavoriteDB favoriteDB=new FavoriteDB(this);

        LinearLayout noinet = findViewById(R.id.noinet);
        info = findViewById(R.id.info);
        textinfo = findViewById(R.id.textinfo);
        LinearLayout adView = findViewById(R.id.adView);
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager linear=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linear);

        if(!globalUtils.isOnline()) {
            noinet.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {

            // The shared instance held by MainActivity is used only when non-null, so this screen
            // still builds its list when it was never set.
            GoogleLibs googleLibs = MainActivity.googleLibs;
            if (googleLibs != null) {
                googleLibs.admob(adView);
                googleLibs.LoadAds();
                googleLibs.analytics();
                googleLibs.displayInterstitial();
            }

            // count() is checked first so an empty store leads to the message instead of an
            // adapter with no rows.
            if(favoriteDB.count() != 0) {
                ArrayList<HashMap<String, String>> favoriteList = favoriteDB.list();

                FavoriteAdapter adapter=new FavoriteAdapter(this,favoriteList,favoriteDB, res);
                recyclerView.setAdapter(adapter);
            }
            else {
                setError(res.getString(R.string.favorite_empty));
            }

        }

    }

    private void setError(String msg) {
        info.setVisibility(View.VISIBLE);
        // msg is passed as a format argument to the general_error string, so the shown text is
        // that template with the message filled in.
        textinfo.setText(res.getString(R.string.general_error,msg));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back ends the activity directly, the same as the up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
