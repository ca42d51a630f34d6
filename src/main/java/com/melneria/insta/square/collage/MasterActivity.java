/*
 * Builds a square photo collage from two to four picked images and saves it as a JPEG. onCreate
 * chooses a grid layout from CollageSettings.gridType, sizes the collage to a screen-width square,
 * and decodes each path into a bitmap for its image view. It also starts a background task that
 * blurs the first photo into the collage background. The bottom strip is one RecyclerView whose
 * taps mean different things by mode: the background and filter buttons set flags and swap its
 * adapter, and a filter tap recolors the photo in the slot last tapped. Saving renders the layout
 * to a temp file, copies it into a numbered file, asks the media scanner to index it, and closes
 * the screen.
 */
package com.melneria.insta.square.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneria.insta.square.collage.filters.Filter1977;
import com.melneria.insta.square.collage.filters.FilterAmaro;
import com.melneria.insta.square.collage.filters.FilterBrannan;
import com.melneria.insta.square.collage.filters.FilterEarlyBird;
import com.melneria.insta.square.collage.filters.FilterHefe;
import com.melneria.insta.square.collage.filters.FilterHudson;
import com.melneria.insta.square.collage.filters.FilterInkwell;
import com.melneria.insta.square.collage.filters.FilterLomo;
import com.melneria.insta.square.collage.filters.FilterLordKelvin;
import com.melneria.insta.square.collage.filters.FilterNashville;
import com.melneria.insta.square.collage.filters.FilterRise;
import com.melneria.insta.square.collage.filters.FilterSierra;
import com.melneria.insta.square.collage.filters.FilterSutro;
import com.melneria.insta.square.collage.filters.FilterToaster;
import com.melneria.insta.square.collage.filters.FilterValencia;
import com.melneria.insta.square.collage.filters.FilterWalden;
import com.melneria.insta.square.collage.filters.FilterXProII;
import com.melneria.insta.square.collage.utils.ActivityHelper;
import com.melneria.insta.square.collage.utils.BitmapResizer;
import com.melneria.insta.square.collage.utils.FastBlur;
import com.melneria.insta.square.collage.utils.RecyclerClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;

/**
 * Activity that owns the collage views, bitmaps and mode flags, and is its own click and seek bar
 * listener, so every button, every image view and the spacing slider route into onClick and
 * onProgressChanged.
 */
public class MasterActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Set to the newest instance in onCreate and returned by getInstance; null until the first
	 * onCreate runs.
	 */
	private static MasterActivity instance;
	private AdView adView;

	// Main bitmaps
	private Bitmap bitmap1, bitmap2, bitmap3, bitmap4;

	// Main views
	private ImageView imageView1, imageView2, imageView3, imageView4;
	/**
	 * Paths from the "all_path" intent extra; null entries are skipped when loading, and the rest
	 * fill bitmap1 to bitmap4 in order.
	 */
	private String[] imagePaths;
	/**
	 * The square collage container; its size, background and drawing cache are all set through
	 * this reference, and the dragged text block is clamped inside its height.
	 */
	private RelativeLayout collageLayout;
	public int imageSlot;// imageview id which has been clicked

	// Controls
	private RecyclerView commonGallery;
	private SeekBar spaceSeekbar;

	// Filters
	private GPUImage gpuImage;
	/**
	 * Holds the list that maps a filter strip position to a filter type; created in onCreate right
	 * after gpuImage.
	 */
	private FilterCatalog filterCatalog;
	/**
	 * Blurred copy of the first photo, set when BlurBackgroundTask finishes and reused when
	 * position 0 of the background strip is tapped; null until the task completes.
	 */
	private Bitmap blurredBackground;
	/**
	 * Together with isBackgroundMode this decides what a strip tap does; the buttons never set
	 * both true, and with both false (the start state, and after the layout button) taps change
	 * nothing.
	 */
	private boolean isFilterMode = false;
	private boolean isBackgroundMode = false;
	/**
	 * Read once in readScreenSize; the collage side, the decode target box and the blur size all
	 * use this width, which is what keeps the collage square.
	 */
	private int screenWidth; // screen width
	private int screenHeight; // screen height

	// White space
	private RelativeLayout newLayout;
	/**
	 * Created in onCreate; onResume and saveCollage call into it.
	 */
	private ActivityHelper activityHelper;

	// Background adapter icons
	private int[] backgroundIds = { R.drawable.button_blur,
			R.drawable.pattern_bg1, R.drawable.pattern_bg2,
			R.drawable.pattern_bg3, R.drawable.pattern_bg4,
			R.drawable.pattern_bg5, R.drawable.pattern_bg6,
			R.drawable.pattern_bg7, R.drawable.pattern_bg8,
			R.drawable.pattern_bg9, R.drawable.pattern_bg10,
			R.drawable.pattern_bg11, R.drawable.pattern_bg12,
			R.drawable.pattern_bg13, R.drawable.pattern_bg14,
			R.drawable.pattern_bg15, R.drawable.pattern_bg16,
			R.drawable.pattern_bg17, R.drawable.pattern_bg18,
			R.drawable.pattern_bg19, R.drawable.pattern_bg20,
			R.drawable.pattern_bg21, R.drawable.pattern_bg23,
			R.drawable.pattern_bg24 };

	// Filter Adapter icons
	private int[] filterIds = { R.mipmap.filter1,
			R.mipmap.filter2, R.mipmap.filter3, R.mipmap.filter4,
			R.mipmap.filter5, R.mipmap.filter6, R.mipmap.filter7,
			R.mipmap.filter8, R.mipmap.filter9, R.mipmap.filter10,
			R.mipmap.filter11, R.mipmap.filter12, R.mipmap.filter13,
			R.mipmap.filter14, R.mipmap.filter15, R.mipmap.filter16,
			R.mipmap.filter17, R.mipmap.filter18, R.mipmap.filter19,
			R.mipmap.filter20, R.mipmap.filter21 };


	/**
	 * JPEG that saveCollage writes first and then copies into the numbered collage file.
	 * initTempFile places it on external storage when mounted, otherwise in the app's files
	 * directory.
	 */
	private File tempFile;

	/**
	 * Set true by the save button just before saveCollage; when true, saveCollage opens the share
	 * screen with the saved file.
	 */
	private boolean saveRequested = false;

	// ** Text/sticker elements **/

	RelativeLayout previewContainer;
	/**
	 * Looked up in onCreate; previewContainer, which holds it, is the view the drag listener
	 * moves.
	 */
	TextViewWithImages previewText;

	/**
	 * Distance from the finger to the dragged view's margins, taken at ACTION_DOWN so the view
	 * keeps its grab point while moving.
	 */
	private int touchOffsetX, touchOffsetY;
	/**
	 * Drags the text container up and down inside the collage by rewriting its top margin; the
	 * left margin is never changed, so horizontal finger motion has no effect.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, final MotionEvent event) {
			// Raw coordinates are screen based, so they stay steady while the view moves under the
			// finger; view-local coordinates would shift with each margin change.
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				// Example: a top margin of 100 with the finger at raw Y 400 stores an offset of
				// 300.
				touchOffsetX = X - lParams.leftMargin;
				touchOffsetY = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				// Continuing the example, moving the finger to raw Y 500 gives a top margin of
				// 200.
				layoutParams.topMargin = Y - touchOffsetY;
				Log.i("TAG", "top" + (Y - touchOffsetY));
				// Clamps the margin to the range 0 through collage height minus container height,
				// e.g. heights 1080 and 200 allow 0 to 880, so the block stays fully inside the
				// collage.
				if (layoutParams.topMargin < 0)
					layoutParams.topMargin = 0;

				if ((layoutParams.topMargin) > (collageLayout.getHeight() - previewContainer
						.getHeight()))
					layoutParams.topMargin = collageLayout.getHeight()
							- previewContainer.getHeight();
				v.setLayoutParams(layoutParams);
				break;
			}
			previewContainer.invalidate();
			// Returning true claims the gesture, which keeps the MOVE events arriving after DOWN.
			return true;
		}
	};

	/**
	 * Rotate given bitmap to degrees
	 */
	public static Bitmap rotateBitmap(Bitmap src, float degree) {
		// The matrix rotates about the origin and createBitmap fits the result into a new bitmap
		// with swapped bounds where needed, so 90 degrees on an 800 by 600 bitmap yields 600 by
		// 800; the final true asks for filtered sampling.
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
	}

	/**
	 * Apply proper orientation for bitmap
	 */
	private Bitmap applyExifOrientation(Bitmap bitmap, String path) {
		// If ExifInterface cannot read the file, exif stays null, orientation stays 0, no case
		// matches and the bitmap is returned unrotated.
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int orientation = 0;
		if (exif != null) {
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
		}

		// Only the three pure rotations are handled; normal, undefined and the mirrored
		// orientation values fall through and leave the bitmap as decoded.
		switch (orientation) {
		case ExifInterface.ORIENTATION_NORMAL:
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			bitmap = rotateBitmap(bitmap, 90f);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			bitmap = rotateBitmap(bitmap, 180f);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			bitmap = rotateBitmap(bitmap, 270f);
			break;
		}

		return bitmap;
	}

	/**
	 * decoding the files of the selected images
	 */
	private Bitmap decodeScaledBitmap(String path) {
		// Two passes: the first, with inJustDecodeBounds, reads only the image size without
		// allocating pixels, and the second decodes at the chosen sample size.
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int width = options.outWidth;
		int height = options.outHeight;
		int sample = 1;

		// Halves until both sides are at most 1200, doubling the sample each time; e.g. 4000 by
		// 3000 goes to 2000 by 1500 (sample 2), then 1000 by 750 (sample 4). If the bounds pass
		// yields no size, the loop never runs and sample stays 1.
		while (width > 1200 || height > 1200) {
			width /= 2;
			height /= 2;
			sample *= 2;
		}

		BitmapFactory.Options scaleOpts = new BitmapFactory.Options();
		scaleOpts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, scaleOpts);
		// Fitted into the screen-width square box before rotation, so the EXIF turn works on the
		// smaller bitmap.
		bitmap = BitmapResizer.resize(bitmap, screenWidth,
				screenWidth, BitmapResizer.ResizeMode.FIT);
		bitmap = applyExifOrientation(bitmap, path);
		return bitmap;
	}

	/**
	 * Returns the activity last created, or null if onCreate has not run yet.
	 */
	public static MasterActivity getInstance() {
		return instance;
	}

	/**
	 * read screen width and height
	 */
	private void readScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		try {
			// onCreate calls this before sizing the collage or decoding images, since both read
			// screenWidth.
			screenWidth = displaymetrics.widthPixels;
			screenHeight = displaymetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creation of temporary files
	 */
	private void initTempFile() {
		// The app folder under the external storage root, named by the app_name string, holds both
		// the temp subfolder and the DCIM subfolder that saveCollage writes to.
		String root = Environment.getExternalStorageDirectory().toString();
		File tempDir = new File(root + "/" + getString(R.string.app_name)
				+ "/temp");
		tempDir.mkdirs();
		// When external storage is not mounted, the temp file falls back to internal app storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempFile = new File(root + "/" + getString(R.string.app_name)
					+ "/temp/", "image_temp.jpg");
		} else {
			tempFile = new File(MasterActivity.this.getFilesDir(),
					"image_temp.jpg");
		}
		// A failure here is only logged; the FileOutputStream in saveCollage creates the file if
		// it is still absent.
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loading images according to the selected count
	 *
	 */
	private void loadImages() {

		// Each non-null path goes to the first still-empty bitmap slot, so paths are packed into
		// slots 1 to 4 in order, and a fifth or later path matches no branch and is dropped. The
		// grid must have set up an image view for every slot a path reaches.
		for (String path : imagePaths) {
			if (path != null) {
				if (bitmap1 == null) {
					bitmap1 = decodeScaledBitmap(path);
					imageView1.setImageBitmap(bitmap1);

					// The blur task starts only for the first photo, after bitmap1 is set, because
					// its doInBackground reads bitmap1.
					new BlurBackgroundTask(path, MasterActivity.this).execute();// For
																				// blur
																				// background
				} else if (bitmap2 == null) {
					bitmap2 = decodeScaledBitmap(path);
					imageView2.setImageBitmap(bitmap2);
				} else if (bitmap3 == null) {
					bitmap3 = decodeScaledBitmap(path);
					imageView3.setImageBitmap(bitmap3);
				} else if (bitmap4 == null) {
					bitmap4 = decodeScaledBitmap(path);
					imageView4.setImageBitmap(bitmap4);
				}

			}

		}

	}

	/**
	 * Copy a file
	 */

	public void copyFile(File sourceFile, File destFile) throws IOException {

		try (InputStream in = new FileInputStream(sourceFile);
				OutputStream out = new FileOutputStream(destFile)) {
			// Copies in 1 KB chunks until read reports the end of the stream; try-with-resources
			// closes both streams even when a read or write throws, and an existing destination is
			// overwritten.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Saving images
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void saveCollage() {

		// The drawing cache renders the whole collage, including background, padding and text
		// block, into one bitmap; each exit path below turns the cache off again.
		collageLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = collageLayout.getDrawingCache(true);

		// A failed write leaves the editor open, with no share screen.
		try (FileOutputStream fos = new FileOutputStream(tempFile)) {
			// JPEG at quality 90 on the 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

		} catch (IOException e1) {
			e1.printStackTrace();
			collageLayout.setDrawingCacheEnabled(false);
			return;
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The stored count numbers the files: a count of 4 yields PHOTO_COLLAGE_5.JPEG and stores
		// 5. The new count is written before the copy runs.
		int photoNum = prefs.getInt("count", 0);
		String root = Environment.getExternalStorageDirectory().toString();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("count", photoNum + 1);
		editor.apply();

		File myDir = new File(root + "/" + getString(R.string.app_name)
				+ "/DCIM");

		myDir.mkdirs();
		File finalFile = null;
		// With storage unmounted the file gets a fixed name in the app files directory, so each
		// such save replaces the previous one.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			finalFile = new File(root + "/" + getString(R.string.app_name)
					+ "/DCIM/PHOTO_COLLAGE_" + (photoNum + 1) + ".JPEG");
		} else {
			finalFile = new File(MasterActivity.this.getFilesDir(),
					"PHOTO_COLLAGE_");
		}

		try {
			// The temp JPEG is copied rather than compressed again, so the drawing cache is
			// encoded only once.
			copyFile(tempFile, finalFile);
		} catch (IOException e) {
			e.printStackTrace();
			collageLayout.setDrawingCacheEnabled(false);
			return;
		}
		collageLayout.setDrawingCacheEnabled(false);

		try {
			// Before KitKat a media-mounted broadcast for the DCIM path prompts a rescan; from
			// KitKat on only the new file is scanned, with an empty completion callback. Any error
			// here is logged and the save carries on.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)));
				sendBroadcast(intent);
			} else {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { finalFile.getPath() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (saveRequested) {
			Intent intent = new Intent(MasterActivity.this, ShareActivity.class);
			// The share screen receives the file URI as a string under the "ImageUri" key.
			intent.putExtra("ImageUri", Uri.fromFile(finalFile).toString());
			startActivity(intent);
		}
		// This screen closes after every save that reaches this point, whether or not the share
		// screen was opened.
		activityHelper.handleLeave();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Button ids route to their modes; any other clicked view falls to default, which is how
		// the image views, renumbered 1 to 4 in onCreate, set imageSlot.
		switch (v.getId()) {

		case R.id.layoutBtn:
			// Clears both modes, so strip taps do nothing, and shows the strip with whatever
			// adapter it last had.
			isBackgroundMode = false;
			isFilterMode = false;
			findViewById(R.id.adjustLayout).setVisibility(View.GONE);
			commonGallery.setVisibility(View.VISIBLE);
			break;

		case R.id.backgroundBtn:
			isBackgroundMode = true;
			isFilterMode = false;
			commonGallery.setVisibility(View.VISIBLE);
			findViewById(R.id.adjustLayout).setVisibility(View.GONE);
			// Swapping the adapter keeps the same item click listener; the mode flag set above is
			// what makes that listener read positions as backgrounds.
			commonGallery.setAdapter(new ThumbnailAdapter(MasterActivity.this,
					backgroundIds));
			break;

		case R.id.filterBtn:
			isBackgroundMode = false;
			isFilterMode = true;
			commonGallery.setVisibility(View.VISIBLE);
			findViewById(R.id.adjustLayout).setVisibility(View.GONE);
			commonGallery.setAdapter(new ThumbnailAdapter(MasterActivity.this,
					filterIds));
			break;

		case R.id.adjustBtn:
			// Shows the spacing controls and hides the strip; the mode flags keep their values.
			findViewById(R.id.adjustLayout).setVisibility(View.VISIBLE);
			commonGallery.setVisibility(View.GONE);

			break;

		case R.id.snapTextBtn:
			// The shared flag is set before startActivity, so it is already true when the text
			// screen is created.
			CollageSettings.isMasterMode = true;
			commonGallery.setVisibility(View.GONE);
			Intent intent = new Intent(MasterActivity.this, TextActivity.class);
			startActivity(intent);

			break;

		case R.id.saveBtn:
			saveRequested = true;
			saveCollage();
			break;

		// A tap on a photo: its view id, 1 to 4, is the slot the filter strip applies to.
		default:
			imageSlot = v.getId();
			break;
		}
	};

	/**
	 * It is called when the activity is called for the first time. Here the
	 * layout are initialized and we loaded the images and the ads
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting contentview according to the selected grid
		switch (CollageSettings.gridType) {
		case 0:
			setContentView(R.layout.activity_grid2_1);
			break;
		case 1:
			setContentView(R.layout.activity_grid2_2);
			break;
		case 2:
			setContentView(R.layout.activity_grid2_3);
			break;
		case 3:
			setContentView(R.layout.activity_grid2_4);
			break;
		case 4:
			setContentView(R.layout.activity_grid2_5);
			break;
		case 5:
			setContentView(R.layout.activity_grid2_6);
			break;
		case 6:
			setContentView(R.layout.activity_grid2_7);
			break;
		case 7:
			setContentView(R.layout.activity_grid2_8);
			break;
		case 8:
			setContentView(R.layout.activity_grid2_9);
			break;
		case 9:
			setContentView(R.layout.activity_grid3_1);
			break;
		case 10:
			setContentView(R.layout.activity_grid3_2);
			break;
		case 11:
			setContentView(R.layout.activity_grid3_3);
			break;
		case 12:
			setContentView(R.layout.activity_grid3_4);
			break;
		case 13:
			setContentView(R.layout.activity_grid3_5);
			break;
		case 14:
			setContentView(R.layout.activity_grid3_6);
			break;
		case 15:
			setContentView(R.layout.activity_grid3_7);
			break;
		case 16:
			setContentView(R.layout.activity_grid3_8);
			break;
		case 17:
			setContentView(R.layout.activity_grid3_9);
			break;
		case 18:
			setContentView(R.layout.activity_grid3_10);
			break;
		case 19:
			setContentView(R.layout.activity_grid3_11);
			break;
		case 20:
			setContentView(R.layout.activity_grid3_12);
			break;
		case 21:
			setContentView(R.layout.activity_grid4_1);
			break;
		case 22:
			setContentView(R.layout.activity_grid4_2);
			break;
		case 23:
			setContentView(R.layout.activity_grid4_3);
			break;
		}

		// initTempFile runs here so the temp file exists before any save.
		readScreenSize();
		initTempFile();

		instance = this;
		gpuImage = new GPUImage(this);
		filterCatalog = new FilterCatalog();

		activityHelper = new ActivityHelper(this);
		// Look up the AdView as a resource and load a request.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Iterated both for logging and by loadImages, so the intent must carry this extra.
		imagePaths = getIntent().getStringArrayExtra("all_path");

		collageLayout = (RelativeLayout) findViewById(R.id.mLayout);
		// Setting collage layout according to screen size
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		collageLayout.setLayoutParams(lp);

		imageView1 = (ImageView) findViewById(R.id.image1);
		// setId replaces the XML id with 1 to 4, the numbers onClick stores in imageSlot and the
		// filter branch compares against.
		imageView1.setId(1);
		imageView1.setOnClickListener(this);
		imageView2 = (ImageView) findViewById(R.id.image2);
		imageView2.setId(2);
		imageView2.setOnClickListener(this);
		// Views 3 and 4 are wired only for grids whose layout has them; for two-photo grids
		// imageView3 and imageView4 stay null.
		switch (CollageSettings.gridType) {
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			imageView3 = (ImageView) findViewById(R.id.image3);
			imageView3.setId(3);
			imageView3.setOnClickListener(this);
			break;
		case 21:
		case 22:
		case 23:
			imageView3 = (ImageView) findViewById(R.id.image3);
			imageView3.setId(3);
			imageView3.setOnClickListener(this);
			imageView4 = (ImageView) findViewById(R.id.image4);
			imageView4.setId(4);
			imageView4.setOnClickListener(this);
			break;
		}

		commonGallery = (RecyclerView) findViewById(R.id.commonGallery);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				this);
		mLayoutManager
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		commonGallery.setLayoutManager(mLayoutManager);
		// The strip starts with a FilterAdapter, but both mode flags are false, so taps do nothing
		// until a mode button is pressed.
		FilterAdapter filterAdapter = new FilterAdapter(MasterActivity.this);
		commonGallery.setAdapter(filterAdapter);
		commonGallery
				.addOnItemTouchListener(new RecyclerClickListener(
						MasterActivity.this,
						new RecyclerClickListener.ItemClickListener() {

							@Override
							public void onItemClick(View view, int position) {
								if (isBackgroundMode) {

									// Position 0 is the blur icon and shows the blurred first
									// photo; any other position sets the pattern at the same index
									// in backgroundIds. Below Jelly Bean the older
									// setBackgroundDrawable call is used instead.
									if (position == 0) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
											collageLayout
													.setBackground(new BitmapDrawable(
															getResources(),
															blurredBackground));
										else
											collageLayout
													.setBackgroundDrawable(new BitmapDrawable(
															getResources(),
															blurredBackground));
									} else {
										collageLayout
												.setBackgroundResource(backgroundIds[position]);
									}

								} else if (isFilterMode) {
									// Position i picks filterTypes.get(i); that list and filterIds
									// both hold 21 entries.
									gpuImage.setFilter(filterCatalog
											.createFilter(filterCatalog.filterTypes
													.get(position))

									);
									// The filter always runs on the decoded bitmap kept for the
									// slot, so a new choice replaces the previous filter instead
									// of stacking on it. While imageSlot is still 0, because no
									// photo was tapped, no branch runs.
									Bitmap bm;

									if (imageSlot == 1) {
										bm = gpuImage.getBitmapWithFilterApplied(bitmap1);
										imageView1.setImageBitmap(bm);
									} else if (imageSlot == 2) {
										bm = gpuImage.getBitmapWithFilterApplied(bitmap2);
										imageView2.setImageBitmap(bm);
									} else if (imageSlot == 3) {
										bm = gpuImage.getBitmapWithFilterApplied(bitmap3);
										imageView3.setImageBitmap(bm);
									} else if (imageSlot == 4) {
										bm = gpuImage.getBitmapWithFilterApplied(bitmap4);
										imageView4.setImageBitmap(bm);
									}

									// Releases the image GPUImage holds after each run, so the
									// next tap starts from the chosen slot's own bitmap.
									gpuImage.deleteImage();
								}

							}

							@Override
							public void onItemLongClick(View view, int position) {

							}
						}

				));

		spaceSeekbar = (SeekBar) findViewById(R.id.spaceSeekbar);

		spaceSeekbar.setOnSeekBarChangeListener(this);

		newLayout = (RelativeLayout) findViewById(R.id.newLayout);

		findViewById(R.id.layoutBtn).setOnClickListener(this);
		findViewById(R.id.backgroundBtn).setOnClickListener(this);
		findViewById(R.id.filterBtn).setOnClickListener(this);

		findViewById(R.id.snapTextBtn).setOnClickListener(this);
		findViewById(R.id.adjustBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);

		Log.i("allImages", "" + imagePaths);

		for (String str : imagePaths) {
			Log.i("allImages", "" + str);
		}
		// Images load only after the views are wired and the collage is sized, since loadImages
		// writes into the image views and decoding uses screenWidth.
		loadImages();

		previewText = (TextViewWithImages) findViewById(R.id.txtStringMsg);
		previewContainer = (RelativeLayout) findViewById(R.id.textMsgLayout);
		// The listener sits on the container, so a drag moves the whole text block.
		previewContainer.setOnTouchListener(touchListener);
	}

	@Override
	public void onDestroy() {
		// The banner is destroyed, paused and resumed alongside this activity's own lifecycle
		// calls.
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

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Padding is a tenth of the slider value, by integer division: progress 55 gives 5 pixels
		// on each side of the inner layout.
		newLayout.setPadding(progress / 10, progress / 10, progress / 10,
				progress / 10);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (activityHelper != null)
			activityHelper.handleResume();

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Builds the blurred background off the UI thread. doInBackground scales bitmap1 to a
	 * screen-width square and blurs it with FastBlur; onPostExecute runs on the UI thread, keeps
	 * the result in blurredBackground and sets it as the collage background.
	 */
	private class BlurBackgroundTask extends AsyncTask<String, Void, Bitmap> {

		Context context;
		String imagePath;

		BlurBackgroundTask(String path, Context context) {
			this.imagePath = path;
			this.context = context;
		}

		@Override
		protected Bitmap doInBackground(String... arg0) {
			// Scaling to the collage square first makes the blurred result match the collage size
			// exactly.
			Bitmap bm = Bitmap.createScaledBitmap(bitmap1, screenWidth,
					screenWidth, true);
			bm = FastBlur.blur(bm, 18, true);
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Kept so position 0 of the background strip can reapply it later without blurring
			// again.
			blurredBackground = result;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				collageLayout.setBackground(new BitmapDrawable(getResources(),
						blurredBackground));
			else
				collageLayout.setBackgroundDrawable(new BitmapDrawable(
						getResources(), blurredBackground));
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Every filter createFilter can build; each value has a case there, while FilterCatalog lists
	 * only the 21 the strip offers.
	 */
	private enum FilterType {
		CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB, WHITE_BALANCE, VIGNETTE, TONE_CURVE, BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE, BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD, BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA, BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL, LOOKUP_AMATORKA, I_1977, I_AMARO,

		I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
	}

	/**
	 * Maps filter strip positions to filter types and builds a fresh GPUImage filter for a type on
	 * each request.
	 */
	private class FilterCatalog {
		public List<FilterType> filterTypes = new LinkedList<FilterType>();

		@SuppressLint("NewApi")
		private FilterCatalog() {
			// This order is the strip's order: position 0 gives I_1977, position 16 CONTRAST and
			// position 20 LOOKUP_AMATORKA.
			filterTypes.add(FilterType.I_1977);
			filterTypes.add(FilterType.I_AMARO);
			filterTypes.add(FilterType.I_BRANNAN);
			filterTypes.add(FilterType.I_EARLYBIRD);
			filterTypes.add(FilterType.I_HEFE);
			filterTypes.add(FilterType.I_HUDSON);
			filterTypes.add(FilterType.I_INKWELL);
			filterTypes.add(FilterType.I_LOMO);
			filterTypes.add(FilterType.I_LORDKELVIN);
			filterTypes.add(FilterType.I_NASHVILLE);
			filterTypes.add(FilterType.I_SIERRA);
			filterTypes.add(FilterType.I_SUTRO);
			filterTypes.add(FilterType.I_TOASTER);
			filterTypes.add(FilterType.I_VALENCIA);
			filterTypes.add(FilterType.I_WALDEN);
			filterTypes.add(FilterType.I_XPROII);
			
			filterTypes.add(FilterType.CONTRAST);

			filterTypes.add(FilterType.SEPIA);
			filterTypes.add(FilterType.VIGNETTE);
			filterTypes.add(FilterType.TONE_CURVE);
			filterTypes.add(FilterType.LOOKUP_AMATORKA);

		}

		/**
		 * Returns a new filter object on each call, so no filter is shared between taps; the fixed
		 * arguments set each filter's strength.
		 */
		private GPUImageFilter createFilter(final FilterType type) {
			switch (type) {
			case SATURATION:
				return new GPUImageSaturationFilter(1.0f);
			case CONTRAST:
				return new GPUImageContrastFilter(2.0f);
			case EXPOSURE:
				return new GPUImageExposureFilter(0.0f);
			case HIGHLIGHT_SHADOW:
				return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
			case MONOCHROME:
				return new GPUImageMonochromeFilter(
						1.0f,
						new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
			case OPACITY:
				return new GPUImageOpacityFilter(1.0f);
			case RGB:
				return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
			case WHITE_BALANCE:
				return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
			case VIGNETTE:
				// Center 0.5, 0.5 is the image middle in normalized coordinates, and the vignette
				// color is black.
				PointF centerPoint = new PointF();
				centerPoint.x = 0.5f;
				centerPoint.y = 0.5f;
				return new GPUImageVignetteFilter(centerPoint, new float[] {
						0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
			case GRAYSCALE:
				return new GPUImageGrayscaleFilter();
			case SHARPEN:
				GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
				sharpness.setSharpness(2.0f);
				return sharpness;
			case SEPIA:
				return new GPUImageSepiaFilter();
			case SOBEL_EDGE_DETECTION:
				return new GPUImageSobelEdgeDetection();
			case THREE_X_THREE_CONVOLUTION:
				GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
				// The kernel is read row by row as -1 0 1, -2 0 2, -1 0 1, a horizontal Sobel
				// gradient.
				convolution.setConvolutionKernel(new float[] { -1.0f, 0.0f, 1.0f, -2.0f, 0.0f,
						2.0f, -1.0f, 0.0f, 1.0f });
				return convolution;
			case EMBOSS:
				return new GPUImageEmbossFilter();
			case POSTERIZE:
				return new GPUImagePosterizeFilter();
			case GAMMA:
				return new GPUImageGammaFilter(2.0f);
			case BRIGHTNESS:
				return new GPUImageBrightnessFilter(1.5f);
			case INVERT:
				return new GPUImageColorInvertFilter();
			case HUE:
				return new GPUImageHueFilter(90.0f);
			case PIXELATION:
				return new GPUImagePixelationFilter();
			case FILTER_GROUP:
				// A filter group runs its filters in list order, each feeding the next.
				List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
				filters.add(new GPUImageContrastFilter());
				filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
				filters.add(new GPUImageGrayscaleFilter());
				return new GPUImageFilterGroup(filters);
			case TONE_CURVE:
				GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
				// Tone curve points are read from a raw resource each time this type is built.
				toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));

				return toneCurveFilter;

			case BLEND_DIFFERENCE:
				return createBlendFilter(GPUImageDifferenceBlendFilter.class);
			case BLEND_SOURCE_OVER:
				return createBlendFilter(GPUImageSourceOverBlendFilter.class);
			case BLEND_COLOR_BURN:
				return createBlendFilter(GPUImageColorBurnBlendFilter.class);
			case BLEND_COLOR_DODGE:
				return createBlendFilter(GPUImageColorDodgeBlendFilter.class);
			case BLEND_DARKEN:
				return createBlendFilter(GPUImageDarkenBlendFilter.class);
			case BLEND_DISSOLVE:
				return createBlendFilter(GPUImageDissolveBlendFilter.class);
			case BLEND_EXCLUSION:
				return createBlendFilter(GPUImageExclusionBlendFilter.class);
			case BLEND_HARD_LIGHT:
				return createBlendFilter(GPUImageHardLightBlendFilter.class);
			case BLEND_LIGHTEN:
				return createBlendFilter(GPUImageLightenBlendFilter.class);
			case BLEND_ADD:
				return createBlendFilter(GPUImageAddBlendFilter.class);
			case BLEND_DIVIDE:
				return createBlendFilter(GPUImageDivideBlendFilter.class);
			case BLEND_MULTIPLY:
				return createBlendFilter(GPUImageMultiplyBlendFilter.class);
			case BLEND_OVERLAY:
				return createBlendFilter(GPUImageOverlayBlendFilter.class);
			case BLEND_SCREEN:
				return createBlendFilter(GPUImageScreenBlendFilter.class);
			case BLEND_ALPHA:
				return createBlendFilter(GPUImageAlphaBlendFilter.class);
			case BLEND_COLOR:
				return createBlendFilter(GPUImageColorBlendFilter.class);
			case BLEND_HUE:
				return createBlendFilter(GPUImageHueBlendFilter.class);
			case BLEND_SATURATION:
				return createBlendFilter(GPUImageSaturationBlendFilter.class);
			case BLEND_LUMINOSITY:
				return createBlendFilter(GPUImageLuminosityBlendFilter.class);
			case BLEND_LINEAR_BURN:
				return createBlendFilter(GPUImageLinearBurnBlendFilter.class);
			case BLEND_SOFT_LIGHT:
				return createBlendFilter(GPUImageSoftLightBlendFilter.class);
			case BLEND_SUBTRACT:
				return createBlendFilter(GPUImageSubtractBlendFilter.class);
			case BLEND_CHROMA_KEY:
				return createBlendFilter(GPUImageChromaKeyBlendFilter.class);
			case BLEND_NORMAL:
				return createBlendFilter(GPUImageNormalBlendFilter.class);

			case LOOKUP_AMATORKA:
				GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
				
				// The lookup table image is decoded from drawables on each call.
				lookupFilter.setBitmap(BitmapFactory
						.decodeResource(getResources(),
								R.drawable.lookup_amatorka));
				return lookupFilter;

			case I_1977:
				// Each Filter class here is given the base context.
				return new Filter1977(MasterActivity.this.getBaseContext());
			case I_AMARO:
				return new FilterAmaro(MasterActivity.this.getBaseContext());
			case I_BRANNAN:
				return new FilterBrannan(MasterActivity.this.getBaseContext());
			case I_EARLYBIRD:
				return new FilterEarlyBird(MasterActivity.this.getBaseContext());
			case I_HEFE:
				return new FilterHefe(MasterActivity.this.getBaseContext());
			case I_HUDSON:
				return new FilterHudson(MasterActivity.this.getBaseContext());
			case I_INKWELL:
				return new FilterInkwell(MasterActivity.this.getBaseContext());
			case I_LOMO:
				return new FilterLomo(MasterActivity.this.getBaseContext());
			case I_LORDKELVIN:
				return new FilterLordKelvin(MasterActivity.this.getBaseContext());
			case I_NASHVILLE:
				return new FilterNashville(MasterActivity.this.getBaseContext());
			case I_RISE:
				return new FilterRise(MasterActivity.this.getBaseContext());
			case I_SIERRA:
				return new FilterSierra(MasterActivity.this.getBaseContext());
			case I_SUTRO:
				return new FilterSutro(MasterActivity.this.getBaseContext());
			case I_TOASTER:
				return new FilterToaster(MasterActivity.this.getBaseContext());
			case I_VALENCIA:
				return new FilterValencia(MasterActivity.this.getBaseContext());
			case I_WALDEN:
				return new FilterWalden(MasterActivity.this.getBaseContext());
			case I_XPROII:
				return new FilterXProII(MasterActivity.this.getBaseContext());

			// Every current FilterType has a case, so this throws only for a value added without
			// one.
			default:
				throw new IllegalStateException(
						"No filter of that type!");
			}

		}

		/**
		 * Creates a two-input blend filter through its no-argument constructor and gives it the
		 * launcher icon as the second input; any failure in creating or configuring it is logged
		 * and null is returned.
		 */
		private GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass) {

			try {
				GPUImageTwoInputFilter filter = filterClass.newInstance();
				filter.setBitmap(BitmapFactory
						.decodeResource(getResources(),
								R.mipmap.ic_launcher));
				return filter;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
