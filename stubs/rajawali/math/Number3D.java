package rajawali.math;

/**
 * Stand-in for the 3D engine's vector (rajawali is not served by any registry). Only the members
 * that the wallpaper calls; the maths is real, since the camera moves with it.
 */
public class Number3D {

	public float x;
	public float y;
	public float z;

	public Number3D() {
	}

	public Number3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Point at fraction t of the way from a to b; t = 0 gives a, t = 1 gives b. */
	public static Number3D lerp(Number3D a, Number3D b, float t) {
		return new Number3D(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
	}

	public float distanceTo(Number3D otro) {
		float dx = x - otro.x, dy = y - otro.y, dz = z - otro.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	@Override
	public Number3D clone() {
		return new Number3D(x, y, z);
	}
}
