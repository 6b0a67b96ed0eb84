/*
 * Holds one dimension annotation: its Lines, a text, and that text's position and rotation, plus
 * overlap tests so a layout can tell when two annotations collide. cpy makes a deep copy in which
 * lines and position are new objects, so editing the copy leaves the source untouched.
 */
package reporting;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/** A dimension of a piece face: its lines (the dimension line, or a diameter leader) and its text. */
public class Cotation {
	private final List<Line> lines = new ArrayList<>();
	private String text = "";
	private Vector2 textPos = new Vector2();
	private float textRot;

	public void addline(Line... lines) {
		for (Line line : lines)
			this.lines.add(line);
	}

	public List<Line> getLines() {
		return lines;
	}

	public void clearLines() {
		lines.clear();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the stored vector itself, so a caller that changes it moves the text.
	 */
	public Vector2 getTextPos() {
		return textPos;
	}

	public void setTextPos(Vector2 textPos) {
		// The vector is copied, so later changes to the caller's vector do not move the text.
		this.textPos = textPos.cpy();
	}

	/** in degrees */
	public float getTextRot() {
		return textRot;
	}

	public void setTextRot(float textRot) {
		this.textRot = textRot;
	}

	public Cotation cpy() {
		Cotation cotation = new Cotation();
		for (Line line : lines)
			cotation.addline(line.cpy());
		cotation.text = text;
		cotation.textPos = textPos.cpy();
		cotation.textRot = textRot;
		return cotation;
	}

	/**
	 * Returns true as soon as any line of the other annotation crosses or touches any line of this
	 * one; an annotation with no lines overlaps nothing.
	 */
	public boolean overlap(Cotation other) {
		for (Line line : other.lines)
			if (overlap(line))
				return true;
		return false;
	}

	public boolean overlap(Line other) {
		for (Line line : lines)
			if (line.intersects(other))
				return true;
		return false;
	}
}
