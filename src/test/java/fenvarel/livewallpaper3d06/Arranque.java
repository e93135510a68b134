package fenvarel.livewallpaper3d06;

import android.service.wallpaper.WallpaperService;
import android.util.Log;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: does only the wallpaper system's part. It starts the Service, takes its engine and
 * hands it a 1080x1920 surface, shows it for a few seconds of frames, then opens the settings.
 * Run it with the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() {
		// Started as the system does: the service first, then the engine it hands out.
		WallpaperService.Engine engine = Robolectric.setupService(Service.class).onCreateEngine();
		// mRenderer is private to the engine. It is read by reflection only for the counts logged
		// below.
		Renderer renderer = ReflectionHelpers.getField(engine, "mRenderer");
		// Same order as the platform's calls: create, surface created, surface size, then visible.
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		// Frames are posted on the main looper. Idling it runs 3 s of them at once, not in real
		// time.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		engine.onVisibilityChanged(false);
		Log.i("Arranque", renderer.elemento.length + " elements built, " + renderer.contadorCiclos + " physics steps run in 3 s; opening the settings");
		Robolectric.setupActivity(Settings.class);
		Log.i("Arranque", "settings screen open");
	}
}
