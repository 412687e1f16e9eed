/*
 * Hosts every screen as a fragment in one container and builds the action bar menu at run time: a
 * search box that always shows, fixed Home, Playlists and Saved entries, and one entry per
 * category read from resources. Each menu choice and each search submit goes through showScreen.
 * showScreen removes the screens shown before, hides the Saved one instead, and adds the new
 * fragment. The Saved fragment is found again by its tag, so reopening it reuses the same
 * instance.
 */
package com.jalvofen.pheapyonapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvofen.pheapyonapp.fragments.HomeFragment;
import com.jalvofen.pheapyonapp.fragments.PlayListFragment;
import com.jalvofen.pheapyonapp.fragments.SavedFragment;
import com.jalvofen.pheapyonapp.fragments.SearchFragment;
import com.jalvofen.pheapyonapp.fragments.VideoCategoryFragment;

/**
 * The launcher. One container shows one screen at a time: Home first, then whichever the action
 * bar's menu or search box opens. The Saved screen, once made, stays under its tag and is only
 * hidden, so that a save from another list can refresh it.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Fixed menu ids, all below CATEGORY_ID, so the id > CATEGORY_ID test in onOptionsItemSelected
     * never matches them.
     */
    public static final int SEARCH_ID = 100;
    public static final int HOME_ID = 101;
    public static final int PLAYLISTS_ID = 102;
    public static final int SAVED_ID = 103;
    /** A category's menu item id is this plus the category id. */
    public static final int CATEGORY_ID = 1000;

    private static final String SAVED_TAG = "SavedFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On a restore the fragment manager re-creates the fragments itself, and adding Home again
        // would stack a second screen.
        if (savedInstanceState == null) {
            showScreen(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showScreen(SearchFragment.newInstance(query));
                // Drops focus from the search box after a submit; returning true marks the submit
                // as handled.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so a search
                // only runs on submit.
                return false;
            }
        });
        menu.add(Menu.NONE, SEARCH_ID, Menu.NONE, R.string.search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE, HOME_ID, Menu.NONE, R.string.home);
        menu.add(Menu.NONE, PLAYLISTS_ID, Menu.NONE, R.string.playlists);
        menu.add(Menu.NONE, SAVED_ID, Menu.NONE, R.string.saved);

        String[] names = getResources().getStringArray(R.array.category_names);
        int[] ids = getResources().getIntArray(R.array.category_ids);
        // category_names and category_ids must be index-aligned, with at least as many names as
        // ids; category id 5 gets menu id 1005.
        for (int i = 0; i < ids.length; i++) {
            menu.add(Menu.NONE, CATEGORY_ID + ids[i], Menu.NONE, names[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == HOME_ID) {
            showScreen(new HomeFragment());
        } else if (id == PLAYLISTS_ID) {
            showScreen(new PlayListFragment());
        } else if (id == SAVED_ID) {
            Fragment saved = getSupportFragmentManager().findFragmentByTag(SAVED_TAG);
            showScreen(saved != null ? saved : new SavedFragment());
        } else if (id > CATEGORY_ID) {
            showScreen(VideoCategoryFragment.newInstance(id - CATEGORY_ID));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Shows the screen; the one shown before is removed, or hidden if it is the Saved screen. */
    private void showScreen(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // getFragments lists each fragment currently added, including a hidden Saved screen.
        for (Fragment shown : fragmentManager.getFragments()) {
            // The target is already in the list only when an existing Saved fragment is reopened;
            // it is shown again rather than added a second time.
            if (shown == fragment) {
                ft.show(shown);
            } else if (SAVED_TAG.equals(shown.getTag())) {
                ft.hide(shown);
            } else {
                ft.remove(shown);
            }
        }
        if (!fragment.isAdded()) {
            // Only a SavedFragment gets the tag, and that tag is how later lookups here and in
            // VerticalRecyclerViewAdapter find it.
            ft.add(R.id.container, fragment, fragment instanceof SavedFragment ? SAVED_TAG : null);
        }
        ft.commit();
    }
}
