/*
 * Shows a list of drawable resource ids in a RecyclerView. Each row is inflated from one layout
 * and its image is set from the id at its position. If a listener was set, a click on the row
 * reports the row view and position. onCreateViewHolder and onBindViewHolder forward to
 * createItemHolder and bindItem.
 */
package com.jalretor.app.hpjr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

import java.util.List;

/**
 * 图片列表Adapter
 */
public class ImageListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<Integer> imageIds;
    private OnItemClickListener listener;

    public ImageListAdapter(Context context, List<Integer> imageIds) {
        inflater = LayoutInflater.from(context);
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only holder factory here.
        bindItem((ImageViewHolder) holder, position);
    }

    /**
     * Affects only rows bound after this call. Rows already on screen keep whatever listener they
     * had.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(final ImageViewHolder holder, final int position) {
        holder.imageView.setImageResource(imageIds.get(position));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not a live adapter
                    // position.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout parameters from the
        // RecyclerView and leaves attaching the row to it.
        View view = inflater.inflate(R.layout.activity_recycler_item, parent, false);
        return new ImageViewHolder(view);
    }


    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.id_index_gallery_item_image);
            textView = (TextView) itemView.findViewById(R.id.id_index_gallery_item_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
