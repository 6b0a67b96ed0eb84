/*
 * Stores a libGDX colour as four public float channels, and get builds a new Color from them.
 */
package dressing.model.persistence.dpos;

import com.badlogic.gdx.graphics.Color;

public class ColorDPO implements DPO<Color> {
	public float r, g, b, a;

	@Override
	public DPO<Color> from(Color color) {
		r = color.r;
		g = color.g;
		b = color.b;
		a = color.a;
		return this;
	}

	@Override
	public Color get() {
		return new Color(r, g, b, a);
	}
}
