/*
 * Opens a window that takes one material template and turns it into several library materials, one
 * for each chosen thickness. The window edits the passed material in place, through data bindings,
 * combo listeners, a texture chooser and a panel-size table. It keeps a deep copy of the material
 * so that cancel() can restore part of it. Users move library thicknesses between an available
 * list and a selected set, which the two list viewers show. terminer() then copies the edited
 * material once for each selected thickness, adds each copy to a material group and saves the
 * library.
 */
package dressing.ui;

import dressing.config.ReportingPreferences;
import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.util.DoubleToStringConvertor;
import dressing.ui.util.EditorWindow;
import dressing.ui.util.ImageChooserDialog;
import dressing.ui.util.ImageLoaderCache;
import dressing.ui.util.NumericConvertor;
import dressing.ui.util.StringViewerComparator;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

import param.Finition;
import param.Fournisseur_fabricant;
import param.MDFThickness;
import param.Material;
import param.Nature_panneaux;
import param.PanelSize;
import param.ParamFactory;

public class MaterialMultipleAddWindow extends EditorWindow {
	private DataBindingContext m_bindingContext;
	/**
	 * Edited in place: the bindings and listeners write user input straight into this object, and
	 * terminer() uses it as the template for every copy it creates.
	 */
	private Material material;
	/**
	 * Deep snapshot taken in the constructor, before any edit, so that cancel() can read the
	 * pre-edit name, thickness, grain flag, texture flag, price and image.
	 */
	private Material materialOrigin;
	 
	private Composite clientArea;
	private Text txtName;
	private Button btnSensFil;
	private Text txtprice;
	private Label lblFabricantfournisseur;

	private ElementComboSelect frsElementComboSelect;
	private Label lblFinition;
	private ElementComboSelect finitionElementComboSelect;
	private Button btnChooseImage;
	private CLabel lblImage;
	private Label labelImage;
	private Button btnCheckapplyTexture;
	private Label lblNaturetypePanneaux;
	private NaturePanneauxComboSelect naturePanneauxComboSelect;
	private Composite composite;
	private List list;
	private ListViewer eppaisseurlistViewer;
	private Composite composite_1;
	private Button btnAjouter;
	private ListViewer selectedEppaisseurlistViewer;
	/**
	 * Backing set of the selected thicknesses, and also the direct input of
	 * selectedEppaisseurlistViewer, so changing it and refreshing that viewer updates the
	 * right-hand list. Being a HashSet, a thickness that is already selected is not added twice.
	 */
	private Set<MDFThickness> seletedThinckness = new HashSet<>();
	private Label lblLesppaisseurDisponible;
	private Label lblLesppaisseurSlctionner;
 
	private PanneauxComboSelect panneauxComboSelect;
	private Table table;
	private TableViewer panelTableViewer;
	private Button btnSupprimer;
	private Button btnAjouterTout;
	private Button btnAddPanel;

	public MaterialMultipleAddWindow(Shell parentShell, IEventBroker eventBroker, Material material, int mode) {
		super(parentShell, mode);
		this.material = material;
		// The copy is made before any widget exists, so it always holds the state the window was
		// opened with.
		this.materialOrigin = EcoreUtil.copy(material);
		setTitle("Ajout matériaux multiple");
	}

	@Override
	protected Composite createClientArea(final Composite parent) {
		
		clientArea = new Composite(parent, SWT.BORDER);
		// Five columns: the preview image takes the first two, and each following row is a label
		// in column three and a field spanning columns four and five.
		clientArea.setLayout(new GridLayout(5, false));
		{
			GridData gd_clientArea = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			clientArea.setLayoutData(gd_clientArea);
		}

		{
			labelImage = new Label(clientArea, SWT.BORDER | SWT.WRAP);
			{
				// The preview spans 2 columns and 10 rows, so the label/field rows to its right
				// stack beside it instead of wrapping under it.
				GridData gd_labelImage = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 10);
				gd_labelImage.heightHint = 400;
				gd_labelImage.widthHint = 400;
				labelImage.setLayoutData(gd_labelImage);
			}
		}

		{
			Label lblName = new Label(clientArea, SWT.NONE);
			lblName.setText("Nom");
		}

		{
			txtName = new Text(clientArea, SWT.BORDER);
			txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}

		{
			Label lblPrice = new Label(clientArea, SWT.NONE);
			lblPrice.setText("Prix (DT/m²)");
		}

		{
			txtprice = DoubleTextFieldFactory.createDoubleTextField(clientArea, SWT.BORDER);
			txtprice.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}

		{
			Label lblSensFibre = new Label(clientArea, SWT.NONE);
			lblSensFibre.setText("Sens du fil");
		}

		{
			btnSensFil = new Button(clientArea, SWT.CHECK);
			btnSensFil.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}

		{
			lblFabricantfournisseur = new Label(clientArea, SWT.NONE);
			lblFabricantfournisseur.setText("Fabricant/Fournisseur");
		}

		// Reused for the three combo sections below; each section reassigns it before use.
		ComboViewer comboViewer = null;

		{
			frsElementComboSelect = new FournisseurComboSelect(clientArea, SWT.NONE );
			frsElementComboSelect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		comboViewer = frsElementComboSelect.getComboViewer();
		{
			// The combo shows the material's current supplier. A selection that is empty or not a
			// Fournisseur_fabricant is ignored by the listener, so the combo can change the
			// supplier but never clear it.
			if (material.getFabricant() != null) {
				comboViewer.setSelection(new StructuredSelection(material.getFabricant()), true);
			}
			comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					Object selection = frsElementComboSelect.getComboViewer().getStructuredSelection().getFirstElement();
					if (selection != null && selection instanceof Fournisseur_fabricant) {
						material.setFabricant((Fournisseur_fabricant) selection);
					}
				}
			});
		}

		{
			lblFinition = new Label(clientArea, SWT.NONE);
			lblFinition.setText("Finition");
		}

		{
			finitionElementComboSelect = new FinitionsComboSelect(clientArea, SWT.NONE);
			finitionElementComboSelect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		// Same pattern as the supplier combo: preselect from the material, then copy every later
		// non-null Finition selection back into it.
		comboViewer = finitionElementComboSelect.getComboViewer();
		{
			if (material.getFinition() != null) {
				comboViewer.setSelection(new StructuredSelection(material.getFinition()), true);
			}
			comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					Object selection = finitionElementComboSelect.getComboViewer().getStructuredSelection().getFirstElement();
					if (selection != null && selection instanceof Finition) {
						material.setFinition((Finition) selection);
					}
				}
			});
		}

		{
			lblNaturetypePanneaux = new Label(clientArea, SWT.NONE);
			lblNaturetypePanneaux.setText("Nature/Type Panneaux");
		}

		{
			naturePanneauxComboSelect = new NaturePanneauxComboSelect(clientArea, SWT.NONE);
			naturePanneauxComboSelect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		// Same pattern again, for the panel nature/type.
		comboViewer = naturePanneauxComboSelect.getComboViewer();
		{
			if (material.getNature_type() != null) {
				comboViewer.setSelection(new StructuredSelection(material.getNature_type()), true);
			}
			comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					Object selection = naturePanneauxComboSelect.getComboViewer().getStructuredSelection().getFirstElement();
					if (selection != null && selection instanceof Nature_panneaux) {
						material.setNature_type((Nature_panneaux) selection);
					}
				}
			});
		}

		{
			Label lblTexture = new Label(clientArea, SWT.NONE);
			lblTexture.setText("Texture");
		}

		{
			lblImage = new CLabel(clientArea, SWT.NONE);
			lblImage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			lblImage.setText("");
		}

		{
			btnChooseImage = new Button(clientArea, SWT.NONE);
			btnChooseImage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			btnChooseImage.setText("...");

		}

		{

			btnCheckapplyTexture = new Button(clientArea, SWT.CHECK);
			btnCheckapplyTexture.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 3, 1));
			btnCheckapplyTexture.setText("Appliquer Texture");
		}
		{
			// Must run before the block at the end of this method, because that block sets
			// panelTableViewer's input and the viewer is created here.
			createPanelComposite();
		}
		
		{
			composite = new Composite(clientArea, SWT.BORDER);
			composite.setLayout(new GridLayout(3, false));
			GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
			gd_composite.minimumHeight = 250;
			composite.setLayoutData(gd_composite);
			
			Composite composite_2 = new Composite(composite, SWT.NONE);
			GridLayout gl_composite_2 = new GridLayout(2, false);
			gl_composite_2.horizontalSpacing = 20;
			composite_2.setLayout(gl_composite_2);
			composite_2.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
			
			Label lblEp = new Label(composite_2, SWT.NONE);
			lblEp.setText("Epaisseur: ");
			
			btnAjouter = new Button(composite_2, SWT.NONE);
			GridData gd_btnAjouter = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_btnAjouter.widthHint = 100;
			btnAjouter.setLayoutData(gd_btnAjouter);
			btnAjouter.setText("Ajouter");
			btnAjouter.setImage(ResourceManager.getPluginImage("Dressing", "icons/ajout.png"));
			btnAjouter.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The new thickness starts with an empty name and zero thickness. It is handed
					// to EppaisseurEditorWindow in mode 1, and this window does not add it to any
					// list itself.
					MDFThickness newThickness = ParamFactory.eINSTANCE.createMDFThickness();				
					newThickness.setName("");
					newThickness.setThickness(0);
					EppaisseurEditorWindow thicknessWindow = new EppaisseurEditorWindow(shell, newThickness, 1);
					thicknessWindow.create();
					int ret = thicknessWindow.open();
					// On OK, the available list is rebuilt from the library's current thickness
					// list minus the selected set, so any thickness the library now holds shows up
					// unless it is already selected.
					if (ret == Window.OK) {			
						EList<MDFThickness> thickness = ResourceManagers.getIntance().getGestion().getMdfThicknesses();
						Set<MDFThickness> availableThicknesses = new HashSet<>(thickness);
						availableThicknesses.removeAll(seletedThinckness);
						eppaisseurlistViewer.setInput(availableThicknesses);
						eppaisseurlistViewer.refresh();
						selectedEppaisseurlistViewer.refresh();
					}
					super.widgetSelected(e);
				}
			});
			
	
			lblLesppaisseurDisponible = new Label(composite, SWT.NONE);
			lblLesppaisseurDisponible.setText("Les Éppaisseurs Disponible");
			
			new Label(composite, SWT.NONE);
			
			lblLesppaisseurSlctionner = new Label(composite, SWT.NONE);
			lblLesppaisseurSlctionner.setText("Les Éppaisseurs Séléctionner");

			// Multi-select, so one ">>" click can move several thicknesses at once.
			eppaisseurlistViewer = new ListViewer(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
			list = eppaisseurlistViewer.getList();
			list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

			composite_1 = new Composite(composite, SWT.NONE);
			composite_1.setLayout(new GridLayout(1, false));
			GridData gd_composite_1 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
			gd_composite_1.widthHint = 75;
			composite_1.setLayoutData(gd_composite_1);

			Button btnSelect = new Button(composite_1, SWT.NONE);
			btnSelect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			btnSelect.setText(">>");
			btnSelect.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					IStructuredSelection selection =  eppaisseurlistViewer.getStructuredSelection();									
					// Only the first selected element is type-checked; after that, every element
					// of the selection is added to the set.
					if (selection != null && selection.getFirstElement() != null && selection.getFirstElement() instanceof MDFThickness) {
						selection.forEach(el -> seletedThinckness.add((MDFThickness)el));								 
					}
					// Rebuilt on every click, even with an empty selection: available = all
					// library thicknesses minus the selected set. For example, a library of 16, 18
					// and 22 with 18 selected leaves 16 and 22 on the left.
					EList<MDFThickness> thickness = ResourceManagers.getIntance().getGestion().getMdfThicknesses();
					Set<MDFThickness> availableThicknesses = new HashSet<>(thickness);
					availableThicknesses.removeAll(seletedThinckness);
					eppaisseurlistViewer.setInput(availableThicknesses);
					eppaisseurlistViewer.refresh();
					selectedEppaisseurlistViewer.refresh();
				}
			});

			Button btnUnselect = new Button(composite_1, SWT.NONE);
			btnUnselect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			btnUnselect.setText("<<");

			btnUnselect.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					IStructuredSelection selection =  selectedEppaisseurlistViewer.getStructuredSelection();	
					if (selection != null && selection.getFirstElement() != null  && selection.getFirstElement() instanceof MDFThickness) {					
						// Removing from the set is enough for the right-hand list, because that
						// set is its input. The rebuild below then returns the removed items to
						// the left-hand list.
						selection.forEach(el -> seletedThinckness.remove(el));								 
					}
					
					EList<MDFThickness> thickness = ResourceManagers.getIntance().getGestion().getMdfThicknesses();					
					Set<MDFThickness> availableThicknesses =  new HashSet<>(thickness);
					availableThicknesses.removeAll(seletedThinckness);
										
					eppaisseurlistViewer.setInput(availableThicknesses);					
					eppaisseurlistViewer.refresh();
					selectedEppaisseurlistViewer.refresh();
				}
			});

			selectedEppaisseurlistViewer = new ListViewer(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
			List list_1 = selectedEppaisseurlistViewer.getList();
			list_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		}
		
		// Everything in this block depends on the material: the panel table input, the preview
		// image and the bindings. initDataBindings() only runs on this path.
		if (this.material != null) {

			panelTableViewer.setInput(material.getPanelsizes());
			// An empty or null image name leaves the preview blank.
			if (material.getImage() != null && !material.getImage().isEmpty()) {				
				String imagePath = material.getImage();
				// The image value is tried in up to three forms: as stored, as a file name inside
				// the textures folder, and finally the path of the first ELEMENT texture.
				if (ImageLoaderCache.isValidImagePath(imagePath) || ImageLoaderCache.isValidImageUrl(imagePath)) {

				} else {
					imagePath = WorkspaceConfiguration.TEXTURES_FOLDER + File.separator + material.getImage();
					if (ImageLoaderCache.isValidImagePath(imagePath) || ImageLoaderCache.isValidImageUrl(imagePath)) {

					} else {
						SceneTexture tex = ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT).get(0);
						imagePath = tex.getPath();
					}
				}
				// The final check also covers the fallback texture path, which is never validated
				// on its own. If even that fails, the path becomes null and the placeholder branch
				// runs.
				if (!ImageLoaderCache.isValidImagePath(imagePath) && !ImageLoaderCache.isValidImageUrl(imagePath)) {
					imagePath = null;
				}
				if (imagePath != null) {
					// Display the image (local path or URL)
					labelImage.setImage(ImageLoaderCache.getInstance().loadImage(imagePath , 400, 400));
				} else {
					// Display a default image when no usable local path or URL is available
					Image image = new Image(Display.getCurrent(), 400, 400);

					// The placeholder is a 400x400 image filled with the system transparent color,
					// the same size as the loaded preview.
					GC gc = new GC(image);

					// Set the background color
					Color backgroundColor = Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT);
					gc.setBackground(backgroundColor);

					// Fill the entire image with the background color
					gc.fillRectangle(0, 0, 400, 400);

					// Dispose of the GC when done
					gc.dispose();

					labelImage.setImage(image);
				}
			}
			// Kept in a field; the bindings push the material's name, flags, price and image into
			// the widgets and write widget edits back into the material.
			m_bindingContext = initDataBindings();
		}
		// Installs the image chooser, the thickness list providers and their initial inputs. It
		// has to run after the list viewers are created above.
		addControl();
		parent.requestLayout();

		return clientArea;
	}

	/**
	 * Builds the panel-size section: a combo with an add button, "add all" and remove buttons, and
	 * a three-column sortable table bound to the material's panel sizes.
	 */
	private void createPanelComposite() {
		Composite composite = new Composite(clientArea, SWT.BORDER);
		composite.setLayout(new GridLayout(5, false));
		GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gd_composite.minimumHeight = 250;
		composite.setLayoutData(gd_composite);
		
		Label lblPanel = new Label(composite, SWT.NONE);
		lblPanel.setText("Panneaux: ");
		
		panneauxComboSelect = new PanneauxComboSelect(composite, SWT.BORDER);
		panneauxComboSelect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		btnAddPanel = new Button(composite, SWT.NONE);
		GridData gd_btnAjouter = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnAjouter.widthHint = 100;
		btnAddPanel.setLayoutData(gd_btnAjouter);
		btnAddPanel.setText("Ajouter");
		btnAddPanel.setImage(ResourceManager.getPluginImage("Dressing", "icons/ajout.png"));
		btnAddPanel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = panneauxComboSelect.getComboViewer().getStructuredSelection().getFirstElement();
				// Adds the chosen panel size only if it is not already in the material's list, so
				// each entry appears once. The table is reset and refreshed either way.
				if (selection != null && selection instanceof PanelSize) {
					if (!material.getPanelsizes().contains(selection)) {
						material.getPanelsizes().add((PanelSize)selection);
					}							
				} 
				panelTableViewer.setInput(material.getPanelsizes());
				panelTableViewer.refresh();
				super.widgetSelected(e);
			}
		});
		ColumnLabelProvider labelProvider = new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element != null && element instanceof PanelSize) {
					return ((PanelSize) element).getName();
				}
				return "";
			}
		};

		// The width and height columns show the numbers as strings, so their
		// StringViewerComparator receives text such as "600", not the numeric value.
		ColumnLabelProvider labelProviderWidth = new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element != null && element instanceof PanelSize) {
					return String.valueOf(((PanelSize) element).getWidth());
				}
				return "";
			}
		};

		ColumnLabelProvider labelProviderHeight = new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element != null && element instanceof PanelSize) {
					return String.valueOf(((PanelSize) element).getHeight());
				}
				return "";
			}
		};
			
		btnAjouterTout = new Button(composite, SWT.NONE);
		
		btnAjouterTout.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {				
				// Adds every non-null library panel size that the material does not already hold.
				// Sizes already present keep their position, and new ones are appended in library
				// order.
				java.util.List<PanelSize> panelSizes = ResourceManagers.getIntance().getGestion().getPanelsizes().getPanelSizes();									
				for (PanelSize panel : panelSizes) {
					if (panel != null) {
						if (!material.getPanelsizes().contains(panel)) {
							material.getPanelsizes().add(panel);
						}						
					} 	
				}				 
				panelTableViewer.setInput(material.getPanelsizes());
				panelTableViewer.refresh();
			}
		});
		btnAjouterTout.setText("Ajouter Tout");
		
		btnSupprimer = new Button(composite, SWT.NONE);
		 
		btnSupprimer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection =  panelTableViewer.getStructuredSelection();
				// Only the first element is type-checked; then every selected element is removed
				// from the material's list.
				if ( selection != null && !selection.isEmpty() ) {					
					if (selection.getFirstElement() instanceof PanelSize) {
						java.util.List selections = selection.toList();
						for (Object obj: selections ) {
							material.getPanelsizes().remove(obj);
						}						 							
					}					
				}
				panelTableViewer.refresh();
			}
		});
		btnSupprimer.setText("Supprimer");
		
		// Spans all five columns of the panel section, so the table sits on its own row below the
		// buttons.
		Composite composite2 = new Composite(composite, SWT.NONE);
		composite2.setLayout(new GridLayout(1, true));
		composite2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		
		panelTableViewer = new TableViewer(composite2, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		table = panelTableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		createColumn(panelTableViewer, "Nom", true, null, SWT.LEFT, labelProvider,
				new StringViewerComparator(labelProvider));
		createColumn(panelTableViewer, "Longeur", true, null, SWT.LEFT, labelProviderWidth,
				new StringViewerComparator(labelProviderWidth));
		createColumn(panelTableViewer, "Largeur", true, null, SWT.CENTER, labelProviderHeight,
				new StringViewerComparator(labelProviderHeight));
		
		// Column sizing: the first column is fixed at 300 px and the remaining columns share what
		// is left equally, using integer division.
		ControlAdapter adaptor = new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = composite2.getClientArea();
				// Usable width: the client width minus both borders and a 10 px margin. For
				// example, a width of 810 with a 1 px border gives 798, or 783 if a 15 px vertical
				// bar is visible, so each of the two other columns gets (783-300)/2 = 241.
				int width = area.width - 2 * table.getBorderWidth() - 10;
				Point vBarSize = table.getVerticalBar().getSize();
				Point hBarSize = table.getHorizontalBar().getSize();
				if (table.getVerticalBar().isVisible()) {
					width -= vBarSize.x;
				}
				Point oldSize = table.getSize();
				if (oldSize.x > area.width) {
					// table is getting smaller so make the columns
					// smaller first and then the table.
					table.getColumns()[0].setWidth(300);
					for (int i = 1; i < table.getColumnCount(); i++) {
						table.getColumns()[i].setWidth((width - 300) / (table.getColumnCount() - 1));
					}
					// The table is sized 10 px smaller than the area in both directions, matching
					// the margin taken from width above.
					table.setSize(area.width - 10, area.height - 10);
				} else {
					// table is getting bigger so make the table
					// bigger first and then the columns.
					table.setSize(area.width - 10, area.height - 10);
					table.getColumns()[0].setWidth(300);
					for (int i = 1; i < table.getColumnCount(); i++) {
						table.getColumns()[i].setWidth((width - 300) / (table.getColumnCount() - 1));

					}
				}
			}
		};
		// The same adaptor listens on the section, the table and the whole client area, so a
		// resize of any of them resizes the columns.
		composite.addControlListener(adaptor);
		table.addControlListener(adaptor);
		clientArea.addControlListener(adaptor);
		panelTableViewer.setContentProvider(ArrayContentProvider.getInstance());
		
	}
	
	/**
	 * Creates a table column with the given label provider. Clicking its header makes it the sort
	 * column and installs its comparator on the viewer.
	 */
	public TableViewerColumn createColumn(TableViewer tableViewer, String title, boolean moveable, Image image,
			int alignment, ColumnLabelProvider labelprovider, ViewerComparator columnSorter) {
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumn.setLabelProvider(labelprovider);

		TableColumn tblclmn = tableViewerColumn.getColumn();
		tblclmn.setAlignment(alignment);
		tblclmn.setMoveable(moveable);
		tblclmn.setText(title);
		tblclmn.setImage(image);
		tblclmn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Table table = tableViewer.getTable();
				// A second click on the active sort column flips between DOWN and UP. A click on
				// another column always starts at DOWN.
				if (table.getSortColumn() == tblclmn) {
					int oldsortdirection = table.getSortDirection();
					if (oldsortdirection == SWT.DOWN) {
						table.setSortDirection(SWT.UP);
					} else {
						table.setSortDirection(SWT.DOWN);
					}
				} else {
					table.setSortDirection(SWT.DOWN);
				}
				tableViewer.getTable().setSortColumn(tblclmn);
				tableViewer.setComparator(columnSorter);
				tableViewer.refresh();

			}
		});
		return tableViewerColumn;
	}

	/**
	 * Wires the texture chooser and sets up both thickness lists: a shared name label provider,
	 * array content providers, initial inputs and a comparator that sorts by thickness.
	 */
	public void addControl() {
		btnChooseImage.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				String imagePath1 = material.getImage();
				// The chooser opens at the material's current image, resolved with the same three
				// fallbacks used for the preview. An empty image starts from the first ELEMENT
				// texture.
				if (imagePath1 == null || imagePath1.isEmpty()) {
					imagePath1 = ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT).get(0).getPath();
				}

				if (ImageLoaderCache.isValidImagePath(imagePath1) || ImageLoaderCache.isValidImageUrl(imagePath1)) {

				} else {
					imagePath1 = WorkspaceConfiguration.TEXTURES_FOLDER + File.separator + imagePath1;
					if (ImageLoaderCache.isValidImagePath(imagePath1) || ImageLoaderCache.isValidImageUrl(imagePath1)) {
		
					} else {
						imagePath1 = ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT).get(0).getPath();
					}
				}
				
				ImageChooserDialog chooserDialog = new ImageChooserDialog(getShell(), imagePath1);
				chooserDialog.setLocalPath(WorkspaceConfiguration.getTexturesFolder());
				int chooseImage = chooserDialog.open();
				if (chooseImage == Window.OK) {
					String imageOriginalPath = chooserDialog.getImageUri();


					Image img = null;
					String imgName = null;
					// A local file takes its name from the path. A URL takes it from
					// ImageLoaderCache. Anything else leaves both img and imgName null, which
					// leads to the error dialog.
					if (ImageLoaderCache.isValidImagePath(imageOriginalPath)) {
						img = ImageLoaderCache.createImageFromPathOrUrl(imageOriginalPath);

						File imgfile = new File(imageOriginalPath);
						imgName = imgfile.getName();

					} else if (ImageLoaderCache.isValidImageUrl(imageOriginalPath)) {

						img = ImageLoaderCache.createImageFromPathOrUrl(imageOriginalPath);
						imgName = ImageLoaderCache.getImageNameFromURL(imageOriginalPath);

					}

					if (img != null && imgName != null && !imgName.isEmpty()) {

						// The texture always ends up in the workspace textures folder under its
						// original file name.
						final String imagePath = WorkspaceConfiguration.getTexturesFolder() + File.separator + imgName;
						// Copy the texture into the textures folder, resized to a square power of two
						if (!imagePath.contentEquals(imageOriginalPath)) {
							int width = img.getImageData().width;
							width = closestPowerOfTwo(width);							
							img = ImageLoaderCache.getInstance().resizeImage(img, width, width);
							
							ImageLoaderCache.getInstance().saveImageToFile(img, imagePath);
						}
						// Registers the texture once, under its full path, so choosing the same
						// file again does not add a duplicate.
						if (ModelProvider.getTexture(imagePath) == null) {
							SceneTexture result = new SceneTexture(imagePath);
							result.setCategory(SceneTexture.CATEGORY.ELEMENT);
							ModelProvider.addTexture(imagePath, result);
						}
					
						// The material stores only the file name, not the full path. The preview
						// load at startup resolves that name against the textures folder.
						material.setImage(imgName);
						material.setApplyTexture(true);						
						btnCheckapplyTexture.setSelection(true);
						lblImage.setText(imgName);
						
						labelImage.setImage(ImageLoaderCache.getInstance().loadImage(imagePath,  400, 400));


					} else {
						MessageDialog.openError(getShell(), "Erreur", "Le fichier choisi est une image invalide.");
					}
					if (img != null) {
						// Runs on both the success and the error branch. The preview shows the
						// image loaded from imagePath, not this instance.
						img.dispose();
					}
				}

			}
		});

		LabelProvider listlabelrovider = new LabelProvider() {
			@Override
			public String getText(Object element) {			
				if (element instanceof MDFThickness) {
					return ((MDFThickness)element).getName();
				}					 				
				// Elements that are not MDFThickness fall back to the default label text.
				return super.getText(element);
			}
		};

		eppaisseurlistViewer.setLabelProvider(listlabelrovider);
		selectedEppaisseurlistViewer.setLabelProvider(listlabelrovider);
		eppaisseurlistViewer.setContentProvider(ArrayContentProvider.getInstance());
		selectedEppaisseurlistViewer.setContentProvider(ArrayContentProvider.getInstance());
		EList<MDFThickness> thickness = ResourceManagers.getIntance().getGestion().getMdfThicknesses();
		// At start every library thickness is available. This is never filtered against the
		// selected set, because that set is still empty here.
		Set<MDFThickness> availableThicknesses = new HashSet<>(thickness);
		eppaisseurlistViewer.setInput(availableThicknesses);
		selectedEppaisseurlistViewer.setInput(seletedThinckness);
		ViewerComparator comparator = new ViewerComparator(){
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				// Sorts by ascending thickness value. It never returns 0, so two thicknesses of
				// equal value both compare as -1 and their relative order is not fixed.
				if (e1 != null && e1 instanceof MDFThickness && e2 != null && e2 instanceof MDFThickness) {
					if ( ((MDFThickness)e1).getThickness() <= ((MDFThickness)e2).getThickness()) {
						return -1;
					} else {
						return 1;
					}
				} else {
					return super.compare(viewer, e1, e2);	
				}
			}

		};
		
		eppaisseurlistViewer.setComparator(comparator);
		selectedEppaisseurlistViewer.setComparator(comparator);
		 
	}

	
	
	/**
	 * Returns the power of two nearest to n, and 1 for n <= 0. The loop stops at the first power
	 * of two that is at least n, and a tie goes to the larger one. For example, 600 lies between
	 * 512 and 1024 and gives 512, while 768 lies exactly between 512 and 1024 and gives 1024.
	 */
	public static int closestPowerOfTwo(int n) {
        if (n <= 0) {
            return 1; // Handle edge cases
        }

        // For n = 1 the loop never runs and both bounds stay 1, so 1 is returned.
        int lowerPower = 1;
        int upperPower = 1;

        // Find the power of two just above the given number
        while (upperPower < n) {
            lowerPower = upperPower;
            upperPower *= 2;
        }

        // Determine which power of two is closer to the given number
        if (Math.abs(lowerPower - n) < Math.abs(upperPower - n)) {
            return lowerPower;
        } else {
            return upperPower;
        }
    }
	
	@Override
	public boolean terminer() {
		if (!super.terminer()) {
			return false;
		}
		// The user.dev preference, default false, chooses the destination group: the system
		// material group when it is true, the regular material group otherwise.
		boolean isdev = ReportingPreferences.getInstance().getProperty("user.dev", false);
		// With no thickness selected, nothing is added, but the library is still saved and
		// finish() still runs.
		for (MDFThickness  ep : seletedThinckness) {
			// Each copy inherits everything edited in this window (supplier, finish, nature, panel
			// sizes, price, texture). It then gets its own thickness, a name such as "Chêne 18mm"
			// built from the base name and the thickness name, and a new random model id. The
			// template itself is never added.
			Material mat = EcoreUtil.copy(material);
			mat.setEpaisseur(ep.getThickness());			 
			mat.setName(material.getName() +" "+ ep.getName());
			mat.setModelId(UUID.randomUUID());
			if (isdev) {
				ResourceManagers.getIntance().getSystemMaterialGroup().getMaterial().add(mat);
			} else {
				ResourceManagers.getIntance().getMaterialGroup().getMaterial().add(mat);	
			}
						
		}
		ResourceManagers.getIntance().saveLibraryResource();
		finish();
		
		// Returns false on this path as well, after finish() has run.
		return false;
	}

	@Override
	public boolean check() {
		errorExist = false;
		errorMessage = "";
		final String name = txtName.getText();
		if (name == null || name.isEmpty()) {
			errorExist = true;
			errorMessage = "Le nom est obligatoire";
		}
		final String price = txtprice.getText();
		 try {
			 // An empty or non-numeric price such as "abc" throws and gives "Le prix est
			 // obligatoire". "0" or "-5" parse but give "Le prix doit être supérieur à 0".
			 Double dprice = Double.valueOf(price);
			 if (dprice <=0) {
				 errorExist = true;
					errorMessage = "Le prix doit être supérieur à 0";
			 }
		    } catch (Exception e) {
		    	errorExist = true;
				errorMessage = "Le prix est obligatoire";
		    }
		
		
		 
		return !errorExist;
	}

	
	@Override
	protected void cancel() {
		material.setName(materialOrigin.getName());
		material.setEpaisseur(materialOrigin.getEpaisseur());
		material.setSensFil(materialOrigin.isSensFil());
		material.setApplyTexture(materialOrigin.isApplyTexture());
		material.setPrice(materialOrigin.getPrice());
		material.setImage(materialOrigin.getImage());
	}

	@Override
	protected Point getInitialSize() {
		// Fixed initial size of 1280x1024 pixels.
		return new Point(1280, 1024);
	}

	/**
	 * Two-way bindings between the widgets and the material's bean properties. The text fields
	 * update the model on every Modify and on FocusOut.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeTextTxtNameObserveWidget = WidgetProperties.text(new int[] { SWT.Modify, SWT.FocusOut }).observe(txtName);
		IObservableValue nameMaterialObserveValue = BeanProperties.value("name").observe(material);
		bindingContext.bindValue(observeTextTxtNameObserveWidget, nameMaterialObserveValue, null, null);
		bindingContext.bindValue(WidgetProperties.buttonSelection().observe(btnSensFil), BeanProperties.value("sensFil").observe(material));
		bindingContext.bindValue(WidgetProperties.buttonSelection().observe(btnCheckapplyTexture), BeanProperties.value("applyTexture").observe(material));
		IObservableValue observeTextTxtpriceObserveWidget = WidgetProperties.text(new int[] { SWT.Modify, SWT.FocusOut }).observe(txtprice);
		IObservableValue priceMaterialObserveValue = BeanProperties.value("price").observe(material);
		UpdateValueStrategy strategy_2 = new UpdateValueStrategy();
		strategy_2.setConverter(new DoubleToStringConvertor());
		UpdateValueStrategy strategy_3 = new UpdateValueStrategy();
		strategy_3.setConverter(new NumericConvertor());
		// The price uses custom converters in both directions: strategy_2 runs from text to model
		// and strategy_3 from model to text.
		bindingContext.bindValue(observeTextTxtpriceObserveWidget, priceMaterialObserveValue, strategy_2, strategy_3);
		IObservableValue observeTextLblImageObserveWidget_1 = WidgetProperties.text().observe(lblImage);
		IObservableValue imageMaterialObserveValue = BeanProperties.value("image").observe(material);
		// The image label is bound to the material's image name, so the name set by the texture
		// chooser is also reflected here.
		bindingContext.bindValue(observeTextLblImageObserveWidget_1, imageMaterialObserveValue, null, null);

		return bindingContext;
	}
	

	
}
