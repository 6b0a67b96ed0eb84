/*
 * Fills the shell with a length spinner for one edge of a drawn outline, plus thickness and height
 * spinners when a wall is given. Valider converts the values and posts apply() to the libGDX
 * thread, then closes the shell. apply() moves the edge's end, and the end of each later edge when
 * setEdges was called, along the edge's direction, so the rest of the outline shifts rigidly. For
 * a wall it also records that side's thickness and height in the scene's fragment map and marks
 * the wall for rebuilding.
 */
package dressing.ui.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.Edge;
import dressing.model.ProjectManager;

import melrorio.object3d.Wall;
import melrorio.screens.room.RoomController;
import melrorio.screens.wall.WallFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

// the length (mm) of an edge of a drawn outline; on a wall also the thickness and height of that side
public class EdgeMesureWidow {
	private final Shell shell;
	private final Edge edge;
	private final Wall wall;
	private ArrayList<Edge> edges;
	private Spinner lengthSpinner, thicknessSpinner, heightSpinner;

	public EdgeMesureWidow(Shell shell, Edge edge, Wall wall) {
		this.shell = shell;
		this.edge = edge;
		this.wall = wall;
	}

	// the outline's edges in order: the vertices after the edge follow its end
	public void setEdges(ArrayList<Edge> edges) {
		this.edges = edges;
	}

	private Spinner addSpinner(String text, int max, float metres) {
		Label label = new Label(shell, SWT.NONE);
		label.setText(text);
		Spinner spinner = new Spinner(shell, SWT.BORDER);
		spinner.setValues(Math.round(metres * 1000), 1, max, 0, 1, 10);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return spinner;
	}

	public void open() {
		shell.setText("Mesure");
		shell.setLayout(new GridLayout(2, false));
		float scale = RoomController.getInstance().getScaleX();
		// Plan length divided by the room's X scale, then times 1000 in addSpinner: a length of
		// 150 at scale 100 shows as 1500 mm.
		lengthSpinner = addSpinner("Longueur (mm)", 100000, edge.getLength() / scale);
		if (wall != null) {
			WallFragment fragment = ProjectManager.getManager().getCurrentScene().getFragments().get(edge);
			// A fragment already stored for this edge takes precedence over the wall's own values.
			thicknessSpinner = addSpinner("Epaisseur (mm)", 2000, fragment == null ? wall.getThickness() : fragment.getThickness());
			heightSpinner = addSpinner("Hauteur (mm)", 10000, fragment == null ? wall.getHeight() : fragment.getHeight());
		}
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("Annuler");
		cancel.addListener(SWT.Selection, e -> shell.dispose());
		Button apply = new Button(shell, SWT.PUSH);
		apply.setText("Valider");
		apply.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		apply.addListener(SWT.Selection, e -> {
			// This is the reverse conversion: 1500 mm at scale 100 gives 150 plan units.
			float length = lengthSpinner.getSelection() / 1000f * scale;
			// All spinners are read here, before the shell and its widgets are disposed.
			WallFragment fragment = wall == null ? null
					: new WallFragment(thicknessSpinner.getSelection() / 1000f, heightSpinner.getSelection() / 1000f);
			Gdx.app.postRunnable(() -> apply(length, fragment));
			shell.dispose();
		});
		shell.setDefaultButton(apply);
		shell.pack();
		shell.open();
	}

	// moves the edge's end, and the vertices after it along the outline, so that the edge gets the length
	private void apply(float length, WallFragment fragment) {
		// The index is -1 when no edges were set or the edge is not among them, and the loop below
		// is then skipped.
		int index = edges == null ? -1 : edges.indexOf(edge);
		// The unit direction times the length change: the edge (0,0)→(100,0) set to 150 gives
		// (50,0). For a zero-length edge, libGDX's nor leaves the zero vector, so nothing moves.
		Vector2 translation = edge.getV1().cpy().sub(edge.getV0()).nor().scl(length - edge.getLength());
		// The set compares by identity, so a vertex shared by reference between edges moves only
		// once. The edge's start and the outline's first vertex are pre-marked, so a closed
		// outline's closing edge keeps its end fixed.
		Set<Vector2> moved = Collections.newSetFromMap(new IdentityHashMap<>());
		moved.add(edge.getV0());
		if (edges != null && !edges.isEmpty())
			moved.add(edges.get(0).getV0());
		edge.getV1().add(translation);
		moved.add(edge.getV1());
		// Each later edge's end is shifted unless it was already moved or pinned.
		for (int i = index + 1; index >= 0 && i < edges.size(); i++) {
			if (moved.add(edges.get(i).getV1()))
				edges.get(i).getV1().add(translation);
		}
		if (wall != null) {
			// The fragment is keyed by copies of the new endpoints, so later vertex moves do not
			// change the key.
			ProjectManager.getManager().getCurrentScene().getFragments().put(new Edge(edge.getV0().cpy(), edge.getV1().cpy()), fragment);
			wall.setRequireRefrech(true);
		}
	}
}
