/*
 * Shows a splash screen with a fading-in image, starts the mobile ads SDK, and after 3800 ms opens
 * WelcomeActivity and finishes itself. The delayed runnable is kept in a field, so onStop can
 * cancel it and onRestart can post it again. ActivityHelper.handleLeave runs right after the
 * welcome screen is started.
 */
package com.melneria.insta.square.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melneria.insta.square.collage.utils.ActivityHelper;

public class LoadingActivity extends Activity
{
	private ActivityHelper adManager;
	private final Handler handler = new Handler();
	private Runnable openWelcome;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		com.google.android.gms.ads.MobileAds.initialize
				(this, getString(R.string.ADMOB_APP_ID));
		adManager=new ActivityHelper(this);
	
		
		final ImageView loadingImage = (ImageView)findViewById(R.id.loading_image);
		final Animation fadeIn = AnimationUtils.loadAnimation(this,R.anim.fadein);
		
		// Posting to the view runs the fade once the view is attached, not inside onCreate.
		loadingImage.post(new Runnable() {
			
			@Override
			public void run() {
				loadingImage.startAnimation(fadeIn);
				
			}
		});
		
		
		
		// The runnable is stored in openWelcome as it is posted, so onStop cancels this same
		// instance.
		handler.postDelayed(openWelcome = new Runnable(){

			@Override
			public void run() {
				Intent intent = new Intent(LoadingActivity.this, WelcomeActivity.class);
				startActivity(intent);
				adManager.handleLeave();

			finish();
			}
			
		}, 3800);
	}

	/**
	 * Leaving the splash (Back or Home) cancels the pending welcome screen; coming back waits the
	 * 3800 ms again.
	 */
	@Override
	protected void onStop()
	{
		handler.removeCallbacks(openWelcome);
		super.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Posts the runnable stored in onCreate again. onRestart only follows onStop, which
		// removed it, so it is never pending twice.
		handler.postDelayed(openWelcome, 3800);
	}


}
