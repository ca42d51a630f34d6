/*
 * Edits the caption for a collage, using the keyboard and a grid of emoji that are inserted as
 * image spans. onCreate copies any existing caption from the preview text of SquareActivity or
 * MasterActivity, chosen by CollageSettings.isMasterMode, into the edit field. Done writes the
 * text back to that same activity's preview, hides its preview container when the text is empty
 * and shows it otherwise, then finishes. A layout listener resizes the content panel to the
 * measured keyboard height.
 */
package com.melneria.insta.square.collage;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneria.insta.square.collage.utils.ActivityHelper;
import com.melneria.insta.square.collage.utils.RecyclerClickListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class TextActivity extends Activity implements
		View.OnClickListener {
	private InputMethodManager inputMethodManager;
	private EditText textInput;
	private RelativeLayout contentPanel;
	private ActivityHelper adManager;
	private AdView adView;
	private RecyclerView emojiGrid;
	private RelativeLayout textPreviewLayout;
	
	private void hideEmojiGrid() {
        findViewById(R.id.emojiGridView).setVisibility(View.GONE);
    }
	
	// Inserts a placeholder character at the cursor and covers it with the emoji image
	private void insertEmoji(int resId) {
		int cursor = textInput.getSelectionStart();
		// Inserting moves the cursor past the dot, so the second read gives the placeholder's end;
		// the span then covers cursor−1 to cursor.
		textInput.getText().insert(cursor, ".");
		cursor = textInput.getSelectionStart();
		
		// The span is set on a copy, and the copy is put back into the field. setSelection
		// afterwards puts the cursor back after the emoji.
		Spannable spannable = new SpannableStringBuilder(textInput.getText());
		spannable.setSpan(new CachedDrawableSpan(getApplicationContext(), resId), 
				cursor - ".".length(), cursor,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		textInput.setGravity(Gravity.CENTER);
		textInput.setText(spannable);
		textInput.setSelection(cursor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
            textInput.setCursorVisible(false);
			inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			Spannable spannable;
			// Empty text hides the preview container and clears the preview text. Otherwise the
			// container is shown and the text is centered.
			if(textInput.getText().length() == 0){
				// isMasterMode picks which activity's static instance gets the result, and that
				// instance is dereferenced directly.
				if(!CollageSettings.isMasterMode){
					SquareActivity.getInstance().previewContainer.setVisibility(View.GONE);
					spannable = new SpannableStringBuilder(textInput.getText());
					SquareActivity.getInstance().previewText.setText(spannable);
				}else{
					MasterActivity.getInstance().previewContainer.setVisibility(View.GONE);
					spannable = new SpannableStringBuilder(textInput.getText());
					MasterActivity.getInstance().previewText.setText(spannable);
				}
				
			}else{
				if(!CollageSettings.isMasterMode){
					spannable = new SpannableStringBuilder(textInput.getText());
					SquareActivity.getInstance().previewContainer.setVisibility(View.VISIBLE);
					SquareActivity.getInstance().previewText.setGravity(Gravity.CENTER);
					SquareActivity.getInstance().previewText.setText(spannable);
				}else{
					spannable = new SpannableStringBuilder(textInput.getText());
					MasterActivity.getInstance().previewContainer.setVisibility(View.VISIBLE);
					MasterActivity.getInstance().previewText.setGravity(Gravity.CENTER);
					MasterActivity.getInstance().previewText.setText(spannable);
				}
				
			}
			adManager.handleLeave();
			finish();
			break;

		// Hides the emoji grid and forces the soft keyboard up for the field.
		case R.id.btn_keyboard:
			
			hideEmojiGrid();
            textInput.setCursorVisible(true);
            textInput.requestFocus();
            textInput.setFocusableInTouchMode(true);
			inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
			break;

		// Hides the keyboard and shows the emoji grid with a fresh adapter over emojiIds.
		case R.id.textStickerBtn:
			hideEmojiGrid();
            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            emojiGrid.setAdapter(new SmileAdapter(this, CollageSettings.emojiIds));
            findViewById(R.id.emojiGridView).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_snap_text);
		adManager = new ActivityHelper(this);
		adView=(AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// "input_method" is the system service name for the input method manager.
		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		
		textPreviewLayout=(RelativeLayout)findViewById(R.id.textPreviewLyt);
		textInput = (EditText) findViewById(R.id.tm);
		
		textInput.requestFocus();
		// SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show when the window gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		findViewById(R.id.btn_keyboard).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		contentPanel = (RelativeLayout) findViewById(R.id.contentPanel);
		final View parentLayout = findViewById(R.id.parentLayout);

		// Resize the content panel to the keyboard height once the keyboard is shown
		contentPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
			@Override
			public void onGlobalLayout() {
				Rect visibleRect = new Rect();
				parentLayout.getWindowVisibleDisplayFrame(visibleRect);
				// Keyboard height is root height minus visible frame height. With a 1920 px root
				// and a visible frame 0–1100, keyboardHeight = 820. Differences of 100 px or less
				// count as no keyboard, and the panel keeps its size.
				int keyboardHeight = parentLayout.getRootView().getHeight() - (visibleRect.bottom - visibleRect.top);
				Log.i("the","" + keyboardHeight);
				// The listener fires on every layout pass. When the keyboard closes, the panel
				// keeps the last height it was given.
				if (keyboardHeight > 100) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight); 
					contentPanel.setLayoutParams(params);
				}
			}
				});
		
		findViewById(R.id.textStickerBtn).setOnClickListener(this);
		emojiGrid = (RecyclerView) findViewById(R.id.emojiGridView);
        // Six emoji per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 6);
        emojiGrid.setLayoutManager(mLayoutManager);
        emojiGrid.setAdapter(new SmileAdapter(this, CollageSettings.emojiIds));
        // A tap inserts the emoji whose id is at that position in emojiIds. Long presses do
        // nothing.
        emojiGrid.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }
            
            @Override
            public void onItemClick(View view, int position) {
                insertEmoji(CollageSettings.emojiIds[position]);
            }
        }));
        
        Spannable spannable;
        
		// Fills the field from the current preview. An empty preview returns early and leaves the
		// field empty.
		if(CollageSettings.isMasterMode){
			if(MasterActivity.getInstance().previewText.getText().length() == 0){
				return;
			}else{
				spannable=new SpannableStringBuilder(MasterActivity.getInstance().previewText.getText());
			}
		
		}else{
			if(SquareActivity.getInstance().previewText.getText().length() == 0){
				return;
			}else{
				spannable = new SpannableStringBuilder(SquareActivity.getInstance().previewText.getText());
		    }
		}
		textInput.setText(spannable);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		if(adManager!=null)
			adManager.handleResume();
		if (adView != null) {
			adView.resume();
		}
		
	}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		
		super.onPause();
	}
	
}
