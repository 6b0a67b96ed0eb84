package melrorio.quotation;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import melrorio.object3d.Object3D;

import org.frs.svg.Line;

/**
 * A dimension line of a 3D object between two points, its value in metres shown in mm. The points are in the world
 * until transformToCameraSpace puts them in the pixels of a view (y down, as in SVG).
 */
public class Object3DQuotation {
	private static BitmapFont font;

	private final Vector3 v0;
	private final Vector3 v1;
	private final Object3D source;
	private final float value;
	private final Vector3 screen0 = new Vector3();
	private final Vector3 screen1 = new Vector3();
	private final Vector3 edge0 = new Vector3();
	private final Vector3 edge1 = new Vector3();
	private float textRotation;
	private Vector3 textTranslation = new Vector3();

	public Object3DQuotation(Vector3 v0, Vector3 v1, Object3D source) {
		this(v0, v1, source, v0.dst(v1));
	}

	public Object3DQuotation(Vector3 v0, Vector3 v1, Object3D source, float value) {
		this.v0 = v0;
		this.v1 = v1;
		this.source = source;
		this.value = value;
	}

	/** the ends on the screen of the camera (pixels, y up), the line set 20 px off its edge, away from the object */
	public void calculateDrawingPoints(Camera camera) {
		camera.project(edge0.set(v0)).z = 0;
		camera.project(edge1.set(v1)).z = 0;
		screen0.set(edge0);
		screen1.set(edge1);
		Vector3 offset = new Vector3(edge0.y - edge1.y, edge1.x - edge0.x, 0).nor().scl(20);
		if (source != null) {
			Vector3 center = camera.project(source.getPosition().cpy());
			center.z = 0;
			if (offset.dot(edge0.cpy().add(edge1).scl(0.5f).sub(center)) < 0)
				offset.scl(-1);
		}
		screen0.add(offset);
		screen1.add(offset);
	}

	public float getLengthOnScreen() {
		return screen0.dst(screen1);
	}

	/** the points become the pixels of a w x h view of the camera, y down */
	public void transformToCameraSpace(Camera camera, int width, int height) {
		camera.project(v0, 0, 0, width, height);
		camera.project(v1, 0, 0, width, height);
		v0.set(v0.x, height - v0.y, 0);
		v1.set(v1.x, height - v1.y, 0);
	}

	public float getLength() {
		return v0.dst(v1);
	}

	public Vector3 getDirection(boolean normalized) {
		Vector3 direction = v1.cpy().sub(v0);
		return normalized ? direction.nor() : direction;
	}

	public Vector3 getCenter() {
		return v0.cpy().add(v1).scl(0.5f);
	}

	public Line getLine() {
		return new Line(v0, getDirection(true));
	}

	public void translate(Vector3 translation) {
		v0.add(translation);
		v1.add(translation);
	}

	public Vector3 getO0() {
		return v0;
	}

	public Vector3 getO1() {
		return v1;
	}

	public Object3D getSource() {
		return source;
	}

	public float getValue() {
		return value;
	}

	private String getText() {
		return String.valueOf(Math.round(value * 1000));
	}

	public void setTextRotation(float textRotation) {
		this.textRotation = textRotation;
	}

	public void setTextTranslation(Vector3 textTranslation) {
		this.textTranslation = textTranslation;
	}

	/** the line with its end ticks, then its value in mm, on the screen points of the last calculateDrawingPoints */
	public void draw(Batch batch, ShapeRenderer shapeRenderer) {
		boolean drawing = batch.isDrawing();
		if (drawing)
			batch.end();
		Vector3 tick = screen1.cpy().sub(screen0).nor().scl(6);
		tick.set(-tick.y, tick.x, 0);
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(Color.DARK_GRAY);
		shapeRenderer.line(screen0, screen1);
		shapeRenderer.line(edge0, screen0);
		shapeRenderer.line(edge1, screen1);
		shapeRenderer.line(screen0.x - tick.x, screen0.y - tick.y, screen0.x + tick.x, screen0.y + tick.y);
		shapeRenderer.line(screen1.x - tick.x, screen1.y - tick.y, screen1.x + tick.x, screen1.y + tick.y);
		shapeRenderer.end();
		batch.begin();
		if (font == null) {
			font = new BitmapFont();
			font.setColor(Color.BLACK);
		}
		Vector3 text = screen0.cpy().add(screen1).scl(0.5f).mulAdd(screen0.cpy().sub(edge0).nor(), 14);
		GlyphLayout layout = new GlyphLayout(font, getText());
		font.draw(batch, layout, text.x - layout.width / 2, text.y + layout.height / 2);
		if (!drawing)
			batch.end();
	}

	/** an SVG group: the line, its end ticks and its value (points in view pixels) */
	public String drawSVG() {
		Vector3 tick = getDirection(true).scl(5);
		tick.set(-tick.y, tick.x, 0);
		Vector3 text = getCenter().add(textTranslation);
		StringBuilder svg = new StringBuilder("<g class=\"dimension\" stroke=\"black\" stroke-width=\"1\">");
		svg.append(String.format(java.util.Locale.ROOT, "<line x1=\"%.1f\" y1=\"%.1f\" x2=\"%.1f\" y2=\"%.1f\"/>", v0.x, v0.y, v1.x, v1.y));
		for (Vector3 end : new Vector3[] {v0, v1}) {
			svg.append(String.format(java.util.Locale.ROOT, "<line x1=\"%.1f\" y1=\"%.1f\" x2=\"%.1f\" y2=\"%.1f\"/>", end.x - tick.x,
					end.y - tick.y, end.x + tick.x, end.y + tick.y));
		}
		svg.append(String.format(java.util.Locale.ROOT,
				"<text x=\"%.1f\" y=\"%.1f\" transform=\"rotate(%.0f %.1f %.1f)\" stroke=\"none\" text-anchor=\"middle\" font-size=\"12\">%s</text></g>",
				text.x, text.y, textRotation, text.x, text.y, getText()));
		return svg.toString();
	}
}
