/*
 * Starts the whole wallpaper through Service and its engine, then reads the renderer's fields
 * after frames have run. The tests cover the elements built, what one second of animation changes,
 * and how each stored option (theme, wall, snow, glass, light colours, camera, font) shows up as
 * visibility, blend alpha or the drawable a texture came from. Options are either saved before
 * arrancar or changed mid-run with cambiar, which bumps Settings.actualizarPreferencias so the
 * following frames apply them again.
 */
package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import rajawali.BaseObject3D;
import rajawali.math.Number3D;

/** The start, the animation and the scene settings, through the Service's engine. */
public class EscenaTest extends Escena {

	@Test
	public void arrancaLaEscenaYAplicaLosAjustesGuardados() {
		arrancar();

		// 48 scene elements, none left null.
		assertEquals(48, renderer.elemento.length);
		for (BaseObject3D elemento : renderer.elemento) assertNotNull(elemento);
		// the first frame applied the saved options over the placeholders of initScene
		assertTextura(R.drawable.habitacion_t3_2, renderer.texturaCasaInfo);
		assertTextura(R.drawable.suelo_t3_4, renderer.texturaSueloInfo);
		// With no option saved, the snow gives 150 flakes, the same count as nievecantidad 3 gives
		// in cantidadDeNieve.
		assertEquals(150, renderer.maximoCopos);
	}

	@Test
	public void losFramesAnimanFuegoLucesNieveYReloj() {
		arrancar();
		// Read before one second of frames and compared after: the first light's blend alpha and
		// the first flake's height must both change.
		float luz = renderer.mLuces[0].getConstantBlendAlpha();
		float copo = renderer.c_y[0];
		frames(1000);

		int llamas = 0;
		for (BaseObject3D llama : renderer.mLlamas) if (llama.isVisible()) llamas++;
		assertTrue(llamas > 0);
		assertNotEquals(luz, renderer.mLuces[0].getConstantBlendAlpha(), 0f);
		float estrella = renderer.mLucesEstrella[0].getConstantBlendAlpha();
		// Star lights keep their blend alpha between 0.1 and 0.7.
		assertTrue(estrella >= 0.1f && estrella <= 0.7f);
		assertNotEquals(copo, renderer.c_y[0], 0f);
		// The hour hand turns 30 degrees per hour on its x axis, using the 0 to 23 hour from
		// Date.getHours; 15:00 gives 450.
		assertEquals(new Date().getHours() * 30, renderer.mAguja1.getRotX(), 0f);
	}

	@Test
	public void cadaAjusteLlegaALaEscena() {
		// One option each, checked below: chimenea 1 gives chimenea_t3_2; sofa 1 puts
		// sofa2_nuevo_t3_2 on element 21; cojin 1 puts cojin11_t3_2 on element 8; cristales 3
		// shows element 42 at alpha 0.26; colorluces 3 puts star2 on lights 1 and 3; nievetipo 3
		// gives nieve2_multiple; tipocamara 2 puts the camera at x 7.5, z -4.4; fuente 2 sets no
		// typeface.
		arrancar("chimenea", "1", "sofa", "1", "cojin", "1", "cristales", "3", "colorluces", "3",
				"nievetipo", "3", "tipocamara", "2", "fuente", "2");

		assertTextura(R.drawable.chimenea_t3_2, renderer.texturaChimeneaInfo);
		assertTextura(R.drawable.sofa2_nuevo_t3_2, renderer.tElemento[21]);
		assertTextura(R.drawable.cojin11_t3_2, renderer.tElemento[8]);
		assertTrue(renderer.elemento[42].isVisible());
		assertEquals(0.26f, renderer.elemento[42].getConstantBlendAlpha(), 0.001f);
		assertTextura(R.drawable.star2, renderer.tLuz1);
		assertTextura(R.drawable.star2, renderer.tLuz3);
		assertTextura(R.drawable.nieve2_multiple, renderer.tCopo);
		Number3D camara = campo("camaraPos");
		assertEquals(7.5f, camara.x, 0f);
		assertEquals(-4.4f, camara.z, 0f);
		assertNull(renderer.MiColor.getTypeface());
	}

	@Test
	public void elTemaEligeElementosYTexturas() {
		// Theme 1 shows element 17, the candle flame and the letter, and hides elements 0 and 35;
		// theme 2 reverses all of these and switches the room and cushion textures from the _t3
		// variants to the _t4 ones.
		arrancar("theme", "1");
		assertTrue(renderer.elemento[17].isVisible());
		assertFalse(renderer.elemento[0].isVisible());
		assertFalse(renderer.elemento[35].isVisible());
		assertTrue(renderer.mLlamaVela1.isVisible());
		assertTrue(renderer.elemento[39].isVisible());
		assertTextura(R.drawable.habitacion_t3_2, renderer.texturaCasaInfo);
		assertTextura(R.drawable.cojin11_t3, renderer.tElemento[8]);

		cambiar("theme", "2");
		assertFalse(renderer.elemento[17].isVisible());
		assertTrue(renderer.elemento[0].isVisible());
		assertTrue(renderer.elemento[35].isVisible());
		assertFalse(renderer.mLlamaVela1.isVisible());
		assertFalse(renderer.elemento[39].isVisible());
		assertTextura(R.drawable.habitacion_t4_2, renderer.texturaCasaInfo);
		assertTextura(R.drawable.cojin11_t4, renderer.tElemento[8]);
	}

	@Test
	public void paredConGuirnaldaSinGalletasNiMuneco() {
		// guardar stores galletas and snowman as booleans; wall 0 takes the plain habitacion_t3
		// texture and shows element 23 in place of elements 17 to 20 and 22, and snowman false
		// hides element 15.
		arrancar("pared", "0", "galletas", "false", "snowman", "false");
		assertTextura(R.drawable.habitacion_t3, renderer.texturaCasaInfo);
		assertTrue(renderer.elemento[23].isVisible());
		for (int i : new int[] {17, 18, 19, 20, 22}) assertFalse(renderer.elemento[i].isVisible());
		assertFalse(renderer.elemento[15].isVisible());

		cambiar("pared", "1", "galletas", "true", "snowman", "true");
		assertFalse(renderer.elemento[23].isVisible());
		assertTrue(renderer.elemento[17].isVisible());
		assertTrue(renderer.elemento[15].isVisible());
	}

	@Test
	public void cantidadDeNieve() {
		// Level 1 hides both flake base meshes.
		arrancar("nievecantidad", "1");
		assertFalse(renderer.mCoposBase.isVisible());
		assertFalse(renderer.mCoposBaseClon.isVisible());

		// Flake counts for levels 1 to 4. Each level shows flakes up to maximoCopos - 1 and, below
		// 300, hides the next one: level 3 shows mCopos[149] and hides mCopos[150].
		int[] copos = {0, 75, 150, 300};
		for (int cantidad = 2; cantidad <= 4; cantidad++) {
			cambiar("nievecantidad", "" + cantidad);
			int esperados = copos[cantidad - 1];
			assertTrue(renderer.mCoposBase.isVisible());
			assertEquals(esperados, renderer.maximoCopos);
			assertTrue(renderer.mCopos[esperados - 1].isVisible());
			if (esperados < 300) assertFalse(renderer.mCopos[esperados].isVisible());
		}
	}

	@Test
	public void cristalesYColoresDeLuces() {
		arrancar();
		// With no glass option saved, elements 42 to 46 are hidden, and lights 1 to 3 take star1,
		// star2 and star3.
		for (int i = 42; i < 47; i++) assertFalse(renderer.elemento[i].isVisible());
		assertTextura(R.drawable.star1, renderer.tLuz1);
		assertTextura(R.drawable.star2, renderer.tLuz2);
		assertTextura(R.drawable.star3, renderer.tLuz3);

		// cristales 2 gives all five glass elements alpha 0.12, and colorluces 4 puts star3 on
		// lights 1 and 2.
		cambiar("cristales", "2", "colorluces", "4");
		for (int i = 42; i < 47; i++) assertEquals(0.12f, renderer.elemento[i].getConstantBlendAlpha(), 0.001f);
		assertTextura(R.drawable.star3, renderer.tLuz1);
		assertTextura(R.drawable.star3, renderer.tLuz2);

		// cristales 4 gives 0.45; colorluces 2 puts star1 on light 3.
		cambiar("cristales", "4", "colorluces", "2");
		assertEquals(0.45f, renderer.elemento[46].getConstantBlendAlpha(), 0.001f);
		assertTextura(R.drawable.star1, renderer.tLuz3);
	}
}
