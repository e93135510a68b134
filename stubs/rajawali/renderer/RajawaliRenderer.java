package rajawali.renderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.TextureManager;

/**
 * Stand-in for the engine's GL renderer (rajawali is not served by any registry, and a renderer
 * is not rebuilt). It keeps the scene, the camera and the viewport, builds the scene through
 * initScene() when the surface is created, and draws nothing.
 */
public class RajawaliRenderer {

	private final Context contexto;
	protected SharedPreferences preferences;
	protected Camera mCamera;
	protected TextureManager mTextureManager;

	private final List<BaseObject3D> hijos = new ArrayList<BaseObject3D>();
	private int colorFondo;
	private int anchoViewport, altoViewport;

	public RajawaliRenderer(Context context) {
		contexto = context;
	}

	public Context getContext() {
		return contexto;
	}

	public void setSharedPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	protected void initScene() {
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mTextureManager = new TextureManager();
		initScene();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		anchoViewport = width;
		altoViewport = height;
	}

	public void onSurfaceDestroyed() {
	}

	public void onDrawFrame(GL10 glUnused) {
	}

	/**
	 * Empty here; the engine's renderer starts or stops rendering on it, while this stub's
	 * Wallpaper engine paces the frames.
	 */
	public void onVisibilityChanged(boolean visible) {
	}

	public void onTouchEvent(MotionEvent event) {
	}

	public void setBackgroundColor(int color) {
		colorFondo = color;
	}

	public void addChild(BaseObject3D hijo) {
		hijos.add(hijo);
	}

	public int getViewportWidth() {
		return anchoViewport;
	}

	public int getViewportHeight() {
		return altoViewport;
	}
}
