/*
 * Lists MediaStore's external image paths, newest first, in a three-column grid loaded with Glide.
 * The intent's action sets the mode: single pick sends the tapped path straight to SquareActivity.
 * Multiple pick keeps an ordered selection capped by slotCount, marks it in the grid, and sends it
 * to MasterActivity on Done. Both modes end in openEditor, which copies the selection into the
 * intent and finishes the gallery.
 */
package com.melneria.insta.square.collage.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melneria.insta.square.collage.CollageSettings;
import com.melneria.insta.square.collage.MasterActivity;
import com.melneria.insta.square.collage.R;
import com.melneria.insta.square.collage.SquareActivity;
import com.melneria.insta.square.collage.utils.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos, newest first. With luminous.ACTION_PICK a tap opens the square editor with
 * that photo; with luminous.ACTION_MULTIPLE_PICK taps select up to the chosen layout's slot count
 * and Done opens the collage editor. Either editor gets the paths, in the order they were chosen,
 * as the String[] extra "all_path".
 */
public class GalleryActivity extends Activity implements View.OnClickListener {
    /**
     * Grid order: adapter position n is photoPaths[n], filled once in onCreate.
     */
    private List<String> photoPaths = new ArrayList<String>();
    /**
     * Kept in tap order, because that order is what the editor receives; a path appears in it at
     * most once.
     */
    private List<String> selectedPaths = new ArrayList<String>();
    private boolean multiplePick;
    private RecyclerView galleryGrid;

    /**
     * Layout positions 0-8 hold two photos, 9-20 three and 21-23 four.
     */
    private static int slotCount() {
        // Reads CollageSettings.gridType, so that must be set before this screen opens; e.g. 8
        // gives 2, 9 gives 3, and any value from 21 up gives 4.
        return CollageSettings.gridType < 9 ? 2 : CollageSettings.gridType < 21 ? 3 : 4;
    }

    private void openEditor(Class<?> editor) {
        Intent intent = new Intent(this, editor);
        intent.putExtra("all_path", selectedPaths.toArray(new String[0]));
        startActivity(intent);
        // Finishing drops the gallery from the back stack, so Back in the editor does not return
        // here.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Done with nothing selected stays here.
        if (!selectedPaths.isEmpty()) {
            openEditor(MasterActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Any other action, including none, means single pick.
        multiplePick = "luminous.ACTION_MULTIPLE_PICK".equals(getIntent().getAction());
        // Reads only the DATA column, the file path, sorted by DATE_ADDED descending so the newest
        // photo is at position 0; a null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photoPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        galleryGrid = (RecyclerView) findViewById(R.id.galleryGrid);
        galleryGrid.setLayoutManager(new GridLayoutManager(this, 3));
        galleryGrid.setAdapter(new PhotoAdapter());
        galleryGrid.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String path = photoPaths.get(position);
                if (!multiplePick) {
                    // Single pick: the one path goes straight to the square editor, with no Done
                    // needed.
                    selectedPaths.add(path);
                    openEditor(SquareActivity.class);
                    return;
                }
                // A tap unselects a selected photo, or selects one while slots are left.
                if (!selectedPaths.remove(path) && selectedPaths.size() < slotCount()) {
                    // Reached only when the path was not already selected and fewer than slotCount
                    // are chosen. With 2 slots and [c, b] chosen, tapping b leaves [c], tapping a
                    // gives [c, a], and tapping b again changes nothing.
                    selectedPaths.add(path);
                }
                // Rebinds only the tapped cell so its mark follows the selection.
                galleryGrid.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        View doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(multiplePick ? View.VISIBLE : View.GONE);
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        View selectedMark;

        PhotoHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.layout_image);
            selectedMark = view.findViewById(R.id.selectedMark);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public int getItemCount() {
            return photoPaths.size();
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoHolder(getLayoutInflater().inflate(R.layout.item_gallery, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            String path = photoPaths.get(position);
            Glide.with(GalleryActivity.this).load(path).into(holder.photo);
            // The mark is set from selectedPaths on every bind, so a recycled cell never keeps an
            // old mark.
            holder.selectedMark.setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
        }
    }
}
