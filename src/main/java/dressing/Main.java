/*
 * Starts the desktop application without the e4 workbench: main creates the SWT display, open
 * builds and shows the window, load reads the workspace, and an event loop runs until the shell is
 * disposed. open creates the shared static e4 context before anything else, because the menu
 * actions, the side panels and the command helpers all read their services from it. The tool bar
 * and the families in the view menu go through e4 commands that command defines, each with one
 * string parameter, and that the returned EHandlerService runs or checks. The libGDX scene runs in
 * a child context whose Game sets Scene.game, which the view-menu actions later use to switch
 * screens.
 */
package dressing;

import java.util.Map;

import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.CommandServiceAddon;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledToolItem;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.model.application.ui.menu.impl.MenuPackageImpl;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.e4.ui.events.EventBroker;
import org.eclipse.e4.core.di.annotations.Execute;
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
import org.eclipse.swt.widgets.ToolItem;

import com.badlogic.gdx.Game;

import dramelin.Accesoireconfighandler;
import dramelin.Applicationaccessoirhandler;
import dressing.config.persistence.ResourceManagers;
import dressing.handlers.gdx.HideObjectByFamily;
import dressing.handlers.gdx.ToolControlHandler;
import dressing.model.ProjectManager;
import dressing.handlers.cam.GcodeFileManager;
import dressing.ui.parts.Edit2DPiece;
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
import melrorio.screens.ObjectEditor.ObjectEditorScreen;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.room3d.Room3DController;

import param.ParamFactory;

import zaldalix.eclipse.service.EclipseServiceProvider;

/**
 * The program's start: what the e4 workbench was for it. The main window with its menu bar, the e4 context that
 * the handlers are run in, and the scene part.
 */
public class Main {

	/**
	 * Assigned once by open before any menu is built; command, tools, families and the menu
	 * actions all read it, so none of them may run before open has set it.
	 */
	public static IEclipseContext context;
	/** the tool modes of the scene */
	public static ToolBar toolBar;
	/** the panels beside the scene: the project explorer, the library, the palette */
	public static Composite side;
	/** the scene and the other views, one tab each */
	public static CTabFolder tabs;

	public static void main(String[] args) {
		// Set before new Display so that the property is already in place when the display starts
		// up.
		System.setProperty("org.eclipse.swt.internal.SessionManagerDBus.disable", "true");
		Display display = new Display();
		// the data bindings of the windows run in the display's realm, as in the workbench
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			// The window is built and shown before the workspace loads, so a loading failure can
			// be reported in a message box over the open shell.
			Shell shell = open(display);
			load(shell);
			// The loop ends once the shell is disposed, for example through Quitter (shell::close)
			// or the window's close button.
			while (!shell.isDisposed()) {
				// as in the workbench's event loop, an error in a handler or a window is logged, not fatal
				try {
					// readAndDispatch returns false when no event is waiting; sleep then blocks
					// until the next one arrives instead of spinning.
					if (!display.readAndDispatch())
						display.sleep();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
		// Only runs after the loop has ended; the project manager is disposed after the display,
		// once no window can use it any more.
		display.dispose();
		ProjectManager.getManager().dispose();
	}

	public static Shell open(Display display) {
		Shell shell = new Shell(display);
		shell.setText("Dressing");
		shell.setLayout(new GridLayout());
		// Created before the menus because the command helpers and the menu actions look their
		// services up here.
		context = EclipseContextFactory.create("dressing");
		context.set(Display.class, display);
		context.set(Shell.class, shell);
		// Making the addon puts the command and handler services into the context; command() later
		// gets ECommandService and EHandlerService from it.
		ContextInjectionFactory.make(CommandServiceAddon.class, context);
		// MaterialMultipleAddWindow takes this broker from the context when Ajout matériaux
		// multiple is chosen.
		context.set(IEventBroker.class, new EventBroker());
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu file = menu(bar, "Fichier");
		item(file, "Nouveau projet…", () -> NewProjectWizard.open(shell));
		item(file, "Ouvrir…", () -> ProjectExplorer.getInstance().openProject(shell));
		item(file, "Enregistrer", () -> ProjectExplorer.getInstance().saveProject(shell, false));
		// true also writes the G-codes and views with the project; Enregistrer passes false.
		item(file, "Enregistrer avec G-codes et vues", () -> ProjectExplorer.getInstance().saveProject(shell, true));
		item(file, "Quitter", shell::close);
		Menu view = menu(bar, "Affichage");
		item(view, "Éditeur d'objet", ObjectEditorScreen::open);
		item(view, "Plan 2D", () -> Scene.game.setScreen(RoomScreen.getInstance()));
		item(view, "Vue 3D", () -> Scene.game.setScreen(Room3DController.getInstance()));
		// Reads the current quotation flag and sets its opposite, so each click toggles the 3D
		// dimension lines.
		item(view, "Cotes 3D", () -> Room3DController.getInstance().setShowQuotations(!Room3DController.getInstance().isShowQuotations()));
		item(view, "Exporter l'élévation en SVG", () -> exportElevation(shell));
		// Defines the view command and appends its family items after the SVG export item.
		families(view);

		Menu library = menu(bar, "Bibliothèque");
		// A new handler is made on each click and its @Execute method is invoked, with its
		// arguments taken from the context.
		item(library, "Créer un accessoire…", () -> ContextInjectionFactory.invoke(
				ContextInjectionFactory.make(Accesoireconfighandler.class, context), Execute.class, context));
		item(library, "Appliquer un accessoire…", () -> ContextInjectionFactory.invoke(
				ContextInjectionFactory.make(Applicationaccessoirhandler.class, context), Execute.class, context));
		// A fresh material is created for each opening of the window.
		item(library, "Ajout matériaux multiple…", () -> new MaterialMultipleAddWindow(shell, context.get(IEventBroker.class), ParamFactory.eINSTANCE.createMaterial(), 1).open());
		item(library, "Types de matériaux…", () -> new MaterialTypeEditor(shell).open());

		Menu piece = menu(bar, "Pièce");
		// Edit2DPiece fills the Pièce menu itself, using the same context.
		Edit2DPiece.menu(piece, context);

		Menu cam = menu(bar, "CAM");
		// The extension and the folder name are the only differences between the G-code and DXF
		// exports.
		item(cam, "Générer G-code", () -> GcodeFileManager.saveCurrentKitchen(shell, ".gcode", "gcodes"));
		item(cam, "Générer DXF", () -> GcodeFileManager.saveCurrentKitchen(shell, ".dxf", "dxf"));

		Menu reports = menu(bar, "Rapports");
		// true produces the quote and false the cutting sheet, both from the same report
		// generator.
		item(reports, "Devis", () -> reporting.htmlReporting.ProjectReport.generateCurrent(true));
		item(reports, "Fiche de débit", () -> reporting.htmlReporting.ProjectReport.generateCurrent(false));
		item(reports, "Préférences…", () -> new dressing.ui.ReportPreferencesEditorWindow(shell).open());

		// Created before the sash; the shell's GridLayout has one column, so children are laid out
		// in creation order and the tool bar sits above the sash.
		toolBar = new ToolBar(shell, SWT.FLAT | SWT.WRAP);
		tools(toolBar);
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		// The sash grabs all the remaining space, while the tool bar keeps its preferred height.
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		side = new Composite(sash, SWT.NONE);
		side.setLayout(new FillLayout(SWT.VERTICAL));
		// FillLayout(SWT.VERTICAL) stacks the explorer, the library and the palette top to bottom,
		// in the order they are created here.
		ProjectExplorer.create(side, context);
		new LibraryList(side);
		new PaletteView(side, context);
		tabs = new CTabFolder(sash, SWT.BORDER);
		// The side panels get 1 part and the tabs 4 parts of the width: in the 1280-pixel-wide
		// shell that is about 256 pixels against 1024, less the sash.
		sash.setWeights(1, 4);
		CTabItem sceneTab = new CTabItem(tabs, SWT.NONE);
		sceneTab.setText("Scène");
		Composite scene = new Composite(tabs, SWT.NONE);
		sceneTab.setControl(scene);
		// The scene tab is selected first; Edit2DPiece adds its own tab or tabs after it.
		tabs.setSelection(sceneTab);
		Edit2DPiece.create(tabs, context);
		scene.setLayout(new FillLayout());
		// A child context makes the scene Composite and the Game visible only to the GdxPart,
		// while other lookups fall through to the main context.
		IEclipseContext partContext = context.createChild("GdxPart");
		partContext.set(Composite.class, scene);
		partContext.set(Game.class, new Game() {
			@Override
			public void create() {
				// Runs when libGDX starts the game: the scene manager and Scene.game must exist
				// before any screen is set, and the view menu switches screens through Scene.game.
				SceneManager.instance = new SceneManager();
				Scene.game = this;
				AssetsTextures.getInstance().init();
			}

			@Override
			public void resize(int width, int height) {
				// the plan is made once the canvas has its size (its stage and background take it)
				if (getScreen() == null && width > 0 && height > 0)
					setScreen(RoomScreen.getInstance());
				// Passes the new size on to the current screen, including the one just set.
				super.resize(width, height);
			}
		});
		// The part is built by injection from partContext, so it receives the scene Composite and
		// the Game above.
		GdxPart part = ContextInjectionFactory.make(GdxPart.class, partContext);
		// The part is wrapped in a model MPart so that the e4 part service can activate it.
		MPart scenePart = EclipseServiceProvider.getServiceProvider().getModelService().createModelElement(MPart.class);
		scenePart.setElementId("dressing.part.scene");
		scenePart.setObject(part);
		EclipseServiceProvider.getServiceProvider().getPartService().activate(scenePart);
		// The GdxPart is disposed along with the shell, which is what ends the loop in main.
		shell.addListener(SWT.Dispose, e -> part.dispose());
		shell.setSize(1280, 800);
		shell.open();
		return shell;
	}

	/** the parameter library and configuration of the workspace, then its projects; an error is shown, not fatal */
	static void load(Shell shell) {
		// ResourceManagers is created before ProjectManager; Throwable is caught so that even
		// errors are reported in the box, and main's loop still runs after the box is closed.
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

	/** a command of the main window with one parameter, whose handler is the one given, made in the context */
	static EHandlerService command(String id, String name, String parameter, Class<?> handler) {
		ECommandService commands = context.get(ECommandService.class);
		// isOptional false makes the parameter required; getValues returning null means no list of
		// allowed values is given, so any string is passed through.
		IParameter iParameter = new IParameter() {
			public String getId() {
				return parameter;
			}

			public String getName() {
				return parameter;
			}

			public IParameterValues getValues() {
				return null;
			}

			public boolean isOptional() {
				return false;
			}
		};
		// The same category id is defined on every call; the id and name passed in identify the
		// command.
		commands.defineCommand(id, name, null, commands.defineCategory("dressing.category", "Dressing", null),
				new IParameter[] { iParameter });
		EHandlerService handlers = context.get(EHandlerService.class);
		// One handler instance is made per command, and every item that uses that command shares
		// it.
		handlers.activateHandler(id, ContextInjectionFactory.make(handler, context));
		return handlers;
	}

	/** the tool modes of the plan, each an e4 tool item of the main window (greyed without a kitchen) running ToolControlHandler */
	static void tools(ToolBar toolBar) {
		// Defines the tool command; its handler receives each item's mode string.
		EHandlerService handlers = command("dressing.command.tool", "Outil", "dressing.commandparameter.tool.mode", ToolControlHandler.class);
		EModelService models = EclipseServiceProvider.getServiceProvider().getModelService();
		MTrimBar trim = models.createModelElement(MTrimBar.class);
		MToolBar tools = models.createModelElement(MToolBar.class);
		trim.getChildren().add(tools);
		((MTrimmedWindow) context.get(MWindow.class)).getTrimBars().add(trim);
		// Each row holds an element id suffix, a label and the value passed to the handler: the
		// row for Texte gives the id dressing.handledtoolitem.text and sends "write text".
		String[][] modes = { { "cursor.mode", "Sélection", "selectionMode" }, { "selectionZone", "Zone", "selectionZone" },
				{ "drawWall", "Mur", "drawWall" }, { "drawRoomPolygon", "Pièce", "drawRoomPolygon" },
				{ "polyline", "Polyligne", "polyline" }, { "drawMarblePolygon", "Plan de travail", "drawMarblePolygon" },
				{ "drawExtrusion", "Extrusion", "drawExtrusion" }, { "dragObjects", "Déplacer", "dragObjects" },
				{ "allowDragWall", "Modifier mur", "allowDragWall" }, { "surfaceSelection", "Surface", "surfaceSelection" },
				{ "mesureDistance", "Mesure", "mesureDistance" }, { "arrow", "Flèche", "arrow" }, { "text", "Texte", "write text" },
				{ "zoom", "Zoom", "zoom" }, { "unzoom", "Dézoom", "unzoom" } };
		for (String[] mode : modes) {
			ParameterizedCommand command = context.get(ECommandService.class).createCommand("dressing.command.tool",
					Map.of("dressing.commandparameter.tool.mode", mode[2]));
			// Unzoom is a one-shot push button; the other modes are radio items, so only one of
			// them appears pressed at a time.
			ToolItem widget = new ToolItem(toolBar, mode[2].equals("unzoom") ? SWT.PUSH : SWT.RADIO);
			widget.setText(mode[1]);
			MHandledToolItem item = models.createModelElement(MHandledToolItem.class);
			item.setElementId("dressing.handledtoolitem." + mode[0]);
			item.setWbCommand(command);
			item.setWidget(widget);
			tools.getChildren().add(item);
			// the item's selection in the model shows on the toolbar, as the e4 renderer does
			((EObject) item).eAdapters().add(new AdapterImpl() {
				@Override
				public void notifyChanged(Notification notification) {
					if (notification.getFeature() == MenuPackageImpl.Literals.ITEM__SELECTED && item.isSelected())
						for (ToolItem other : toolBar.getItems())
							other.setSelection(other == widget);
				}
			});
			// A radio item also fires Selection when it is released; checking getSelection runs
			// the handler once, for the newly pressed item, while a push item always runs it.
			widget.addListener(SWT.Selection, e -> {
				item.setSelected(widget.getSelection());
				if (widget.getSelection() || (widget.getStyle() & SWT.PUSH) != 0)
					handlers.executeHandler(command);
			});
		}
		// At start only the widget of the first mode, Sélection, is shown pressed; the model is
		// not updated and no handler runs.
		toolBar.getItem(0).setSelection(true);
		// Every 500 ms each item is enabled or greyed according to canExecute; the timer stops
		// rescheduling itself once the tool bar is disposed.
		toolBar.getDisplay().timerExec(500, new Runnable() {
			public void run() {
				if (toolBar.isDisposed())
					return;
				for (MToolBarElement item : tools.getChildren())
					((ToolItem) item.getWidget()).setEnabled(handlers.canExecute(((MHandledToolItem) item).getWbCommand()));
				toolBar.getDisplay().timerExec(500, this);
			}
		});
	}

	/** the Affichage items that show or hide a family of objects or the dimension lines, running HideObjectByFamily */
	static void families(Menu view) {
		// Defines the view command; each family key below is passed to HideObjectByFamily as its
		// parameter.
		EHandlerService handlers = command("dressing.command.view", "Afficher", "dressing.commandparameter.view.mode.object.type", HideObjectByFamily.class);
		String[][] families = { { "bas", "Afficher/cacher les éléments bas" }, { "haut", "Afficher/cacher les éléments hauts" },
				{ "colonne", "Afficher/cacher les colonnes" }, { "selected", "Cacher la sélection" },
				{ "showhidden", "Afficher les objets cachés" }, { "InnerQuotations", "Afficher/cacher les cotes intérieures" },
				{ "OuterQuotations", "Afficher/cacher les cotes extérieures" } };
		for (String[] family : families) {
			ParameterizedCommand command = context.get(ECommandService.class).createCommand("dressing.command.view",
					Map.of("dressing.commandparameter.view.mode.object.type", family[0]));
			MenuItem item = item(view, family[1], () -> handlers.executeHandler(command));
			// Each time the menu is shown, every family item is enabled according to whether the
			// handler can run its command now; there is one Show listener per family.
			view.addListener(SWT.Show, e -> item.setEnabled(handlers.canExecute(command)));
		}
	}

	/** the orthographic 3D view with its dimensions as SVG in the project's folder (next frame), then where it went */
	static void exportElevation(Shell shell) {
		// The callback receives the written path, or null when nothing could be exported, and
		// asyncExec moves the message box onto the SWT thread.
		Room3DController.getInstance().requestSvgExport(path -> shell.getDisplay().asyncExec(() -> {
			// A null path gives a warning that explains how to get an orthographic view; otherwise
			// an information box shows where the file went.
			MessageBox box = new MessageBox(shell, path == null ? SWT.ICON_WARNING | SWT.OK : SWT.ICON_INFORMATION | SWT.OK);
			box.setText("Élévation");
			box.setMessage(path == null ? "Ouvrez un projet et passez la vue 3D en vue orthogonale (pavé numérique 8, 4, 6 ou 5)."
					: "Élévation écrite :\n" + path);
			box.open();
		}));
	}

	/**
	 * Adds a cascade entry to the bar and returns the drop-down menu attached to it.
	 */
	static Menu menu(Menu bar, String text) {
		MenuItem item = new MenuItem(bar, SWT.CASCADE);
		item.setText(text);
		Menu menu = new Menu(item);
		item.setMenu(menu);
		return menu;
	}

	/**
	 * Returns the item so that families can update its enabled state later.
	 */
	static MenuItem item(Menu menu, String text, Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, e -> action.run());
		return item;
	}
}
