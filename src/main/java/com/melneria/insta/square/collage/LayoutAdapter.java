/*
 * Binds each layout thumbnail by setting its resource as the background of the holder's image
 * view. Each holder inflates item_layout once and is then reused for any position.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid of layout thumbnails. Positions follow the array passed in, which WelcomeActivity also uses
 * as CollageSettings.gridType.
 */
public class LayoutAdapter extends RecyclerView.Adapter {
    private int[] frameIds;
    private LayoutInflater inflater;

    class LayoutHolder extends RecyclerView.ViewHolder {
        ImageView layoutImage;

        public LayoutHolder(View view) {
            super(view);
            this.layoutImage = (ImageView) view.findViewById(R.id.layout_image);
        }
    }

    LayoutAdapter(Context context, int[] frameIds) {
        this.inflater = LayoutInflater.from(context);
        // The caller's array is stored by reference and is not copied.
        this.frameIds = frameIds;
    }

    @Override
    public int getItemCount() {
        return this.frameIds.length;
    }

    public LayoutHolder createLayoutHolder(ViewGroup viewGroup, int viewType) {
        return new LayoutHolder(this.inflater.inflate(R.layout.item_layout, viewGroup, false));
    }

    public void bindFrame(LayoutHolder layoutHolder, int position) {
        // setBackgroundResource loads synchronously, unlike the Glide-based adapters, and position
        // indexes frameIds directly.
        layoutHolder.layoutImage.setBackgroundResource(this.frameIds[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createLayoutHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns a LayoutHolder, so the cast matches every holder bound
        // here.
        bindFrame((LayoutHolder) holder, position);
    }
}
