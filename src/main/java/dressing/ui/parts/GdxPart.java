/*
 * Hosts the libGDX Game in an SWT GLCanvas. createPartControl() makes the canvas context current
 * and loads the LWJGL capabilities. It starts a headless application whose runnables go to the SWT
 * display and whose graphics and input are this part's canvas-backed objects. It then installs the
 * LWJGL3 GL20 into the Gdx statics through reflection, wires SWT mouse and key events to the
 * game's input processor, creates the game, and schedules a render every 16 ms. parentShell and
 * scrollPane are static so other code can reach the shell and the visible area. dispose() makes
 * the context current before the game is disposed.
 */
package dressing.ui.parts;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.opengl.GLCanvas;
import org.eclipse.swt.opengl.GLData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.lwjgl.opengl.GL;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;

/**
 * The part that shows the libGDX scene inside the main window: an SWT {@link GLCanvas} with the LWJGL3 GL
 * bindings, the headless backend for Gdx.app/files, and the canvas' size, time and SWT input for
 * Gdx.graphics/input. The frames are rendered on the SWT thread, which owns the GL context.
 */
public class GdxPart {

	/**
	 * Set by createPartControl(); it is null until the part has been created.
	 */
	public static Shell parentShell;
	public static ScrollPane scrollPane;

	private GLCanvas canvas;
	private Game game;
	private final CanvasGraphics graphics = new CanvasGraphics();
	private final CanvasInput input = new CanvasInput();
	/**
	 * A do-nothing processor, so the event handlers never need a null check when the scene has set
	 * no processor.
	 */
	private static final InputProcessor NO_INPUT = new InputAdapter();

	/** The visible part of the scene: where the canvas is scrolled to, and the size shown of it. */
	public class ScrollPane {
		public Point getScrollPosition() {
			Rectangle bounds = canvas.getBounds();
			// The canvas moves to negative bounds when scrolled, so negating them gives the scroll
			// offset; a bounds.x of -120 means the view is scrolled 120 pixels right.
			return new Point(-bounds.x, -bounds.y);
		}

		public Dimension getSize() {
			// The visible size is the parent's client area, not the size of the canvas.
			Rectangle area = canvas.getParent().getClientArea();
			return new Dimension(area.width, area.height);
		}
	}

	@PostConstruct
	public void createPartControl(Composite parent, Game game) throws Exception {
		this.game = game;
		Display display = parent.getDisplay();
		parentShell = parent.getShell();
		GLData data = new GLData();
		data.doubleBuffer = true;
		data.depthSize = 24;
		data.stencilSize = 8;
		data.redSize = data.greenSize = data.blueSize = data.alphaSize = 8;
		canvas = new GLCanvas(parent, SWT.NO_BACKGROUND, data);
		// The context must be current before GL.createCapabilities(), which binds LWJGL's GL
		// functions to it.
		canvas.setCurrent();
		GL.createCapabilities();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative render interval keeps the headless backend from calling render itself, so
		// frames come only from the SWT timer below.
		config.renderInterval = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public void postRunnable(Runnable runnable) {
				// Posted runnables run on the SWT thread, where the GL context is used, and are
				// dropped once the display is disposed.
				if (!display.isDisposed())
					display.asyncExec(runnable);
			}

			@Override
			public Graphics getGraphics() {
				return graphics;
			}

			@Override
			public Input getInput() {
				return input;
			}
		};
		// the LWJGL3 backend's GL20 has no public constructor
		java.lang.reflect.Constructor<?> gl = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20")
				.getDeclaredConstructor();
		gl.setAccessible(true);
		// These statics are set after the HeadlessApplication constructor, so any value it
		// installed there is replaced.
		Gdx.gl = Gdx.gl20 = (GL20) gl.newInstance();
		Gdx.graphics = graphics;
		Gdx.input = input;
		scrollPane = new ScrollPane();
		addInputListeners();
		canvas.addListener(SWT.Resize, e -> {
			// The context is made current before the game resizes, so any GL work it does goes to
			// this canvas.
			canvas.setCurrent();
			Rectangle area = canvas.getClientArea();
			game.resize(area.width, area.height);
		});
		// The game is created only after GL and all Gdx statics are in place, so its setup can use
		// them.
		game.create();
		// A 16 ms interval gives about 60 frames per second. Each run reschedules itself only
		// while the canvas exists, so the loop ends when the canvas is disposed.
		display.timerExec(16, new Runnable() {
			@Override
			public void run() {
				if (canvas.isDisposed())
					return;
				render();
				display.timerExec(16, this);
			}
		});
	}

	private void render() {
		canvas.setCurrent();
		graphics.updateTime();
		Rectangle area = canvas.getClientArea();
		// The viewport follows the canvas client area on every frame, and the frame is cleared to
		// white with the depth buffer cleared too.
		Gdx.gl.glViewport(0, 0, area.width, area.height);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.render();
		canvas.swapBuffers();
		graphics.incrementFrameId();
	}

	@PreDestroy
	public void dispose() {
		// The context is made current only while the canvas exists, but game.dispose() is called
		// in every case.
		if (!canvas.isDisposed())
			canvas.setCurrent();
		game.dispose();
	}

	private void addInputListeners() {
		canvas.addListener(SWT.MouseDown, e -> {
			// Focus is taken on click so that key events reach the canvas.
			canvas.setFocus();
			input.move(e);
			// The button is recorded before touchDown, so isTouched and isButtonPressed already
			// report it during the callback. Only pointer 0 is used.
			input.buttons.add(button(e.button));
			processor().touchDown(e.x, e.y, 0, button(e.button));
		});
		canvas.addListener(SWT.MouseUp, e -> {
			input.move(e);
			input.buttons.remove(button(e.button));
			processor().touchUp(e.x, e.y, 0, button(e.button));
		});
		canvas.addListener(SWT.MouseMove, e -> {
			input.move(e);
			// With no button held the event is a mouseMoved; with any button held it is a
			// touchDragged.
			if (input.buttons.isEmpty())
				processor().mouseMoved(e.x, e.y);
			else
				processor().touchDragged(e.x, e.y, 0);
		});
		// Only the sign of SWT's count is kept, and it is inverted: a positive count becomes a
		// scroll of -1, whatever the wheel's step size.
		canvas.addListener(SWT.MouseVerticalWheel, e -> processor().scrolled(0, -Math.signum(e.count)));
		canvas.addListener(SWT.KeyDown, e -> {
			int key = key(e);
			input.keys.add(key);
			processor().keyDown(key);
			// keyTyped is sent only when SWT supplies a character; arrow and function keys have 0.
			if (e.character != 0)
				processor().keyTyped(e.character);
		});
		canvas.addListener(SWT.KeyUp, e -> {
			int key = key(e);
			input.keys.remove(key);
			processor().keyUp(key);
		});
	}

	private InputProcessor processor() {
		return input.getInputProcessor() != null ? input.getInputProcessor() : NO_INPUT;
	}

	private static int button(int swtButton) {
		// SWT numbers buttons 1 to 3 as left, middle and right; 1, and any other number such as 4
		// or 5, becomes LEFT.
		return swtButton == 3 ? Buttons.RIGHT : swtButton == 2 ? Buttons.MIDDLE : Buttons.LEFT;
	}

	/** The libGDX key code of an SWT key event. */
	static int key(Event e) {
		int code = e.keyCode;
		// The arithmetic relies on contiguous codes on both sides, so 'c' gives Keys.A + 2, which
		// is Keys.C. The same holds for digits, keypad digits and F1 to F12.
		if (code >= 'a' && code <= 'z')
			return Keys.A + code - 'a';
		if (code >= '0' && code <= '9')
			return Keys.NUM_0 + code - '0';
		if (code >= SWT.KEYPAD_0 && code <= SWT.KEYPAD_9)
			return Keys.NUMPAD_0 + code - SWT.KEYPAD_0;
		if (code >= SWT.F1 && code <= SWT.F12)
			return Keys.F1 + code - SWT.F1;
		switch (code) {
		case SWT.SHIFT:
			// keyLocation tells a right-hand modifier from a left-hand one.
			return e.keyLocation == SWT.RIGHT ? Keys.SHIFT_RIGHT : Keys.SHIFT_LEFT;
		case SWT.CTRL:
			return e.keyLocation == SWT.RIGHT ? Keys.CONTROL_RIGHT : Keys.CONTROL_LEFT;
		case SWT.ALT:
			return e.keyLocation == SWT.RIGHT ? Keys.ALT_RIGHT : Keys.ALT_LEFT;
		case SWT.DEL:
			// libGDX's DEL is backspace, so SWT's DEL maps to FORWARD_DEL and SWT's BS maps to
			// DEL.
			return Keys.FORWARD_DEL;
		case SWT.BS:
			return Keys.DEL;
		case SWT.ESC:
			return Keys.ESCAPE;
		case SWT.CR:
		case SWT.KEYPAD_CR:
			return Keys.ENTER;
		case SWT.ARROW_UP:
			return Keys.UP;
		case SWT.ARROW_DOWN:
			return Keys.DOWN;
		case SWT.ARROW_LEFT:
			return Keys.LEFT;
		case SWT.ARROW_RIGHT:
			return Keys.RIGHT;
		case '+':
		case SWT.KEYPAD_ADD:
			return Keys.PLUS;
		case '-':
		case SWT.KEYPAD_SUBTRACT:
			return Keys.MINUS;
		case ' ':
			return Keys.SPACE;
		default:
			// Any other key, such as Tab, is reported as UNKNOWN.
			return Keys.UNKNOWN;
		}
	}

	/** Gdx.graphics: the canvas' size, the real frame time and the GL version of the canvas' context. */
	private class CanvasGraphics extends MockGraphics {
		private GLVersion version;

		@Override
		public int getWidth() {
			// The size is read live from the canvas client area, and the back-buffer size is
			// reported as the same value.
			return canvas.getClientArea().width;
		}

		@Override
		public int getHeight() {
			return canvas.getClientArea().height;
		}

		@Override
		public int getBackBufferWidth() {
			return getWidth();
		}

		@Override
		public int getBackBufferHeight() {
			return getHeight();
		}

		@Override
		public GLVersion getGLVersion() {
			// The version is built on the first call from GL strings, so a GL context must be
			// current then; later calls return the cached value.
			if (version == null)
				version = new GLVersion(com.badlogic.gdx.Application.ApplicationType.Desktop,
						Gdx.gl.glGetString(GL20.GL_VERSION), Gdx.gl.glGetString(GL20.GL_VENDOR),
						Gdx.gl.glGetString(GL20.GL_RENDERER));
			return version;
		}
	}

	/** Gdx.input: the processor the scene sets, and the pointer, buttons and keys of the SWT events. */
	private static class CanvasInput extends MockInput {
		/**
		 * Holds whatever processor the scene passes to Gdx.input.setInputProcessor(), or null
		 * before it does.
		 */
		private InputProcessor processor;
		private int x, y, deltaX, deltaY;
		private final Set<Integer> buttons = new HashSet<>();
		private final Set<Integer> keys = new HashSet<>();

		void move(Event e) {
			// The delta is taken from the previous SWT event, so x moving from 100 to 130 gives
			// 30. The first event measures from (0,0).
			deltaX = e.x - x;
			deltaY = e.y - y;
			x = e.x;
			y = e.y;
		}

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public int getDeltaX() {
			return deltaX;
		}

		@Override
		public int getDeltaY() {
			return deltaY;
		}

		@Override
		public boolean isTouched() {
			// The canvas counts as touched while any mouse button is held.
			return !buttons.isEmpty();
		}

		@Override
		public boolean isButtonPressed(int button) {
			return buttons.contains(button);
		}

		@Override
		public boolean isKeyPressed(int key) {
			// ANY_KEY asks whether any key at all is down.
			return key == Keys.ANY_KEY ? !keys.isEmpty() : keys.contains(key);
		}
	}
}
