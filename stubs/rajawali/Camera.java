package rajawali;

/** Stand-in for the engine's camera: it keeps its planes, field of view and viewport. */
public class Camera extends BaseObject3D {

	private float planoLejano, campoVision;
	private int ancho, alto;

	public void setFarPlane(float planoLejano) { this.planoLejano = planoLejano; }
	public void setFieldOfView(float campoVision) { this.campoVision = campoVision; }
	public float getFieldOfView() { return campoVision; }
	/**
	 * Only the size is kept here; the engine's camera builds its projection matrix from it.
	 */
	public void setProjectionMatrix(int ancho, int alto) { this.ancho = ancho; this.alto = alto; }
}
