package rajawali.materials;

import android.graphics.Bitmap;

/** Stand-in for the engine's texture handle: it keeps the bitmap it was made from. */
public class TextureInfo {

	private final Bitmap textura;

	public TextureInfo(Bitmap textura) {
		this.textura = textura;
	}

	public Bitmap getTexture() {
		return textura;
	}
}
