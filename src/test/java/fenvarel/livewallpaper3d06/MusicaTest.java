package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** A tap starts or stops the chosen song; hiding the wallpaper stops it, showing it starts it. */
public class MusicaTest extends Escena {

	@Before
	public void conocerLasCanciones() {
		// the host's part: Robolectric's media player is told about every song it is handed
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new MediaInfo(1000, 0));
	}

	@Test
	public void unToqueEmpiezaYOtroParaLaCancion() {
		// music2 2 plays jinglebells, 3 plays wewishyou, and 1 plays no song.
		arrancar("music2", "2");
		// The centre of the 1080x1920 surface.
		tocarEn(540, 960);
		assertEquals(R.raw.jinglebells, shadowOf(reproductor()).getSourceResId());
		assertEquals(State.STARTED, shadowOf(reproductor()).getState());

		tocarEn(540, 960);
		assertEquals(State.STOPPED, shadowOf(reproductor()).getState());

		// the next song gets a new player: the stopped one is let go
		MediaPlayer parado = reproductor();
		// The third tap makes a new player and releases the stopped one, which is left in END.
		tocarEn(540, 960);
		assertEquals(State.END, shadowOf(parado).getState());
	}

	@Test
	public void ocultarParaYMostrarVuelveAEmpezar() {
		arrancar("music2", "3");
		tocarEn(540, 960);
		assertEquals(R.raw.wewishyou, shadowOf(reproductor()).getSourceResId());

		// Hiding stops the song. Showing the wallpaper starts it again.
		engine.onVisibilityChanged(false);
		assertEquals(State.STOPPED, shadowOf(reproductor()).getState());
		engine.onVisibilityChanged(true);
		assertEquals(State.STARTED, shadowOf(reproductor()).getState());
	}

	@Test
	public void niArrastreNiBordeNiSinCancion() {
		arrancar("music2", "2");
		// A 15 px drag is not a tap. 14 px still counts as one.
		arrastrar(540, 960, 15);
		// Taps at x 50 or y 1830 are ignored.
		tocarEn(50, 960);
		tocarEn(540, 1830);
		assertNull(reproductor());
		arrastrar(540, 960, 14);
		assertEquals(State.STARTED, shadowOf(reproductor()).getState());

		// With no song chosen, a tap stops what is playing and starts nothing.
		cambiar("music2", "1");
		tocarEn(540, 960);
		assertEquals(State.STOPPED, shadowOf(reproductor()).getState());
		tocarEn(540, 960);
		assertEquals(State.STOPPED, shadowOf(reproductor()).getState());
	}

	private void tocarEn(float x, float y) {
		tocar(MotionEvent.ACTION_DOWN, x, y);
		tocar(MotionEvent.ACTION_UP, x, y);
	}

	private MediaPlayer reproductor() {
		return campo("mPlayer");
	}
}
