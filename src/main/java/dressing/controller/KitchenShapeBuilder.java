package dressing.controller;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector2;

import dressing.controller.ProjectCreator.CornerType;

import geometry.Polygon;

/**
 * The room of a new kitchen: its width and depth (m) and a corner cut out of it (a rectangle or a bevel of
 * cornerWidth x cornerHeight); the inner outline of its walls, centred on the origin.
 */
public class KitchenShapeBuilder {
	private float width = 4f;
	private float height = 3f;
	private CornerType cornerType = CornerType.None;
	private float cornerWidth = 1f;
	private float cornerHeight = 1f;

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public CornerType getCornerType() {
		return cornerType;
	}

	public void setCornerType(CornerType cornerType) {
		this.cornerType = cornerType;
	}

	public float getCornerWidth() {
		return cornerWidth;
	}

	public void setCornerWidth(float cornerWidth) {
		this.cornerWidth = cornerWidth;
	}

	public float getCornerHeight() {
		return cornerHeight;
	}

	public void setCornerHeight(float cornerHeight) {
		this.cornerHeight = cornerHeight;
	}

	/** the closed outline of the room's walls, none when the room has no size */
	public ArrayList<Polygon> createWalls() {
		ArrayList<Polygon> walls = new ArrayList<>();
		if (width <= 0 || height <= 0)
			return walls;
		float w = width / 2, h = height / 2;
		float cw = Math.min(cornerWidth, width), ch = Math.min(cornerHeight, height);
		Polygon outline = new Polygon(new Vector2(-w, -h), new Vector2(w, -h));
		if (cornerType == CornerType.Rectancle) {
			outline.getVertices().add(new Vector2(w, h - ch));
			outline.getVertices().add(new Vector2(w - cw, h - ch));
			outline.getVertices().add(new Vector2(w - cw, h));
		} else if (cornerType == CornerType.Angle) {
			outline.getVertices().add(new Vector2(w, h - ch));
			outline.getVertices().add(new Vector2(w - cw, h));
		} else {
			outline.getVertices().add(new Vector2(w, h));
		}
		outline.getVertices().add(new Vector2(-w, h));
		outline.setClosed(true);
		walls.add(outline);
		return walls;
	}
}
