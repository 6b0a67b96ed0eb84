/*
 * Provides an SWT editor window over the shared EMF list of material types, with a searchable list
 * on the left and a property form on the right. Selecting a list entry calls setmaterial, which
 * copies the material's values into the widgets and remembers it in selectedMtl. Appliquer writes
 * the widgets back into that same object and saves the library resource, while terminer prepares
 * PBR maps for every material, saves the material types and reloads textures. The browse buttons
 * write map paths straight into the selected material. Hovering a path field shows a 200x200
 * preview on btnImage, and these previews are cached by file path in tmpImages.
 */
package dressing.ui.util;

import com.badlogic.gdx.math.Vector3;

import dressing.config.persistence.ResourceManagers;

import melrorio.assets.AssetsTextures;
import melrorio.shaders.PbrMaterial;

import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

import param.MaterialType;
import param.impl.MaterialTypeImpl;
import param.impl.ParamFactoryImpl;

public class MaterialTypeEditor extends EditorWindow{

	/**
	 * Placeholder shown in a map path field when the material has no map. Appliquer and
	 * displayImage treat it, like an empty field, as "no map".
	 */
	private final String NO_MAP = "undefined";
	/**
	 * Filter string read by the viewer filter. It is replaced on every key release in the search
	 * field, and while it is empty every material is listed.
	 */
	private String filterText = "";
	
	/**
	 * Material whose values the form currently shows. It stays null until something is selected,
	 * and setMapPath and Appliquer do nothing while it is null.
	 */
	private MaterialTypeImpl selectedMtl;

	private Text nom;
	private Text opcacity;
	
	private Text roughness;
	private Text metalness;
	/**
	 * Live EMF list taken from ResourceManagers when the editor is built. The add and remove
	 * buttons edit it in place, and it is also the list viewer's input, so a refresh shows the
	 * changes.
	 */
	EList<MaterialType> materials = ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes();
	
	/**
	 * Cache of scaled preview images keyed by the exact file path string, filled by displayImage
	 * and setMapPath so each file is decoded once.
	 */
	private HashMap<String ,Image> tmpImages = new HashMap<String ,Image>();

	private ColorComposite grpDiffuse;

	private Text search;

	private ListViewer listViewer;

	private Button btnProduction;

	private Text textAO;

	private Text txtAlbedoPath;

	private Text textMetalPath;

	private Text textRoughnessPath;

	private Text textAOPath;

	private Text textNormalPath;

	/**
	 * Large button used only as a preview surface; its image is replaced by the last map previewed
	 * or browsed.
	 */
	private Button btnImage;

	public MaterialTypeEditor(Shell parentShell) {
		super(parentShell,3);

	}

	/**
	 * Builds the whole window: a sash holding the material list with its add, remove and search
	 * controls, and a scrolled form for the selected material. The listeners wired here drive
	 * setmaterial, setMapPath, displayImage and Appliquer.
	 */
	@Override
	protected Composite createClientArea(Composite parent) {
		final Composite composite = new Composite(parent, SWT.FILL);
		composite.setTouchEnabled(true);
		composite.setLayout(new GridLayout(1, false));

		// Left side of the sash is the list pane and right side is the form. setWeights at the end
		// gives them 100:400, so the list takes one fifth of the width.
		SashForm sashForm = new SashForm(composite, SWT.SMOOTH);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		/*Liste des matériaux*/
		ScrolledComposite scrolledComposite = new ScrolledComposite(sashForm, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
	
		Composite composite_listes = new Composite(scrolledComposite, SWT.BORDER);
		composite_listes.setLayout(new GridLayout(1, false));
		
		Composite composite_3 = new Composite(composite_listes, SWT.NONE);
		composite_3.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		composite_3.setLayout(new GridLayout(4, false));
		
		/*Bouton Ajouter*/
		Button btnAjouter = new Button(composite_3, SWT.NONE);
		btnAjouter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 2, 1));
		btnAjouter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The new material gets an albedo object so setmaterial finds a colour to read.
				// Selecting it after the refresh fires the selection listener, which loads it into
				// the form.
				MaterialType materialType = ParamFactoryImpl.eINSTANCE.createMaterialType();
				materialType.setAlbedo(ParamFactoryImpl.eINSTANCE.createVertice3());
				materialType.setName("Nouveau");
				materials.add(materialType);
				listViewer.refresh();
				listViewer.setSelection(new StructuredSelection(materialType), true);
			}
		});
		btnAjouter.setText("Ajouter");
		btnAjouter.setImage(ResourceManager.getPluginImage("Dressing", "icons/ajout.png"));
		
		Button btnSupprimer = new Button(composite_3, SWT.NONE);
		btnSupprimer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		btnSupprimer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Removes only the first selected element from the shared list. The form fields
				// and selectedMtl are left as they are.
				Object selection = listViewer.getStructuredSelection().getFirstElement();
				materials.remove(selection);
				listViewer.refresh();
			}
		});
		btnSupprimer.setText("Supprimer");
		
		Label lblRechercher = new Label(composite_3, SWT.NONE);
		lblRechercher.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false, 1, 1));
		lblRechercher.setText("Rechercher");
		
		search = new Text(composite_3, SWT.BORDER);
		search.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 3, 1));
		search.setText(filterText);
		search.addKeyListener(new KeyListener(){

			@Override
			public void keyReleased(KeyEvent e) {
				// Copies the search text on each key release; the refresh re-runs the viewer
				// filter against the new text.
				filterText = search.getText();
				listViewer.refresh();
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}			
			
		});
		
		listViewer = new ListViewer(composite_listes, SWT.BORDER | SWT.V_SCROLL);
		
		List list = listViewer.getList();		
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		btnImage = new Button(composite_listes, SWT.NONE);
		GridData gd_btnImage = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_btnImage.heightHint = 200;
		btnImage.setLayoutData(gd_btnImage);
		btnImage.setText("image");
		
		
		
		// The minimum size is computed once, after all children exist, so the pane scrolls when
		// the window is smaller than its content.
		scrolledComposite.setContent(composite_listes);
		scrolledComposite.setMinSize(composite_listes.computeSize(SWT.DEFAULT,
				SWT.DEFAULT));
		
		
		// ArrayContentProvider turns each element of the EList into a list row, and the label
		// provider supplies the material name as its text.
		listViewer.setLabelProvider(new MaterialTypeLabelProvider());
		listViewer.setContentProvider(ArrayContentProvider.getInstance());
		listViewer.setInput(materials);
		listViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection gives a null first element and is ignored, so the form keeps
				// showing the previous material. Only MaterialTypeImpl instances are loaded,
				// because setmaterial needs that type.
				IStructuredSelection selections = (IStructuredSelection) event.getSelection();
				final Object selectionobj = selections.getFirstElement();
				if (selectionobj == null) {return;}
				
				if(selectionobj instanceof MaterialTypeImpl){
					MaterialTypeImpl material = (MaterialTypeImpl) selectionobj;
					setmaterial(material);
				}
			}
		});
		
		// Case-insensitive substring match on the material name, for example a filter of "oak"
		// keeps "Dark Oak". Elements that are not MaterialType are always hidden.
		listViewer.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof MaterialType) {
					MaterialType mat = (MaterialType) element;
					if(!filterText.equals("")){
						return mat.getName().toUpperCase().contains(filterText.toUpperCase());
					}else{
						return true;
					}
				}
				return false;
			}
		});
		
		/*data du materiau selectionne*/
		ScrolledComposite scrolledcompositedatas = new ScrolledComposite(sashForm, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scrolledcompositedatas.setExpandHorizontal(true);
		scrolledcompositedatas.setExpandVertical(true);
		
		Composite compositedatas = new Composite(scrolledcompositedatas, SWT.NONE);
		compositedatas.setLayout(new GridLayout(1, false));
		
		Composite composite_2 = new Composite(compositedatas, SWT.NONE);
		composite_2.setLayout(new GridLayout(2, false));
		composite_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		Label lblNom = new Label(composite_2, SWT.NONE);
		lblNom.setText("Nom");
		
		nom = new Text(composite_2, SWT.BORDER);
		nom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblOpacity = new Label(composite_2, SWT.NONE);
		lblOpacity.setText("Opacity");
		
		opcacity = new Text(composite_2, SWT.BORDER);
		opcacity.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		opcacity.addKeyListener(new DoubleKeyAdapter());
		
		Label lblRoughness = new Label(composite_2, SWT.NONE);
		lblRoughness.setText("Roughness");
		
		roughness = new Text(composite_2, SWT.BORDER);
		roughness.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		roughness.addKeyListener(new DoubleKeyAdapter());
		
		Label lblMetalness = new Label(composite_2, SWT.NONE);
		lblMetalness.setText("Metalness");
		
		metalness = new Text(composite_2, SWT.BORDER);
		metalness.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		metalness.addKeyListener(new DoubleKeyAdapter());
		
		Label lblAmbiantOcclusion = new Label(composite_2, SWT.NONE);
		lblAmbiantOcclusion.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblAmbiantOcclusion.setText("Ambiant Occlusion");
		
		textAO = new Text(composite_2, SWT.BORDER);
		textAO.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblAlbedo = new Label(composite_2, SWT.NONE);
		lblAlbedo.setText("Albedo");
		
		grpDiffuse = new ColorComposite(composite_2, SWT.NONE);
		grpDiffuse.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		Label lblEmissive = new Label(composite_2, SWT.NONE);
		lblEmissive.setText("Emissive");
		
		ColorComposite grpEmissive = new ColorComposite(composite_2, SWT.NONE);
		grpEmissive.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		Label lblBaseColorMap = new Label(composite_2, SWT.NONE);
		lblBaseColorMap.setText("base color map");
		
		// Each browse button passes a fixed index to setMapPath: 0 albedo, 1 normal, 2 metalness,
		// 3 roughness, 4 ambient occlusion. These indices must stay in step with the switch in
		// that method.
		Button btnBrowse = new Button(composite_2, SWT.NONE);
		btnBrowse.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				setMapPath(0);
			}
		});
		btnBrowse.setText("...");
		
		txtAlbedoPath = new Text(composite_2, SWT.MULTI);
		// Hovering a path field previews whatever text it currently holds, so a path typed by hand
		// is previewed too.
		txtAlbedoPath.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				displayImage(txtAlbedoPath.getText());
			}
		});
		txtAlbedoPath.setFont(SWTResourceManager.getFont("Segoe UI", 7, SWT.NORMAL));
		txtAlbedoPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label lblNormalMap = new Label(composite_2, SWT.NONE);
		lblNormalMap.setText("normal map");
		
		Button btnBrowseNormal = new Button(composite_2, SWT.NONE);
		btnBrowseNormal.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				setMapPath(1);
			}
		});
		btnBrowseNormal.setText("...");
		
		textNormalPath = new Text(composite_2, SWT.MULTI);
		textNormalPath.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				displayImage(textNormalPath.getText());
			}
		});
		textNormalPath.setFont(SWTResourceManager.getFont("Segoe UI", 7, SWT.NORMAL));
		textNormalPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label lblMetalnessMap = new Label(composite_2, SWT.NONE);
		lblMetalnessMap.setText("metalness map");
		
		Button btnBrowseMetalness = new Button(composite_2, SWT.NONE);
		btnBrowseMetalness.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				setMapPath(2);
			}
		});
		
		btnBrowseMetalness.setText("...");
		
		textMetalPath = new Text(composite_2, SWT.MULTI);
		textMetalPath.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				
			}
		});
		textMetalPath.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				displayImage(textMetalPath.getText());
			}
		});
		textMetalPath.setFont(SWTResourceManager.getFont("Segoe UI", 7, SWT.NORMAL));
		textMetalPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label lblRoughnessMap = new Label(composite_2, SWT.NONE);
		lblRoughnessMap.setText("roughness map");
		
		Button btnBrowseRoughness = new Button(composite_2, SWT.NONE);
		btnBrowseRoughness.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				setMapPath(3);
			}
		});
		btnBrowseRoughness.setText("...");		

		textRoughnessPath = new Text(composite_2, SWT.MULTI);
		textRoughnessPath.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				displayImage(textRoughnessPath.getText());
			}
		});
		textRoughnessPath.setFont(SWTResourceManager.getFont("Segoe UI", 7, SWT.NORMAL));
		textRoughnessPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label lblAoMap = new Label(composite_2, SWT.NONE);
		lblAoMap.setText("ao map");
		
		Button btnBrowseAO = new Button(composite_2, SWT.NONE);
		btnBrowseAO.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				setMapPath(4);
			}
		});
		btnBrowseAO.setText("...");
		
		textAOPath = new Text(composite_2, SWT.MULTI);
		textAOPath.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				displayImage(textAOPath.getText());
			}
		});
		textAOPath.setFont(SWTResourceManager.getFont("Segoe UI", 7, SWT.NORMAL));
		textAOPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Empty filler label takes the first column of the two-column grid, so the Production
		// checkbox lines up under the value column.
		new Label(composite_2, SWT.NONE);
		
		btnProduction = new Button(composite_2, SWT.CHECK);
		btnProduction.setText("Production");
		
		Composite composite3 = new Composite(compositedatas, SWT.NONE);
		composite3.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false, 2, 1));
		composite3.setLayout(new GridLayout(2, false));
		
		Button btnAppliquer = new Button(composite3, SWT.NONE);
		btnAppliquer.setText("Appliquer");
		btnAppliquer.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true, 1, 1));
		
		Button btnFermer = new Button(composite3, SWT.NONE);
		btnFermer.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true, 1, 1));
		btnFermer.setText("Annuler");
		
		// Annuler reloads the form from selectedMtl, discarding field edits not yet applied. Map
		// paths chosen through the browse buttons were already written to the model, so they
		// remain.
		btnFermer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setmaterial(selectedMtl);
			}
		});
		
		btnAppliquer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Appliquer();
			}
		});
		
		scrolledcompositedatas.setContent(compositedatas);
		scrolledcompositedatas.setMinSize(compositedatas.computeSize(SWT.DEFAULT,
				SWT.DEFAULT));
		
		// Relative widths of the list pane and the form pane.
		sashForm.setWeights(new int[] {100, 400});
		
		return composite;
	}
	
	
	/**
	 * Copies the model into the widgets. A missing albedo shows as a zero vector and a null map
	 * path shows as NO_MAP. A null material clears every field and shows a fresh Vertice3 colour.
	 */
	protected void setmaterial(MaterialTypeImpl material) {
		selectedMtl = material;		
		if(selectedMtl != null){
			nom.setText(selectedMtl.getName());			
			opcacity.setText(String.valueOf(selectedMtl.getOpacity()));
			roughness.setText(String.valueOf(selectedMtl.getRoughness()));
			metalness.setText(String.valueOf(selectedMtl.getMetalness()));
			
			Vector3 albedo = new Vector3();
			if(selectedMtl.getAlbedo() != null){
				albedo.set(selectedMtl.getAlbedo().getR(),
						   selectedMtl.getAlbedo().getG(),
						   selectedMtl.getAlbedo().getB());
			}
			grpDiffuse.setColor(albedo);
								
			txtAlbedoPath.setText(selectedMtl.getAlbedoMapPath() == null ? NO_MAP : selectedMtl.getAlbedoMapPath());
			textNormalPath.setText(selectedMtl.getNormalMapPath() == null ? NO_MAP : selectedMtl.getNormalMapPath());
			textMetalPath.setText(selectedMtl.getMetalnessMapPath() == null ? NO_MAP : selectedMtl.getMetalnessMapPath());
			textRoughnessPath.setText(selectedMtl.getRoughnessMapPath() == null ? NO_MAP : selectedMtl.getRoughnessMapPath());
			textAOPath.setText(selectedMtl.getAoMapPath() == null ? NO_MAP : selectedMtl.getAoMapPath());
			
			btnProduction.setSelection(selectedMtl.isProduction());
		}else{
			nom.setText("");			
			opcacity.setText("");
			roughness.setText("");
			metalness.setText("");
			grpDiffuse.setColor(ParamFactoryImpl.eINSTANCE.createVertice3());
			btnProduction.setSelection(false);				
			
			txtAlbedoPath.setText("");
			textNormalPath.setText("");
			textMetalPath.setText("");
			textRoughnessPath.setText("");
			textAOPath.setText("");
		}
	}
	
	/**
	 * Does nothing for NO_MAP or empty text. Otherwise it loads the file, scales it to 200x200,
	 * disposes the full-size image and caches the scaled copy under the same key. If loading
	 * fails, the error is printed and the button keeps its previous image.
	 */
	private void displayImage(String key){
		if(!key.contentEquals(NO_MAP) && !key.isEmpty()){
			Image image = tmpImages.get(key);
			if(image == null){
				try{
					image = new Image(Display.getCurrent(), key);
					if(image != null){
						Image fullImage = image;
						image = new Image(Display.getCurrent(), fullImage.getImageData().scaledTo(200, 200));					
						fullImage.dispose();
						tmpImages.put(key, image);
					}
				}catch (Exception e) {
					System.err.println(e);
				}
			}
			if(image != null){
				btnImage.setImage(image);
			}
		}
	}
	
	/**
	 * Opens an image file dialog. A cancelled dialog returns null and changes nothing. The chosen
	 * path goes straight into the model and the matching text field, so it takes effect without
	 * Appliquer, but it is only saved when Appliquer or terminer runs.
	 */
	private void setMapPath(int mapAlias){
		if(selectedMtl == null) return;
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] {"*.jpg; *.png; *.bmp; *.tif"});
		String filepath = dialog.open();
		if(filepath != null){
			switch (mapAlias) {
			case 0:
				selectedMtl.setAlbedoMapPath(filepath);
				txtAlbedoPath.setText(filepath);
				break;
			case 1:
				selectedMtl.setNormalMapPath(filepath);
				textNormalPath.setText(filepath);
				break;
			case 2:
				selectedMtl.setMetalnessMapPath(filepath);
				textMetalPath.setText(filepath);
				break;
			case 3:
				selectedMtl.setRoughnessMapPath(filepath);
				textRoughnessPath.setText(filepath);
				break;
			// Index 4, and any index not listed above, sets the ambient occlusion map.
			default:
				selectedMtl.setAoMapPath(filepath);
				textAOPath.setText(filepath);
				break;
			}			
			// Shows a preview the same way displayImage does, reusing the cache when the path was
			// already loaded.
			Image image = tmpImages.get(filepath);
			if(image == null){
				Image fullImage = new Image(Display.getCurrent(), filepath);					
				image = new Image(Display.getCurrent(), fullImage.getImageData().scaledTo(200, 200));					
				fullImage.dispose();
				tmpImages.put(filepath, image);
			}
			btnImage.setImage(image);
		}
	}
	
	/**
	 * Writes the form into selectedMtl field by field, in order. If a numeric field does not
	 * parse, Float.valueOf throws after the name has already been set, and none of the later
	 * fields are written.
	 */
	public void Appliquer(){
		if(selectedMtl == null) return;
		selectedMtl.setName(nom.getText());
		selectedMtl.setOpacity(Float.valueOf(opcacity.getText()));
		selectedMtl.setRoughness(Float.valueOf(roughness.getText()));
		selectedMtl.setMetalness(Float.valueOf(metalness.getText()));
		
		selectedMtl.setProduction(btnProduction.getSelection());
		// The albedo colour is read from the colour composite, not from a text field.
		selectedMtl.setAlbedo(grpDiffuse.getEmfColor());
		
		// Map fields holding NO_MAP or nothing are stored as null, which setmaterial shows as
		// NO_MAP again. For example, "undefined" in the albedo field becomes
		// setAlbedoMapPath(null).
		String albedoPath = txtAlbedoPath.getText();
		if(albedoPath.equals(NO_MAP) || albedoPath.equals("")){
			albedoPath = null;
		}
		String normalPath = textNormalPath.getText();
		if(normalPath.equals(NO_MAP) || normalPath.equals("")){
			normalPath = null;
		}
		String roughnessPath = textRoughnessPath.getText();
		if(roughnessPath.equals(NO_MAP) || roughnessPath.equals("")){
			roughnessPath = null;
		}
		String metalnessPath = textMetalPath.getText();
		if(metalnessPath.equals(NO_MAP) || metalnessPath.equals("")){
			metalnessPath = null;
		}
		String aoPath = textAOPath.getText();
		if(aoPath.equals(NO_MAP) || aoPath.equals("")){
			aoPath = null;
		}
		selectedMtl.setAlbedoMapPath(albedoPath);		
		selectedMtl.setNormalMapPath(normalPath);
		selectedMtl.setRoughnessMapPath(roughnessPath);
		selectedMtl.setMetalnessMapPath(metalnessPath);
		selectedMtl.setAoMapPath(aoPath);		
		
		// The refresh shows a renamed material under its new name and re-applies the search
		// filter. saveLibraryResource then persists the changes.
		listViewer.refresh();		
		ResourceManagers.getIntance().saveLibraryResource();
	}
	
	/**
	 * Runs on finish. It builds a PbrMaterial for every material in the shared list and caches its
	 * maps, then saves the material types and reloads textures from the EMF model before closing.
	 * It always returns true.
	 */
	@Override
	public boolean terminer() {
		for (MaterialType materialType : materials) {
			PbrMaterial pbrMaterial = new PbrMaterial(materialType);
			pbrMaterial.cacheMaps();
		}
		
		ResourceManagers.getIntance().saveMaterialTypes();
		AssetsTextures.getInstance().loadMaterialsfromEMF();
		finish();
		return true;
	}

	/**
	 * Rows show a material's name; any other element falls back to its toString.
	 */
	class MaterialTypeLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			
			if (element instanceof MaterialType) {
				return ((MaterialType) element).getName();
			}
			
			return element.toString();
		}
	}

	/**
	 * Always reports valid input, so nothing here blocks finishing.
	 */
	@Override
	public boolean check() {
		return true;
	}

	/**
	 * Does nothing here, so edits already made in place on the shared list stay in memory after a
	 * cancel.
	 */
	@Override
	protected void cancel() {
	}
}
