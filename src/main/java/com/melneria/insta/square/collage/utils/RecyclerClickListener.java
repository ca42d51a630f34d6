/*
 * Watches a RecyclerView's touch stream. Each event is matched to the row under it before it
 * reaches a GestureDetector, whose single-tap-up answer decides when a tap is reported. Long
 * presses arrive later through the detector's callback, which uses the RecyclerView remembered
 * from the last intercepted event.
 */
package com.melneria.insta.square.collage.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into calls with the row's view and adapter
 * position. Touches outside any row are left alone.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private ItemClickListener listener;
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public RecyclerClickListener(Context context, ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report true only for the up event of a tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Remembered for onLongPress, which fires after this call returns and has no view of its
        // own.
        this.recyclerView = view;
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The row check comes first, so events outside rows never reach the detector; the position
        // passed on is whatever getChildAdapterPosition returns, which can be
        // RecyclerView.NO_POSITION.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        // Returning false lets the RecyclerView scroll and handle the event as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
