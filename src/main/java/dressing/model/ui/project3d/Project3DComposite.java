package dressing.model.ui.project3d;

import org.eclipse.swt.widgets.Composite;

import dressing.model.Project3D;

/** The name and folder of a new 3D project */
public class Project3DComposite extends dressing.ui.project3d.Project3DComposite {

	public Project3DComposite(Composite parent, int style, Project3D project) {
		super(parent, style, project);
	}
}
