package rajawali.parser;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import rajawali.BaseObject3D;
import rajawali.materials.TextureManager;

/**
 * Stand-in for the engine's OBJ loader. parse() opens the raw model and reads its vertices, so a
 * missing or empty model fails as on a device; the object it gives keeps no mesh.
 */
public class ObjParser {

	private final Resources recursos;
	private final int idRecurso;
	private BaseObject3D objeto;

	/**
	 * The texture manager is ignored, unlike the engine, which loads the model's textures into it.
	 */
	public ObjParser(Resources recursos, TextureManager texturas, int idRecurso) {
		this.recursos = recursos;
		this.idRecurso = idRecurso;
	}

	public void parse() {
		int vertices = 0;
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(recursos.openRawResource(idRecurso)))) {
			String linea;
			while ((linea = lector.readLine()) != null) {
				if (linea.startsWith("v ")) vertices++;
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read model " + idRecurso, e);
		}
		if (vertices == 0) throw new RuntimeException("Model " + idRecurso + " has no vertices");
		objeto = new BaseObject3D();
	}

	public BaseObject3D getParsedObject() {
		return objeto;
	}
}
