/*
 * Keeps each scene object's state in plain fields that the setters overwrite and a few getters
 * read back. clone() builds a fresh object through the same setters, and it shares the material
 * and TextureInfo references rather than copying them.
 */
package rajawali;

import java.util.ArrayList;
import java.util.List;

import rajawali.materials.SimpleMaterial;
import rajawali.materials.TextureInfo;
import rajawali.math.Number3D;

/**
 * Stand-in for the engine's scene object (rajawali is not served by any registry, and a renderer
 * is not rebuilt). It keeps the state the wallpaper sets: position, rotation, scale, visibility,
 * children, textures, material and blend flags. It draws nothing.
 */
public class BaseObject3D {

	protected final Number3D posicion = new Number3D();
	protected final Number3D rotacion = new Number3D();
	protected final Number3D escala = new Number3D(1, 1, 1);
	protected Number3D mirarA = null;
	protected boolean visible = true;
	protected SimpleMaterial material;
	protected final List<TextureInfo> texturas = new ArrayList<TextureInfo>();
	protected final List<BaseObject3D> hijos = new ArrayList<BaseObject3D>();
	protected boolean dobleCara, transparente, blending, depthMask = true, depthTest = true;
	protected int blendOrigen, blendDestino;
	protected final float[] blendConstante = new float[4];

	/** A copy with the same state, material and textures, and no children. */
	@Override
	public BaseObject3D clone() {
		BaseObject3D copia = new BaseObject3D();
		copia.setPosition(posicion.x, posicion.y, posicion.z);
		copia.setRotation(rotacion.x, rotacion.y, rotacion.z);
		copia.escala.x = escala.x; copia.escala.y = escala.y; copia.escala.z = escala.z;
		copia.visible = visible;
		copia.material = material;
		copia.texturas.addAll(texturas);
		copia.dobleCara = dobleCara; copia.transparente = transparente; copia.blending = blending;
		copia.depthMask = depthMask; copia.depthTest = depthTest;
		copia.setBlendFunc(blendOrigen, blendDestino);
		copia.setConstantBlend(blendConstante[0], blendConstante[1], blendConstante[2], blendConstante[3]);
		return copia;
	}

	public void addChild(BaseObject3D hijo) { hijos.add(hijo); }

	public void setMaterial(SimpleMaterial material) { this.material = material; }
	public void addTexture(TextureInfo textura) { texturas.add(textura); }
	public void removeTexture(TextureInfo textura) { texturas.remove(textura); }

	public void setPosition(float x, float y, float z) { posicion.x = x; posicion.y = y; posicion.z = z; }
	public void setPosition(Number3D p) { setPosition(p.x, p.y, p.z); }
	public float getX() { return posicion.x; }
	public float getY() { return posicion.y; }
	public float getZ() { return posicion.z; }

	public void setRotation(float x, float y, float z) { rotacion.x = x; rotacion.y = y; rotacion.z = z; }
	public void setRotation(Number3D r) { setRotation(r.x, r.y, r.z); }
	public void setRotX(float x) { rotacion.x = x; }
	public void setRotZ(float z) { rotacion.z = z; }
	public float getRotX() { return rotacion.x; }

	public void setScale(float s) { escala.x = s; escala.y = s; escala.z = s; }
	public void setScaleX(float s) { escala.x = s; }
	public void setScaleY(float s) { escala.y = s; }
	public void setScaleZ(float s) { escala.z = s; }

	public void setLookAt(Number3D punto) { mirarA = punto.clone(); }

	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isVisible() { return visible; }

	public void setDoubleSided(boolean dobleCara) { this.dobleCara = dobleCara; }
	public void setTransparent(boolean transparente) { this.transparente = transparente; }
	public void setBlendingEnabled(boolean blending) { this.blending = blending; }
	public void setDepthMaskEnabled(boolean depthMask) { this.depthMask = depthMask; }
	public void setDepthTestEnabled(boolean depthTest) { this.depthTest = depthTest; }
	public void setBlendFunc(int origen, int destino) { blendOrigen = origen; blendDestino = destino; }

	public void setConstantBlend(float r, float g, float b, float a) {
		blendConstante[0] = r; blendConstante[1] = g; blendConstante[2] = b; blendConstante[3] = a;
	}

	public float getConstantBlendAlpha() { return blendConstante[3]; }
}
