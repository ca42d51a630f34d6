/*
 * Robolectric tests of GalleryActivity's two pick modes. setUp serves three paths as the
 * MediaStore images cursor, so grid position n is paths[n]. Each test starts the gallery with one
 * action and taps cells. It then checks the next started intent and whether the gallery is
 * finishing.
 */
package com.melneria.insta.square.collage;

import static com.melneria.insta.square.collage.TestSupport.app;
import static com.melneria.insta.square.collage.TestSupport.nextStarted;
import static com.melneria.insta.square.collage.TestSupport.photo;
import static com.melneria.insta.square.collage.TestSupport.start;
import static com.melneria.insta.square.collage.TestSupport.tapItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melneria.insta.square.collage.gallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private String[] paths;

    @Before
    public void setUp() throws Exception {
        paths = new String[] {photo("a.jpg", 40, 30, Color.RED), photo("b.jpg", 30, 40, Color.GREEN),
                photo("c.jpg", 40, 40, Color.BLUE)};
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        // Rows come back in the order given here, which is why the tests can map position n to
        // paths[n].
        cursor.setResults(new Object[][] {{paths[0]}, {paths[1]}, {paths[2]}});
        // Registered for the same URI that GalleryActivity queries, so its onCreate reads these
        // rows.
        shadowOf(app().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor);
    }

    @After
    public void tearDown() {
        // The adapter loads cells through Glide, whose shared instance is reset here so each test
        // starts fresh.
        Glide.tearDown();
    }

    private GalleryActivity gallery(String action) {
        return start(GalleryActivity.class, new Intent(app(), GalleryActivity.class).setAction(action));
    }

    @Test
    public void onePhotoPickOpensSquareEditorWithTappedPath() throws Exception {
        GalleryActivity activity = gallery("luminous.ACTION_PICK");
        RecyclerView grid = activity.findViewById(R.id.galleryGrid);
        assertEquals(3, grid.getAdapter().getItemCount());
        tapItem(grid, 1);
        Intent intent = nextStarted();
        assertEquals(SquareActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[] {paths[1]}, intent.getStringArrayExtra("all_path"));
        // The gallery finishes as it opens the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void severalPhotosUpToLayoutSlotsDoneOpensCollageEditorInOrder() throws Exception {
        // gridType is static and carries over between tests; 8 is the highest value that slotCount
        // maps to two slots.
        CollageSettings.gridType = 8; // a two-photo layout
        GalleryActivity activity = gallery("luminous.ACTION_MULTIPLE_PICK");
        RecyclerView grid = activity.findViewById(R.id.galleryGrid);
        View done = activity.findViewById(R.id.btn_done);
        // Done with nothing chosen starts nothing and keeps the gallery open.
        done.performClick();
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        // The selection after each tap is [c], [c, b], [c], [c, a]; the last tap is refused
        // because both slots are full.
        tapItem(grid, 2);
        tapItem(grid, 1);
        tapItem(grid, 1); // unselects
        tapItem(grid, 0);
        tapItem(grid, 1); // a third photo for two slots: not selected
        // The marks reflect the final selection: position 2 is chosen and position 1 is not.
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.selectedMark).getVisibility());
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.selectedMark).getVisibility());
        done.performClick();
        Intent intent = nextStarted();
        assertEquals(MasterActivity.class.getName(), intent.getComponent().getClassName());
        // The order follows the taps, not the grid positions: c was chosen before a.
        assertArrayEquals(new String[] {paths[2], paths[0]}, intent.getStringArrayExtra("all_path"));
        assertTrue(activity.isFinishing());
    }
}
