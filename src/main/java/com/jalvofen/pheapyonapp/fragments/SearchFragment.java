/*
 * Shows the results of a text search as a paged list fetched from "/video/search" through ApiCall.
 * The query arrives in the fragment arguments, is stored in the params map under "q", and the
 * first page loads when the view is posted and again on each swipe refresh. Scrolling to the
 * bottom asks ApiCall for more rows into the same list and adapter. Saving a row writes it through
 * VideoManager and then detaches and reattaches the "SavedFragment" so it rebuilds its list. A
 * DetailActivity result carrying a view count updates the row at the returned position.
 */
package com.jalvofen.pheapyonapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvofen.pheapyonapp.DetailActivity;
import com.jalvofen.pheapyonapp.JalvofenApplication;
import com.jalvofen.pheapyonapp.R;
import com.jalvofen.pheapyonapp.adapter.RecyclerAdapter;
import com.jalvofen.pheapyonapp.helper.ApiCall;
import com.jalvofen.pheapyonapp.helper.VideoManager;
import com.jalvofen.pheapyonapp.pojo.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "SearchFragment";
    private static final String URL = "/video/search";
    public static String QUERY_STRING = "q";

    /**
     * This raw map lives as long as the fragment and is sent with both the first and the later
     * page requests, so the "q" entry from firstLoadData is also used by load-more.
     */
    Map params = new HashMap();

    /**
     * This request code lets onActivityResult accept only the DetailActivity launches made from
     * this fragment.
     */
    private static final int SEARCH_FRAGMENT_CODE = 4;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<Video> arrayListVideo;
    private RecyclerAdapter adapter;
    private Context context;
    private ApiCall apiCall;

    private static Tracker mTracker;

    private String queryString;

    /**
     * onCreateView calls getArguments().getString, so the fragment must be created here; with the
     * plain constructor, getArguments() returns null.
     */
    public static SearchFragment newInstance(String queryString) {

        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();
        args.putString(QUERY_STRING, queryString);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        queryString = getArguments().getString(QUERY_STRING);

        context = getActivity();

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

        // Posting waits until the layout is attached, so the refresh spinner shows, and the first
        // load runs on the main thread after onCreateView returns.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                firstLoadData();
            }
        });


        return view;
    }


    /**
     * Each call, on first load and on every refresh, builds a new list and adapter, so earlier
     * results are dropped rather than merged.
     */
    private void firstLoadData() {
        arrayListVideo = new ArrayList<Video>();
        adapter = new RecyclerAdapter(
                context,
                arrayListVideo,
                new RecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Video item, int position) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("item", item);
                        intent.putExtra("position", position);
                        // Calling the fragment's own startActivityForResult sends the result back
                        // to this fragment's onActivityResult with SEARCH_FRAGMENT_CODE.
                        startActivityForResult(intent, SEARCH_FRAGMENT_CODE);
                    }
                },
                new RecyclerAdapter.OnSaveItemClickListener() {
                    @Override
                    public void onSaveItemClick(Video item) {
                        VideoManager videoManager = new VideoManager(context);
                        videoManager.saveVideo(item);

                        videoManager.closeDb();

                        // The click can arrive after the fragment has detached, when getActivity()
                        // is null; the refresh of the saved list is then skipped, but the save has
                        // already happened.
                        if (getActivity() != null) {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            Fragment frag = fragmentManager.findFragmentByTag("SavedFragment");
                            if (frag != null) {
                                // Detaching and reattaching in one transaction makes SavedFragment
                                // destroy and rebuild its view, which reruns its database load and
                                // so shows the video just saved.
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                ft.detach(frag);
                                ft.attach(frag);
                                ft.commit();
                            }
                        }
                    }
                }
        );

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls count. View.FOCUS_DOWN is positive, so canScrollVertically
                // checks downward, and false means the end of the list is showing.
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(View.FOCUS_DOWN)) {

                        // The same ApiCall instance serves the first and later loads, and its
                        // isItShouldLoadMore answer decides whether another request goes out.
                        if (apiCall.isItShouldLoadMore()) {
                            apiCall.loadMoreVideo(context, URL, params, arrayListVideo, adapter);
                        }

                    }
                }
            }
        });


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // The map keeps its entries between calls, so a refresh overwrites the same key with the
        // same query.
        params.put("q", queryString);

        // The swipe layout is passed together with the list and adapter that ApiCall fills.
        apiCall.loadFirstVideo(context, URL, params, arrayListVideo, adapter, mSwipeRefreshLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEARCH_FRAGMENT_CODE && resultCode == Activity.RESULT_OK) {
            // Missing extras default to 0, and only a positive count changes anything. For
            // example, view=15 with position=3 sets row 3's views to "15" and redraws the list.
            int view = data.getIntExtra("view", 0);
            int position = data.getIntExtra("position", 0);

            if (view > 0) {
                Video video = arrayListVideo.get(position);
                video.setViews(Integer.toString(view));

                // The video object was already changed in place; set and notifyDataSetChanged make
                // the adapter redraw it.
                arrayListVideo.set(position, video);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A swipe refresh runs the full first load again with the current query.
     */
    @Override
    public void onRefresh() {
        firstLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        mTracker.setScreenName("Search Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Search Screen")
                .build());
    }
}
