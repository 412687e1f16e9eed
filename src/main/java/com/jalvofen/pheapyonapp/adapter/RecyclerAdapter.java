/*
 * Binds Video objects to item_video rows and passes taps to two callbacks from the owner: one for
 * the row itself and one for its Save button. Nothing is opened or saved here. The owner decides,
 * as VerticalRecyclerViewAdapter does when it starts the detail screen or stores the video.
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
 * Video rows: title and views, opened by a tap, with a Save button.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * Receives the tapped video and its adapter position at the moment of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(Video item, int position);
    }

    public interface OnSaveItemClickListener {
        void onSaveItemClick(Video item);
    }

    private Context context;
    private List<Video> arrayListVideo;
    private OnItemClickListener listener;
    private OnSaveItemClickListener saveListener;

    public RecyclerAdapter(Context context, List<Video> arrayListVideo, OnItemClickListener listener,
                           OnSaveItemClickListener saveListener) {
        this.context = context;
        this.arrayListVideo = arrayListVideo;
        this.listener = listener;
        this.saveListener = saveListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Video video = arrayListVideo.get(position);
        holder.title.setText(video.getTitle());
        // A video with no view count shows empty text instead of a formatted count; views "12"
        // fills the views string with 12.
        holder.views.setText(video.getViews() == null ? "" : context.getString(R.string.views, video.getViews()));
        // Listeners are set again on every bind because a recycled holder may now show another
        // video, and the new listener replaces the old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, since the bind-time position can be stale
                // after items move; it is NO_POSITION (-1) if the row is gone.
                listener.onItemClick(video, holder.getAdapterPosition());
            }
        });
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveListener.onSaveItemClick(video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListVideo.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView views;
        Button save;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            views = itemView.findViewById(R.id.views);
            save = itemView.findViewById(R.id.save);
        }
    }
}
