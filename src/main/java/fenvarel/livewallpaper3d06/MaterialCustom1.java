package fenvarel.livewallpaper3d06;

import rajawali.materials.SimpleMaterial;

/**
 * Material de las llamas y del fuego: siempre usa su textura, nunca un color plano.
 */
public class MaterialCustom1 extends SimpleMaterial {

	public MaterialCustom1() {
		// Set at construction, so every instance samples its texture instead of a flat color.
		setUseColor(false);
	}
}
