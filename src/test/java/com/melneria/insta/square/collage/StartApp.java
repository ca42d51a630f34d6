/*
 * Steps the clock the same way the splash tests do, then replays the intent the splash started
 * rather than assuming which screen it names. The front screen's decor view is drawn into an
 * ARGB_8888 bitmap of its laid-out size and compressed losslessly to PNG.
 */
package com.melneria.insta.square.collage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start, not a test (README: mvn -q test -Dtest=StartApp): Robolectric plays the phone,
 * launches LoadingActivity, lets its 3.8 s pass, opens the screen it hands over to, prints which
 * one is then in front and writes it to target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        TestSupport.idle(3800);
        // If the splash started nothing, next is null and the run stops on getComponent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // asSubclass throws when the named class is not an Activity, so only a real screen reaches
        // buildActivity.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity front = Robolectric.buildActivity(screenClass, next).setup().get();
        TestSupport.idle(0);
        System.out.println("In front: " + front.getClass().getSimpleName());
        View screen = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/welcome.png");
    }
}
