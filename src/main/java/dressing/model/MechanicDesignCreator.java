package dressing.model;

import java.util.ArrayList;
import java.util.List;

import dressing.cam.model.Direction;
import dressing.cam.model.Rainure;
import dressing.cam.model.Trou;
import dressing.cam.model.Usinage;
import dressing.controller.DependenceResponsibilityCenter;
import dressing.model.debitage.GenericDebitageFormula;
import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;

import org.frs.debitage.engine.core.evalutor.Equation;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.AccessoireInstance;
import param.Axe;
import param.Material;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.ModelRoot;
import param.ParamFactory;
import param.PieceType;
import param.QuincaillerieInstance;
import param.UsinageNode;
import param.UsinageTrou;

/**
 * Builds the design objects of a definition of the library: a space (Space3D) holding the pieces (Piece2D) and
 * sub-spaces its elements describe, sized and placed by their formulas, each registered in the constraint engine
 * of the cabinet as the creator of the six faces of its box.
 */
public class MechanicDesignCreator {
	/** the definition was saved with its constraint model, which is kept */
	public static final int open = 0;
	/** the definition is a new instance: its constraint model starts afresh */
	public static final int create = 1;
	private static MechanicDesignCreator instance;

	public static MechanicDesignCreator getInstance() {
		if (instance == null)
			instance = new MechanicDesignCreator();
		return instance;
	}

	/**
	 * builds design: a kitchen element when parent is null, else a space added to parent; its formulas refer to
	 * space when given, else to parent. Its materials are the parent's, or for a kitchen element those of the
	 * library of the thicknesses global.ep and global.epback.
	 */
	public DesignObject3D constructObject(ModelRoot modelRoot, DesignObject3D parent, Space3D space,
			MechanicDesign design, int mode, boolean propagate) throws DesignException, GeometricEngineException {
		Space3D object;
		DependenceResponsibilityCenter drc;
		if (parent == null) {
			object = new Space3DFree();
			if (mode == create || design.getChainOfResponsabilityController() == null)
				design.setChainOfResponsabilityController(
						ParamFactory.eINSTANCE.createChainOfResponsabilityController());
			object.setMechanicDesignDefinition(design);
			object.setBasematerial(material(modelRoot, design, "global.ep"));
			object.setBackmaterial(material(modelRoot, design, "global.epback"));
			object.setFacadeMaterial(object.getBasematerial());
			drc = new DependenceResponsibilityCenter(object);
			object.setDependenceCenter(drc);
		} else {
			object = new Space3D();
			object.setMechanicDesignDefinition(design);
			parent.addElement(object);
			inheritMaterials(object, parent);
			drc = parent.getDependenceCenter();
		}
		build(object, design, new ArrayList<>(), new ArrayList<>());
		evaluate(object, space != null ? space : parent);
		if (drc != null)
			register(object, drc, propagate);
		if (object instanceof Space3DFree)
			updateAccessoiresAndQuincailleries(object, design, null);
		return object;
	}

	/**
	 * counts the accessories of element (a kitchen element) and their hardware: those of accessoires, or when null
	 * those of design
	 */
	public void updateAccessoiresAndQuincailleries(DesignObject3D element, MechanicDesign design,
			List<AccessoireInstance> accessoires) throws DesignException, GeometricEngineException {
		if (!(element instanceof Space3DFree))
			throw new DesignException(element.getName() + " n'est pas un élément de cuisine");
		Space3DFree space = (Space3DFree) element;
		space.getAccessoires().clear();
		space.getQuincailleries().clear();
		for (AccessoireInstance accessoire : accessoires != null ? accessoires : design.getAccessoires()) {
			if (accessoire.getAccessoire() == null)
				continue;
			ModelAccessoire model = new ModelAccessoire(accessoire);
			model.setId(accessoire.getAccessoire().getModelId());
			model.setName(accessoire.getAccessoire().getName());
			model.setNumber(accessoire.getNombreFix());
			space.getAccessoires().add(model);
			if (accessoire.getAccessoire().getQuincailleries() == null)
				continue;
			for (QuincaillerieInstance quincaillerie : accessoire.getAccessoire().getQuincailleries()
					.getQuincailleries()) {
				if (quincaillerie.getQuincaillerie() == null)
					continue;
				ModelQuincaillerie modelquincaillerie = new ModelQuincaillerie(quincaillerie, model);
				modelquincaillerie.setId(quincaillerie.getQuincaillerie().getModelId());
				modelquincaillerie.setName(quincaillerie.getName());
				modelquincaillerie.setNumber(quincaillerie.getNombreFix() * model.getNumber());
				space.getQuincailleries().add(modelquincaillerie);
			}
		}
	}

	/**
	 * registers the six faces of object's box, in the frame of the cabinet, as the delimiters object creates,
	 * re-using those it created before; when propagate, the elements they bound are updated
	 */
	public void registerDelimeters(DesignObject3D object, DependenceResponsibilityCenter drc, boolean propagate)
			throws Exception {
		DesignObject3D root = drc.getRoot();
		double[] min = { object.getXPosABS() - root.getXPosABS(), object.getYPosABS() - root.getYPosABS(),
				object.getZPosABS() - root.getZPosABS() };
		double[] max = { min[0] + object.getLongeurext(), min[1] + object.getHauteurext(),
				min[2] + object.getProfondeurext() };
		Intervale[] extents = new Intervale[3];
		for (int i = 0; i < 3; i++)
			extents[i] = new Intervale(min[i], true, max[i], true);
		List<param.Delimeter> created = drc.getChainModel().getDelimiterCreators()
				.get(object.getMechanicDesignDefinition());
		List<Delimeter> delimeters = new ArrayList<>();
		for (int i = 0; i < 2 * extents.length; i++) {
			param.Delimeter delimeter = created != null && created.size() == 2 * extents.length ? created.get(i)
					: ParamFactory.eINSTANCE.createDelimeter();
			delimeter.setAxis(Axe.values()[i / 2]);
			delimeter.setPosition(i % 2 == 0 ? min[i / 2] : max[i / 2]);
			delimeters.add(new Delimeter(delimeter, extents[0], extents[1], extents[2]));
		}
		drc.registerOrUpdateTargetReference(object, delimeters, propagate);
	}

	/** adds to space the objects of the elements of design, with the formulas of design and of the spaces around */
	private void build(Space3D space, MechanicDesign design, List<MechanicPublicParam> publicParams,
			List<MechanicPrivateParam> privateParams) throws DesignException, GeometricEngineException {
		List<MechanicPublicParam> pub = new ArrayList<>(design.getPublicParam());
		pub.addAll(publicParams);
		List<MechanicPrivateParam> priv = new ArrayList<>(design.getPrivateParam());
		priv.addAll(privateParams);
		space.setName(design.getName());
		space.setDebitage(new SpaceFormula(priv, pub, design));
		for (MechanicDesignElment element : design.getElements()) {
			DesignObject3D child = element.getType() == PieceType.SPACE3D ? new Space3D() : new Piece2D();
			child.setMechanicDesignDefinition(element);
			if (element.getExistexpression() != null && !element.getExistexpression().isEmpty())
				child.put("EXIST_EXPRESSION", element.getExistexpression());
			space.addElement(child);
			inheritMaterials(child, space);
			if (child instanceof Space3D) {
				build((Space3D) child, element, pub, priv);
				continue;
			}
			child.setName(element.getName());
			((Piece2D) child).setMechanicDesignElementDefinition(element);
			List<MechanicPublicParam> piecePub = new ArrayList<>(element.getPublicParam());
			piecePub.addAll(pub);
			List<MechanicPrivateParam> piecePriv = new ArrayList<>(element.getPrivateParam());
			piecePriv.addAll(priv);
			child.setDebitage(new GenericDebitageFormula(piecePriv, piecePub, element, null));
			for (UsinageNode node : element.getUsinages())
				child.addElement(usinage(node, piecePriv, piecePub));
		}
	}

	/** the hole, groove or pocket of a piece that node defines, placed by its formulas in the piece */
	private static Usinage usinage(UsinageNode node, List<MechanicPrivateParam> priv, List<MechanicPublicParam> pub) {
		Usinage usinage;
		if (node instanceof UsinageTrou) {
			usinage = new Trou(Direction.valueOf(((UsinageTrou) node).getDirection().getName()));
			usinage.setName("Trou");
		} else if (node instanceof param.Rainure) {
			usinage = new Rainure();
			usinage.setName("Rainure");
		} else {
			usinage = new Cavity();
			usinage.setName("Cavité");
		}
		usinage.setDebitage(new GenericDebitageFormula(priv, pub, node, null));
		return usinage;
	}

	/** evaluates the formulas of object, placed in parent, then those of its children */
	private void evaluate(DesignObject3D object, DesignObject3D parent)
			throws DesignException, GeometricEngineException {
		object.getDebitage().filldebitagesequations(parent, object, object.getDebitage().getEquations());
		object.updateproperties();
		for (DesignObject3D child : object.getChilds())
			evaluate(child, object);
	}

	private void register(DesignObject3D object, DependenceResponsibilityCenter drc, boolean propagate)
			throws DesignException {
		try {
			registerDelimeters(object, drc, propagate);
		} catch (Exception e) {
			throw new DesignException(object.getName() + " : " + e.getMessage());
		}
		for (DesignObject3D child : object.getChilds())
			if (!(child instanceof Usinage))
				register(child, drc, propagate);
	}

	private static void inheritMaterials(DesignObject3D child, DesignObject3D parent) {
		child.setBasematerial(parent.getBasematerial());
		child.setBackmaterial(parent.getBackmaterial());
		child.setFacadeMaterial(parent.getFacadeMaterial());
	}

	/** the panel of the library whose thickness is the value of the public param key, else its first panel */
	private static Material material(ModelRoot modelRoot, MechanicDesign design, String key) throws DesignException {
		if (modelRoot == null || modelRoot.getMaterialgroup() == null
				|| modelRoot.getMaterialgroup().getMaterial().isEmpty())
			throw new DesignException("La bibliothèque n'a aucun matériau pour " + design.getName());
		MechanicPublicParam thickness = design.getPublicParam(key);
		for (Material material : modelRoot.getMaterialgroup().getMaterial())
			if (thickness != null && material.getEpaisseur() == Double.parseDouble(thickness.getDefaultvalue()))
				return material;
		return modelRoot.getMaterialgroup().getMaterial().get(0);
	}

	/**
	 * the formulas of a space: before they are evaluated, the space puts the values of its public params in its
	 * properties, where the existence expressions of its elements read them (dots as underscores)
	 */
	private static class SpaceFormula extends GenericDebitageFormula {
		private final List<MechanicPublicParam> publicParams;

		SpaceFormula(List<MechanicPrivateParam> privateParams, List<MechanicPublicParam> publicParams,
				MechanicDesign design) {
			super(privateParams, publicParams, design, null);
			this.publicParams = publicParams;
		}

		@Override
		public void filldebitagesequations(DesignObject3D parent, DesignObject3D child, ArrayList<Equation> equations)
				throws DesignException {
			for (MechanicPublicParam param : publicParams) {
				String value = param.getDefaultvalue() != null && !param.getDefaultvalue().isEmpty()
						? param.getDefaultvalue()
						: param.getTypedefelement() != null ? param.getTypedefelement().getKey() : null;
				if (param.getKey() != null && value != null)
					child.put(param.getKey().replace('.', '_'), value);
			}
			super.filldebitagesequations(parent, child, equations);
		}
	}
}
