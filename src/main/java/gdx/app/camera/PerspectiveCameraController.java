package gdx.app.camera;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import dressing.events.EventDriver;

import melrorio.scenes.SceneEvent;

/**
 * Moves a camera around a centre of orbit (metres, degrees): orbit and tilt about the centre, advance towards it,
 * move sideways, up and forward with it, turn the head, change the field of view. Each move publishes CAMERA_MOVED.
 */
public abstract class PerspectiveCameraController {
	/** metres moved per unit of a lateral or vertical move */
	private static final float STEP = 0.05f;
	/** degrees turned per unit of orbit */
	private static final float ORBIT_SPEED = 0.1f;

	protected Camera camera;
	protected Vector3 orbitCenter = new Vector3();
	private final Vector3 tmp = new Vector3();

	/** polls the held keys; called by update() */
	public abstract void handleKeyDown();

	public void update() {
		handleKeyDown();
		camera.update();
	}

	public Camera getCamera() {
		return camera;
	}

	public Vector3 getOrbitCenter() {
		return orbitCenter;
	}

	/** the camera keeps its distance and looks at the new centre */
	public void setOrbitCenter(Vector3 center) {
		orbitCenter.set(center);
		camera.lookAt(orbitCenter);
		// Reset after lookAt so the view never rolls.
		camera.up.set(Vector3.Y);
		moved();
	}

	/** turns the camera about the vertical axis through the centre (a tenth of a degree per unit) */
	public void orbit(float angle) {
		camera.rotateAround(orbitCenter, Vector3.Y, angle * ORBIT_SPEED);
		moved();
	}

	/** turns the camera about the vertical axis (degrees), then tilts it over the centre */
	public void orbit(float angleX, float angleY) {
		// Unlike orbit(float), the angle is in degrees, unscaled, and of the opposite sign.
		camera.rotateAround(orbitCenter, Vector3.Y, -angleX);
		tilt(angleY);
	}

	/** tilts the camera over the centre (degrees, positive: looks further down), short of the vertical */
	public void tilt(float angle) {
		// Degenerate only when looking straight up or down, which the ±85° clamp keeps away.
		Vector3 right = tmp.set(camera.direction).crs(Vector3.Y).nor();
		// Current pitch, positive when looking down: direction.y = −0.5 gives 30°. The clamp keeps
		// asin's argument in range despite rounding.
		float current = MathUtils.radiansToDegrees * (float) Math.asin(MathUtils.clamp(-camera.direction.y, -1f, 1f));
		float target = MathUtils.clamp(current + angle, -85f, 85f);
		// Turns only up to the limit: at 80° a tilt of 10 turns 5.
		camera.rotateAround(orbitCenter, right, current - target);
		camera.up.set(Vector3.Y);
		moved();
	}

	/** moves towards the centre by a tenth of the distance per unit, never closer than 20 cm */
	public void advance(float amount) {
		float distance = camera.position.dst(orbitCenter);
		// Capped so the camera stops 20 cm from the centre: at 1 m with amount 5 it moves min(0.5,
		// 0.8) = 0.5 m. Closer than 20 cm the move is negative and pushes it back out. A negative
		// amount moves away without a cap.
		float move = Math.min(distance * 0.1f * amount, distance - 0.2f);
		camera.position.mulAdd(tmp.set(orbitCenter).sub(camera.position).nor(), move);
		moved();
	}

	/** moves along the view direction, as advance() */
	public void moveForward(float amount) {
		advance(amount);
	}

	/** moves the camera and its centre sideways (positive: to the right) */
	public void moveLaterally(float amount) {
		// The right vector scaled: amount 1 moves 5 cm. Camera and centre move together, so the
		// view direction is kept.
		tmp.set(camera.direction).crs(Vector3.Y).nor().scl(amount * STEP);
		camera.position.add(tmp);
		orbitCenter.add(tmp);
		moved();
	}

	/** moves the camera and its centre up (positive) or down */
	public void moveVertically(float amount) {
		camera.position.add(0, amount * STEP, 0);
		orbitCenter.add(0, amount * STEP, 0);
		moved();
	}

	/** turns the head about the vertical axis through the camera; the centre turns with it */
	public void lookLaterally(float angle) {
		camera.rotate(Vector3.Y, angle);
		// The centre turns about the camera by the same angle, so it stays straight ahead.
		orbitCenter.sub(camera.position).rotate(Vector3.Y, angle).add(camera.position);
		moved();
	}

	/** multiplies the field of view of a perspective camera (kept between 10 and 120 degrees) */
	public void adjustFieldOfView(float factor) {
		if (camera instanceof PerspectiveCamera) {
			PerspectiveCamera perspective = (PerspectiveCamera) camera;
			perspective.fieldOfView = MathUtils.clamp(perspective.fieldOfView * factor, 10f, 120f);
			moved();
		}
	}

	protected void moved() {
		camera.update();
		// Published after update(), so listeners read the new matrices.
		EventDriver.getDriver().deliverEvent(SceneEvent.CAMERA_MOVED, camera);
	}
}
