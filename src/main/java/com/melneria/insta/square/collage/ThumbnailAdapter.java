/*
 * Shows image resources supplied by the caller in item_filter rows, with Glide loading each one
 * into the item_filterView image, the same layout and view id FilterAdapter uses.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    private Context context;
    private int[] imageIds;
    private LayoutInflater inflater;

    class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ThumbnailHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.item_filterView);
        }
    }

    /**
     * imageIds is kept by reference, and both getItemCount and the binding index it.
     */
    ThumbnailAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.imageIds.length;
    }

    public ThumbnailHolder createThumbnailHolder(ViewGroup viewGroup, int viewType) {
        return new ThumbnailHolder(this.inflater.inflate(R.layout.item_filter, viewGroup, false));
    }

    public void bindThumbnail(ThumbnailHolder thumbnailHolder, int position) {
        // The Glide request is bound to the stored Context, and a recycled thumbnail's earlier
        // load is replaced by this one.
        Glide.with(this.context).load(this.imageIds[position]).into(thumbnailHolder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createThumbnailHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates a ThumbnailHolder, so the cast matches every holder
        // bound here.
        bindThumbnail((ThumbnailHolder) holder, position);
    }
}
