/*
 * Lists the videos of one category, with the category id passed in the fragment arguments, by
 * fetching pages from "/video/category" through ApiCall. The id goes into the params map as
 * "cat_id" for the first load, which is posted from onCreateView and repeated on each swipe
 * refresh, and for every later page requested when the list is scrolled to its end. Saving a row
 * stores it with VideoManager and rebuilds the "SavedFragment" view by detaching and reattaching
 * it. A view count returned from DetailActivity is written into the row at the returned position.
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

public class VideoCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "VideoCategoryFragment";
    private static final String URL = "/video/category";

    Map params = new HashMap();

    /**
     * This request code ties DetailActivity results to this fragment's onActivityResult.
     */
    private static final int VIDEO_CATEGORY_FRAGMENT_CODE = 3;
    /**
     * This is the argument key for the category id.
     */
    public static String ID = "id";

    /**
     * The id is read from the arguments in onCreateView; Bundle.getInt returns 0 when the key is
     * absent.
     */
    private int id;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<Video> arrayListVideo;
    private RecyclerAdapter adapter;
    private Context context;
    private ApiCall apiCall;

    private static Tracker mTracker;

    /**
     * onCreateView calls getArguments().getInt, so the fragment must be built here, where the
     * arguments bundle is set.
     */
    public static VideoCategoryFragment newInstance(int id) {
        VideoCategoryFragment fragment = new VideoCategoryFragment();

        Bundle args = new Bundle();
        args.putInt(ID, id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_category, container, false);

        id = getArguments().getInt(ID);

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

        // Deferring with post lets the spinner appear on the laid-out view before the first
        // request starts.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                firstLoadData();
            }
        });

        // This listener is registered once per view. It reads the arrayListVideo and adapter
        // fields when it fires, so after a refresh it works with whatever firstLoadData created
        // most recently.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(View.FOCUS_DOWN)) {

                        if (apiCall.isItShouldLoadMore()) {

                            // This puts the same key and value that firstLoadData already placed,
                            // so the map stays unchanged before the next page is requested.
                            params.put("cat_id", id);

                            apiCall.loadMoreVideo(context, URL, params, arrayListVideo, adapter);
                        }
                    }
                }
            }
        });

        return view;
    }

    private void firstLoadData() {
        arrayListVideo = new ArrayList<Video>();
        mRecyclerView.setHasFixedSize(true);

        adapter = new RecyclerAdapter(
                context,
                arrayListVideo,
                new RecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Video item, int position) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("item", item);
                        intent.putExtra("position", position);
                        // Starting the activity from the fragment routes its result to this
                        // fragment's onActivityResult with VIDEO_CATEGORY_FRAGMENT_CODE.
                        startActivityForResult(intent, VIDEO_CATEGORY_FRAGMENT_CODE);
                    }
                },
                new RecyclerAdapter.OnSaveItemClickListener() {
                    @Override
                    public void onSaveItemClick(Video item) {
                        VideoManager videoManager = new VideoManager(context);
                        videoManager.saveVideo(item);

                        videoManager.closeDb();

                        // getActivity() is null once the fragment has detached; the save still
                        // stands, but the saved list is not rebuilt.
                        if (getActivity() != null) {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            Fragment frag = fragmentManager.findFragmentByTag("SavedFragment");
                            if (frag != null) {
                                // Detach followed by attach recreates SavedFragment's view, which
                                // reruns its database read and picks up the new row.
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                ft.detach(frag);
                                ft.attach(frag);
                                ft.commit();
                            }
                        }
                    }
                }
        );

        mRecyclerView.setAdapter(adapter);

        // The id is stored as an Integer under "cat_id" and sent with the first page request.
        params.put("cat_id", id);

        apiCall.loadFirstVideo(context, URL, params, arrayListVideo, adapter, mSwipeRefreshLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == VIDEO_CATEGORY_FRAGMENT_CODE && resultCode == Activity.RESULT_OK) {
            // Both extras default to 0. A result of view=8 at position=2 turns row 2's views into
            // "8"; a view value of 0 or less leaves the list untouched.
            int view = data.getIntExtra("view", 0);
            int position = data.getIntExtra("position", 0);

            if (view > 0) {
                Video video = arrayListVideo.get(position);
                video.setViews(Integer.toString(view));

                arrayListVideo.set(position, video);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A swipe refresh rebuilds the list and adapter from the first page for the same category.
     */
    @Override
    public void onRefresh() {
        firstLoadData();
    }

    @Override
    public void onResume() {
        // Every resume logs the screen name and an "Action" event, so mTracker must already be set
        // by onCreateView.
        super.onResume();

        mTracker.setScreenName("Videos Category Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Videos Category Screen")
                .build());
    }
}
