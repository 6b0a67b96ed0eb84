/*
 * Holds four public float components; xyz returns a new Vector3 without w.
 */
package dressing.mathutils;

import com.badlogic.gdx.math.Vector3;

public class Vector4 {

	public float x;
	public float y;
	public float z;
	public float w;

	public Vector3 xyz() {
		return new Vector3(x, y, z);
	}
}
