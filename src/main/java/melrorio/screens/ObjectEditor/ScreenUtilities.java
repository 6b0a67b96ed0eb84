package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.FloatBuffer;

/** Screen to world helpers for the 3D screens, through the depth buffer of the last frame */
public class ScreenUtilities {
	private static final FloatBuffer depth = BufferUtils.newFloatBuffer(1);

	/** window depth (0 near .. 1 far) of the pixel x, y (y from the bottom of the window) */
	public static float getDepthFromBuffer(int x, int y) {
		depth.clear();
		Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_DEPTH_COMPONENT, GL20.GL_FLOAT, depth);
		return depth.get(0);
	}

	/** the world point seen under the screen point (y from the top), on the surface drawn there */
	public static Vector3 getRealWorldPoint(int screenX, int screenY, Camera camera) {
		float z = getDepthFromBuffer(screenX, Gdx.graphics.getHeight() - screenY);
		return camera.unproject(new Vector3(screenX, screenY, z));
	}
}
