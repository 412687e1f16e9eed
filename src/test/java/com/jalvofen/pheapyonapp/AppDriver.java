package com.jalvofen.pheapyonapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvofen.pheapyonapp.service.AppConstant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubApiServer;

/** Drives MainActivity under Robolectric for the tests and the start command. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the stub API server and points the app at it. */
    public static StubApiServer startServer() throws Exception {
        StubApiServer server = new StubApiServer();
        AppConstant.BASE_URL = server.baseUrl();
        return server;
    }

    /** Opens a screen as the user would: home, playlists, saved, a category id, or a search query. */
    public static void open(MainActivity activity, String screen) {
        if (screen.equals("playlists")) {
            shadowOf(activity).clickMenuItem(MainActivity.PLAYLISTS_ID);
        } else if (screen.equals("saved")) {
            shadowOf(activity).clickMenuItem(MainActivity.SAVED_ID);
        } else if (screen.matches("\\d+")) {
            shadowOf(activity).clickMenuItem(MainActivity.CATEGORY_ID + Integer.parseInt(screen));
        } else if (!screen.equals("home")) {
            searchView(activity.getWindow().getDecorView()).setQuery(screen, true);
        }
        idle();
    }

    /** The action bar's search box. */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper and lets Volley's threads work until the condition holds, or 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The screen that is shown now. */
    public static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** The list of the screen that is shown now. */
    public static RecyclerView list(MainActivity activity) {
        Fragment shown = shown(activity);
        return shown == null ? null : shown.getView().findViewById(R.id.recycler_view);
    }

    /** Taps the row at the position of the shown list, or the button with the given id in it. */
    public static void click(MainActivity activity, int position, int buttonId) {
        View row = list(activity).findViewHolderForAdapterPosition(position).itemView;
        (buttonId == 0 ? row : row.findViewById(buttonId)).performClick();
        idle();
    }

    /** Scrolls the shown list to its bottom. */
    public static void scrollToBottom(MainActivity activity) {
        list(activity).scrollBy(0, 100000);
        idle();
    }

    /**
     * Waits until the shown list has its adapter, holds at least count rows and shows no refresh
     * spinner, then returns the texts of its rows.
     */
    public static List<String> rows(MainActivity activity, int count) throws InterruptedException {
        idleUntil(() -> {
            RecyclerView list = list(activity);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                    && !(list.getParent() instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) list.getParent()).isRefreshing());
        });
        idle();
        return rows(list(activity));
    }

    /** The texts of every row of the list, joined by " | ", a nested list's rows in brackets; button words left out. */
    public static List<String> rows(RecyclerView recyclerView) {
        List<String> rows = new ArrayList<String>();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<String>();
            collect(holder.itemView, texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof RecyclerView) {
            texts.add(rows((RecyclerView) view).toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        } else if (view instanceof TextView && !(view instanceof Button) && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
    }
}
