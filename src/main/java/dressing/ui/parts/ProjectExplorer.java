package dressing.ui.parts;

import java.beans.PropertyChangeListener;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.internal.workbench.SimpleSelectionService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.ZaldaLixProject;
import dressing.ui.modelprovders.NameLabelProvider;
import dressing.ui.util.ListenerSelection;

/** The project explorer: the current project's kitchens, elements, spaces and pieces; its selection is published */
public class ProjectExplorer {
	public static final String ID = "dressing.part.projectexplorer";
	private static ProjectExplorer instance;

	private final TreeViewer viewer;
	private ZaldaLixProject project;
	private final PropertyChangeListener refresher;

	/** the tree in parent, and the selection service put into the context */
	public static ProjectExplorer create(Composite parent, IEclipseContext context) {
		ESelectionService selectionService = new SimpleSelectionService(ID);
		context.set(ESelectionService.class, selectionService);
		new ListenerSelection(selectionService);
		instance = new ProjectExplorer(parent, selectionService);
		return instance;
	}

	public static ProjectExplorer getInstance() {
		return instance;
	}

	private ProjectExplorer(Composite parent, ESelectionService selectionService) {
		viewer = new TreeViewer(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return input instanceof ZaldaLixProject ? ((ZaldaLixProject) input).getKitchens().toArray() : new Object[0];
			}

			@Override
			public Object[] getChildren(Object element) {
				if (element instanceof Kitchen)
					return ((Kitchen) element).getElements() == null ? new Object[0] : ((Kitchen) element).getChildren();
				if (element instanceof DesignObject3D)
					return ((DesignObject3D) element).getChilds().toArray();
				return new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return element instanceof DesignObject3D ? ((DesignObject3D) element).getParentdesign() : null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new NameLabelProvider(parent.getDisplay()) {
			@Override
			public StyledString getStyledText(Object element) {
				if (element instanceof Kitchen)
					return new StyledString(((Kitchen) element).getNodeName());
				return super.getStyledText(element);
			}
		}));
		viewer.addSelectionChangedListener(e -> selectionService.setSelection(viewer.getStructuredSelection().getFirstElement()));
		refresher = e -> viewer.getControl().getDisplay().asyncExec(() -> {
			if (!viewer.getControl().isDisposed())
				viewer.refresh();
		});
	}

	/** shows the project, and again on each of its changes */
	public void setProject(ZaldaLixProject project) {
		if (this.project != null)
			this.project.removePropertyChangeListener(refresher);
		this.project = project;
		if (project != null)
			project.addPropertyChangeListener(refresher);
		viewer.setInput(project);
		viewer.expandToLevel(2);
	}

	public TreeViewer getViewer() {
		return viewer;
	}
}
