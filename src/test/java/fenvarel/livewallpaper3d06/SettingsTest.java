/*
 * Drives the Settings activity under Robolectric and checks its preferences, hidden views, privacy
 * link and own-photo flow. Setting one of the photo list preferences to "3" sends a permission
 * request and then a gallery pick. The test answers the pick with a content URI served by Galeria,
 * and Settings turns it into a file path that it saves in the preferences and in its static
 * fields. Because the pick state and paths are static, each test reads them straight from the
 * Settings class.
 */
package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the own photo picked from the gallery. */
public class SettingsTest extends Escena {

	/**
	 * Every key here must exist as a preference on the screen. The first test fails naming the
	 * first key that is missing.
	 */
	private static final String[] CLAVES = {"theme", "background", "tipocamara", "photo", "photo2", "photo2place", "pared",
			"chimenea", "mesa", "suelo", "sofa", "cojin", "cristales", "tipoluces", "colorluces", "nievecantidad", "nievetipo",
			"tipocarta", "fuente", "livewallpaper_horoscopo", "livewallpaper_idioma", "music2", "texto1", "texto2", "texto3",
			"texto4", "accelerometer", "galletas", "snowman"};

	@Test
	public void laPantallaAbreGuardaYElCambioLlegaAlRenderer() {
		arrancar();
		Settings settings = Robolectric.setupActivity(Settings.class);
		// The key is the assertion message, so a failure names the missing preference.
		for (String clave : CLAVES) assertNotNull(clave, settings.findPreference(clave));
		for (int id : new int[] {R.id.botondemo, R.id.textofijo1, R.id.botondemo2, R.id.boton_recomendacion_1,
				R.id.boton_recomendacion_14, R.id.boton_compartir, R.id.boton_puntuar, R.id.textofijo2}) {
			// These buttons and texts must all start hidden as View.GONE.
			assertEquals(View.GONE, settings.findViewById(id).getVisibility());
		}

		settings.findViewById(R.id.botonprivacy).performClick();
		// Clicking the privacy button must start a plain ACTION_VIEW of the policy URL.
		Intent privacidad = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacidad.getAction());
		assertEquals("https://privacy.example/policy", privacidad.getDataString());

		((ListPreference) settings.findPreference("nievecantidad")).setValue("1");
		// Setting the value through the ListPreference must write it to the shared preferences
		// straight away.
		assertEquals("1", preferencias.getString("nievecantidad", null));
		// Twenty frames are stepped before the check, so the snow-amount change must reach the
		// renderer's flakes within them.
		frames(20);
		assertFalse(renderer.mCoposBase.isVisible());
	}

	@Test
	public void laFotoPropiaSeEligeEnLaGaleria() {
		// Each case gives the preference key, the request code of the pick and the preference that
		// keeps the path. For example, "photo2" picks with code 2 and saves to pathfoto2.
		String[][] casos = {{"photo", "1", "pathfoto"}, {"photo2", "2", "pathfoto2"}, {"background", "3", "pathfoto3"}};
		Robolectric.setupContentProvider(Galeria.class, "galeria");
		Settings settings = Robolectric.setupActivity(Settings.class);
		for (String[] caso : casos) {
			IntentForResult pedido = elegirFotoPropia(settings, caso[0]);
			assertEquals(Integer.parseInt(caso[1]), pedido.requestCode);
			assertEquals(Intent.ACTION_PICK, pedido.intent.getAction());
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pedido.intent.getData());
			PermissionsRequest permiso = shadowOf(settings).getLastRequestedPermission();
			// The storage permission goes out with request code 1 whichever photo slot asked for
			// it.
			assertEquals(1, permiso.requestCode);
			assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, permiso.requestedPermissions[0]);
			assertEquals(Settings.ESTADO_SELECCION_FOTO_ESPERANDO, Settings.estadoSeleccionFoto);

			// The returned URI ends with the key, so Galeria answers "/sdcard/DCIM/photo.jpeg" for
			// "photo".
			shadowOf(settings).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://galeria/" + caso[0])));
			assertEquals("/sdcard/DCIM/" + caso[0] + ".jpeg", preferencias.getString(caso[2], null));
			assertEquals(Settings.ESTADO_SELECCION_FOTO_EXITO, Settings.estadoSeleccionFoto);
		}
		// Each slot keeps its own static path after all three picks; the third slot comes from
		// "background".
		assertEquals("/sdcard/DCIM/photo.jpeg", Settings.filePathSeleccionFoto1);
		assertEquals("/sdcard/DCIM/photo2.jpeg", Settings.filePathSeleccionFoto2);
		assertEquals("/sdcard/DCIM/background.jpeg", Settings.filePathSeleccionFoto3);
	}

	@Test
	public void cancelarDejaFalloYElPermisoDenegadoAvisa() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		IntentForResult pedido = elegirFotoPropia(settings, "photo");
		// A cancelled pick with no data must mark the state as failed and store no path.
		shadowOf(settings).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Settings.ESTADO_SELECCION_FOTO_FALLO, Settings.estadoSeleccionFoto);
		assertEquals("", preferencias.getString("pathfoto", ""));

		// Calls the permission callback directly with a denial to check the toast text.
		settings.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void laRutaSeLeeEnteraConCualquierExtension() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		// guardar takes key and value pairs.
		guardar("pathfoto", "/sdcard/DCIM/foto.a", "pathfoto2", "/sdcard/DCIM/sinpunto");
		// Both readers copy the whole stored path into the static field. leerPathFoto gives true
		// for "foto.a", while leerPathFoto2 gives false for a path with no dot.
		assertEquals(true, settings.leerPathFoto());
		assertEquals("/sdcard/DCIM/foto.a", Settings.filePathSeleccionFoto1);
		assertEquals(false, settings.leerPathFoto2());
		assertEquals("/sdcard/DCIM/sinpunto", Settings.filePathSeleccionFoto2);
	}

	private IntentForResult elegirFotoPropia(Settings settings, String clave) {
		((ListPreference) settings.findPreference(clave)).setValue("3");
		// If no pick was started, the queue empties and the call gives null, so the loop fails
		// with an exception.
		IntentForResult pedido;
		// the permission request goes out as an activity for a result too: the picker is the other one
		do pedido = shadowOf(settings).getNextStartedActivityForResult();
		while (pedido.intent.getAction().endsWith("REQUEST_PERMISSIONS"));
		return pedido;
	}

	/** The host's gallery: it answers a picked image's _data column with a file path. */
	public static class Galeria extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Builds a cursor with the asked columns and one value, so the projection must hold
		 * exactly one column or MatrixCursor.addRow throws.
		 */
		@Override public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
			MatrixCursor cursor = new MatrixCursor(columnas);
			cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpeg"});
			return cursor;
		}
		/**
		 * Only query matters to the tests; type, insert, delete and update give fixed answers and
		 * change nothing.
		 */
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues valores) { return null; }
		@Override public int delete(Uri uri, String seleccion, String[] argumentos) { return 0; }
		@Override public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) { return 0; }
	}
}
