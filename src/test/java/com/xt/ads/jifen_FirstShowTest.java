/*
 * Robolectric tests for jifen_FirstShow and jifen_SyncImageLoader. They check the book list
 * accessors, the swap from the icon to the downloaded cover, that scrolling holds downloads until
 * idle, and that unlock drops held loads outside the limit. Covers are temporary PNG files reached
 * by file URI.
 */
package com.xt.ads;

import static android.widget.AbsListView.OnScrollListener.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.*;
import android.os.Looper;
import android.widget.ImageView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class jifen_FirstShowTest {
	ImageView image = new ImageView(RuntimeEnvironment.getApplication());

	/**
	 * Polls up to 100 times, sleeping 10 ms and then running queued main-looper tasks so posted
	 * callbacks execute. It returns the final check, so false means the condition never held
	 * within about a second.
	 */
	static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.call();
	}

	int shownWidth() {
		return ((BitmapDrawable) image.getBackground()).getBitmap().getWidth();
	}

	// 封面7x3，图标48x48
	jifen_FirstShow show(boolean readable) throws Exception {
		File f = File.createTempFile("cover", ".png");
		// Deleting the file leaves a URI that cannot be opened, so the later load fails.
		if (readable) ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), "png", f);
		else f.delete();
		jifen_FirstShow show = new jifen_FirstShow(RuntimeEnvironment.getApplication(), image, f.toURI().toString());
		show.addBook("book", "http://book", "pic", "1");
		return show;
	}

	@Test
	public void keepsBookList() throws Exception {
		jifen_FirstShow show = show(false);
		assertEquals(1, show.getCount());
		assertEquals("http://book", ((jifen_BookModel) show.getItem(0)).out_book_url);
		assertNull(show.getItem(1));
		assertEquals(0, show.getItemId(0));
		show.clean();
		assertEquals(0, show.getCount());
	}

	@Test
	public void showsIconThenDownloadedImage() throws Exception {
		show(true).addimage();
		assertEquals(48, shownWidth());
		assertTrue(waitFor(() -> shownWidth() == 7));

		show(false).addimage();
		// Expects the icon to remain for the whole wait after a failed load.
		assertFalse(waitFor(() -> shownWidth() != 48));
	}

	@Test
	public void scrollingHoldsLoadsUntilIdle() throws Exception {
		jifen_FirstShow show = show(true);
		for (int state : new int[] {SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING}) {
			show.onScrollListener.onScrollStateChanged(null, state);
			show.addimage();
			// While touch scrolling or flinging, the icon is expected to stay for the full wait.
			assertFalse(waitFor(() -> shownWidth() != 48));
			show.onScrollListener.onScrollStateChanged(null, SCROLL_STATE_IDLE);
			assertTrue(waitFor(() -> shownWidth() == 7));
		}
	}

	@Test
	public void loaderDropsResumedLoadsOutsideLimit() throws Exception {
		List<Integer> errors = new ArrayList<Integer>();
		jifen_SyncImageLoader.OnImageLoadListener listener = new jifen_SyncImageLoader.OnImageLoadListener() {
			public void onImageLoad(Integer t, Drawable drawable) {}
			public void onError(Integer t) { errors.add(t); }
		};
		jifen_SyncImageLoader loader = new jifen_SyncImageLoader();
		loader.lock();
		loader.loadImage(2, "file:/missing.png", listener);
		loader.loadImage(1, "file:/missing.png", listener);
		loader.setLoadLimit(0, 1);
		loader.unlock();
		// Index 2 lies outside the limit of 0 to 1, so its held load is dropped and never reports.
		// Index 1 runs and fails on the missing file.
		assertFalse(waitFor(() -> errors.contains(2)));
		assertEquals(Arrays.asList(1), errors);
	}
}
