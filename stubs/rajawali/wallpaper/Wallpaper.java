package rajawali.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import rajawali.renderer.RajawaliRenderer;

/**
 * Stand-in for the engine's wallpaper service (rajawali is not served by any registry). Its
 * engine hands the preferences to the renderer and forwards the system's surface, visibility and
 * touch calls to it. In place of the GL thread, it calls onDrawFrame about every 16 ms on a
 * Handler while the wallpaper is visible.
 */
public abstract class Wallpaper extends WallpaperService {

	protected class WallpaperEngine extends Engine {

		private static final long MS_POR_FRAME = 16;

		private final RajawaliRenderer mRenderer;
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final Runnable frame = new Runnable() {
			public void run() {
				mRenderer.onDrawFrame(null);
				mHandler.postDelayed(this, MS_POR_FRAME);
			}
		};

		public WallpaperEngine(SharedPreferences preferences, Context context, RajawaliRenderer renderer) {
			mRenderer = renderer;
			mRenderer.setSharedPreferences(preferences);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mRenderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mRenderer.onSurfaceChanged(null, width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Removing the frame first keeps repeated visible calls from starting a second frame
			// loop.
			mHandler.removeCallbacks(frame);
			mRenderer.onVisibilityChanged(visible);
			if (visible) mHandler.post(frame);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mRenderer.onTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			mHandler.removeCallbacks(frame);
			mRenderer.onSurfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			mHandler.removeCallbacks(frame);
			super.onDestroy();
		}
	}
}
