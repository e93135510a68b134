package rajawali.materials;

/** Stand-in for the engine's plain material: it only keeps whether it uses a colour or its texture. */
public class SimpleMaterial {

	private boolean usaColor = true;

	public void setUseColor(boolean usaColor) {
		this.usaColor = usaColor;
	}
}
