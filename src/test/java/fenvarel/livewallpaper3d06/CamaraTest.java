/*
 * Drives the camera with touch events sent to the engine, and reads the renderer's fields
 * camaraIndice, camaraPos, zoom and mCamera by reflection to check the result. Each test starts
 * the wallpaper fresh through arrancar, then sends drags or two-finger pinches and advances the
 * main looper so the renderer's frames run before any field is read.
 */
package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Test;

import rajawali.Camera;
import rajawali.math.Number3D;

/** Swipes move the camera between its 7 presets, a pinch zooms, portrait widens the view. */
public class CamaraTest extends Escena {

	/**
	 * Expected camera x of each preset, indexed by camaraIndice; neighbouring presets differ in x,
	 * so x alone shows which one the camera sits at.
	 */
	private static final float[] X = {7.5f, 9.5f, 7.5f, -4f, -7.5f, -5f, 2.0f};

	@Test
	public void unDeslizamientoLlevaLaCamaraAlSiguientePresetPocoAPoco() {
		arrancar();
		arrastrar(300, 900, 300);
		frames(200);
		Number3D camara = campo("camaraPos");
		// After 200 ms the index is already 1 but x lies at neither preset 0 nor preset 1, so the
		// camera glides rather than jumps.
		assertEquals(1, (int) campo("camaraIndice"));
		assertNotEquals(X[0], camara.x, 0.01f);
		assertNotEquals(X[1], camara.x, 0.01f);

		// 8 s of frames lets the glide settle within 0.01 of preset 1.
		frames(8000);
		camara = campo("camaraPos");
		assertEquals(X[1], camara.x, 0.01f);
	}

	@Test
	public void elUmbralDe200PixelesEnAmbosSentidos() {
		arrancar();
		// 180 px each way stays under the 200 px threshold, so neither drag changes the preset.
		arrastrar(500, 900, 180);
		arrastrar(500, 900, -180);
		frames(100);
		assertEquals(0, (int) campo("camaraIndice"));

		// A 300 px drag to the left steps back, wrapping from preset 0 to preset 6.
		arrastrar(700, 900, -300);
		frames(100);
		assertEquals(6, (int) campo("camaraIndice"));
	}

	@Test
	public void vuelveAlPrincipioYDescartaDeslizamientosDuranteElMovimiento() {
		arrancar();
		// The second drag of each round comes 100 ms into the glide and must be dropped, so each
		// round advances the index by one and the seventh wraps to 0 (i % 7).
		for (int i = 1; i <= 7; i++) {
			arrastrar(300, 900, 300);
			frames(100);
			arrastrar(300, 900, 300);
			frames(8000);
			assertEquals(i % 7, (int) campo("camaraIndice"));
		}
		assertEquals(X[0], ((Number3D) campo("camaraPos")).x, 0.01f);
	}

	@Test
	public void tipoCamaraFijaElPreset() {
		// With tipocamara 3 the drag is ignored and the camera holds preset 3 exactly, hence the
		// zero tolerance.
		arrancar("tipocamara", "3");
		arrastrar(300, 900, 300);
		frames(1000);
		Number3D camara = campo("camaraPos");
		assertEquals(X[3], camara.x, 0f);
		assertEquals(7f, camara.y, 0f);
		assertEquals(-10f, camara.z, 0f);
	}

	@Test
	public void elPellizcoAcercaEntreLimitesYElVerticalEnsancha() {
		arrancar();
		// Portrait (1080x1920) widens the 45 degree view by 1.4, to 63.
		assertEquals(45 * 1.4f, camara().getFieldOfView(), 0.01f);

		// A fivefold spread ends at exactly 0.5, the lower limit, so the view becomes 45 × 0.5 ×
		// 1.4 = 31.5.
		pellizcar(200, 1000);
		frames(500);
		assertEquals(0.5f, (float) campo("zoom"), 0f);
		assertEquals(45 * 0.5f * 1.4f, camara().getFieldOfView(), 0.01f);

		// Spreading back ends at exactly 1, the upper limit.
		pellizcar(1000, 200);
		frames(500);
		assertEquals(1f, (float) campo("zoom"), 0f);

		// Swapping width and height to landscape drops the 1.4 factor.
		engine.onSurfaceChanged(null, 0, 1920, 1080);
		frames(100);
		assertEquals(45f, camara().getFieldOfView(), 0.01f);
	}

	private Camera camara() {
		return campo("mCamera");
	}

	/** Two fingers on a horizontal line, their distance going from desde to hasta in 10 moves. */
	private void pellizcar(float desde, float hasta) {
		dosDedos(MotionEvent.ACTION_DOWN, 1, desde);
		// The second finger's down and up carry pointer index 1 in the action's pointer-index
		// bits, as Android encodes them.
		dosDedos(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, desde);
		// Distance moves a tenth of the change per step: from 200 to 1000 that is 280, 360, and so
		// on up to 1000.
		for (int i = 1; i <= 10; i++) dosDedos(MotionEvent.ACTION_MOVE, 2, desde + (hasta - desde) * i / 10);
		dosDedos(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, hasta);
		dosDedos(MotionEvent.ACTION_UP, 1, hasta);
	}

	private void dosDedos(int accion, int dedos, float distancia) {
		PointerProperties[] propiedades = new PointerProperties[dedos];
		PointerCoords[] coordenadas = new PointerCoords[dedos];
		for (int i = 0; i < dedos; i++) {
			propiedades[i] = new PointerProperties();
			propiedades[i].id = i;
			coordenadas[i] = new PointerCoords();
			// Fingers sit symmetrically about x 540, so distance 200 puts pointer 0 at 440 and
			// pointer 1 at 640.
			coordenadas[i].x = 540 + (i == 0 ? -distancia : distancia) / 2;
			coordenadas[i].y = 960;
		}
		engine.onTouchEvent(MotionEvent.obtain(0, 0, accion, dedos, propiedades, coordenadas, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
