/*
 * Builds the start screen: one list holding the category names from resources followed by the
 * fixed file types, where a tap opens ListFiles with extras chosen by position. The Menu base
 * class supplies the favorite and history menu, and each onCreate puts a new GoogleLibs in the
 * static field.
 */
package com.sybelix.downloader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybelix.downloader.R;
import com.sybelix.downloader.utils.GoogleLibs;

import org.apache.commons.lang3.ArrayUtils;

public class MainActivity extends Menu {

    public static GoogleLibs googleLibs;

    private static final String[] FILETYPES = {"pdf", "mp3", "zip"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        setSupportActionBar(findViewById(R.id.toolbar));

        googleLibs = new GoogleLibs();

        final String[] categoryname = getResources().getStringArray(R.array.categoryname);
        ListView list = findViewById(R.id.list);
        // ArrayUtils.addAll puts FILETYPES after the categories, so with 8 category names position
        // 8 is "pdf", 9 "mp3" and 10 "zip".
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                ArrayUtils.addAll(categoryname, FILETYPES)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ListFiles.class);
                // Example: position 2 sends catId 2, while position 8 with 8 categories sends
                // filetype FILETYPES[0], "pdf".
                if(position < categoryname.length) {
                    intent.putExtra("contentType", "category");
                    intent.putExtra("catId", position);
                }
                else {
                    intent.putExtra("filetype", FILETYPES[position - categoryname.length]);
                }
                startActivity(intent);
            }
        });
    }
}
