/*
 * Lists the download history from HistoryDB in a vertical RecyclerView, inserting extra
 * "adcontent" rows into the data before handing it to HistoryAdapter. Offline, only the noinet
 * panel shows; with no history rows, setError hides the list and shows a message. When rows exist,
 * a floating button asks for confirmation, clears the database and restarts the activity, so the
 * screen is rebuilt from the now empty store. On destroy, every non-null Facebook object the
 * adapter collected is destroyed.
 */
package com.sybelix.downloader.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelix.downloader.R;
import com.sybelix.downloader.adapter.HistoryAdapter;
import com.sybelix.downloader.db.HistoryDB;
import com.sybelix.downloader.utils.Facebook;
import com.sybelix.downloader.utils.GlobalUtils;
import com.sybelix.downloader.utils.GoogleLibs;
import com.sybelix.downloader.utils.ProgressInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class History extends Menu {

    private Context context;
    private LinearLayout info;
    private TextView textinfo;
    private ProgressInfo progressInfo;
    private RecyclerView recyclerView;
    /**
     * historyDB and adapter are fields because the clear dialog and closeFb use them after
     * onCreate; adapter stays null when the screen is offline or the history is empty.
     */
    private HistoryDB historyDB;
    private HistoryAdapter adapter;
    private Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        context = this;

        res = getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(res.getString(R.string.history_title));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        GlobalUtils globalUtils=new GlobalUtils(this);

        progressInfo=new ProgressInfo(this);

        historyDB = new HistoryDB(this);

        LinearLayout noinet = findViewById(R.id.noinet);
        info = findViewById(R.id.info);
        textinfo = findViewById(R.id.textinfo);
        LinearLayout adView = findViewById(R.id.adView);
        recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager linear=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linear);

        FloatingActionButton clearHistory = findViewById(R.id.clearHistory);

        if(!globalUtils.isOnline()) {
            noinet.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {

            GoogleLibs googleLibs = MainActivity.googleLibs;
            if (googleLibs != null) {
                googleLibs.admob(adView);
                googleLibs.LoadAds();
                googleLibs.analytics();
                googleLibs.displayInterstitial();
            }

            // The clear button is made visible and wired only when there is something to clear.
            if(historyDB.count() != 0) {
                clearHistory.setVisibility(View.VISIBLE);
                clearHistory.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        clearHistory();
                    }
                });
                ArrayList<HashMap<String, String>> historyList = historyDB.list();
                final ArrayList<HashMap<String, String>> listHistory = new ArrayList<>();
                // an ad entry follows every tenth list entry
                for(int i=0;i<historyList.size();i++) {
                    HashMap<String, String> map = historyList.get(i);
                    // Each row map from the database is tagged in place with content=data, marking
                    // it apart from the inserted ad rows.
                    map.put("content", "data");
                    listHistory.add(map);
                    // The check counts rows already in listHistory, ads included, so ads land at
                    // positions 11, 21, 31 and so on; for 25 history rows the result is rows 1-10,
                    // ad, rows 11-19, ad, rows 20-25, 27 entries in all.
                    if (listHistory.size() % 10 == 0) {
                        HashMap<String, String> admap = new HashMap<>();
                        admap.put("content", "adcontent");
                        listHistory.add(admap);
                    }
                }

                adapter = new HistoryAdapter(this,listHistory);
                recyclerView.setAdapter(adapter);
            }
            else {
                setError(res.getString(R.string.history_empty));
            }

        }

    }

    private void setError(String msg) {
        // progressInfo is dismissed if present before the message replaces the list.
        if(progressInfo != null) {
            progressInfo.dismiss();
        }
        recyclerView.setVisibility(View.GONE);
        info.setVisibility(View.VISIBLE);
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Facebook objects are released before the superclass teardown runs.
        closeFb();
        super.onDestroy();
    }

    private void clearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
        builder.setMessage(res.getString(R.string.history_clearnotif));
        builder.setPositiveButton(res.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Clearing, then finishing and relaunching getIntent(), restarts the same screen,
                // whose onCreate then finds count() zero and shows the empty message.
                historyDB.clear();
                finish();
                startActivity(getIntent());
            }
        });
        builder.setNeutralButton(res.getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        // The dialog is shown only while the activity is not finishing, so it is not attached to a
        // window that is going away.
        if(!isFinishing()){
            alert.show();
        }
    }

    private void closeFb() {
        // There is nothing to release when no adapter was created; otherwise each list element is
        // checked for null before destroy().
        if(adapter != null) {
            ArrayList<Facebook> fbList = adapter.getFbList();
            if(fbList.size() != 0) {

                for(int i=0;i<fbList.size();i++) {
                    Facebook facebook = fbList.get(i);
                    if(facebook != null) {
                        facebook.destroy();
                    }
                }

            }
        }
    }

}
