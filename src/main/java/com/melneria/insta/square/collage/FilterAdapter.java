/*
 * A RecyclerView adapter that shows a fixed set of 21 filter preview images, one per item.
 * onCreateViewHolder inflates item_filter and wraps it in a FilterHolder. onBindViewHolder casts
 * back to FilterHolder and has Glide load the resource at that position into its image view.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class FilterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The order here sets the positions: item n shows the nth entry, and getItemCount follows the
     * array length.
     */
    private int[] filterIds = new int[]{R.mipmap.filter1, R.mipmap.filter2, R.mipmap.filter3, R.mipmap.filter4, R.mipmap.filter5, R.mipmap.filter6, R.mipmap.filter7, R.mipmap.filter8, R.mipmap.filter9, R.mipmap.filter10, R.mipmap.filter11, R.mipmap.filter12, R.mipmap.filter13, R.mipmap.filter14, R.mipmap.filter15, R.mipmap.filter16, R.mipmap.filter17, R.mipmap.filter18, R.mipmap.filter19, R.mipmap.filter20, R.mipmap.filter21};
    private LayoutInflater inflater;

    class FilterHolder extends RecyclerView.ViewHolder {
        ImageView filterImage;

        public FilterHolder(View view) {
            super(view);
            this.filterImage = (ImageView) view.findViewById(R.id.item_filterView);
        }
    }

    FilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.filterIds.length;
    }

    public FilterHolder createFilterHolder(ViewGroup viewGroup, int viewType) {
        return new FilterHolder(this.inflater.inflate(R.layout.item_filter, viewGroup, false));
    }

    public void bindFilter(FilterHolder filterHolder, int position) {
        // Glide loads asynchronously and is tied to the stored Context, and a recycled holder's
        // earlier request is replaced by this one.
        Glide.with(this.context).load(this.filterIds[position]).into(filterHolder.filterImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFilterHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates a FilterHolder, so the cast matches every holder
        // bound here.
        bindFilter((FilterHolder) holder, position);
    }
}
