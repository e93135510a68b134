package fenvarel.livewallpaper3d06;

import rajawali.wallpaper.Wallpaper;

/**
 * The live wallpaper service that the system starts. Its engine draws the Renderer with the
 * options that Settings stores in "yourstylesharedprefs".
 */
public class Service extends Wallpaper {

	@Override
	public Engine onCreateEngine() {
		// Each engine gets its own new Renderer and reads the same preferences file that Settings
		// writes.
		return new WallpaperEngine(getSharedPreferences("yourstylesharedprefs", MODE_PRIVATE), getBaseContext(), new Renderer(this));
	}
}
