/*
 * Opens the main window on a fresh display and pumps events until ten frames have rendered or five
 * seconds pass. It then checks the title, the first menu, the frame count, a nonzero width and the
 * pixel at (5, 5), disposing the display even on failure.
 */
package dressing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

class MainTest {

	@Test
	void opensTheMainWindowWithTheScenePartRendering() {
		Display display = new Display();
		try {
			Shell shell = Main.open(display);
			long end = System.currentTimeMillis() + 5000;
			while (Gdx.graphics.getFrameId() < 10 && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			assertEquals("Dressing", shell.getText());
			assertEquals("Fichier", shell.getMenuBar().getItem(0).getText());
			assertTrue(Gdx.graphics.getFrameId() >= 10, "frames rendered: " + Gdx.graphics.getFrameId());
			assertTrue(Gdx.graphics.getWidth() > 0);
			ByteBuffer pixel = BufferUtils.newByteBuffer(4);
			Gdx.gl.glReadPixels(5, 5, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixel);
			// The first byte of the RGBA read is the red channel, expected at full value.
			assertEquals((byte) 255, pixel.get(0));
			shell.close();
			assertTrue(shell.isDisposed());
		} finally {
			display.dispose();
		}
	}
}
