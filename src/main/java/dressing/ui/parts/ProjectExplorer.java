/*
 * Shows the current project as a tree: its kitchens at the top, then the children of each kitchen
 * and design object. create builds the one explorer and puts a selection service into the context;
 * each tree selection is published through it. setProject listens to the shown project's property
 * changes and refreshes the tree on the UI thread. openProject and saveProject back the file menu
 * commands, through ProjectManager.
 */
package dressing.ui.parts;

import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.internal.workbench.SimpleSelectionService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import dressing.model.DesignObject3D;
import dressing.model.Kitchen;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.ui.modelprovders.NameLabelProvider;
import dressing.ui.util.ListenerSelection;

/** The project explorer: the current project's kitchens, elements, spaces and pieces; its selection is published */
public class ProjectExplorer {
	public static final String ID = "dressing.part.projectexplorer";
	/**
	 * Set by create; null until it runs, and replaced if create runs again.
	 */
	private static ProjectExplorer instance;

	private final TreeViewer viewer;
	private ZaldaLixProject project;
	/**
	 * One listener object is kept so the very same one can be removed from the previous project in
	 * setProject.
	 */
	private final PropertyChangeListener refresher;

	/** the tree in parent, and the selection service put into the context */
	public static ProjectExplorer create(Composite parent, IEclipseContext context) {
		// Other parts built on this context later read this service, e.g. Edit2DPiece.create,
		// which takes its pieces from it.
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
				// Only a ZaldaLixProject input gives roots; any other input, null included, gives
				// an empty tree.
				return input instanceof ZaldaLixProject ? ((ZaldaLixProject) input).getKitchens().toArray() : new Object[0];
			}

			@Override
			public Object[] getChildren(Object element) {
				// Kitchen is tested before DesignObject3D; a kitchen's children come from
				// getChildren, or none when its elements list is null.
				if (element instanceof Kitchen)
					return ((Kitchen) element).getElements() == null ? new Object[0] : ((Kitchen) element).getChildren();
				if (element instanceof DesignObject3D)
					return ((DesignObject3D) element).getChilds().toArray();
				return new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				// Kitchens and other non-design objects report no parent.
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
		// The tree is single-selection, so only the first element matters; an empty selection
		// publishes null.
		viewer.addSelectionChangedListener(e -> selectionService.setSelection(viewer.getStructuredSelection().getFirstElement()));
		// Property events may arrive off the UI thread, so the refresh is posted to the display,
		// and skipped if the tree was disposed before it runs.
		refresher = e -> viewer.getControl().getDisplay().asyncExec(() -> {
			if (!viewer.getControl().isDisposed())
				viewer.refresh();
		});
	}

	/** shows the project, and again on each of its changes */
	public void setProject(ZaldaLixProject project) {
		// Detaching the old project stops its changes from refreshing a tree that no longer shows
		// it.
		if (this.project != null)
			this.project.removePropertyChangeListener(refresher);
		this.project = project;
		if (project != null)
			project.addPropertyChangeListener(refresher);
		viewer.setInput(project);
		// Level 2 opens the kitchens so their elements show at once.
		viewer.expandToLevel(2);
	}

	/** "Fichier > Ouvrir…": the projects of the workspace; the chosen one is opened and becomes the current one */
	public void openProject(Shell shell) {
		List<ZaldaLixProject> projects = ProjectManager.getManager().openProjects();
		projects.sort(Comparator.comparing(ZaldaLixProject::getName, String.CASE_INSENSITIVE_ORDER));
		// A one-slot array lets the dialog's listener record the choice, since a lambda cannot
		// assign a local.
		ZaldaLixProject[] chosen = new ZaldaLixProject[1];
		Dialog dialog = new Dialog(shell) {
			@Override
			protected Control createDialogArea(Composite parent) {
				getShell().setText("Ouvrir un projet");
				Composite area = (Composite) super.createDialogArea(parent);
				ListViewer list = new ListViewer(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
				GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
				data.heightHint = 250;
				data.widthHint = 350;
				list.getControl().setLayoutData(data);
				list.setContentProvider(ArrayContentProvider.getInstance());
				list.setLabelProvider(new LabelProvider() {
					@Override
					public String getText(Object element) {
						return ((ZaldaLixProject) element).getName();
					}
				});
				list.setInput(projects);
				list.addSelectionChangedListener(e -> chosen[0] = (ZaldaLixProject) list.getStructuredSelection().getFirstElement());
				// A double-click confirms like OK, using the choice just recorded.
				list.addDoubleClickListener(e -> okPressed());
				return area;
			}
		};
		// Cancel, or OK with nothing chosen, leaves the current project as it was.
		if (dialog.open() == Window.OK && chosen[0] != null) {
			ProjectManager.getManager().setCurrentProject(chosen[0], true);
			setProject(chosen[0]);
		}
	}

	/** "Fichier > Enregistrer": saves the current project in the workspace (after a backup of its folder), with its
	 * kitchens' G-codes and piece images when withFiles ("Enregistrer avec G-codes et vues") */
	public void saveProject(Shell shell, boolean withFiles) {
		ZaldaLixProject current = ProjectManager.getManager().getCurrentProject();
		if (current == null)
			MessageDialog.openInformation(shell, "Enregistrer", "Aucun projet n'est ouvert.");
		else
			try {
				// withFiles drives both flags, so G-codes and piece images are always written
				// together or not at all.
				ProjectManager.getManager().saveProject(current, withFiles, withFiles);
			} catch (RuntimeException e) {
				// Only runtime failures reach the user, as an error dialog with the exception's
				// message.
				MessageDialog.openError(shell, "Enregistrer", "L'enregistrement a échoué :\n" + e.getMessage());
			}
	}

	public TreeViewer getViewer() {
		return viewer;
	}
}
