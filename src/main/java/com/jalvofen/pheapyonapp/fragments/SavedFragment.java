/*
 * Shows the videos kept in the local database as a list, reading them once through VideoManager
 * each time the view is created. Tapping a row opens DetailActivity for that video, and the delete
 * button removes the row from the database first and then from the list that backs the adapter.
 * The list, the adapter and the static context are set in onCreateView, and loadSavedVideo and
 * both listeners read them, so they rely on that setup having run. Each time the fragment resumes,
 * it sends a screen view and an action event to the analytics tracker.
 */
package com.jalvofen.pheapyonapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvofen.pheapyonapp.DetailActivity;
import com.jalvofen.pheapyonapp.JalvofenApplication;
import com.jalvofen.pheapyonapp.R;
import com.jalvofen.pheapyonapp.adapter.SavedRecyclerAdapter;
import com.jalvofen.pheapyonapp.helper.VideoManager;
import com.jalvofen.pheapyonapp.pojo.Video;

import java.util.ArrayList;
import java.util.List;

public class SavedFragment extends Fragment {

    private static final String TAG = "SavedFragement";

    /**
     * This is static, so it holds the activity of the most recently created instance;
     * loadSavedVideo and the click listeners read it rather than calling getActivity().
     */
    private static Context context;
    /**
     * This is static and is replaced on every onCreateView; onResume uses it, so it relies on
     * onCreateView having run first.
     */
    private static Tracker mTracker;

    /**
     * The adapter is given this same list object, so every add or remove here must be followed by
     * a notify call before the screen reflects it.
     */
    private List<Video> arrayListVideo;
    private SavedRecyclerAdapter adapter;
    private RecyclerView mRecyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_saved, container, false);

        context = getActivity();

        // Obtain the shared Tracker instance.
        JalvofenApplication application = (JalvofenApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference. A new view gets a new empty list, so rows never double up across recreations.
        arrayListVideo = new ArrayList<Video>();


        adapter = new SavedRecyclerAdapter(
                context,
                arrayListVideo,
                new SavedRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Video item) {
                        // The position extra is always 0 here. The activity is started from the
                        // host activity, so the result for request code 102 goes to the activity's
                        // onActivityResult, not to this fragment.
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("item", item);
                        intent.putExtra("position", 0);
                        getActivity().startActivityForResult(intent, 102);
                    }
                },
                new SavedRecyclerAdapter.OnDeleteItemClickListener() {
                    @Override
                    public void onDeleteItemClick(Video item, int position) {
                        VideoManager videoManager = new VideoManager(context);

                        // The list entry is removed only when the database reports more than zero
                        // deleted rows, so a failed delete leaves both the list and the screen
                        // unchanged.
                        if (videoManager.deleteVideo(item.getId()) > 0) {
                            arrayListVideo.remove(position);
                            adapter.notifyDataSetChanged();

                            Toast.makeText(context, "The video deleted", Toast.LENGTH_SHORT).show();
                        }

                        videoManager.closeDb();
                    }
                }
        );

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // The load runs after the adapter is attached, so the notifyDataSetChanged inside it
        // redraws the list.
        loadSavedVideo();

        return view;

    }

    /**
     * Reads columns by index, from 0 to 7: id, title, description, thumbnail URL, video URL,
     * published date, author and duration. It appends to the list and does not clear it.
     */
    private void loadSavedVideo() {
        VideoManager videoManager = new VideoManager(context);

        Cursor cursor = videoManager.getSavedVideo();

        // With an empty cursor, the loop and the notify call are skipped, but the cursor and the
        // database are still closed below.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                String description = cursor.getString(2);
                String thumbnailUrl = cursor.getString(3);
                String videoUrl = cursor.getString(4);
                String publishedAt = cursor.getString(5);
                String author = cursor.getString(6);
                int duration = cursor.getInt(7);

                // No view count is read from the cursor, so the string "0" is passed for it, and
                // null is passed for the last argument.
                Video video = new Video(id, title, description, thumbnailUrl, videoUrl, "0", publishedAt, author, duration, null);

                arrayListVideo.add(video);
            }

            adapter.notifyDataSetChanged();
        }

        // The cursor is closed before the database that produced it.
        cursor.close();

        videoManager.closeDb();
    }

    @Override
    public void onResume() {
        super.onResume();

        mTracker.setScreenName("Saved Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Saved Screen")
                .build());
    }
}
