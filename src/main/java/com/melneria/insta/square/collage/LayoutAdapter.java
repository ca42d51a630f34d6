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
    private int[] backgroundIds;
    private LayoutInflater inflater;

    class LayoutHolder extends RecyclerView.ViewHolder {
        ImageView layoutImage;

        public LayoutHolder(View view) {
            super(view);
            this.layoutImage = (ImageView) view.findViewById(R.id.layout_image);
        }
    }

    /**
     * The context is used only to get an inflater and is not kept.
     */
    LayoutAdapter(Context context, int[] backgroundIds) {
        this.inflater = LayoutInflater.from(context);
        this.backgroundIds = backgroundIds;
    }

    @Override
    public int getItemCount() {
        return this.backgroundIds.length;
    }

    public LayoutHolder createLayoutHolder(ViewGroup viewGroup, int i) {
        return new LayoutHolder(this.inflater.inflate(R.layout.item_layout, viewGroup, false));
    }

    public void bindBackground(LayoutHolder layoutHolder, int i) {
        // Set as the background, not the image source, so it fills the view's background.
        layoutHolder.layoutImage.setBackgroundResource(this.backgroundIds[i]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLayoutHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindBackground((LayoutHolder) holder, i);
    }
}
