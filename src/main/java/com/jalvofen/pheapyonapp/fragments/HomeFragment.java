/*
 * Builds the home feed as a vertical RecyclerView of VerticalModel rows shown by
 * VerticalRecyclerViewAdapter. Network work goes through one ApiCall made per view.
 * attachWithPlayLists fills page one into the current list and adapter, and loadMoreLatestVideo
 * appends to them when the user scrolls to the end and ApiCall's flag allows it. Both calls get
 * the same params map and the refresh layout. onResume reports the screen to the shared analytics
 * Tracker.
 */
package com.jalvofen.pheapyonapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvofen.pheapyonapp.JalvofenApplication;
import com.jalvofen.pheapyonapp.R;
import com.jalvofen.pheapyonapp.adapter.VerticalRecyclerViewAdapter;
import com.jalvofen.pheapyonapp.helper.ApiCall;
import com.jalvofen.pheapyonapp.pojo.VerticalModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The first screen: one row holding the latest playlists, then one row per latest video. Page
 * one loads on start and on pull-to-refresh, and further videos load when the list is scrolled to
 * the bottom.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "HomeFragment";
    private static final String URL = "/playlist/latest";
    private static final String LATEST_URL = "/video/latest";

    /**
     * One map instance is passed to every request this fragment makes.
     */
    Map params = new HashMap();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ArrayList<VerticalModel> arrayListVideo;
    private VerticalRecyclerViewAdapter adapter;
    private Context context;
    private ApiCall apiCall;

    /**
     * Static, so all HomeFragment instances share it; it is set from the application on each
     * onCreateView, and onResume then uses it.
     */
    private static Tracker mTracker;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The host activity is the context for the adapters and ApiCall, and it must be a
        // FragmentActivity because VerticalRecyclerViewAdapter casts it.
        context = getActivity();

        // A fresh ApiCall per view means its load-more state starts anew whenever the view is
        // rebuilt.
        apiCall = new ApiCall();

        // Obtain the shared Tracker instance.
        JalvofenApplication application = (JalvofenApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // Posted so setRefreshing runs once the layout is attached; called directly here, the
        // spinner may not show.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                firstLoadData();
            }
        });

        // Registered once; it reads the list and adapter fields at scroll time.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy > 0 keeps this to downward scrolls, canScrollVertically(1) being false means
                // the bottom is reached, and ApiCall's flag must allow another load.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && apiCall.isItShouldLoadMore()) {
                    apiCall.loadMoreLatestVideo(context, LATEST_URL, params, arrayListVideo, adapter, mSwipeRefreshLayout);
                }
            }
        });

        return view;
    }

    /**
     * Runs on first show and on every pull-to-refresh, with a new list and adapter each time.
     */
    private void firstLoadData() {
        // The old list and adapter are replaced, so a refresh drops the previous rows instead of
        // appending to them.
        arrayListVideo = new ArrayList<VerticalModel>();
        adapter = new VerticalRecyclerViewAdapter(context, arrayListVideo);
        mRecyclerView.setAdapter(adapter);

        apiCall.attachWithPlayLists(context, URL, params, arrayListVideo, adapter, mSwipeRefreshLayout);
    }

    @Override
    public void onRefresh() {
        firstLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the screen becomes visible, so coming back from DetailActivity also sends
        // a screen view and an event.
        mTracker.setScreenName("Home Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Home Screen")
                .build());
    }
}
