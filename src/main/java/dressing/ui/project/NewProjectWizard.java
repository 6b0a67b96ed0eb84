/*
 * All pages write into one ProjectCreator as the user types, and each page reads its starting
 * values from it. performFinish commits the handle page's edits and checks the creator. It then
 * gives the creator a clone of the preferences and creates the project, which is registered with
 * the ProjectManager and shown in the ProjectExplorer if one exists. Only on success or cancel are
 * the listeners of the floor and wall pages cleared, so after a failed finish they stay attached
 * while the wizard remains open.
 */
package dressing.ui.project;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import com.badlogic.gdx.math.Vector2;

import dressing.controller.KitchenShapeBuilder;
import dressing.controller.ProjectCreator;
import dressing.controller.ProjectCreator.CornerType;
import dressing.model.DesignException;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.ui.engine3d.sceneconfig.HandlerConfigComposite;
import dressing.ui.parts.ProjectExplorer;
import dressing.ui.util.OpenWizardDialog;

import geometry.Polygon;

import melrorio.object3d.DoorHandle;
import melrorio.scenes.ScenePreferences;

import zaldalix.provider.FacadeHandleProvider;

/**
 * "Fichier > Nouveau projet…": the project (name, client, phone), the room's shape, the materials of elements, floor
 * and walls; then ProjectCreator checks and creates the project, which becomes the current one.
 */
public class NewProjectWizard extends Wizard {
	/**
	 * This creator holds every value entered on the pages, from the names to the room's shape and
	 * the door handle.
	 */
	private final ProjectCreator creator = new ProjectCreator();
	/**
	 * This is the object read at construction; performFinish clones this one, whatever the creator
	 * holds by then.
	 */
	private final ScenePreferences preferences = creator.getPreferences();
	private ProjectPage projectPage;
	private FloorConfigWizardPage floorPage;
	private WallConfigWizardPage wallPage;
	private HandlePage handlePage;

	public NewProjectWizard() {
		setWindowTitle("Nouveau projet");
	}

	public static void open(Shell shell) {
		new OpenWizardDialog(shell, new NewProjectWizard()).open();
	}

	@Override
	public void addPages() {
		// The pages appear as project, shape, elements, floor, walls and handle. Only the four
		// that performFinish or performCancel use are kept in fields.
		addPage(projectPage = new ProjectPage());
		addPage(new ShapePage());
		addPage(new ElementConfigPage(creator.getPreferences()));
		addPage(floorPage = new FloorConfigWizardPage(creator.getPreferences()));
		addPage(wallPage = new WallConfigWizardPage(creator.getPreferences()));
		addPage(handlePage = new HandlePage());
	}

	@Override
	public boolean performFinish() {
		try {
			// The composite exists only once createControl has run; without it the creator keeps
			// its handle as it is.
			if (handlePage.composite != null)
				handlePage.composite.updateDoorHandle();
			// check runs before the preferences are replaced, so a rejected project leaves the
			// creator's preferences untouched.
			creator.check();
			// the new kitchen keeps a copy of the preferences, without the pages listening to it
			creator.setPreferences(preferences.clone());
			creator.create();
		} catch (DesignException e) {
			// A DesignException brings the user back to the first page and shows its message
			// there. Returning false keeps the wizard open, as it does for any other failure,
			// which is printed and reported in a dialog.
			getContainer().showPage(projectPage);
			projectPage.setErrorMessage(e.getMessage());
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), "Nouveau projet", "La création du projet a échoué : " + e.getMessage());
			return false;
		}
		// These are reached only after the project was created, so a failed attempt can be retried
		// with the pages still listening.
		floorPage.clearlistners();
		wallPage.clearlistners();
		ZaldaLixProject project = creator.getProject();
		// The project is registered first, then made the new project, then set in the explorer
		// when an explorer instance exists.
		ProjectManager.getManager().addProject(project);
		ProjectManager.getManager().createNewProject(project);
		if (ProjectExplorer.getInstance() != null)
			ProjectExplorer.getInstance().setProject(project);
		return true;
	}

	@Override
	public boolean performCancel() {
		floorPage.clearlistners();
		wallPage.clearlistners();
		return true;
	}

	/** the knob of the project's fronts: its model, colour and size (HandlerConfigComposite on the creator's DoorHandle) */
	class HandlePage extends WizardPage {
		private HandlerConfigComposite composite;

		HandlePage() {
			super("poignee");
			setTitle("Poignée");
			setDescription("Le modèle, la couleur et la taille des poignées des façades");
		}

		@Override
		public void createControl(Composite parent) {
			composite = new HandlerConfigComposite(parent, SWT.NONE);
			// When the creator has no handle, a new one takes the model of the provider's first
			// handle. It stays on the creator, so a later call reuses it.
			if (creator.getDoorHandle() == null) {
				DoorHandle handle = new DoorHandle();
				handle.setModelId(FacadeHandleProvider.getInstance().getHandlers().get(0).getModelId());
				creator.setDoorHandle(handle);
			}
			composite.bind(creator.getDoorHandle());
			setControl(composite);
		}
	}

	/** the project's name, client and phone number, and the kitchen's name; checked as they are typed */
	class ProjectPage extends WizardPage {
		ProjectPage() {
			super("projet");
			setTitle("Nouveau projet");
			setDescription("Le nom du projet, le client et son numéro de téléphone");
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			text(composite, "Nom du projet :", "", creator::setProjectName);
			text(composite, "Client :", "", creator::setClient);
			text(composite, "Téléphone :", "", creator::setClientNumber);
			// Only the kitchen name is prefilled from the creator; the other three fields start
			// empty.
			text(composite, "Nom de la cuisine :", creator.getKitchenname(), creator::setKitchenname);
			setControl(composite);
		}

		private void text(Composite parent, String label, String value, java.util.function.Consumer<String> setter) {
			new Label(parent, SWT.NONE).setText(label);
			Text text = new Text(parent, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			text.setText(value);
			text.addModifyListener(e -> {
				// Each keystroke writes the whole text to the creator and runs the full check
				// again.
				setter.accept(text.getText());
				// Because check validates the whole creator, the message shown can concern a field
				// other than the one being typed in.
				check();
			});
		}

		private void check() {
			try {
				creator.check();
				setErrorMessage(null);
			} catch (DesignException e) {
				setErrorMessage(e.getMessage());
			}
		}
	}

	/** the room: width and depth (mm), a corner cut out of it, and its outline */
	class ShapePage extends WizardPage {
		ShapePage() {
			super("forme");
			setTitle("Forme de la pièce");
			setDescription("Les dimensions intérieures de la pièce");
		}

		@Override
		public void createControl(Composite parent) {
			KitchenShapeBuilder shape = creator.getKitchenShapeBuilder();
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			Canvas preview = new Canvas(composite, SWT.BORDER | SWT.DOUBLE_BUFFERED);
			Spinner width = spinner(composite, "Largeur (mm) :", shape.getWidth());
			Spinner height = spinner(composite, "Profondeur (mm) :", shape.getHeight());
			new Label(composite, SWT.NONE).setText("Coin :");
			Combo corner = new Combo(composite, SWT.READ_ONLY);
			for (CornerType type : CornerType.values())
				corner.add(type.toString());
			corner.select(shape.getCornerType().ordinal());
			Spinner cornerWidth = spinner(composite, "Largeur du coin (mm) :", shape.getCornerWidth());
			Spinner cornerHeight = spinner(composite, "Profondeur du coin (mm) :", shape.getCornerHeight());
			GridData previewData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
			previewData.heightHint = 180;
			preview.setLayoutData(previewData);
			preview.addPaintListener(e -> {
				Point size = preview.getSize();
				// The scale is pixels per metre that fit both the width and the depth, and 0.8
				// leaves a margin. The 0.1 floor keeps the division finite. For example, a 400×180
				// px canvas and a 4 m × 3 m room give min(100, 60) × 0.8 = 48 px/m.
				float scale = Math.min(size.x / Math.max(shape.getWidth(), 0.1f), size.y / Math.max(shape.getHeight(), 0.1f)) * 0.8f;
				for (Polygon polygon : shape.createWalls()) {
					int[] points = new int[polygon.getVertices().size() * 2];
					for (int i = 0; i < polygon.getVertices().size(); i++) {
						Vector2 v = polygon.getVertices().get(i);
						// Plan coordinates are drawn around the canvas centre. With that example,
						// the vertex (2, -1.5) lands at (200 + 96, 90 - 72) = (296, 18).
						points[2 * i] = Math.round(size.x / 2f + v.x * scale);
						points[2 * i + 1] = Math.round(size.y / 2f + v.y * scale); // as the plan shows it
					}
					e.gc.setLineWidth(3);
					e.gc.drawPolygon(points);
				}
			});
			// One listener reads all five controls, so any change rewrites the whole builder from
			// the displayed values (millimetres to metres) and repaints.
			org.eclipse.swt.widgets.Listener update = e -> {
				shape.setWidth(width.getSelection() / 1000f);
				shape.setHeight(height.getSelection() / 1000f);
				// The combo items were added in CornerType.values() order, so the selection index
				// maps back to its constant.
				shape.setCornerType(CornerType.values()[corner.getSelectionIndex()]);
				shape.setCornerWidth(cornerWidth.getSelection() / 1000f);
				shape.setCornerHeight(cornerHeight.getSelection() / 1000f);
				preview.redraw();
			};
			for (org.eclipse.swt.widgets.Control control : new org.eclipse.swt.widgets.Control[] { width, height, corner, cornerWidth, cornerHeight })
				control.addListener(SWT.Modify, update);
			// The combo also listens to Selection, so that picking an entry from the list updates
			// the builder as well.
			corner.addListener(SWT.Selection, update);
			setControl(composite);
		}

		private Spinner spinner(Composite parent, String text, float metres) {
			new Label(parent, SWT.NONE).setText(text);
			Spinner spinner = new Spinner(parent, SWT.BORDER);
			// The stored metres are rounded to millimetres. The range is 500 to 20000 mm (0.5 to
			// 20 m), with arrows stepping by 10 and page keys by 100.
			spinner.setValues(Math.round(metres * 1000), 500, 20000, 0, 10, 100);
			spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			return spinner;
		}
	}
}
