/*
 * Elements form a tree: addElement links a child to its parent, and positions are stored relative
 * to that parent, so absolute positions are sums taken up the parent chain. update walks the tree
 * top-down. For each element that has formulas, it fills the equations, using a constraint space
 * as context when the engine provides one, and then writes the evaluated sizes and position. Most
 * setters fire property change events, which updateproperties holds back while it writes a whole
 * batch. Readers of public parameters fall back to defaults whenever the definition lookup throws.
 */
package dressing.model;

import java.awt.image.BufferedImage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Operation;
import dressing.cam.model.Usinage;
import dressing.controller.DependenceResponsibilityCenter;
import dressing.model.debitage.DebitageFormulas;
import dressing.model.types.Orientation;
import dressing.model.types.PieceType;
import dressing.model.types.PoigneePosition;
import dressing.model.types.PoigneeType;

import org.frs.debitage.engine.core.evalutor.Couple;
import org.frs.debitage.engine.core.evalutor.Equation;
import org.frs.debitage.engine.core.evalutor.GeometricEngineException;
import org.jogamp.vecmath.AxisAngle4d;

import param.DirectionDelimiterMap;
import param.Material;
import param.MechanicDesign;
import param.MechanicPublicParam;
import tech.dranevik.solids.Solide3D;

/**
 * An element of a design tree (cabinet, space, piece, machining): position relative to its parent, sizes,
 * materials, children, the equations that compute it, and properties readable as a map by the formulas.
 */
public abstract class DesignObject3D implements Solide3D {
	/**
	 * Owned child list; getChilds returns it directly, so adding to it there skips the parent link
	 * and the change event that addElement provides.
	 */
	protected List<DesignObject3D> childs = new ArrayList<>();
	/**
	 * Equation couples of this element; copy gives the clone the same list, not a copy, so both
	 * share it.
	 */
	protected List<Couple> systemesequations = new ArrayList<>();
	protected List<Couple> systemesequationsasparent = new ArrayList<>();
	/**
	 * Formulas of this element; when null, update evaluates nothing for it and updateproperties
	 * returns at once.
	 */
	protected DebitageFormulas debitage;
	protected double xpos, ypos, zpos;
	private double longeurext, hauteurext, profondeurext, longeurint, hauteurint, profondeurint;
	/**
	 * Free flags are only stored and copied here and fire no events.
	 */
	private boolean longeurextfree, hauteurextfree, profondeurextfree;
	private Material basematerial, backmaterial, facadeMaterial;
	private boolean basematerialfree, backmaterialfree, facadematerialfree;
	private String name;
	/**
	 * A new random ID per instance, which copy then overwrites with the source's ID.
	 */
	private UUID ID = UUID.randomUUID();
	private DesignObject3D parentdesign;
	private transient Kitchen kitchen;
	private MechanicDesign mechanicDesignDefinition;
	/**
	 * Backing map for get, put, entrySet and containsKey; isVisible reads the EXIST key from it.
	 */
	private Properties props = new Properties();
	private Boolean selected = false;
	/**
	 * When false, firePropertyChange drops every event; updateproperties clears it while writing a
	 * batch of values.
	 */
	private boolean notificationon = true;
	private final transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * addElement does not call this, so each subclass's rule is enforced only where callers check
	 * it.
	 */
	public abstract boolean canHold(DesignObject3D child);

	@Override
	public abstract DesignObject3D clone();

	@Override
	public double getXSize() {
		return getLongeurext();
	}

	@Override
	public double getYSize() {
		return getHauteurext();
	}

	@Override
	public double getZSize() {
		return getProfondeurext();
	}

	@Override
	public BufferedImage getImage() {
		return null;
	}

	@Override
	public boolean isdrawable() {
		return true;
	}

	/** copies this element's values and clones of its children into object */
	public DesignObject3D copy(DesignObject3D object)
			throws DesignException, GeometricEngineException, CloneNotSupportedException {
		// The clone gets this element's parent but is not added to that parent's childs.
		object.setParentdesign(getParentdesign());
		object.setLongeurext(getLongeurext());
		object.setLongeurextfree(isLongeurextfree());
		object.setProfondeurext(getProfondeurext());
		object.setProfondeurextfree(isProfondeurextfree());
		object.setHauteurext(getHauteurext());
		object.setHauteurextfree(isHauteurextfree());
		object.setLongeurint(getLongeurint());
		object.setProfondeurint(getProfondeurint());
		object.setHauteurint(getHauteurint());
		object.setName(getName());
		object.setBasematerial(getBasematerial());
		object.setBasematerialfree(isBasematerialfree());
		object.setBackmaterial(getBackmaterial());
		object.setBackmaterialfree(isBackmaterialfree());
		object.setFacadeMaterial(getFacadeMaterial());
		object.setFacadematerialfree(isFacadematerialfree());
		object.setXpos(getXpos());
		object.setYpos(getYpos());
		object.setZpos(getZpos());
		// The Properties map is cloned, so keys put on the clone do not reach the source; the
		// equations, formulas and definition assigned below stay shared references.
		object.setProps((Properties) getProps().clone());
		object.systemesequations = systemesequations;
		object.systemesequationsasparent = systemesequationsasparent;
		object.debitage = debitage;
		object.mechanicDesignDefinition = mechanicDesignDefinition;
		object.setID(getID());
		// Each child clone first gets this element as its parent inside its own copy; addElement
		// then reparents it to object, fires childs and may add a default operation.
		for (DesignObject3D child : getChilds())
			object.addElement(child.clone());
		return object;
	}

	// ---- tree

	public List<DesignObject3D> getChilds() {
		return childs;
	}

	public void addElement(DesignObject3D element) throws DesignException, GeometricEngineException {
		// No duplicate check: adding the same element twice lists it twice.
		if (element == null)
			throw new DesignException("impossible d'ajouter un element null a " + getName());
		childs.add(element);
		element.setParentdesign(this);
		// A machining added with no operations gets one Operation built on itself, so each Usinage
		// added here has at least one.
		if (element instanceof Usinage && ((Usinage) element).getOperations().isEmpty())
			((Usinage) element).addOperation(new Operation((Usinage) element));
		firePropertyChange("childs", null, element);
	}

	/** as addElement for each element; the accessory window calls it from a listener, so its errors are unchecked */
	public void addChilds(List<DesignObject3D> elements) {
		// Elements added before a failing one stay added; the checked error is rethrown wrapped in
		// IllegalStateException.
		try {
			for (DesignObject3D element : elements)
				addElement(element);
		} catch (DesignException | GeometricEngineException e) {
			throw new IllegalStateException(e);
		}
	}

	public void deletechild(DesignObject3D child, boolean propagate) throws Exception {
		// Always removes the child's delimiters from the constraint engine.
		deletechild(child, propagate, true);
	}

	/**
	 * removes child from this element; when deleteDependencies, its delimiters are removed from the constraint
	 * engine (re-binding their dependents); when propagate, the element is updated afterwards
	 */
	public void deletechild(DesignObject3D child, boolean propagate, boolean deleteDependencies) throws Exception {
		// A child not in the list is ignored: nothing is removed from the engine, no event fires
		// and no update runs.
		if (!childs.remove(child))
			return;
		DependenceResponsibilityCenter drc = getDependenceCenter();
		// The whole subtree of the removed child is walked, so each nested definition is deleted
		// from the engine, not only the child's own.
		if (deleteDependencies && drc != null && drc.getChainModel() != null)
			for (DesignObject3D design : child.getDesignTree())
				if (design.getMechanicDesignDefinition() != null)
					drc.deleteDesign(design.getMechanicDesignDefinition());
		firePropertyChange("childs", child, null);
		// The update runs with propagate false, for this element and, recursively, its remaining
		// children.
		if (propagate)
			update(false);
	}

	/** this element and all its descendants */
	private List<DesignObject3D> getDesignTree() {
		// Pre-order depth first: for A with children B (holding C) and D, the list is A, B, C, D.
		List<DesignObject3D> tree = new ArrayList<>();
		tree.add(this);
		for (DesignObject3D child : getChilds())
			tree.addAll(child.getDesignTree());
		return tree;
	}

	@Override
	public List<Solide3D> getChildren() {
		// A new list, so changing it leaves childs untouched.
		return new ArrayList<>(getChilds());
	}

	@Override
	public Solide3D getParent() {
		return getParentdesign();
	}

	public DesignObject3D getParentdesign() {
		return parentdesign;
	}

	public void setParentdesign(DesignObject3D parentdesign) {
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
		DesignObject3D old = this.parentdesign;
		this.parentdesign = parentdesign;
		firePropertyChange("parentdesign", old, parentdesign);
	}

	/** the kitchen the design is placed in */
	public void setKitchen(Kitchen kitchen) {
		this.kitchen = kitchen;
	}

	/** the existing pieces of this element, its own included */
	public List<Piece2D> getListPieces() {
		// Hidden pieces are skipped, but their children are still visited through the tree list.
		List<Piece2D> pieces = new ArrayList<>();
		for (DesignObject3D design : getDesignTree())
			if (design instanceof Piece2D && design.isVisible())
				pieces.add((Piece2D) design);
		return pieces;
	}

	/** the side pieces (côtés) of this element */
	public List<Piece2D> getListCotes() {
		// toList gives an unmodifiable list; it keeps the order of getListPieces.
		return getListPieces().stream().filter(p -> p.getPiecetype() == PieceType.COTE_GAUCHE
				|| p.getPiecetype() == PieceType.COTE_DROITE).toList();
	}

	// ---- computation

	/** the constraint engine of the cabinet this element belongs to, if any */
	protected DependenceResponsibilityCenter getDependenceCenter() {
		// Starts at this element itself; a Space3D with no center is passed over and the search
		// goes on upward, returning null past the root.
		for (DesignObject3D design = this; design != null; design = design.getParentdesign())
			if (design instanceof Space3D && ((Space3D) design).getDependenceCenter() != null)
				return ((Space3D) design).getDependenceCenter();
		return null;
	}

	/**
	 * re-evaluates this element's equations, its parent being its free cell when it is bound by delimiters, and
	 * moves the delimiters it creates
	 */
	public void update(boolean propagate) throws Exception {
		// Without formulas, this element keeps its values, but its children are still updated
		// below.
		if (debitage != null) {
			DesignObject3D formulaParent = getParentdesign();
			DependenceResponsibilityCenter drc = getDependenceCenter();
			if (drc != null && drc.getChainModel() != null && mechanicDesignDefinition != null) {
				DirectionDelimiterMap references = drc.getChainModel().getDesignsReferences()
						.get(mechanicDesignDefinition);
				// When the chain model has no references for this definition, or the engine builds
				// no space, the parent stays the formula context.
				DesignObject3D space = references == null ? null
						: drc.createConstraintSpace(references, drc.getRoot(), false);
				if (space != null)
					formulaParent = space;
			}
			// The equations must be filled before updateproperties reads their evaluations;
			// otherwise it would write values from the previous fill.
			debitage.filldebitagesequations(formulaParent, this, debitage.getEquations());
			updateproperties();
			// Delimiters are moved only for definitions the chain model lists as delimiter
			// creators, and the caller's propagate flag is passed on.
			if (drc != null && drc.getChainModel() != null
					&& drc.getChainModel().getDelimiterCreators().containsKey(mechanicDesignDefinition))
				MechanicDesignCreator.getInstance().registerDelimeters(this, drc, propagate);
		}
		// Iterating over a copy keeps a change to childs during a child's update from breaking the
		// loop with ConcurrentModificationException.
		for (DesignObject3D child : new ArrayList<>(getChilds()))
			child.update(propagate);
	}

	/** sets the sizes and position from the evaluated equations of the element */
	protected void updateproperties() throws GeometricEngineException {
		if (debitage == null)
			return;
		// The nine setters below fire no events; the finally block turns events back on even when
		// an evaluation throws, and always leaves them on, whatever the flag was before.
		setNotificationon(false);
		try {
			Double v;
			// A key with no equation leaves the current value as it is.
			if ((v = evaluate(EngineKeys.longeurExt)) != null)
				setLongeurext(v);
			if ((v = evaluate(EngineKeys.HauteurExt)) != null)
				setHauteurext(v);
			if ((v = evaluate(EngineKeys.profondeurExt)) != null)
				setProfondeurext(v);
			if ((v = evaluate(EngineKeys.longeurInt)) != null)
				setLongeurint(v);
			if ((v = evaluate(EngineKeys.HauteurInt)) != null)
				setHauteurint(v);
			if ((v = evaluate(EngineKeys.profondeurInt)) != null)
				setProfondeurint(v);
			if ((v = evaluate(EngineKeys.posx)) != null)
				setXpos(v);
			if ((v = evaluate(EngineKeys.posy)) != null)
				setYpos(v);
			if ((v = evaluate(EngineKeys.posz)) != null)
				setZpos(v);
		} finally {
			setNotificationon(true);
		}
	}

	private Double evaluate(String key) throws GeometricEngineException {
		// Returns null when the key has no equation, which updateproperties reads as 'leave
		// unchanged'.
		Equation eq = Equation.FIND_EQUATION(key, debitage.getEquations());
		return eq == null ? null : eq.getEvaluation(null);
	}

	/** the equations this element adds for its definition emf (none by default but those already set) */
	public List<Couple> getSystemEquation(Object emf) {
		// The argument is not used; the live shared list is returned.
		return systemesequations;
	}

	public DebitageFormulas getDebitage() {
		return debitage;
	}

	public void setDebitage(DebitageFormulas debitage) {
		this.debitage = debitage;
	}

	public MechanicDesign getMechanicDesignDefinition() {
		return mechanicDesignDefinition;
	}

	public void setMechanicDesignDefinition(MechanicDesign mechanicDesignDefinition) {
		this.mechanicDesignDefinition = mechanicDesignDefinition;
	}

	// ---- values read from the definition's public parameters

	/** the key of the chosen element of a listed public parameter, or null */
	protected String getPublicParamKey(String key) {
		// Any exception, including a null definition, a missing parameter or no chosen element,
		// gives null.
		try {
			return getMechanicDesignDefinition().getPublicParam(key).getTypedefelement().getKey();
		} catch (Exception e) {
			return null;
		}
	}

	public String getDesignCaissonType() {
		String type = getPublicParamKey("Caisson_Type");
		return type == null ? "" : type;
	}

	public boolean isFausseFacade() {
		// An exact, case-sensitive comparison; an absent type is "" and so is not a false facade.
		return getDesignCaissonType().contentEquals("FAUSSE_FACADE");
	}

	/** the handle type, AVEC_POIGNEE when the design does not choose one */
	public PoigneeType getPoigneeType() {
		String type = getPublicParamKey("Poignee_Type");
		// A key that names no PoigneeType constant makes valueOf throw IllegalArgumentException,
		// which is not caught here.
		return type == null ? PoigneeType.AVEC_POIGNEE : PoigneeType.valueOf(type);
	}

	public PoigneePosition getPoigneePosition() {
		String position = getPublicParamKey("Poignee_Position");
		// Unlike the type and orientation, an absent position gives null rather than a default.
		return position == null ? null : PoigneePosition.valueOf(position);
	}

	public Orientation getPoigneeOrientation() {
		String orientation = getPublicParamKey("Poignee_Orientation");
		return orientation == null ? Orientation.HORIZONTAL : Orientation.valueOf(orientation);
	}

	public MechanicPublicParam getElementPorteDirection() throws Exception {
		// A null definition or a failing lookup throws out of here to the caller.
		return getMechanicDesignDefinition().getPublicParam("Porte_Direction");
	}

	/** the depth of the element's design (global.p), its outer depth when it has none */
	public double getDesignProfondeur() {
		try {
			// For example, a default value of "560" gives 560.0; a missing definition, a missing
			// parameter or text that is not a number gives profondeurext.
			return Double.parseDouble(getMechanicDesignDefinition().getPublicParam("global.p").getDefaultvalue());
		} catch (Exception e) {
			return getProfondeurext();
		}
	}

	// ---- orientation: the axis of the smallest size

	public boolean isHorizontalePiece() {
		// Ties go to horizontal: a cube is horizontal. For sizes 600 x 18 x 560 (longeur, hauteur,
		// profondeur) the height is smallest, so the piece is horizontal.
		return hauteurext <= longeurext && hauteurext <= profondeurext;
	}

	public boolean isVerticallPiece() {
		// For example, 18 x 720 x 560 is vertical, and 600 x 720 x 18 is neither horizontal nor
		// vertical, so it is profond.
		return !isHorizontalePiece() && longeurext <= profondeurext;
	}

	public boolean isProfondPiece() {
		return !isHorizontalePiece() && !isVerticallPiece();
	}

	// ---- properties as a map (read by the formulas)

	public Set<Map.Entry<Object, Object>> entrySet() {
		// A live view backed by props, not a snapshot.
		return props.entrySet();
	}

	public Object get(Object key) {
		return props.get(key);
	}

	public Object put(Object key, Object value) {
		return props.put(key, value);
	}

	public boolean containsKey(Object key) {
		return props.containsKey(key);
	}

	public Properties getProps() {
		return props;
	}

	public void setProps(Properties props) {
		this.props = props;
	}

	// ---- Solide3D

	@Override
	public Boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(Boolean selected) {
		Boolean old = this.selected;
		this.selected = selected;
		firePropertyChange("selected", old, selected);
	}

	/** false when the element's existence expression did not hold */
	@Override
	public boolean isVisible() {
		// Only a stored Boolean.FALSE hides the element; an absent key or any other value, such as
		// the text "false", counts as visible.
		return !Boolean.FALSE.equals(get(EngineKeys.EXIST));
	}

	@Override
	public double getXPosition() {
		return getXpos();
	}

	@Override
	public double getYPosition() {
		return getYpos();
	}

	@Override
	public double getZPosition() {
		return getZpos();
	}

	@Override
	public AxisAngle4d getRotation() {
		// No rotation is kept; a new AxisAngle4d with a zero angle is returned each time.
		return new AxisAngle4d();
	}

	// ---- position: relative to the parent; the absolute one adds the parents' positions

	public double getXpos() {
		return xpos;
	}

	public void setXpos(double xpos) {
		double old = this.xpos;
		this.xpos = xpos;
		firePropertyChange("xpos", old, xpos);
	}

	public double getYpos() {
		return ypos;
	}

	public void setYpos(double ypos) {
		double old = this.ypos;
		this.ypos = ypos;
		firePropertyChange("ypos", old, ypos);
	}

	public double getZpos() {
		return zpos;
	}

	public void setZpos(double zpos) {
		double old = this.zpos;
		this.zpos = zpos;
		firePropertyChange("zpos", old, zpos);
	}

	@Override
	public double getXPosABS() {
		// Recursion up the parents: a parent at absolute x 100 and an xpos of 20 give 120.
		return (parentdesign == null ? 0 : parentdesign.getXPosABS()) + xpos;
	}

	public void setXPosABS(double x) {
		// The inverse of getXPosABS: setXPosABS(150) under a parent at absolute x 100 stores xpos
		// 50.
		setXpos(x - (parentdesign == null ? 0 : parentdesign.getXPosABS()));
	}

	@Override
	public double getYPosABS() {
		return (parentdesign == null ? 0 : parentdesign.getYPosABS()) + ypos;
	}

	public void setYPosABS(double y) {
		setYpos(y - (parentdesign == null ? 0 : parentdesign.getYPosABS()));
	}

	@Override
	public double getZPosABS() {
		return (parentdesign == null ? 0 : parentdesign.getZPosABS()) + zpos;
	}

	public void setZPosABS(double z) {
		setZpos(z - (parentdesign == null ? 0 : parentdesign.getZPosABS()));
	}

	/** position in its parent, in mm (a new vector) */
	public Vector3 getPosition() {
		// Doubles are narrowed to float, so very precise values lose digits.
		return new Vector3((float) xpos, (float) ypos, (float) zpos);
	}

	/** outer sizes in mm (a new vector) */
	public Vector3 getSize() {
		return new Vector3((float) longeurext, (float) hauteurext, (float) profondeurext);
	}

	/** centre in its parent, in mm (a new vector) */
	public Vector3 getCenter() {
		// Treats the position as the low corner: position (0,0,0) and size (600,720,560) give
		// (300,360,280).
		return getSize().scl(0.5f).add(getPosition());
	}

	// ---- sizes

	public double getLongeurext() {
		return longeurext;
	}

	public void setLongeurext(double longeurext) {
		double old = this.longeurext;
		this.longeurext = longeurext;
		firePropertyChange("longeurext", old, longeurext);
	}

	public double getHauteurext() {
		return hauteurext;
	}

	public void setHauteurext(double hauteurext) {
		double old = this.hauteurext;
		this.hauteurext = hauteurext;
		firePropertyChange("hauteurext", old, hauteurext);
	}

	public double getProfondeurext() {
		return profondeurext;
	}

	public void setProfondeurext(double profondeurext) {
		double old = this.profondeurext;
		this.profondeurext = profondeurext;
		firePropertyChange("profondeurext", old, profondeurext);
	}

	public double getLongeurint() {
		return longeurint;
	}

	public void setLongeurint(double longeurint) {
		double old = this.longeurint;
		this.longeurint = longeurint;
		firePropertyChange("longeurint", old, longeurint);
	}

	public double getHauteurint() {
		return hauteurint;
	}

	public void setHauteurint(double hauteurint) {
		double old = this.hauteurint;
		this.hauteurint = hauteurint;
		firePropertyChange("hauteurint", old, hauteurint);
	}

	public double getProfondeurint() {
		return profondeurint;
	}

	public void setProfondeurint(double profondeurint) {
		double old = this.profondeurint;
		this.profondeurint = profondeurint;
		firePropertyChange("profondeurint", old, profondeurint);
	}

	public boolean isLongeurextfree() {
		return longeurextfree;
	}

	public void setLongeurextfree(boolean longeurextfree) {
		this.longeurextfree = longeurextfree;
	}

	public boolean isHauteurextfree() {
		return hauteurextfree;
	}

	public void setHauteurextfree(boolean hauteurextfree) {
		this.hauteurextfree = hauteurextfree;
	}

	public boolean isProfondeurextfree() {
		return profondeurextfree;
	}

	public void setProfondeurextfree(boolean profondeurextfree) {
		this.profondeurextfree = profondeurextfree;
	}

	// ---- materials

	public Material getBasematerial() {
		return basematerial;
	}

	public void setBasematerial(Material basematerial) {
		Material old = this.basematerial;
		this.basematerial = basematerial;
		firePropertyChange("basematerial", old, basematerial);
	}

	public Material getBackmaterial() {
		return backmaterial;
	}

	public void setBackmaterial(Material backmaterial) {
		Material old = this.backmaterial;
		this.backmaterial = backmaterial;
		firePropertyChange("backmaterial", old, backmaterial);
	}

	public Material getFacadeMaterial() {
		return facadeMaterial;
	}

	public void setFacadeMaterial(Material facadeMaterial) {
		Material old = this.facadeMaterial;
		this.facadeMaterial = facadeMaterial;
		firePropertyChange("facadeMaterial", old, facadeMaterial);
	}

	public boolean isBasematerialfree() {
		return basematerialfree;
	}

	public void setBasematerialfree(boolean basematerialfree) {
		this.basematerialfree = basematerialfree;
	}

	public boolean isBackmaterialfree() {
		return backmaterialfree;
	}

	public void setBackmaterialfree(boolean backmaterialfree) {
		this.backmaterialfree = backmaterialfree;
	}

	public boolean isFacadematerialfree() {
		return facadematerialfree;
	}

	public void setFacadematerialfree(boolean facadematerialfree) {
		this.facadematerialfree = facadematerialfree;
	}

	// ---- identity

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		firePropertyChange("name", old, name);
	}

	public UUID getID() {
		return ID;
	}

	public void setID(UUID iD) {
		// The ID changes without an event, unlike name and the sizes.
		ID = iD;
	}

	// ---- listeners

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Events are dropped while notificationon is false, not queued, so listeners never see the
		// values written during that time.
		if (notificationon)
			changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void setNotificationon(boolean notificationon) {
		this.notificationon = notificationon;
	}
}
