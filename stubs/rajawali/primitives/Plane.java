package rajawali.primitives;

import rajawali.BaseObject3D;

/** Stand-in for the engine's flat quad: a scene object that keeps its size. */
public class Plane extends BaseObject3D {

	private final float ancho, alto;

	/**
	 * The segments and repeats are ignored here; the engine builds the quad's mesh from them.
	 */
	public Plane(float ancho, float alto, int segmentosW, int segmentosH, int repeticiones) {
		this.ancho = ancho;
		this.alto = alto;
	}
}
