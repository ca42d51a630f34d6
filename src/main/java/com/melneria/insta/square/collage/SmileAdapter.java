/*
 * Follows the same pattern as LayoutAdapter for the caller's smile images. Each holder inflates
 * item_smile and shows its resource as the background of the view with id layout_image, so that
 * layout must contain such a view.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class SmileAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private int[] smileIds;

    class SmileHolder extends RecyclerView.ViewHolder {
        ImageView smileImage;

        public SmileHolder(View view) {
            super(view);
            this.smileImage = (ImageView) view.findViewById(R.id.layout_image);
        }
    }

    SmileAdapter(Context context, int[] smileIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.smileIds = smileIds;
    }

    @Override
    public int getItemCount() {
        return this.smileIds.length;
    }

    public SmileHolder createSmileHolder(ViewGroup viewGroup, int viewType) {
        return new SmileHolder(this.inflater.inflate(R.layout.item_smile, viewGroup, false));
    }

    public void bindSmile(SmileHolder smileHolder, int position) {
        // The background is set synchronously. Position indexes smileIds directly, so the count
        // and the binding both follow that one array.
        smileHolder.smileImage.setBackgroundResource(this.smileIds[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createSmileHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches every holder bound here, since onCreateViewHolder only creates a
        // SmileHolder.
        bindSmile((SmileHolder) holder, position);
    }
}
