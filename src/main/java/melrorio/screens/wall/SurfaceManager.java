package melrorio.screens.wall;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import melrorio.object3d.Object2D;
import melrorio.object3d.WorldObject;

// the units placed on a wall side, in stage coordinates: finds a free place along the wall for a new one
public class SurfaceManager {
	private final SurfaceController controller;
	private final float scaleX;
	private final float scaleY;
	private final Array<Object2D> actors = new Array<>();

	public SurfaceManager(SurfaceController controller, float scaleX, float scaleY) {
		this.controller = controller;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Puts the article's centre at the location, at its own height when it has a place in the world, then on the
	 * nearest free span of the wall at that height; false when the wall has no room for it.
	 */
	public boolean setArticlePosition(Object2D article, Vector2 location) {
		float stageWidth = controller.getStage().getWidth();
		float stageHeight = controller.getStage().getHeight();
		float width = article.getWidth();
		float height = article.getHeight();
		float tolerance = 0.001f * scaleX;
		if (width > stageWidth + tolerance || height > stageHeight + tolerance)
			return false;
		WorldObject object = article.getWorldObject();
		float y = location.y - height / 2;
		if (object.getRealWorldPosition() != null)
			y = (object.getRealWorldPosition().y - controller.getSurface().getStart().y) * scaleY - height / 2;
		y = MathUtils.clamp(y, 0, stageHeight - height);
		float wanted = MathUtils.clamp(location.x - width / 2, 0, stageWidth - width);
		Array<Object2D> blocking = new Array<>();
		Array<Object2D> placed = new Array<>(controller.getAttachedActors());
		placed.addAll(actors);
		for (Object2D other : placed) {
			if (other != article && !blocking.contains(other, true) && other.getY() < y + height - tolerance
					&& y < other.getY() + other.getHeight() - tolerance)
				blocking.add(other);
		}
		Array<Float> candidates = new Array<>();
		candidates.add(wanted);
		for (Object2D other : blocking) {
			candidates.add(other.getX() + other.getWidth());
			candidates.add(other.getX() - width);
		}
		Float best = null;
		for (Float x : candidates) {
			if (x < -tolerance || x + width > stageWidth + tolerance || overlaps(x, width, blocking, tolerance))
				continue;
			if (best == null || Math.abs(x - wanted) < Math.abs(best - wanted))
				best = x;
		}
		if (best == null)
			return false;
		article.setPosition(MathUtils.clamp(best, 0, stageWidth - width), y);
		return true;
	}

	private boolean overlaps(float x, float width, Array<Object2D> others, float tolerance) {
		for (Object2D other : others) {
			if (other.getX() < x + width - tolerance && x < other.getX() + other.getWidth() - tolerance)
				return true;
		}
		return false;
	}

	public void addActor(Object2D actor) {
		if (!actors.contains(actor, true))
			actors.add(actor);
	}

	public void removeActor(Object2D actor) {
		actors.removeValue(actor, true);
	}
}
