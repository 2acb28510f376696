/*
 * Shows file listings for either one category or one file type as three swipeable tabs, each a
 * ListFileFragment with a different sort order. onCreate reads the request from the launching
 * Intent and titles the toolbar. setTabPage then builds the fragments with their arguments and
 * links the TabLayout and ViewPager both ways. Offline, only the noinet panel shows and no tabs
 * are built. Selecting a tab also calls loadData on that tab's fragment.
 */
package com.sybelix.downloader.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelix.downloader.R;
import com.sybelix.downloader.adapter.ListFilePageAdapter;
import com.sybelix.downloader.fragment.ListFileFragment;
import com.sybelix.downloader.utils.GlobalUtils;
import com.sybelix.downloader.utils.GoogleLibs;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ListFiles extends Menu {

    private Resources res;
    /**
     * listFragment holds the fragments in tab order, so a tab's position is also its index here
     * and in the pager adapter.
     */
    private ArrayList<ListFileFragment> listFragment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * contentType, filetype and catId are kept from the Intent so setTabPage can copy them into
     * every fragment's arguments.
     */
    private String contentType, filetype;
    private int catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_files);

        res = getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(res.getString(R.string.listfiles_title));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        GlobalUtils globalUtils=new GlobalUtils(this);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        LinearLayout noinet = findViewById(R.id.noinet);
        LinearLayout adView = findViewById(R.id.adView);

        String[] categoryname = res.getStringArray(R.array.categoryname);

        listFragment = new ArrayList<>();

        if(!globalUtils.isOnline()) {
            noinet.setVisibility(View.VISIBLE);
        }
        else {
            GoogleLibs googleLibs = MainActivity.googleLibs;
            if (googleLibs != null) {
                googleLibs.admob(adView);
                googleLibs.LoadAds();
                googleLibs.analytics();
                googleLibs.displayInterstitial();
            }

            Intent intent = getIntent();
            contentType = intent.getStringExtra("contentType");
            // Any contentType other than "category", null included, is handled as a file-type
            // listing.
            if(StringUtils.equals(contentType,"category")) {
                catId=intent.getIntExtra("catId", 0);
                String catname;
                // catId picks a name from the categoryname array by index, except that 8 reuses
                // index 7; for example catId 3 gives "Category " plus categoryname[3].
                if(catId == 8) {
                    catname=categoryname[7];
                }
                else {
                    catname=categoryname[catId];
                }
                String catTitle="Category "+catname;
                // catId 0, also the default when the extra is missing, overrides the title with
                // "All Category".
                if (catId == 0) {
                    catTitle = "All Category";
                }
                toolbar.setTitle(catTitle);
            }
            else {
                filetype = intent.getStringExtra("filetype");
                // Capitalizes the first letter of filetype, so "video" becomes "Files Video";
                // filetype must be non-null with at least one character.
                String fileTypeTitle = "Files "+filetype.substring(0, 1).toUpperCase() + filetype.substring(1);
                toolbar.setTitle(fileTypeTitle);
            }
            setTabPage();
        }
    }

    private void setTabPage() {
        // sortOrder and sortTitle are parallel arrays; each sortOrder value is a field name and a
        // direction separated by a comma, passed unchanged to the fragment.
        String[] sortOrder={"time,desc","downloads,desc","downloads_monthly,desc"};
        String[] sortTitle={res.getString(R.string.listfiles_lastupload),
                res.getString(R.string.listfiles_topdownload),
                res.getString(R.string.listfiles_popular)};

        for(int i=0;i<sortOrder.length;i++) {
            Bundle bundle=new Bundle();
            bundle.putString("contentType", contentType);
            bundle.putInt("position", i);
            if(StringUtils.equals(contentType,"category")) {
                bundle.putInt("catId", catId);
            }
            else {
                bundle.putString("filetype", filetype);
            }
            bundle.putString("sortOrder", sortOrder[i]);

            ListFileFragment listFileFragment = new ListFileFragment();
            listFileFragment.setArguments(bundle);
            listFragment.add(listFileFragment);
            tabLayout.addTab(tabLayout.newTab().setText(sortTitle[i]));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ListFilePageAdapter adapter=new ListFilePageAdapter(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(adapter);
        // Pager swipes update the selected tab through this listener, while the tab listener below
        // moves the pager, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Each selection also asks that fragment to load its data, using the tab position
                // as the list index.
                listFragment.get(tab.getPosition()).loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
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
     * Back finishes the activity, like the up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
