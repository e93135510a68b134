package fenvarel.livewallpaper3d06;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import rajawali.materials.TextureInfo;

/**
 * What the tests share: the wallpaper started as the system starts it (Service, its engine, a
 * surface, visible) on the saved options, and its frames run on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Escena {

	protected SharedPreferences preferencias;
	protected WallpaperService.Engine engine;
	protected Renderer renderer;

	@Before
	public void limpiar() {
		// Static fields of Settings: reset so each test starts with no photo chosen.
		Settings.filePathSeleccionFoto1 = "";
		Settings.filePathSeleccionFoto2 = "";
		Settings.filePathSeleccionFoto3 = "";
		Settings.estadoSeleccionFoto = Settings.ESTADO_SELECCION_FOTO_NADA;
		// The same file and mode the Service reads, so saved options reach the renderer.
		preferencias = RuntimeEnvironment.getApplication().getSharedPreferences("yourstylesharedprefs", Context.MODE_PRIVATE);
	}

	/** Saves the options (key, value pairs), then starts the wallpaper on a 1080x1920 surface. */
	protected void arrancar(String... ajustes) {
		arrancar(1080, 1920, ajustes);
	}

	protected void arrancar(int ancho, int alto, String... ajustes) {
		// Saved before the engine exists, so the first frame already reads them.
		guardar(ajustes);
		engine = Robolectric.setupService(Service.class).onCreateEngine();
		renderer = ReflectionHelpers.getField(engine, "mRenderer");
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, ancho, alto);
		engine.onVisibilityChanged(true);
		// 100 ms of frames so the options are applied before any assertion.
		frames(100);
	}

	/** "true" and "false" are stored as booleans, the rest as strings. */
	protected void guardar(String... ajustes) {
		SharedPreferences.Editor editor = preferencias.edit();
		// Taken in key, value pairs. An odd count throws on the last key.
		for (int i = 0; i < ajustes.length; i += 2) {
			String valor = ajustes[i + 1];
			// A boolean option stored as the string "true" would make getBoolean throw
			// ClassCastException.
			if (valor.equals("true") || valor.equals("false")) editor.putBoolean(ajustes[i], Boolean.parseBoolean(valor));
			else editor.putString(ajustes[i], valor);
		}
		// commit, not apply: the values are written before the engine or the next frame reads
		// them.
		editor.commit();
	}

	/** Changes options as the settings screen does: stores them and bumps its counter. */
	protected void cambiar(String... ajustes) {
		guardar(ajustes);
		// Bumped after saving, so a reread triggered by it sees the new values.
		Settings.actualizarPreferencias++;
		// 20 ms lets a frame pick up the change.
		frames(20);
	}

	/** A finger going down at (x, y), moving by dx in steps of 60 px sideways, and lifting. */
	protected void arrastrar(float x, float y, float dx) {
		tocar(MotionEvent.ACTION_DOWN, x, y);
		// Steps of at most 60 px in dx's direction. dx 150 moves to +60, +120, +180, then lifts at
		// exactly +150. dx 0 sends no moves.
		float paso = Math.signum(dx) * Math.min(60, Math.abs(dx));
		for (float hecho = 0; Math.abs(hecho) < Math.abs(dx); hecho += paso) tocar(MotionEvent.ACTION_MOVE, x + hecho + paso, y);
		tocar(MotionEvent.ACTION_UP, x + dx, y);
	}

	protected void tocar(int accion, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, accion, x, y, 0));
	}

	protected void frames(long ms) {
		// Advances the looper clock and runs every frame due in that time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@SuppressWarnings("unchecked")
	protected <T> T campo(String nombre) {
		return (T) ReflectionHelpers.getField(renderer, nombre);
	}

	/** The texture was decoded from that drawable. */
	protected void assertTextura(int drawable, TextureInfo textura) {
		// Robolectric's first description line names the drawable that was decoded. Later lines
		// record what was drawn on it.
		String origen = shadowOf(textura.getTexture()).getDescription().split("\n")[0];
		assertEquals("Bitmap for resource:" + RuntimeEnvironment.getApplication().getResources().getResourceName(drawable), origen);
	}
}
