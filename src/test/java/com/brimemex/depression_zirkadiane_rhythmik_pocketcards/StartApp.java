/*
 * Runs the app once and records what it shows. After start(), the main looper runs for one second,
 * the thread sleeps half a second and idle() runs again. This lets work finished off the main
 * thread post its results before the window's texts are printed, along with those of any showing
 * dialog. The decor view is then drawn into a PNG.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app under Robolectric with the stand-in web service,
 * prints the texts on screen and saves a screenshot to target/screenshot.png. Not part of the
 * test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void startAndShow() throws Exception {
		start();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Thread.sleep(500);
		idle();
		View root = activity.getWindow().getDecorView();
		for (TextView text : texts(root))
			System.out.println("screen text: " + text.getText());
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			for (TextView text : texts(dialog.getWindow().getDecorView()))
				System.out.println("dialog text: " + text.getText());
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if the width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screenshot.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screenshot.png");
	}
}
