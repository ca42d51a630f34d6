/*
 * Shows a saved collage for sharing. onCreate reads a file URI from the intent, decodes a square
 * preview from its path, sizes the center layout and back button to the preview's height, loads a
 * banner ad and fills a ViewPager with three app cards. The share buttons send that URI in an
 * ACTION_SEND intent; the Facebook, Instagram and WhatsApp buttons limit it to one package each
 * and show a toast if starting it throws. measureScreen must run before decodeScaledBitmap,
 * because the preview side comes from screenWidth. The banner ad is paused, resumed and destroyed
 * along with the activity.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.melneria.insta.square.collage.utils.ActivityHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class ShareActivity extends androidx.fragment.app.FragmentActivity
		implements View.OnClickListener
{
	private Uri imageUri;
	private ActivityHelper adManager;
	RelativeLayout centerLayout;

	private AppPagerAdapter moreAppAdapter;
	private CardFragmentAdapter fragmentAdapter;

	private CardPageListener moreAppListener;
	private CardPageListener fragmentListener;

	private int screenWidth, screenHeight;
	private AdView adView;

	/**
	 * Multiplies by the display density with no rounding: at density 3, 1 dp gives 3.0 px.
	 */
	public static float dpToPx(int dp,Context context)
	{
		return dp * (context.getResources()
				.getDisplayMetrics()).density;
	}
	
	private Bitmap decodeScaledBitmap(String path)
	{
		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels.
		boundsOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, boundsOptions);
		int width = boundsOptions.outWidth;
		int height = boundsOptions.outHeight;
		// sample stays 1 for images within 1000 px. A 4000×3000 image loops twice (2000×1500,
		// then 1000×750), so sample = 4.
		int sample = 1;
		// Halve the sample size until both sides fit in 1000 px
		while ((width > 1000) || (height > 1000))
		{
			width /= 2;
			height /= 2;
			sample *= 2;
		}
		BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
		// inSampleSize divides each side by this factor during decoding, so memory is cut before
		// the final scaling.
		sampleOptions.inSampleSize = sample;
		Bitmap decodedBitmap = BitmapFactory.decodeFile(path,
				sampleOptions);
		// The screen width minus 100 dp. At 1080 px wide and density 3 this is 1080 − 300 = 780 px.
		// It is used for both sides, so the result is square whatever the source aspect ratio.
		int side = (int) (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, getResources().getDisplayMetrics()));

		// Passing false for filter gives nearest-neighbour scaling, with no smoothing.
		return Bitmap.createScaledBitmap(decodedBitmap,
				side, side, false);
	}
	
	/**
	 * Fills screenWidth and screenHeight with the display size in pixels; screenWidth feeds the
	 * preview side and the center layout width.
	 */
	private void measureScreen()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		try
		{
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
		}
		catch (Exception exception)
		{

			exception.printStackTrace();
		}
	}

	@Override
	public void onClick(View view)
	{
		String message;
		// In each named-app case, a throw from startActivity shows that case's message and returns
		// early.
		switch (view.getId())
		{
			case R.id.share_facebook:
				message = "facebook is not installed in your device !";
				try
				{
					Intent facebookIntent = new Intent(
							"android.intent.action.SEND");
					facebookIntent.setType("image/*");
					facebookIntent.putExtra("android.intent.extra.STREAM",
							this.imageUri);
					facebookIntent.setPackage("com.facebook.katana");
					startActivity(Intent.createChooser(facebookIntent,
							"Your Awesome Text and Pic..."));
				}
				catch (Exception exception)
				{

					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case R.id.share_instagram:
				message = "instagram is not installed in your device !";
				try
				{
					Intent instagramIntent = new Intent(
							"android.intent.action.SEND");
					instagramIntent.setType("image/*");
					instagramIntent.putExtra("android.intent.extra.STREAM",
							this.imageUri);
					instagramIntent.setPackage("com.instagram.android");
					startActivity(Intent.createChooser(instagramIntent,
							"Your Awesome Text and Pic..."));
				}
				catch (Exception exception)
				{

					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			// WhatsApp also gets a fixed text extra beside the image, unlike the other targets.
			case R.id.share_whatup:
				message = "whatsapp is not installed in your device !";
				try
				{
					Intent whatsappIntent = new Intent(
							"android.intent.action.SEND");
					whatsappIntent.setType("image/*");
					whatsappIntent.putExtra("android.intent.extra.TEXT",
							"Your text here");
					whatsappIntent.putExtra("android.intent.extra.STREAM",
							this.imageUri);
					whatsappIntent.setPackage("com.whatsapp");
					startActivity(Intent.createChooser(whatsappIntent,
							"Your Awesome Text and Pic..."));
				}
				catch (Exception exception)
				{

					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			// No package is set, so the chooser offers any app that takes an image send. This case
			// has no try block.
			case R.id.share_other:
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("image/*");
				shareIntent.putExtra("android.intent.extra.STREAM",
						this.imageUri);
				startActivity(Intent.createChooser(shareIntent,
						"Share image using"));
				break;
			// Back calls handleLeave before finishing, in the same order as the other screens use
			// when they leave.
			case R.id.btn_back:
				adManager.handleLeave();
				finish();
				
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share);
		// Must run before decodeScaledBitmap below, which reads screenWidth.
		measureScreen();
		adManager=new ActivityHelper(this);
		adView=(AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// The "ImageUri" extra must be set: a file URI string. It is the shared URI, and its path
		// is read for the preview.
		this.imageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
		this.centerLayout = (RelativeLayout) findViewById(R.id.centerLayout);
		findViewById(R.id.share_facebook).setOnClickListener(this);
		findViewById(R.id.share_whatup).setOnClickListener(this);
		findViewById(R.id.share_instagram).setOnClickListener(this);
		findViewById(R.id.share_other).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		ImageView imageView = (ImageView) findViewById(R.id.shareImage);
		Bitmap scaledBitmap = decodeScaledBitmap(imageUri.getPath());
		imageView.setImageBitmap(scaledBitmap);

		ViewPager moreAppViewpager = (ViewPager) findViewById(R.id.moreappviewPager);

		moreAppAdapter = new AppPagerAdapter(this);
		moreAppAdapter.addItem(new AppItem(
				R.mipmap.photo_music_book, R.string.app_name_1));
		moreAppAdapter.addItem(new AppItem(
				R.mipmap.photo_video_maker_logo, R.string.app_name_2));
		moreAppAdapter.addItem(new AppItem(R.mipmap.photo_text_editor,
				R.string.app_name_3));

		fragmentAdapter = new CardFragmentAdapter(getSupportFragmentManager(),
				dpToPx(1, this));

		// The listener gets both the pager and its adapter and serves as the pager's page
		// transformer below.
		moreAppListener = new CardPageListener(moreAppViewpager,
				moreAppAdapter);

		fragmentListener = new CardPageListener(moreAppViewpager,
				fragmentAdapter);

		moreAppViewpager.setAdapter(moreAppAdapter);
		moreAppViewpager.setPageTransformer(false, moreAppListener);
		// Keeps up to three pages on each side alive, so all three cards stay created.
		moreAppViewpager.setOffscreenPageLimit(3);

		// The center layout is as wide as the screen and as tall as the preview, placed between
		// the header and the pager.
		RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth, scaledBitmap.getHeight());
		centerLayoutParams.addRule(RelativeLayout.BELOW, R.id.shareHeader);
		centerLayoutParams.addRule(RelativeLayout.ABOVE,
				R.id.moreappviewPager);

		// The margin values are raw pixels, so the 90 px top gap does not scale with density.
		centerLayoutParams.setMargins(0, 90, 0, 0);
		this.centerLayout.setLayoutParams(centerLayoutParams);

		// The back button is 80 px wide and as tall as the preview, centered vertically.
		RelativeLayout.LayoutParams btnBackLayoutParams = new RelativeLayout.LayoutParams(
				80, scaledBitmap.getHeight());
		btnBackLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		findViewById(R.id.btn_back).setLayoutParams(btnBackLayoutParams);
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

	@Override
	protected void onResume()
	{
		super.onResume();
		// handleResume runs each time the screen comes back, before the banner ad resumes.
		if(adManager!=null)
			adManager.handleResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
