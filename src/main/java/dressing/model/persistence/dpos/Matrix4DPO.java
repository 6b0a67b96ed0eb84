/*
 * Keeps a libGDX matrix's sixteen values as a cloned array, so later changes to the matrix don't
 * reach the saved values.
 */
package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Matrix4;

public class Matrix4DPO implements DPO<Matrix4> {
	public float[] val;

	@Override
	public DPO<Matrix4> from(Matrix4 matrix) {
		val = matrix.val.clone();
		return this;
	}

	@Override
	public Matrix4 get() {
		return new Matrix4(val);
	}
}
