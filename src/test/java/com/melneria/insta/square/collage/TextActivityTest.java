/*
 * Checks the caption editor: what Done writes into the square or collage editor that opened it,
 * where emoji from the grid land in the text, and how the image tags of TextViewWithImages turn
 * into drawables. Emoji are verified by span position and by matching the span drawable's centre
 * pixel with the decoded emoji resource. The caption editor is always opened with an empty intent,
 * so its target comes from CollageSettings.isMasterMode and from the editor started before it.
 */
package com.melneria.insta.square.collage;

import static com.melneria.insta.square.collage.TestSupport.app;
import static com.melneria.insta.square.collage.TestSupport.bitmapOf;
import static com.melneria.insta.square.collage.TestSupport.photo;
import static com.melneria.insta.square.collage.TestSupport.resourceColor;
import static com.melneria.insta.square.collage.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    @After
    public void tearDown() {
        // Clears Glide's shared instance so that image loads started by one test do not reach the
        // next.
        Glide.tearDown();
    }

    private static TextActivity captionEditor() {
        // The intent carries no extras, so everything the editor needs comes from shared state the
        // test sets beforehand.
        return start(TextActivity.class, new Intent(app(), TextActivity.class));
    }

    private static void assertEmoji(Spanned text, int start, int emojiId) {
        // Exactly one span must cover the single character at start, so a duplicate span or a
        // wider one fails.
        CachedDrawableSpan[] spans = text.getSpans(start, start + 1, CachedDrawableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + 1, text.getSpanEnd(spans[0]));
        assertEquals(resourceColor(emojiId), TestSupport.centre(bitmapOf(spans[0].getDrawable())));
    }

    private static void tapEmoji(TextActivity editor, int position) {
        editor.findViewById(R.id.textStickerBtn).performClick();
        TestSupport.tapItem((RecyclerView) editor.findViewById(R.id.emojiGridView), position);
    }

    @Test
    public void doneWritesCaptionIntoTheEditorThatOpenedIt() throws Exception {
        String path = photo("p.jpg", 60, 60, Color.RED);
        for (boolean master : new boolean[] {true, false}) {
            CollageSettings.isMasterMode = master;
            RelativeLayout container;
            TextViewWithImages caption;
            if (master) {
                // The same path is passed twice to fill both photos of layout 0.
                MasterActivity collage = TestSupport.startCollage(0, path, path);
                container = collage.previewContainer;
                caption = collage.previewText;
            } else {
                SquareActivity square = TestSupport.startSquare(path);
                container = square.previewContainer;
                caption = square.previewText;
            }
            TextActivity editor = captionEditor();
            EditText field = editor.findViewById(R.id.tm);
            assertEquals("", field.getText().toString());
            field.setText("Hi ");
            // The cursor sits at the end of "Hi ", so the emoji becomes the fourth character:
            // caption length 4, with the span on index 3.
            field.setSelection(3);
            tapEmoji(editor, 4);
            editor.findViewById(R.id.btn_done).performClick();
            assertTrue(editor.isFinishing());
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(Gravity.CENTER, caption.getGravity());
            assertEquals(4, caption.getText().length());
            assertEmoji((Spanned) caption.getText(), 3, CollageSettings.emojiIds[4]);

            // Opened again: the caption is in the field; emptied, the caption goes.
            editor = captionEditor();
            field = editor.findViewById(R.id.tm);
            // Only the characters are compared here; the emoji's span on the reopened field is not
            // checked.
            assertEquals(caption.getText().toString(), field.getText().toString());
            field.setText("");
            editor.findViewById(R.id.btn_done).performClick();
            assertEquals(View.GONE, container.getVisibility());
            // An empty caption must both hide the container and clear the text left by the earlier
            // Done.
            assertEquals(0, caption.getText().length());
        }
    }

    @Test
    public void emojiGridInsertsAtCursorAndKeyboardButtonHidesIt() throws Exception {
        CollageSettings.isMasterMode = false;
        TestSupport.startSquare(photo("p.jpg", 60, 60, Color.RED));
        TextActivity editor = captionEditor();
        InputMethodManager keyboard = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText field = editor.findViewById(R.id.tm);
        View grid = editor.findViewById(R.id.emojiGridView);
        field.setText("ab");
        // The cursor between a and b, together with a shown keyboard, lets the test see that an
        // emoji goes in at the cursor and that opening the grid hides the keyboard.
        field.setSelection(1);
        field.requestFocus();
        keyboard.showSoftInput(field, 0);

        tapEmoji(editor, 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(12, ((RecyclerView) grid).getAdapter().getItemCount());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(3, field.getText().length());
        assertEmoji(field.getText(), 1, CollageSettings.emojiIds[2]);
        // After one character is inserted at index 1, the cursor is expected just past it, at 2.
        assertEquals(2, field.getSelectionStart());

        editor.findViewById(R.id.btn_keyboard).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void imageTagsShowAsTheirDrawables() {
        TextViewWithImages view = new TextViewWithImages(app());
        // Each [img src=name/] tag becomes one ImageSpan over the whole tag. The first starts
        // after "a " at 2 and ends at 2 + 18 = 20.
        view.setText("a [img src=emoji_7/] b [img src=emoji_1/]");
        Spanned text = (Spanned) view.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals("[img src=emoji_7/]".length() + 2, text.getSpanEnd(spans[0]));
        assertEquals(resourceColor(R.drawable.emoji_7), TestSupport.centre(bitmapOf(spans[0].getDrawable())));
        assertEquals(resourceColor(R.drawable.emoji_1), TestSupport.centre(bitmapOf(spans[1].getDrawable())));

        view.setText("plain words [img src=nosuch/]");
        // Measuring forces a layout, so a span added only when the view lays out would also be
        // caught. 29 is the full text length, and an unknown name must leave no span.
        view.measure(0, 0);
        assertEquals(0, ((Spanned) view.getText()).getSpans(0, 29, ImageSpan.class).length);
    }
}
