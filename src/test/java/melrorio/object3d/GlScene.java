package melrorio.object3d;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import dressing.Main;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ModelProvider;

/** The main window open (its GL context current, the library loaded), and units of the shipped library placed in it */
public class GlScene {
	/**
	 * Field initialisers run before the constructor body, so the window is open before the wait.
	 */
	public final Display display = new Display();
	public final Shell shell = Main.open(display);

	public GlScene() {
		long end = System.currentTimeMillis() + 10000;
		// && binds tighter than ||, so the 10 s limit applies only once Gdx.graphics exists. Until
		// then the loop waits without limit.
		while (Gdx.graphics == null || Gdx.graphics.getFrameId() < 3 && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/** the unit of the library's definition, its centre at x, z (m) standing at y0 (m) */
	public KitchenElement unit(String definition, float x, float y0, float z) throws Exception {
		// The unit is built on a copy of the library definition, so placed units do not share or
		// change it.
		DesignObject3D design = MechanicDesignCreator.getInstance().constructObject(ModelProvider.getModelroot(), null, null,
				EcoreUtil.copy(ModelProvider.getMechanicDesignByName(definition)), MechanicDesignCreator.create, false);
		KitchenElement element = (KitchenElement) WorldObjectFactory.getFactory().createObjectFromDefinition(design);
		// The position is the unit's centre, so its bottom is at y0. For example, y0 0.15 and
		// height 0.72 give a centre at 0.51.
		element.setRealWorldPosition(new Vector3(x, y0 + element.getRealWorldDimension().y / 2, z));
		return element;
	}

	public void close() {
		shell.close();
		display.dispose();
	}
}
