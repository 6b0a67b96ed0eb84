package dressing;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.events.EventBroker;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

import com.badlogic.gdx.Game;

import dramelin.Accesoireconfighandler;
import dramelin.Applicationaccessoirhandler;
import dressing.config.persistence.ResourceManagers;
import dressing.model.ProjectManager;
import dressing.ui.project.NewProjectWizard;
import dressing.ui.MaterialMultipleAddWindow;
import dressing.ui.palette.PaletteView;
import dressing.ui.util.MaterialTypeEditor;
import dressing.ui.parts.GdxPart;
import dressing.ui.parts.LibraryList;
import dressing.ui.parts.ProjectExplorer;

import melrorio.assets.AssetsTextures;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneManager;
import melrorio.assets.AssetsTextures;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.room3d.Room3DController;

import param.ParamFactory;

/**
 * The program's start: what the e4 workbench was for it. The main window with its menu bar, the e4 context that
 * the handlers are run in, and the scene part.
 */
public class Main {

	public static IEclipseContext context;
	/** the tool modes of the scene */
	public static ToolBar toolBar;
	/** the panels beside the scene: the project explorer, the library, the palette */
	public static Composite side;
	/** the scene and the other views, one tab each */
	public static CTabFolder tabs;

	public static void main(String[] args) {
		System.setProperty("org.eclipse.swt.internal.SessionManagerDBus.disable", "true");
		Display display = new Display();
		// the data bindings of the windows run in the display's realm, as in the workbench
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			Shell shell = open(display);
			load(shell);
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		});
		display.dispose();
		ProjectManager.getManager().dispose();
	}

	public static Shell open(Display display) {
		Shell shell = new Shell(display);
		shell.setText("Dressing");
		shell.setLayout(new GridLayout());
		context = EclipseContextFactory.create("dressing");
		context.set(Display.class, display);
		context.set(Shell.class, shell);
		context.set(IEventBroker.class, new EventBroker());
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu file = menu(bar, "Fichier");
		item(file, "Nouveau projet…", () -> NewProjectWizard.open(shell));
		item(file, "Ouvrir…", () -> ProjectExplorer.getInstance().openProject(shell));
		item(file, "Enregistrer", () -> ProjectExplorer.getInstance().saveProject(shell));
		item(file, "Quitter", shell::close);
		Menu view = menu(bar, "Affichage");
		item(view, "Plan 2D", () -> Scene.game.setScreen(RoomScreen.getInstance()));
		item(view, "Vue 3D", () -> Scene.game.setScreen(Room3DController.getInstance()));
		item(view, "Cotes 3D", () -> Room3DController.getInstance().setShowQuotations(!Room3DController.getInstance().isShowQuotations()));
		item(view, "Exporter l'élévation en SVG", () -> exportElevation(shell));

		Menu library = menu(bar, "Bibliothèque");
		item(library, "Créer un accessoire…", () -> ContextInjectionFactory.invoke(
				ContextInjectionFactory.make(Accesoireconfighandler.class, context), Execute.class, context));
		item(library, "Appliquer un accessoire…", () -> ContextInjectionFactory.invoke(
				ContextInjectionFactory.make(Applicationaccessoirhandler.class, context), Execute.class, context));
		item(library, "Ajout matériaux multiple…", () -> new MaterialMultipleAddWindow(shell, context.get(IEventBroker.class), ParamFactory.eINSTANCE.createMaterial(), 1).open());
		item(library, "Types de matériaux…", () -> new MaterialTypeEditor(shell).open());

		Menu piece = menu(bar, "Pièce");

		Menu cam = menu(bar, "CAM");

		Menu reports = menu(bar, "Rapports");

		toolBar = new ToolBar(shell, SWT.FLAT | SWT.WRAP);
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		side = new Composite(sash, SWT.NONE);
		side.setLayout(new FillLayout(SWT.VERTICAL));
		ProjectExplorer.create(side, context);
		new LibraryList(side);
		new PaletteView(side, context);
		tabs = new CTabFolder(sash, SWT.BORDER);
		sash.setWeights(1, 4);
		CTabItem sceneTab = new CTabItem(tabs, SWT.NONE);
		sceneTab.setText("Scène");
		Composite scene = new Composite(tabs, SWT.NONE);
		sceneTab.setControl(scene);
		tabs.setSelection(sceneTab);
		scene.setLayout(new FillLayout());
		IEclipseContext partContext = context.createChild("GdxPart");
		partContext.set(org.eclipse.swt.widgets.Composite.class, scene);
		partContext.set(Game.class, new Game() {
			@Override
			public void create() {
				SceneManager.instance = new SceneManager();
				Scene.game = this;
				AssetsTextures.getInstance().init();
			}

			@Override
			public void resize(int width, int height) {
				// the plan is made once the canvas has its size (its stage and background take it)
				if (getScreen() == null && width > 0 && height > 0)
					setScreen(RoomScreen.getInstance());
				super.resize(width, height);
			}
		});
		GdxPart part = ContextInjectionFactory.make(GdxPart.class, partContext);
		shell.addListener(SWT.Dispose, e -> part.dispose());
		shell.setSize(1280, 800);
		shell.open();
		return shell;
	}

	/** the parameter library and configuration of the workspace, then its projects; an error is shown, not fatal */
	static void load(Shell shell) {
		try {
			ResourceManagers.getIntance();
			ProjectManager.getManager();
		} catch (Throwable e) {
			e.printStackTrace();
			MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
			box.setText("Dressing");
			box.setMessage("Le chargement de l'espace de travail a échoué :\n" + e);
			box.open();
		}
	}

	/** the orthographic 3D view with its dimensions as SVG in the project's folder (next frame), then where it went */
	static void exportElevation(Shell shell) {
		Room3DController.getInstance().requestSvgExport(path -> shell.getDisplay().asyncExec(() -> {
			MessageBox box = new MessageBox(shell, path == null ? SWT.ICON_WARNING | SWT.OK : SWT.ICON_INFORMATION | SWT.OK);
			box.setText("Élévation");
			box.setMessage(path == null ? "Ouvrez un projet et passez la vue 3D en vue orthogonale (pavé numérique 8, 4, 6 ou 5)."
					: "Élévation écrite :\n" + path);
			box.open();
		}));
	}

	static Menu menu(Menu bar, String text) {
		MenuItem item = new MenuItem(bar, SWT.CASCADE);
		item.setText(text);
		Menu menu = new Menu(item);
		item.setMenu(menu);
		return menu;
	}

	static MenuItem item(Menu menu, String text, Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, e -> action.run());
		return item;
	}
}
