/*
 * Each vertical row binds a VerticalModel and fills its horizontal RecyclerView with a fresh
 * RecyclerAdapter over that row's videos. The two callbacks wired here do the feed's work. A tap
 * starts DetailActivity with the video and its position. Save writes the video through
 * VideoManager and then rebuilds the Saved fragment if MainActivity has made it. When a feed item
 * carries an inner first video, as a playlist does, both actions use that inner video.
 */
package com.jalvofen.pheapyonapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvofen.pheapyonapp.DetailActivity;
import com.jalvofen.pheapyonapp.R;
import com.jalvofen.pheapyonapp.helper.VideoManager;
import com.jalvofen.pheapyonapp.pojo.VerticalModel;
import com.jalvofen.pheapyonapp.pojo.Video;

import java.util.ArrayList;

/**
 * Home feed rows: a title over its videos side by side. A playlist in a row opens and saves its
 * first video.
 */
public class VerticalRecyclerViewAdapter extends RecyclerView.Adapter<VerticalRecyclerViewAdapter.ViewHolder> {

    /**
     * Must be a FragmentActivity, since the save callback casts it to reach the fragment manager.
     */
    private Context context;
    private ArrayList<VerticalModel> arrayList;

    public VerticalRecyclerViewAdapter(Context context, ArrayList<VerticalModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VerticalModel row = arrayList.get(position);
        holder.title.setText(row.getTitle());
        // An empty title hides the header; the title must not be null, or isEmpty throws.
        holder.title.setVisibility(row.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // row's videos or callbacks.
        holder.recyclerView.setAdapter(new RecyclerAdapter(context, row.getArrayList(),
                new RecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Video item, int position) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        // A playlist item holds its first video in getVideo; a plain video has
                        // none and is sent itself.
                        intent.putExtra("item", item.getVideo() != null ? item.getVideo() : item);
                        // This is the item's index inside the horizontal row, not the index of the
                        // vertical row.
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                },
                new RecyclerAdapter.OnSaveItemClickListener() {
                    @Override
                    public void onSaveItemClick(Video item) {
                        // Opens the database for this one save and closes it straight after, so no
                        // connection outlives the click.
                        VideoManager videoManager = new VideoManager(context);
                        videoManager.saveVideo(item.getVideo() != null ? item.getVideo() : item);
                        videoManager.closeDb();

                        // Rebuilds the Saved screen, if made, so that it lists the new video.
                        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                        Fragment frag = fragmentManager.findFragmentByTag("SavedFragment");
                        if (frag != null) {
                            // Detach then attach recreates the fragment's view, so whatever it
                            // loads while building its view runs again. The tag string must match
                            // MainActivity's SAVED_TAG.
                            fragmentManager.beginTransaction().detach(frag).attach(frag).commit();
                        }
                    }
                }));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // Set once per holder, because the layout manager belongs to the inner RecyclerView
            // and stays with it across rebinds.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
