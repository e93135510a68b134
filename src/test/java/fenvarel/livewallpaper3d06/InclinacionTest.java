/*
 * Registers an accelerometer with Robolectric's sensor manager before each start, sends readings
 * to its listeners, and measures how far the camera's x sits from its preset camaraPos.x. The
 * renderer is itself the listener: it is registered while the wallpaper is visible and removed
 * once it is hidden.
 */
package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import rajawali.Camera;
import rajawali.math.Number3D;

/** The accelerometer moves the camera a little, smoothed, while the wallpaper is visible. */
public class InclinacionTest extends Escena {

	private Sensor acelerometro;
	private ShadowSensorManager sensores;

	@Before
	public void darAcelerometro() {
		// Added before arrancar so the renderer finds a sensor to register for.
		acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensores = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		sensores.addSensor(acelerometro);
	}

	@Test
	public void inclinarMueveLaCamaraSuavemente() {
		arrancar();
		assertTrue(sensores.hasListener(renderer, acelerometro));

		inclinar(-4, 0);
		frames(20);
		// A -4 tilt on x aims at an offset of 4 × 0.15 = 0.6; 20 ms covers about a fifth of it,
		// 0.03, and 3 s settles at 0.6.
		assertEquals(0.2f * 0.15f, desplazamientoX(), 0.02f);
		frames(3000);
		assertEquals(4 * 0.15f, desplazamientoX(), 0.01f);

		engine.onVisibilityChanged(false);
		assertFalse(sensores.hasListener(renderer));
	}

	@Test
	public void sinAcelerometroLaCamaraNoSeMueve() {
		// With the accelerometer option off, readings move nothing.
		arrancar("accelerometer", "false");
		inclinar(-4, 3);
		frames(3000);
		assertEquals(0f, desplazamientoX(), 0f);
	}

	@Test
	public void enHorizontalLosEjesSeIntercambian() {
		// Rotated 90 degrees, the y reading drives the camera's x: y 4 gives the same 0.6.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		arrancar(1920, 1080);
		inclinar(0, 4);
		frames(3000);
		assertEquals(4 * 0.15f, desplazamientoX(), 0.01f);
	}

	private void inclinar(float x, float y) {
		sensores.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acelerometro).setValues(new float[] {x, y, 9.8f}).build());
	}

	private float desplazamientoX() {
		Camera camara = campo("mCamera");
		return camara.getX() - ((Number3D) campo("camaraPos")).x;
	}
}
