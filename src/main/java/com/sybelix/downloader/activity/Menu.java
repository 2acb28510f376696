/*
 * Base activity for the screens: it inflates the shared options menu and opens Favorite or History
 * for the matching item.
 */
package com.sybelix.downloader.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.sybelix.downloader.R;

public class Menu extends AppCompatActivity {

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.favorite:
                startActivity(new Intent(this, Favorite.class));
                return true;

            case R.id.history:
                startActivity(new Intent(this, History.class));
                return true;

            default:
                // Any other id, such as the home button, is left to AppCompatActivity.
                return super.onOptionsItemSelected(item);
        }
    }
}
