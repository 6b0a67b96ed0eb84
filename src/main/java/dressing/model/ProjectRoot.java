package dressing.model;

import java.util.ArrayList;
import java.util.List;

/** The projects open in the session */
public class ProjectRoot extends ObservableEntity {
	private final List<ZaldaLixProject> projects = new ArrayList<>();

	/** adds the project once; notify tells the listeners */
	public void addProject(ZaldaLixProject project, boolean notify) {
		if (project != null && !projects.contains(project)) {
			projects.add(project);
			if (notify) {
				firePropertyChangeEvent("projects", null, project);
			}
		}
	}
}
