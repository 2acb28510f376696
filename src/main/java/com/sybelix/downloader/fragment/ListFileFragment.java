/*
 * Each tab builds its server query from its fragment arguments (contentType, catId or filetype,
 * sortOrder, position) and fetches a JSON array on a new background thread. It then posts each
 * entry's "name" to its list on the main thread. A failed fetch or parse shows a toast and leaves
 * the list as it was. loadData uses the adapter made in onCreateView, so it must only run after
 * that method.
 */
package com.sybelix.downloader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sybelix.downloader.R;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * One sort order tab of ListFiles: the names of the files that the file server lists.
 */
public class ListFileFragment extends Fragment {

    /**
     * Made anew in each onCreateView and changed only inside the runnable posted to the main
     * looper.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // ListFiles' tab listener never loads the first tab, so it loads itself.
        if(getArguments().getInt("position") == 0) {
            loadData();
        }
        return listView;
    }

    public void loadData() {
        Bundle args = getArguments();
        // Any contentType other than "category", including none at all, falls back to the file
        // type. Example: catId 2 gives "server_url?category=2&sort=" followed by the sortOrder
        // argument, and filetype "pdf" gives "?filetype=pdf&sort=" followed by that argument.
        String query = StringUtils.equals(args.getString("contentType"), "category")
                ? "category=" + args.getInt("catId") : "filetype=" + args.getString("filetype");
        final String url = getString(R.string.server_url) + "?" + query + "&sort=" + args.getString("sortOrder");
        // The context and a main-looper handler are taken here, on the calling thread, so that the
        // worker does not read fragment state.
        final Context context = getContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> names = new ArrayList<>();
                try (InputStream in = new URL(url).openStream()) {
                    // The "\A" delimiter makes next() return the whole stream as one token; an
                    // empty body makes next() throw, and that is caught below as a failure.
                    JSONArray files = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    for(int i=0;i<files.length();i++) {
                        names.add(files.getJSONObject(i).getString("name"));
                    }
                } catch (Exception e) {
                    // Null marks the failure for the main-thread step, and any single bad entry,
                    // such as one missing "name", fails the whole load.
                    names = null;
                }
                // A final copy is needed because names is reassigned and so cannot be captured by
                // the inner class.
                final ArrayList<String> result = names;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(result == null) {
                            Toast.makeText(context, R.string.listfiles_failed, Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Clearing first makes each load replace the shown names instead of
                            // appending to them.
                            adapter.clear();
                            adapter.addAll(result);
                        }
                    }
                });
            }
        }).start();
    }
}
