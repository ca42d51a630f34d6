/*
 * A start screen where the user picks square or collage mode, and for collage a grid layout,
 * before GalleryActivity opens. A button click stores the choice in CollageSettings.squareMode and
 * calls switchPanels, which from API 23 on first makes sure both storage permissions are held. A
 * missing permission leads either to a system request, answered in onRequestPermissionsResult, or
 * to a dialog that links to app settings. Once permission is held, square mode opens the gallery
 * for a single pick, while collage mode slides the options off and the layout grid in; a tap on
 * the grid stores CollageSettings.gridType and opens a multiple pick. The screen also hosts a
 * banner ad and a pager of other apps whose card elevation follows scrolling.
 */
package com.melneria.insta.square.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melneria.insta.square.collage.gallery.GalleryActivity;
import com.melneria.insta.square.collage.utils.ActivityHelper;
import com.melneria.insta.square.collage.utils.RecyclerClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends FragmentActivity implements View.OnClickListener {
    private AdView adView;
    /**
     * Receives handleLeave after each gallery launch and handleResume in onResume.
     */
    private ActivityHelper adManager;
    /**
     * optionsLayout holds the mode buttons and gridLayout holds the layout grid; the two swap
     * places by horizontal animation.
     */
    private LinearLayout optionsLayout;
    private LinearLayout gridLayout;
    private AppPagerAdapter moreAppAdapter;
    private CardPageListener moreAppListener;
    private ViewPager moreAppPager;
    private CardFragmentAdapter cardAdapter;
    private CardPageListener cardListener;
    /**
     * Layout thumbnails for the grid. The tapped position becomes CollageSettings.gridType,
     * so this order fixes which position means which layout.
     */
    private int[] frameIds = {R.mipmap.frame_2_1, R.mipmap.frame_2_2, R.mipmap.frame_2_3, R.mipmap.frame_2_4,
            R.mipmap.frame_2_5, R.mipmap.frame_2_6, R.mipmap.frame_2_7, R.mipmap.frame_2_8, R.mipmap.frame_2_9,
            R.mipmap.frame_3_1, R.mipmap.frame_3_2, R.mipmap.frame_3_3, R.mipmap.frame_3_4, R.mipmap.frame_3_5,
            R.mipmap.frame_3_6, R.mipmap.frame_3_7, R.mipmap.frame_3_8, R.mipmap.frame_3_9, R.mipmap.frame_3_10,
            R.mipmap.frame_3_11, R.mipmap.frame_3_12, R.mipmap.frame_4_1, R.mipmap.frame_4_2, R.mipmap.frame_4_3};
    /**
     * Index 0 is write and index 1 is read. switchPanels checks both by index and requests the
     * whole array together.
     */
    private String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Converts dp to pixels by screen density. At density 3.0, dpToPx(1) gives 3.0f, which
     * onCreate uses as the fragment cards' base elevation.
     */
    public static float dpToPx(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Starts GalleryActivity with the single-pick action string, and is called only after
     * squareMode has been checked true.
     */
    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.setAction("luminous.ACTION_PICK");
        startActivity(intent);
        this.adManager.handleLeave();
    }

    /**
     * Opens this app's details screen in system settings, where the storage permission can be
     * granted by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Square mode opens the gallery directly; collage mode slides in the layout grid.
    public void switchPanels() {
        ViewPropertyAnimator gridAnimator;
        AnimatorListenerAdapter gridListener;
        // Runtime permission checks exist from API 23. Older versions hold manifest permissions
        // from install, so they go straight to the mode branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, this.storagePermissions[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, this.storagePermissions[1]) != PackageManager.PERMISSION_GRANTED) {
                // A rationale is due when the user has refused before without blocking further
                // prompts, and in that case the custom dialog shows instead of the system request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.storagePermissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, this.storagePermissions[1])) {
                    showPermissionDialog();
                } else {
                    // Request code 112 is the one that onRequestPermissionsResult acts on.
                    ActivityCompat.requestPermissions(this, this.storagePermissions, 112);
                }
                // Returns without animating; the flow continues only in onRequestPermissionsResult
                // once the user answers.
                return;
            } else if (CollageSettings.squareMode) {
                openGallery();
                return;
            } else {
                // Options slide left by their own width and become GONE at the end. The grid
                // slides to 0, fades to full alpha and becomes VISIBLE.
                this.optionsLayout.animate().translationX(-this.optionsLayout.getWidth()).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        WelcomeActivity.this.optionsLayout.setVisibility(View.GONE);
                    }
                });
                gridAnimator = this.gridLayout.animate().translationX(0.0f).alpha(1.0f).setDuration(600);
                gridListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        WelcomeActivity.this.gridLayout.setVisibility(View.VISIBLE);
                    }
                };
            }
        } else if (CollageSettings.squareMode) {
            openGallery();
            return;
        } else {
            this.optionsLayout.animate().translationX(-this.optionsLayout.getWidth()).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    WelcomeActivity.this.optionsLayout.setVisibility(View.GONE);
                }
            });
            gridAnimator = this.gridLayout.animate().translationX(0.0f).alpha(1.0f).setDuration(600);
            gridListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    WelcomeActivity.this.gridLayout.setVisibility(View.VISIBLE);
                }
            };
        }
        // Every path that reaches here has set both gridAnimator and gridListener. All other paths
        // returned earlier.
        gridAnimator.setListener(gridListener);
    }

    /**
     * The dialog is not cancelable, so back or outside taps don't close it. Only its two buttons
     * do, and the settings button opens app settings before it closes.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_permission_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_permission_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelcomeActivity.this.openAppSettings();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // btn_square and btn_collage fall through to store the mode and call switchPanels. Any
        // other id returns early, and btn_back first reverses the slide.
        int id = view.getId();
        boolean square = false;
        if (id == R.id.btn_square) {
            square = true;
        } else if (id != R.id.btn_collage) {
            if (id == R.id.btn_back) {
                // Reverses switchPanels: the options return to 0 and turn VISIBLE at the end,
                // while the grid slides right by its own width and turns GONE. The grid's alpha is
                // left at 1.
                this.optionsLayout.animate().translationX(0.0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        WelcomeActivity.this.optionsLayout.setVisibility(View.VISIBLE);
                    }
                });
                this.gridLayout.animate().translationX(this.gridLayout.getWidth()).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        WelcomeActivity.this.gridLayout.setVisibility(View.GONE);
                    }
                });
            }
            return;
        }
        // Stored before switchPanels because both it and onRequestPermissionsResult read the mode
        // from CollageSettings rather than from a parameter.
        CollageSettings.squareMode = square;
        switchPanels();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);
        this.adManager = new ActivityHelper(this);
        this.adView = (AdView) findViewById(R.id.adView);
        // The ad starts loading as soon as the view is found, and its lifecycle is forwarded in
        // onPause, onResume and onDestroy.
        this.adView.loadAd(new AdRequest.Builder().build());
        this.optionsLayout = (LinearLayout) findViewById(R.id.buttonOptions);
        this.gridLayout = (LinearLayout) findViewById(R.id.layoutgridLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.layoutGridView);
        // Shows four thumbnails per row, with positions running row by row through frameIds.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new LayoutAdapter(this, this.frameIds));
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(WelcomeActivity.this, GalleryActivity.class);
                intent.setAction("luminous.ACTION_MULTIPLE_PICK");
                // gridType is set before startActivity, so the static value is already in place
                // when GalleryActivity starts.
                CollageSettings.gridType = position;
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.adManager.handleLeave();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_square).setOnClickListener(this);
        findViewById(R.id.btn_collage).setOnClickListener(this);
        this.moreAppPager = (ViewPager) findViewById(R.id.moreappviewPager);
        this.moreAppAdapter = new AppPagerAdapter(this);
        // Adds three items in this order. Each position also picks a package for the install
        // button, so that list needs at least three entries.
        this.moreAppAdapter.addItem(new AppItem(R.mipmap.photo_music_book, R.string.app_name_1));
        this.moreAppAdapter.addItem(new AppItem(R.mipmap.photo_video_maker_logo, R.string.app_name_2));
        this.moreAppAdapter.addItem(new AppItem(R.mipmap.photo_text_editor, R.string.app_name_3));
        // Five fragment cards, with a base elevation of 1dp converted to pixels.
        this.cardAdapter = new CardFragmentAdapter(getSupportFragmentManager(), dpToPx(1, this));
        // Each CardPageListener constructor adds itself to moreAppPager, so both listeners receive
        // every scroll callback from this pager, each reading cards from its own provider.
        this.moreAppListener = new CardPageListener(this.moreAppPager, this.moreAppAdapter);
        this.cardListener = new CardPageListener(this.moreAppPager, this.cardAdapter);
        this.moreAppPager.setAdapter(this.moreAppAdapter);
        // The more-apps listener is also the page transformer, and false keeps the normal drawing
        // order.
        this.moreAppPager.setPageTransformer(false, this.moreAppListener);
        // With three pages and a limit of 3 on each side, every card stays instantiated, so its
        // slot in the adapter keeps a CardView once it has been created.
        this.moreAppPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions start at PERMISSION_DENIED and are overwritten by whatever the result
        // reports. A permission missing from the arrays, or an empty (cancelled) result, therefore
        // counts as refused.
        Map<String, Integer> grants = new HashMap<>();
        grants.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_DENIED);
        grants.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_DENIED);
        int i = 0;
        while (i < permissions.length) {
            grants.put(permissions[i], grantResults[i]);
            i++;
        }
        // Only the request made by switchPanels is handled here; other codes are ignored.
        if (requestCode == 112) {
            // The pre-filled keys mean get never returns null, so unboxing for == cannot throw.
            // When both are granted, this repeats switchPanels' granted branch.
            if (grants.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && grants.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                if (CollageSettings.squareMode) {
                    openGallery();
                    return;
                }
                this.optionsLayout.animate().translationX(-this.optionsLayout.getWidth()).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        WelcomeActivity.this.optionsLayout.setVisibility(View.GONE);
                    }
                });
                this.gridLayout.animate().translationX(0.0f).alpha(1.0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        WelcomeActivity.this.gridLayout.setVisibility(View.VISIBLE);
                    }
                });
                return;
            }
            // Any refusal, including a cancelled request, shows the settings dialog.
            showPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adManager is created in onCreate, and this check guards a resume that happens without
        // it.
        if (this.adManager != null) {
            this.adManager.handleResume();
        }
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    public void slideToLeft(View view) {
        // Enters from the right: it starts offset by its own width and ends at 0 over 500 ms, and
        // fillAfter keeps the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(view.getWidth(), 0.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
    }

    public void slideToRight(View view) {
        // Moves the view right by its own width over 500 ms. Visibility turns GONE at once, as
        // soon as the animation starts.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, view.getWidth(), 0.0f, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.GONE);
    }
}
