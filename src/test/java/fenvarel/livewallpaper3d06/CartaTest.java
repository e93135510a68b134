/*
 * Checks the letter, elemento[39]: whether it shows, its texture and its text paint for each
 * tipocarta and number of filled lines. Also checks the word wrap pintaTextoPartidoRapido, called
 * by reflection on a real Canvas whose Robolectric shadow records each drawn string with its x and
 * y.
 */
package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import rajawali.materials.TextureInfo;

/** The letter is hidden, shows the user's lines, or the greeting with the signature. */
public class CartaTest extends Escena {

	@Test
	public void laCartaSeOcultaOMuestraElSaludoOLasLineas() {
		// tipocarta 1 hides the letter.
		arrancar("tipocarta", "1");
		assertFalse(renderer.elemento[39].isVisible());

		// The old texture is kept to show that switching to tipocarta 4 leaves a different
		// TextureInfo object, not the same one.
		TextureInfo antes = renderer.tElemento[39];
		cambiar("tipocarta", "4", "texto1", "Ana");
		assertTrue(renderer.elemento[39].isVisible());
		assertNotSame(antes, renderer.tElemento[39]);
		assertTextura(R.drawable.carta, renderer.tElemento[39]);
		// With only texto1 filled in greeting mode, the size is 28 and the typeface is fuente1.
		assertEquals(28, renderer.MiColor.getTextSize(), 0f);
		assertSame(renderer.fuente1, renderer.MiColor.getTypeface());

		// one to four lines: the more lines are filled, the smaller the letters
		cambiar("tipocarta", "2", "texto2", "Luis");
		// Two filled lines give size 30, three give 25 and four give 22; fuente 2 leaves no
		// typeface set (null).
		assertEquals(30, renderer.MiColor.getTextSize(), 0f);
		cambiar("texto3", "Eva");
		assertEquals(25, renderer.MiColor.getTextSize(), 0f);
		cambiar("texto4", "Pablo", "fuente", "2");
		assertEquals(22, renderer.MiColor.getTextSize(), 0f);
		assertEquals(null, renderer.MiColor.getTypeface());
	}

	@Test
	public void elAsteriscoDejaLaPalabraYEmpiezaLaLineaSiguienteEnX() {
		// a '*' before a space, and one after the last space
		ShadowCanvas lienzo = pintar("Hoy sale bien*Manana mejor*Adios", 200, 10);
		String[] palabras = {"Hoy ", "sale ", "bien", "Manana ", "mejor", "Adios"};
		// Each word is drawn with its trailing space and moves x on by its sizeText width; a '*'
		// sends the next word back to x 30, 14 px lower, so y runs 86, 100, 114.
		int[] xs = {30, 30 + renderer.sizeText("Hoy "), 30 + renderer.sizeText("Hoy ") + renderer.sizeText("sale "), 30, 30 + renderer.sizeText("Manana "), 30};
		int[] ys = {86, 86, 86, 100, 100, 114};
		// One draw per word, so nothing extra is drawn for a '*'.
		assertEquals(palabras.length, lienzo.getTextHistoryCount());
		for (int i = 0; i < palabras.length; i++) {
			assertEquals(palabras[i], lienzo.getDrawnTextEvent(i).text);
			assertEquals(palabras[i], xs[i], lienzo.getDrawnTextEvent(i).x, 0f);
			assertEquals(palabras[i], ys[i], lienzo.getDrawnTextEvent(i).y, 0f);
		}
	}

	@Test
	public void elAnchoParteYElLimiteDeLineasCortaConPuntos() {
		arrancar();
		// Size 13 is set before measuring, so the widths below match the paint the wrap draws
		// with.
		renderer.MiColor.setTextSize(13);
		int espacio = renderer.sizeText(" ");
		int palabra = renderer.sizeText("aaaa ");
		// Two words plus 1 px fit "aaaa " and "bbbb " on the first line; the third word wraps to x
		// 30, y 100.
		ShadowCanvas lienzo = pintar("aaaa bbbb cccc dddd", palabra * 2 + 1, 10);
		assertEquals(30 + palabra, lienzo.getDrawnTextEvent(1).x, 0f);
		assertEquals(86, lienzo.getDrawnTextEvent(1).y, 0f);
		assertEquals(30, lienzo.getDrawnTextEvent(2).x, 0f);
		assertEquals(86 + 14, lienzo.getDrawnTextEvent(2).y, 0f);

		// One word plus 1 px with a limit of 2 lines gives 3 draws: a word on each line, then
		// "..", drawn on the second line at 30 + palabra - espacio.
		lienzo = pintar("aaaa bbbb cccc dddd", palabra + 1, 2);
		assertEquals(3, lienzo.getTextHistoryCount());
		assertEquals("..", lienzo.getDrawnTextEvent(2).text);
		assertEquals(30 + palabra - espacio, lienzo.getDrawnTextEvent(2).x, 0f);
		assertEquals(86 + 14, lienzo.getDrawnTextEvent(2).y, 0f);
	}

	/** The horoscope's text as the letter draws it: from (30, 86), 14 px a line. */
	private ShadowCanvas pintar(String texto, int ancho, int lineas) {
		// Starts the wallpaper only when the test has not, so a test can set the paint up first.
		if (renderer == null) arrancar();
		// A 256x256 bitmap backs a real Canvas whose shadow keeps the history of drawn text.
		Canvas canvas = new Canvas(Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888));
		// Called by reflection with the exact parameter types: canvas, text, x 30, y 86, width,
		// line height 14, line limit.
		ReflectionHelpers.callInstanceMethod(renderer, "pintaTextoPartidoRapido", ClassParameter.from(Canvas.class, canvas),
				ClassParameter.from(String.class, texto), ClassParameter.from(int.class, 30), ClassParameter.from(int.class, 86),
				ClassParameter.from(int.class, ancho), ClassParameter.from(int.class, 14), ClassParameter.from(int.class, lineas));
		return shadowOf(canvas);
	}
}
