/*
 * Builds a screen-wide square from the one photo the gallery passes in. The photo is scaled to fit
 * inside the square, and a stretched, blurred copy of it fills the background. The caption button
 * records in CollageSettings that this editor is the one asking, then opens TextActivity. Save
 * draws the square view into a bitmap, writes it under the next shared number, gets it indexed,
 * and hands its URI to the share screen.
 */
package com.melneria.insta.square.collage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneria.insta.square.collage.utils.BitmapResizer;
import com.melneria.insta.square.collage.utils.FastBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Square editor: the one photo picked in the gallery, fitted whole in a screen-wide square over its
 * own blurred copy, with the caption written in TextActivity. Save writes the square as a JPEG,
 * numbered like the collages, and opens the share screen.
 */
public class SquareActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and never cleared here, so it points at the last created editor even after
	 * that one finishes.
	 */
	private static SquareActivity instance;
	/**
	 * The square view; Save writes exactly what it draws, at its on-screen size.
	 */
	private RelativeLayout squareLayout;

	/**
	 * Package-private, so other classes in this package can reach these views through getInstance.
	 */
	RelativeLayout previewContainer;
	TextViewWithImages previewText;

	/**
	 * Holds the most recent activity created, as MasterActivity.getInstance does.
	 */
	public static SquareActivity getInstance() {
		return instance;
	}

	/**
	 * Writes the square as drawn to <external storage>/<app_name>/DCIM/PHOTO_COLLAGE_<n>.JPEG, n
	 * one more than the stored count, and returns that file, or null when it could not be written.
	 */
	private File saveSquare() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The counter is stored before the file is written, so a failed write still uses up its
		// number; with a stored 4 this file is PHOTO_COLLAGE_5.JPEG.
		int photoNum = prefs.getInt("count", 0) + 1;
		prefs.edit().putInt("count", photoNum).apply();
		File myDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/DCIM");
		myDir.mkdirs();
		File finalFile = new File(myDir, "PHOTO_COLLAGE_" + photoNum + ".JPEG");

		// Sized from the laid-out view, e.g. 1080 x 1080 on a 1080-pixel-wide screen; layout has
		// always run by the time a click arrives.
		Bitmap bitmap = Bitmap.createBitmap(squareLayout.getWidth(), squareLayout.getHeight(), Bitmap.Config.ARGB_8888);
		squareLayout.draw(new Canvas(bitmap));
		try (FileOutputStream fos = new FileOutputStream(finalFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Indexing the file makes it appear in MediaStore image queries such as the gallery's.
		MediaScannerConnection.scanFile(getApplicationContext(), new String[] { finalFile.getPath() }, null, null);
		return finalFile;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.snapTextBtn:
			CollageSettings.isMasterMode = false;
			startActivity(new Intent(this, TextActivity.class));
			break;

		case R.id.saveBtn:
			// A failed write leaves the editor open, with no share screen.
			File saved = saveSquare();
			if (saved == null)
				break;
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("ImageUri", Uri.fromFile(saved).toString());
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square);
		instance = this;

		// The square's side is the screen width in pixels, used for the view, the fitted photo and
		// the background alike.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		squareLayout = (RelativeLayout) findViewById(R.id.mLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		squareLayout.setLayoutParams(lp);

		// The gallery hands the photo on as the only entry of "all_path".
		Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringArrayExtra("all_path")[0]);
		((ImageView) findViewById(R.id.image1)).setImageBitmap(
				BitmapResizer.resize(photo, screenWidth, screenWidth, BitmapResizer.ResizeMode.FIT));
		// Stretched to the full square whatever the photo's shape, then blurred with radius 18, in
		// place if the scaled bitmap is mutable and otherwise on a copy.
		Bitmap background = Bitmap.createScaledBitmap(photo, screenWidth, screenWidth, true);
		squareLayout.setBackground(new BitmapDrawable(getResources(), FastBlur.blur(background, 18, true)));

		previewContainer = (RelativeLayout) findViewById(R.id.textMsgLayout);
		previewText = (TextViewWithImages) findViewById(R.id.txtStringMsg);
		findViewById(R.id.snapTextBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
	}
}
