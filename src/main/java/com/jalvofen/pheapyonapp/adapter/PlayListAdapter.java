/*
 * Binds a list of PlayList objects to rows inflated from item_play_list, one row per entry. The
 * list is held by reference, so the caller can append pages to it and notify this adapter without
 * making a new one.
 */
package com.jalvofen.pheapyonapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvofen.pheapyonapp.R;
import com.jalvofen.pheapyonapp.pojo.PlayList;

import java.util.List;

/**
 * Playlist rows: title, video count and the first video's title.
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private Context context;
    private List<PlayList> arrayListPlayList;

    public PlayListAdapter(Context context, List<PlayList> arrayListPlayList) {
        this.context = context;
        this.arrayListPlayList = arrayListPlayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayList playList = arrayListPlayList.get(position);
        holder.title.setText(playList.getTitle());
        // The count goes in as an int format argument to the videos string; 3 fills that string
        // with 3.
        holder.count.setText(context.getString(R.string.videos, playList.getVideoCount()));
        // Each PlayList needs its first video set through setVideo before binding, because the
        // constructor leaves it null.
        holder.firstVideo.setText(playList.getVideo().getTitle());
    }

    @Override
    public int getItemCount() {
        return arrayListPlayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView count;
        TextView firstVideo;

        /**
         * Looks up the three text views once per inflated row, so binding does not search the
         * layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
            firstVideo = itemView.findViewById(R.id.first_video);
        }
    }
}
