/*
 * Binds saved Video objects to item_saved rows, showing only the title, and passes a row tap or a
 * Delete press to the callbacks given by the owner. Removing the video from the list and the store
 * is left to the delete callback, which receives the row position at click time.
 */
package com.jalvofen.pheapyonapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvofen.pheapyonapp.R;
import com.jalvofen.pheapyonapp.pojo.Video;

import java.util.List;

/**
 * Saved video rows: title, opened by a tap, with a Delete button.
 */
public class SavedRecyclerAdapter extends RecyclerView.Adapter<SavedRecyclerAdapter.ViewHolder> {

    /**
     * Unlike the feed's row listener, this one receives no position.
     */
    public interface OnItemClickListener {
        void onItemClick(Video item);
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick(Video item, int position);
    }

    private Context context;
    private List<Video> arrayListVideo;
    private OnItemClickListener listener;
    private OnDeleteItemClickListener deleteListener;

    public SavedRecyclerAdapter(Context context, List<Video> arrayListVideo, OnItemClickListener listener,
                                OnDeleteItemClickListener deleteListener) {
        this.context = context;
        this.arrayListVideo = arrayListVideo;
        this.listener = listener;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_saved, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Video video = arrayListVideo.get(position);
        holder.title.setText(video.getTitle());
        // Both listeners are replaced on each bind so a recycled holder acts on the video it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(video);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when Delete is pressed, so after earlier deletions it still
                // matches this row; it is -1 if the row has already been removed.
                deleteListener.onDeleteItemClick(video, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListVideo.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        Button delete;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
