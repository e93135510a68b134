package rajawali.materials;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the engine's texture manager: it keeps the textures in use and uploads nothing. */
public class TextureManager {

	private final List<TextureInfo> texturas = new ArrayList<TextureInfo>();

	public TextureInfo addTexture(Bitmap bitmap) {
		TextureInfo info = new TextureInfo(bitmap);
		texturas.add(info);
		return info;
	}

	public void removeTexture(TextureInfo info) {
		texturas.remove(info);
	}
}
