/*
 * Writes real JPEGs with ImageIO into a temporary folder, sets their EXIF orientation, and hands
 * their paths to the renderer through the stored options photo, pathfoto and pathfoto3. Textures
 * are checked through the Robolectric bitmap description, which lists each bitmap drawn onto it,
 * so a path found there shows that the photo was drawn over the frame's drawable.
 */
package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.ExifInterface;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rajawali.materials.TextureInfo;

/** The frames and the background show a built-in picture or the user's own photo. */
public class FotosTest extends Escena {

	/**
	 * A fresh folder for each test, removed after it.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void laFotoPropiaSeDibujaEnElMarcoYSeRecargaAlCambiar() throws Exception {
		// Orientation 6 is a quarter turn, as laOrientacionExifGiraLaFoto checks.
		String foto = jpeg(400, 200, 6);
		arrancar("photo", "3", "pathfoto", foto);
		// The frame texture starts from the fondofoto drawable, and the photo is drawn on top of
		// it.
		assertTrue(dibujo(renderer.tElemento[31]).startsWith("Bitmap for resource:fenvarel.livewallpaper3d06:drawable/fondofoto\n"));
		assertTrue(dibujo(renderer.tElemento[31]).contains(foto));

		// what Settings does once the picker answers
		String otra = jpeg(300, 300, 1);
		guardar("pathfoto", otra);
		Settings.filePathSeleccionFoto1 = otra;
		// 2.1 s of frames gives the renderer time to see the new path and rebuild element 31's
		// texture.
		frames(2100);
		TextureInfo recargada = renderer.tElemento[31];
		assertTrue(dibujo(recargada).contains(otra));
		// Another 2.1 s leaves the very same object, so an unchanged path is not loaded again.
		frames(2100);
		assertSame(recargada, renderer.tElemento[31]);
	}

	@Test
	public void laOrientacionExifGiraLaFoto() throws Exception {
		arrancar("photo", "3", "pathfoto", jpeg(400, 200, 6));
		renderer.cargaFoto();
		// The 400x200 photo tagged with orientation 6 comes out as 200x400.
		assertEquals(200, renderer.bitmapFoto.getWidth());
		assertEquals(400, renderer.bitmapFoto.getHeight());
	}

	@Test
	public void lasFotosGrandesSeSubmuestrean() throws Exception {
		arrancar();
		// Each row holds the source width and height, then the decoded size expected: 700x700
		// stays as it is, while 1000x600, 2000x1000 and 4000x3000 are cut by 2, 4 and 8 to a width
		// of 500, keeping their aspect.
		int[][] casos = {{700, 700, 700, 700}, {1000, 600, 500, 300}, {2000, 1000, 500, 250}, {4000, 3000, 500, 375}};
		for (int[] caso : casos) {
			guardar("pathfoto", jpeg(caso[0], caso[1], 1));
			renderer.cargaFoto();
			assertEquals(caso[2], renderer.bitmapFoto.getWidth());
			assertEquals(caso[3], renderer.bitmapFoto.getHeight());
		}
		// the background takes larger photos whole
		guardar("pathfoto3", jpeg(1000, 600, 1));
		// cargaFoto3 reads pathfoto3 and keeps the 1000 px photo at full width.
		renderer.cargaFoto3();
		assertEquals(1000, renderer.bitmapFoto.getWidth());
	}

	@Test
	public void fotosIncluidasLugarDeLaFoto2YFondo() {
		// photo2place 1 and background 1 put fondofoto_navidad on element 31 and fotoejemplo on
		// 33, show 40, hide 32, and use fondo_winter_1 for the background.
		arrancar("photo2place", "1", "background", "1");
		assertTrue(dibujo(renderer.tElemento[31]).contains("drawable/fondofoto_navidad"));
		assertTrue(dibujo(renderer.tElemento[33]).contains("drawable/fotoejemplo"));
		assertTrue(renderer.elemento[40].isVisible());
		assertFalse(renderer.elemento[32].isVisible());
		assertTrue(dibujo(renderer.texturaFondoInfo).contains("drawable/fondo_winter_1"));

		// photo 0 hides element 31, photo2place 2 shows 33 and hides 41, and background 2 switches
		// to fondo_winter_2.
		cambiar("photo2place", "2", "background", "2", "photo", "0");
		assertTrue(renderer.elemento[33].isVisible());
		assertFalse(renderer.elemento[41].isVisible());
		assertFalse(renderer.elemento[31].isVisible());
		assertTrue(dibujo(renderer.texturaFondoInfo).contains("drawable/fondo_winter_2"));
	}

	/** What was drawn on the texture, one bitmap a line. */
	private static String dibujo(TextureInfo textura) {
		return shadowOf(textura.getTexture()).getDescription();
	}

	private String jpeg(int ancho, int alto, int orientacion) throws Exception {
		File fichero = File.createTempFile("foto", ".jpeg", carpeta.getRoot());
		ImageIO.write(new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB), "jpg", fichero);
		ExifInterface exif = new ExifInterface(fichero.getPath());
		// The image is written first, then ExifInterface adds the orientation tag and rewrites the
		// file in place.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientacion);
		exif.saveAttributes();
		return fichero.getPath();
	}
}
