/*
 * Keeps a dependency graph between mechanic designs and the delimiter planes they create or are
 * bounded by, stored in the chain-of-responsibility model taken from the root Space3D, plus two
 * transient maps from model objects to their live 3D instances. Creators register delimiters
 * through registerOrUpdateTargetReference, which indexes them per axis and per creator, while
 * bounded designs record one delimiter per direction through addORUpdateTargetDependent. When a
 * creator changes or is deleted, the designs bounded by its delimiters are filtered, queued in
 * updatePool and updated by updatePoolObjects. getparentSpace and createConstraintSpace find the
 * delimiters around a point and build a Space3D between them. The chain model must be set, through
 * setRoot with a suitable Space3D or through setChainModel, before any method that reads it.
 */
package dressing.controller;

import dressing.model.Delimeter;
import dressing.model.DesignObject3D;
import dressing.model.Intervale;
import dressing.model.Plan3D;
import dressing.model.Space3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.jogamp.vecmath.Point3d;

import param.Axe;
import param.AxisDelimitersEntry;
import param.ChainOfResponsabilityController;
import param.DelimiterConstraintsEntry;
import param.DelimiterCreatorsEntry;
import param.Direction;
import param.DirectionDelimiterEntry;
import param.DirectionDelimiterMap;
import param.MechanicDesign;
import param.MechanicPublicParam;
import param.ParamFactory;
import param.PieceType;
import param.impl.DelimeterImpl;

/**
 * One instance serves one root design: the root's chain model is the lasting store of creators,
 * constraints and references, while the two maps below hold runtime lookups that clear() empties.
 */
public class DependenceResponsibilityCenter {

	private DesignObject3D root;

	/**
	 * FIFO of definitions waiting for update(false); updatePoolObjects handles only the entries
	 * present when it starts, so entries added while it runs stay for a later call.
	 */
	private ConcurrentLinkedQueue<MechanicDesign> updatePool = new ConcurrentLinkedQueue<MechanicDesign>();

	/**
	 * Links each definition to the live DesignObject3D last registered for it; pool entries,
	 * splits and delimiter searches all go through this map to reach geometry.
	 */
	private transient Map<MechanicDesign, DesignObject3D> definitionToInstance = new HashMap<MechanicDesign, DesignObject3D>();

	/**
	 * Links each model delimiter to its runtime Delimeter, which carries the position and the
	 * extents on the other two axes (getXint, getYint, getZint) used by the geometric searches.
	 */
	private transient Map<DelimeterImpl, Delimeter> delimiterDefinitionToInstance = new HashMap<DelimeterImpl, Delimeter>();

	/**
	 * Static scratch space shared by every instance; createConstraintSpace reuses it unless asked
	 * to build a new one.
	 */
	public static Space3D intermidiateSpace;

	public static final int BOX_FACE_NUMBER = 6;

	/**
	 * Stays null until setRoot receives a Space3D whose definition has a controller, or
	 * setChainModel is called; nearly every method below reads it without a null check.
	 */
	ChainOfResponsabilityController chainModel;

	public DependenceResponsibilityCenter(DesignObject3D root) {
		super();
		setRoot(root);
	}

	public DesignObject3D getRoot() {
		return root;
	}

	/**
	 * The chain model is replaced only when the new root is a Space3D with a controller, so
	 * setting any other root keeps the previous model in place.
	 */
	public void setRoot(DesignObject3D root) {
		this.root = root;
		if (root != null && root instanceof Space3D)

			if (root.getMechanicDesignDefinition() != null && root.getMechanicDesignDefinition()
					.getChainOfResponsabilityController() != null)
				chainModel = root.getMechanicDesignDefinition()
						.getChainOfResponsabilityController();
	}

	public ConcurrentLinkedQueue<MechanicDesign> getUpdatePool() {
		return updatePool;
	}

	public void setUpdatePool(ConcurrentLinkedQueue<MechanicDesign> updatePool) {
		this.updatePool = updatePool;
	}

	public Map<MechanicDesign, DesignObject3D> getDefinitionToInstance() {
		// Recreated lazily so callers never get null, even after setDefinitionToInstance(null).
		if (definitionToInstance == null)
			definitionToInstance = new HashMap<MechanicDesign, DesignObject3D>();
		return definitionToInstance;
	}

	public void setDefinitionToInstance(Map<MechanicDesign, DesignObject3D> definitionToInstance) {
		this.definitionToInstance = definitionToInstance;
	}

	/**
	 * Indexes the model delimiter under its axis without duplicates, creating the axis entry on
	 * first use, then maps it to its runtime instance so later searches can read its extents.
	 */
	public void addDelimeter(Delimeter delimeter) {
		if (getChainModel().getAxisDelimiters().containsKey(delimeter.getDelimeter().getAxis())) {
			List<param.Delimeter> delimeters = getChainModel().getAxisDelimiters()
					.get(delimeter.getDelimeter().getAxis());
			if (!delimeters.contains(delimeter.getDelimeter()))
				delimeters.add(delimeter.getDelimeter());
		} else {
			AxisDelimitersEntry entry = ParamFactory.eINSTANCE.createAxisDelimitersEntry();
			entry.getDelimiters().add(delimeter.getDelimeter());
			entry.setAxis(delimeter.getDelimeter().getAxis());
			getChainModel().getAxisDelimiters().getEntries().add(entry);
		}
		// The model delimiter must be a DelimeterImpl, since the map is keyed by that class; any
		// other implementation fails this cast.
		getDelimiterDefinitionToInstance().put((DelimeterImpl) delimeter.getDelimeter(), delimeter);
	}

	/**
	 * Drains the pool once: definitions that are no longer creators (for example deleted ones) and
	 * those with no live instance are dropped without an update. Example: queue [A, B] where A is
	 * a creator with an instance and B was deleted gives one A.update(false) and an empty queue.
	 */
	public void updatePoolObjects() throws Exception {
		if (updatePool.size() > 0) {
			DesignObject3D design;
			MechanicDesign headUpdate;
			// The size is read once so the loop polls exactly the entries queued at entry.
			for (int i = 0, queued = updatePool.size(); i < queued; i++) {
				headUpdate = updatePool.poll();
				if (headUpdate != null && getChainModel().getDelimiterCreators().containsKey(headUpdate)) {
					design = getDefinitionToInstance().get(headUpdate);
					if (design != null)
						design.update(false);
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Records src as the instance of its definition, then, if it was already a creator and
	 * propagation is asked for, queues the designs bounded by its old delimiters. Its delimiter
	 * list is then replaced by the new one, each new delimiter is indexed, and the pool is drained
	 * so the queued designs read the new positions.
	 */
	public void registerOrUpdateTargetReference(DesignObject3D src, List<Delimeter> delimeters, boolean isPropagate)
			throws Exception {
		MechanicDesign target = src.getMechanicDesignDefinition();
		getDefinitionToInstance().put(target, src);
		if (getChainModel().getDelimiterCreators().containsKey(target)) {
			if (isPropagate) {

				// Same union as getDependents(target): every design bounded by any delimiter the
				// target created, in first-seen order and without duplicates.
				List<MechanicDesign> dependents = new ArrayList<MechanicDesign>();
				List<param.Delimeter> oldDelimeters = getChainModel().getDelimiterCreators().get(target);
				if (oldDelimeters != null && !oldDelimeters.isEmpty())
					for (param.Delimeter del : oldDelimeters) {
						List<MechanicDesign> delDependents;
						if (getChainModel().getDelimiterContraints().containsKey(del)) {
							delDependents = getChainModel().getDelimiterContraints().get(del);

							if (delDependents != null && !delDependents.isEmpty())
								for (MechanicDesign space : delDependents)
									if (!dependents.contains(space))
										dependents.add(space);

						}
					}
				// A dependent whose own delimiters bound the target is removed, so a design that
				// limits the target is not queued again by it. Example: target T bounds D1 and D2,
				// and a delimiter of D1 bounds T, so only D2 goes on.
				List<MechanicDesign> dependentstoDelete = new ArrayList<MechanicDesign>();
				for (MechanicDesign design : dependents)
					if (getDependents(design).contains(target))
						dependentstoDelete.add(design);
				if (!dependentstoDelete.isEmpty())
					dependents.removeAll(dependentstoDelete);
				filterAndAddDependententToUpdatePool(dependents);
			}
		}
		List<param.Delimeter> delimetersDef = new ArrayList<>();
		if (delimeters != null && delimeters.size() > 0)
			for (Delimeter del : delimeters)
				if (del != null)
					delimetersDef.add(del.getDelimeter());
		// The entry only supplies an EList; its delimiter list is what gets stored for the target.
		DelimiterCreatorsEntry entry = ParamFactory.eINSTANCE.createDelimiterCreatorsEntry();
		entry.getDelimiters().addAll(delimetersDef);

		// Overwrites the previous list, so the old delimiters are not removed from the axis index
		// or the instance map here.
		getChainModel().getDelimiterCreators().put(target, entry.getDelimiters());
		if (delimeters != null)
			for (Delimeter del : delimeters)
				addDelimeter(del);
		// Runs after the new delimiters are stored, so updated dependents see their new positions.
		if (isPropagate)
			updatePoolObjects();
	}

	/**
	 * Collects every design bounded by at least one delimiter the target created, in first-seen
	 * order without duplicates; empty when the target created none or is not a creator.
	 */
	public List<MechanicDesign> getDependents(MechanicDesign target) {
		List<MechanicDesign> dependents = new ArrayList<MechanicDesign>();
		List<param.Delimeter> oldDelimeters = getChainModel().getDelimiterCreators().get(target);
		if (oldDelimeters != null && !oldDelimeters.isEmpty())
			for (param.Delimeter del : oldDelimeters) {
				List<MechanicDesign> delDependents;
				if (getChainModel().getDelimiterContraints().containsKey(del)) {
					delDependents = getChainModel().getDelimiterContraints().get(del);

					if (delDependents != null && !delDependents.isEmpty()) {
						for (MechanicDesign space : delDependents)
							if (!dependents.contains(space))
								dependents.add(space);
					}
				}
			}
		else
			return dependents;
		return dependents;
	}

	public void propagateModifyChange(List<MechanicDesign> brothers) {

		for (MechanicDesign design : brothers) {

		}
	}

	/**
	 * Cuts the design dos along the axis of splitSource, using the lowest and highest splitter
	 * delimiters on that axis. If one side of dos is open or already lies at the splitter's edge,
	 * that side is moved onto the splitter and dos is updated in place. Otherwise two copies take
	 * the two halves and the original is deleted. Returns false when an instance is missing, dos
	 * has no reference map, the splitter has no delimiter on the axis, or dos is already bounded
	 * by the splitter.
	 */
	public boolean splitDos(MechanicDesign dos, MechanicDesign splitSource) throws Exception {
		DesignObject3D elementdos = getDefinitionToInstance().get(dos);
		DesignObject3D elementSplitter = getDefinitionToInstance().get(splitSource);
		if (elementdos != null && elementSplitter != null) {
			Axe axe = getAXis(elementSplitter, elementdos);
			List<param.Delimeter> splitSourceDelimters = getChainModel().getDelimiterCreators().get(splitSource);

			param.Delimeter maxdelimeter = null;
			param.Delimeter mindelimeter = null;
			// On equal positions the later delimiter wins both the min and the max, because of <=
			// and >=. Example: splitter X delimiters at 300 and 318 give min 300 and max 318.
			if (splitSourceDelimters != null && !splitSourceDelimters.isEmpty())
				for (param.Delimeter del : splitSourceDelimters)
					if (del.getAxis().equals(axe)) {
						if (mindelimeter == null)
							mindelimeter = del;
						else if (del.getPosition() <= mindelimeter.getPosition())
							mindelimeter = del;
						if (maxdelimeter == null)
							maxdelimeter = del;
						else if (del.getPosition() >= maxdelimeter.getPosition())
							maxdelimeter = del;
					}

			DesignObject3D parent = elementdos.getParentdesign();

			MechanicDesign dos2 = EcoreUtil.copy(dos);
			MechanicDesign dos1 = EcoreUtil.copy(dos);
			DirectionDelimiterMap copyReferences = ParamFactory.eINSTANCE.createDirectionDelimiterMap();
			// references is a copy of the stored map, so editing it changes nothing until it is
			// passed to addORUpdateTargetDependent.
			if (getChainModel().getDesignsReferences().get(dos) != null) {
				DirectionDelimiterMap references = EcoreUtil
						.copy(getChainModel().getDesignsReferences().get(dos));

				copyReferences = EcoreUtil.copy(references);
				if (maxdelimeter != null && mindelimeter != null) {
					// Example on X: dos bounded by XMINUS at 0 and XPLUS at 800, splitter at 300
					// and 318. Neither edge matches, so the else branch gives dos1 the span 0 to
					// 300 and dos2 the span 318 to 800. With XPLUS already at 318, dos alone is
					// shrunk to end at 300.
					if (maxdelimeter.getAxis().equals(Axe.X)) {
						// dos is already bounded by the splitter on this side, so there is nothing
						// to split.
						if (references.get(Direction.XPLUS) != null
								&& references.get(Direction.XPLUS).equals(maxdelimeter))
							return false;
						if (references.get(Direction.XMINUS) != null
								&& references.get(Direction.XMINUS).equals(mindelimeter))
							return false;
						// The splitter's far face lies on dos's plus edge or that side is open, so
						// pulling the plus edge back to the near face is enough and no copy is
						// needed.
						if (references.get(Direction.XPLUS) == null
								|| maxdelimeter.getPosition() == references.get(Direction.XPLUS).getPosition()) {
							references.put(Direction.XPLUS, mindelimeter);
							addORUpdateTargetDependent(dos, references);
							elementdos.update(false);
							return true;
						} else if (references.get(Direction.XMINUS) == null
								|| mindelimeter.getPosition() == references.get(Direction.XMINUS).getPosition()) {
							references.put(Direction.XMINUS, maxdelimeter);
							addORUpdateTargetDependent(dos, references);
							elementdos.update(false);
							return true;
						} else {
							// Both edges are beyond the splitter: references becomes the lower
							// half and copyReferences the upper half.
							references.put(Direction.XPLUS, mindelimeter);
							copyReferences.put(Direction.XMINUS, maxdelimeter);
						}
					} else if (maxdelimeter.getAxis().equals(Axe.Y)) {
						if (references.get(Direction.YPLUS) != null
								&& references.get(Direction.YPLUS).equals(maxdelimeter))
							return false;
						if (references.get(Direction.YMINUS) != null
								&& references.get(Direction.YMINUS).equals(mindelimeter))
							return false;
						if (references.get(Direction.YPLUS) == null
								|| maxdelimeter.getPosition() == references.get(Direction.YPLUS).getPosition()) {
							references.put(Direction.YPLUS, mindelimeter);
							addORUpdateTargetDependent(dos, references);
							elementdos.update(false);
							return true;
						} else if (references.get(Direction.YMINUS) == null
								|| mindelimeter.getPosition() == references.get(Direction.YMINUS).getPosition()) {
							references.put(Direction.YMINUS, maxdelimeter);
							addORUpdateTargetDependent(dos, references);
							elementdos.update(false);
							return true;
						} else {
							references.put(Direction.YPLUS, mindelimeter);
							copyReferences.put(Direction.YMINUS, maxdelimeter);
						}
					} else if (maxdelimeter.getAxis().equals(Axe.Z)) {
						if (references.get(Direction.ZPLUS) != null
								&& references.get(Direction.ZPLUS).equals(maxdelimeter))
							return false;
						if (references.get(Direction.ZMINUS) != null
								&& references.get(Direction.ZMINUS).equals(mindelimeter))
							return false;
						if (references.get(Direction.ZPLUS) == null
								|| maxdelimeter.getPosition() == references.get(Direction.ZPLUS).getPosition()) {
							references.put(Direction.ZPLUS, mindelimeter);
							addORUpdateTargetDependent(dos, references);
							elementdos.update(false);
							return true;
						} else if (references.get(Direction.ZMINUS) == null
								|| mindelimeter.getPosition() == references.get(Direction.ZMINUS).getPosition()) {
							references.put(Direction.ZMINUS, maxdelimeter);
							addORUpdateTargetDependent(dos, references);
							elementdos.update(false);
							return true;
						} else {
							references.put(Direction.ZPLUS, mindelimeter);
							copyReferences.put(Direction.ZMINUS, maxdelimeter);
						}
					}
					// Registers the two copies as bounded designs; dos1 takes the lower half and
					// dos2 the upper half.
					addORUpdateTargetDependent(dos1, references);
					addORUpdateTargetDependent(dos2, copyReferences);
					// The original instance is removed from its parent before its definition is
					// purged from the chain model.
					parent.deletechild(elementdos, true, false);
					// deleteDesign also removes dos as a creator and drains the pool, so designs
					// bounded by its delimiters are rebound and updated.
					deleteDesign(dos);
					// Keeps the parent's structure action from still listing the deleted
					// definition.
					if (parent.getMechanicDesignDefinition() != null
							&& parent.getMechanicDesignDefinition().getStructureAction() != null
							&& parent.getMechanicDesignDefinition().getStructureAction().getCreatedRefences()
									.contains(dos)) {
						parent.getMechanicDesignDefinition().getStructureAction().getCreatedRefences().remove(dos);
					}
					return true;
				}
			}
		} else {
			return false;
		}
		return false;

	}

	/**
	 * Chooses the axis along which the splitter cuts elementdos from the orientation flags of both
	 * pieces, defaulting to X when no flag matches. When both pieces share an orientation, the
	 * splitter's two in-plane sizes decide. Example: both profond, splitter hauteur 400 and
	 * longeur 600 give Y because 400 < 600.
	 */
	public Axe getAXis(DesignObject3D elementSplitter, DesignObject3D elementdos) {
		Axe axe = Axe.X;
		if (elementdos.isProfondPiece()) {
			if (elementSplitter.isVerticallPiece()) {
				axe = Axe.X;
			} else if (elementSplitter.isHorizontalePiece()) {
				axe = Axe.Y;
			} else if (elementSplitter.isProfondPiece()) {
				if (elementSplitter.getHauteurext() < elementSplitter.getLongeurext())
					axe = Axe.Y;
				else
					axe = Axe.X;
			}
		} else {
			if (elementdos.isVerticallPiece()) {
				if (elementSplitter.isProfondPiece()) {
					axe = Axe.Z;
				} else if (elementSplitter.isHorizontalePiece()) {
					axe = Axe.Y;
				} else if (elementSplitter.isVerticallPiece()) {
					if (elementSplitter.getHauteurext() < elementSplitter.getProfondeurext())
						axe = Axe.Y;
					else
						axe = Axe.Z;
				}
			} else {
				if (elementdos.isHorizontalePiece()) {
					if (elementSplitter.isProfondPiece()) {
						axe = Axe.Z;
					} else if (elementSplitter.isVerticallPiece()) {
						axe = Axe.X;
					} else if (elementSplitter.isHorizontalePiece()) {
						if (elementSplitter.getLongeurext() < elementSplitter.getProfondeurext())
							axe = Axe.X;
						else
							axe = Axe.Z;
					}
				}
			}
		}
		return axe;
	}

	/**
	 * Queues only the dependents not bounded by another listed design's delimiters, and removes
	 * the others from the caller's list. Example: D1 creates a plane that bounds D2, so from [D1,
	 * D2] only D1 is queued. If D1 and D2 bound each other, neither is queued.
	 */
	public void filterAndAddDependententToUpdatePool(List<MechanicDesign> dependents) {
		if (!dependents.isEmpty()) {
			List<MechanicDesign> dependentsToElemenate = new ArrayList<MechanicDesign>();
			boolean isBrotherRef = false;
			// Every ordered pair is checked, so the cost is quadratic in the list size.
			for (MechanicDesign design : dependents)
				for (MechanicDesign brother : dependents)
					if (!design.equals(brother)) {
						isBrotherRef = isTargetContainsBrotherReference(design, brother);
						if (isBrotherRef)
							if (!dependentsToElemenate.contains(brother))
								dependentsToElemenate.add(brother);
					}
			for (MechanicDesign design : dependentsToElemenate)
				dependents.remove(design);

			for (MechanicDesign design : dependents)
				getUpdatePool().add(design);
		} else {
			return;
		}

	}

	/**
	 * Same pairwise elimination as filterAndAddDependententToUpdatePool, editing the list in place
	 * without queuing anything.
	 */
	public void filterDependentent(List<MechanicDesign> dependents) {
		if (!dependents.isEmpty()) {
			List<MechanicDesign> dependentsToElemenate = new ArrayList<MechanicDesign>();
			boolean isBrotherRef = false;
			for (MechanicDesign design : dependents)
				for (MechanicDesign brother : dependents)
					if (!design.equals(brother)) {
						isBrotherRef = isTargetContainsBrotherReference(design, brother);
						if (isBrotherRef)
							if (!dependentsToElemenate.contains(brother))
								dependentsToElemenate.add(brother);
					}
			for (MechanicDesign design : dependentsToElemenate)
				dependents.remove(design);
		} else {
			return;
		}
	}

	/**
	 * True when some delimiter created by design lists brother among the designs it bounds; false
	 * when design created no delimiter.
	 */
	public boolean isTargetContainsBrotherReference(MechanicDesign design, MechanicDesign brother) {
		List<param.Delimeter> designdelimeters;
		if (getChainModel().getDelimiterCreators().get(design) != null) {
			designdelimeters = getChainModel().getDelimiterCreators().get(design);
			if (designdelimeters != null && !designdelimeters.isEmpty())
				for (param.Delimeter del : designdelimeters)
					if (getChainModel().getDelimiterContraints() != null
							&& getChainModel().getDelimiterContraints().containsKey(del))
						if (getChainModel().getDelimiterContraints().get(del) != null
								&& getChainModel().getDelimiterContraints().get(del).contains(brother))
							return true;
		}
		return false;
	}

	/**
	 * Replaces the per-direction reference map of target. Old bindings that are dropped or point
	 * to a different delimiter lose target from that delimiter's constraint list, while unchanged
	 * bindings keep it. Target is then added, without duplicates, to the constraint list of each
	 * delimiter in the new map.
	 */
	public void addORUpdateTargetDependent(MechanicDesign target, DirectionDelimiterMap constraintdelimeters) {
		System.err.println("register Dependent design " + target.getName() + " with id \t" + target.getId() + "\n"
				+ constraintdelimeters.toString());
		if (getChainModel().getDesignsReferences().containsKey(target)) {
			DirectionDelimiterMap olddelimeters = getChainModel().getDesignsReferences().get(target);
			if (olddelimeters != null && !olddelimeters.getEntries().isEmpty())
				for (DirectionDelimiterEntry entry : olddelimeters.getEntries())
					if (entry != null) {
						param.Delimeter oldDel = entry.getDelimiter();
						if (oldDel != null)
							if (!constraintdelimeters.containsKey(entry.getDirection())
									|| constraintdelimeters.get(entry.getDirection()).equals(oldDel) == false) {
								List<MechanicDesign> constraintsDelimiter = getChainModel().getDelimiterContraints()
										.get(oldDel);
								if (constraintsDelimiter != null && constraintsDelimiter.contains(target))
									constraintsDelimiter.remove(target);
							}
					}
		}
		// Stored before the constraint lists are filled, so the map and the lists agree once the
		// loop ends.
		getChainModel().getDesignsReferences().put(target, constraintdelimeters);

		if (constraintdelimeters != null && !constraintdelimeters.getEntries().isEmpty())
			for (DirectionDelimiterEntry entry : constraintdelimeters.getEntries())
				if (entry != null) {
					param.Delimeter del = entry.getDelimiter();
					addDeisgnToDelemeterConstraint(del, target);
				}
	}

	/**
	 * Adds constraint to the designs bounded by del without duplicates, creating the entry on
	 * first use; does nothing if either argument is null.
	 */
	public void addDeisgnToDelemeterConstraint(param.Delimeter del, MechanicDesign constraint) {
		if (del != null && constraint != null) {
			if (getChainModel().getDelimiterContraints().get(del) != null) {
				if (!getChainModel().getDelimiterContraints().get(del).contains(constraint))
					getChainModel().getDelimiterContraints().get(del).add(constraint);
			} else {
				DelimiterConstraintsEntry constraintEntry = ParamFactory.eINSTANCE.createDelimiterConstraintsEntry();
				constraintEntry.setDelimiter(del);
				constraintEntry.getDelimieterContraints().add(constraint);
				getChainModel().getDelimiterContraints().getEntries().add(constraintEntry);
			}
		}
	}

	/**
	 * Removes target from the constraint list of each delimiter it referenced, then drops its
	 * reference map; the delimiters target created are not touched here.
	 */
	public void deleteDependent(MechanicDesign target) {

		DirectionDelimiterMap olddelimeters = getChainModel().getDesignsReferences().get(target);
		if (olddelimeters != null && !olddelimeters.getEntries().isEmpty())
			for (DirectionDelimiterEntry entry : olddelimeters.getEntries())
				if (entry != null) {
					param.Delimeter oldDel = entry.getDelimiter();
					if (oldDel != null) {
						List<MechanicDesign> constraintsDelimiter = getChainModel().getDelimiterContraints()
								.get(oldDel);
						if (constraintsDelimiter != null && constraintsDelimiter.contains(target))
							constraintsDelimiter.remove(target);
					}
				}
		getChainModel().getDesignsReferences().remove(target);
	}

	/**
	 * Purges src as a bounded design, then as a creator, which queues and updates its dependents.
	 * Any pool entry still naming src is then removed, and finally its instance link.
	 */
	public void deleteDesign(MechanicDesign src) throws Exception {
		deleteDependent(src);
		deleteCreator(src);
		getUpdatePool().removeIf(new Predicate<MechanicDesign>() {
			public boolean test(MechanicDesign t) {
				if (t != null && t.equals(src)) {
					return true;
				} else
					return false;
			}
		});
		getDefinitionToInstance().remove(src);
	}

	/**
	 * Removes target as a creator: its delimiters leave the axis index, their bounded designs are
	 * rebound to replacement delimiters, and the designs that depended on it are filtered, queued
	 * and updated.
	 */
	public void deleteCreator(MechanicDesign target) throws Exception {

		// Computed first, because once the creator entry is gone getDependents returns nothing.
		List<MechanicDesign> dependents = getDependents(target);
		if (target != null) {
			EList<param.Delimeter> delimeters;

			if (target != null && getChainModel().getDelimiterCreators().containsKey(target)) {
				delimeters = getChainModel().getDelimiterCreators().get(target);
				if (delimeters != null && !delimeters.isEmpty()) {

					List<param.Delimeter> AxisDelemeters;
					// All of the target's delimiters leave the axis index before any rebinding, so
					// shearchNewDelimeter cannot pick a sibling plane that is also being deleted.
					for (param.Delimeter targetDelimeter : delimeters)
						if (getChainModel().getAxisDelimiters().containsKey(targetDelimeter.getAxis())) {
							AxisDelemeters = getChainModel().getAxisDelimiters().get(targetDelimeter.getAxis());
							if (AxisDelemeters != null && AxisDelemeters.contains(targetDelimeter))
								AxisDelemeters.remove(targetDelimeter);
						}
					// The instance link of each delimiter is removed only after rebinding, because
					// shearchNewDelimeter gives up when the reference delimiter has no instance.
					for (param.Delimeter targetDelimeter : delimeters) {
						deleteDelimiterContraints(targetDelimeter);
						getDelimiterDefinitionToInstance().remove(targetDelimeter);
					}
				}
				getChainModel().getDelimiterCreators().remove(target);
			}
			filterAndAddDependententToUpdatePool(dependents);

		}

		// Runs even when target is null, so whatever is already queued is still processed.
		updatePoolObjects();
	}

	/**
	 * For each design bounded by the delimiter, replaces its binding with the nearest suitable
	 * delimiter on the same axis found by shearchNewDelimeter, then drops the delimiter's
	 * constraint entry; the result is false on every path.
	 */
	public boolean deleteDelimiterContraints(param.Delimeter delimiter) {
		if (getChainModel().getDelimiterContraints() != null
				&& getChainModel().getDelimiterContraints().containsKey(delimiter)) {
			List<MechanicDesign> Delimeterdependents = getChainModel().getDelimiterContraints().get(delimiter);
			if (Delimeterdependents != null && !Delimeterdependents.isEmpty())
				for (MechanicDesign dependent : Delimeterdependents)
					if (dependent != null && getChainModel().getDesignsReferences().containsKey(dependent)) {
						DirectionDelimiterMap olddelimeters = getChainModel().getDesignsReferences().get(dependent);
						if (olddelimeters != null && !olddelimeters.getEntries().isEmpty()) {
							param.Delimeter oldDel;
							// only the first entry referencing the deleted delimiter is replaced
							for (DirectionDelimiterEntry entry : olddelimeters.getEntries()) {
								oldDel = entry.getDelimiter();
								if (oldDel != null && oldDel.equals(delimiter)) {
									param.Delimeter newDelimeter = shearchNewDelimeter(oldDel, entry.getDirection(),
											dependent);
									entry.setDelimiter(newDelimeter);
									// A null replacement leaves that direction bound to nothing,
									// so the design's extent on that side falls back to whatever
									// its consumer uses when the side is absent.
									if (newDelimeter != null)
										addDeisgnToDelemeterConstraint(newDelimeter, dependent);
									break;
								}
							}
						}
					}
			getChainModel().getDelimiterContraints().remove(delimiter);
		}
		return false;
	}

	/**
	 * Groups the PIECE2D dependents whose Piece_Type element key is DOS_INTERIEUR by their
	 * delimiter. Only when exactly two delimiters have such designs is anything returned: a
	 * single-item group if there is one, otherwise both groups. Example: A to [d1] and B to [d2,
	 * d3] give [d1] in either map order. When both groups hold one design, the first in HashMap
	 * order wins.
	 */
	public List<MechanicDesign> findExcessDos(Map<Delimeter, List<MechanicDesign>> delsdependents,
			MechanicDesign splitter) {
		List<MechanicDesign> listDos = new ArrayList<MechanicDesign>();
		Map<Delimeter, List<MechanicDesign>> delsdependentsDos = new HashMap<Delimeter, List<MechanicDesign>>();
		if (delsdependents != null && !delsdependents.isEmpty()) {
			List<MechanicDesign> targetdelDependents;
			for (Delimeter del : delsdependents.keySet()) {
				if (del != null)
					if (delsdependents.get(del) != null && !delsdependents.get(del).isEmpty()) {
						targetdelDependents = delsdependents.get(del);
						for (MechanicDesign design : targetdelDependents)
							if (design != null && design.getType().equals(PieceType.PIECE2D)) {
								// A failing parameter lookup is printed and only that design is
								// skipped.
								try {
									MechanicPublicParam pieceType = design.getPublicParam("Piece_Type");
									if (pieceType != null && pieceType.getTypedef() != null
											&& pieceType.getTypedef().getKey().contentEquals("PieceType") && pieceType
													.getTypedefelement() != null
											&& pieceType.getTypedefelement().getKey().contentEquals("DOS_INTERIEUR")) {
										if (delsdependentsDos.containsKey(del) && delsdependentsDos.get(del) != null)
											delsdependentsDos.get(del).add(design);
										else {
											List<MechanicDesign> targetdelDependentdos = new ArrayList<MechanicDesign>();
											targetdelDependentdos.add(design);
											delsdependentsDos.put(del, targetdelDependentdos);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
					}
			}
		}
		if (delsdependentsDos != null && !delsdependentsDos.isEmpty())
			if (delsdependentsDos.keySet().size() == 2) {
				List<MechanicDesign> del1Dos = null;
				List<MechanicDesign> del2Dos = null;
				List<MechanicDesign> deldos;
				for (Delimeter del : delsdependentsDos.keySet()) {
					deldos = delsdependentsDos.get(del);
					if (del1Dos == null)
						del1Dos = deldos;
					else
						del2Dos = deldos;
				}
				if (del1Dos != null && !del1Dos.isEmpty() && del2Dos != null && !del2Dos.isEmpty()) {
					if (del1Dos.size() == 1 && del2Dos.size() >= 1)
						listDos.addAll(del1Dos);
					else if (del2Dos.size() == 1 && del1Dos.size() >= 1)
						listDos.addAll(del2Dos);
					else {
						listDos.addAll(del1Dos);
						listDos.addAll(del2Dos);
					}
				}

			} else if (delsdependentsDos.keySet().size() > 2) {

			}

		return listDos;
	}

	/**
	 * For each listed design, looks up its live instance and asks that instance's parent to delete
	 * it.
	 */
	public void deleteExcessDos(List<MechanicDesign> doslist) throws Exception {
		DesignObject3D elementdos;
		if (doslist != null && !doslist.isEmpty())
			for (MechanicDesign design : doslist) {
				elementdos = getDefinitionToInstance().get(design);
				DesignObject3D parent = elementdos.getParentdesign();
				parent.deletechild(elementdos, true);
			}
	}

	/**
	 * True when delimiter was created by design, or by any design reached by repeatedly following
	 * "bounded by a delimiter of". Example: A creates P, P bounds B, and B creates Q, so
	 * isDelimiterOfDesendent(A, Q) is true.
	 */
	public boolean isDelimiterOfDesendent(MechanicDesign design, param.Delimeter delimiter) {
		if (design != null && delimiter != null) {
			List<param.Delimeter> delimetrs = getChainModel().getDelimiterCreators().get(design);
			if (delimetrs != null && !delimetrs.isEmpty()) {
				param.Delimeter del;
				List<MechanicDesign> delConstraints;
				List<param.Delimeter> constraintdelimetrs;
				MechanicDesign constraint;
				for (int i = 0; i < delimetrs.size(); i++) {
					del = delimetrs.get(i);
					if (delimiter.equals(del))
						return true;
					else {
						delConstraints = getChainModel().getDelimiterContraints().get(del);
						if (delConstraints != null && !delConstraints.isEmpty())
							for (int j = 0; j < delConstraints.size(); j++) {
								constraint = delConstraints.get(j);
								constraintdelimetrs = getChainModel().getDelimiterCreators().get(constraint);
								if (constraintdelimetrs != null && !constraintdelimetrs.isEmpty()) {
									for (param.Delimeter constraintDel : constraintdelimetrs)
										if (delimiter.equals(constraintDel))
											return true;
								}
								if (isDelimiterOfDesendent(constraint, delimiter))
									return true;
							}

					}

				}

			}
		}
		return false;
	}

	/**
	 * Finds the nearest delimiter on the reference's axis beyond it in direction dir, for
	 * rebinding dependent. The reference, delimiters without an instance, and those created by
	 * dependent or its descendants are skipped. A candidate must overlap, on the two other axes,
	 * the dependent's box, or the reference's extents when the dependent has no instance. Returns
	 * null when none qualifies.
	 */
	public param.Delimeter shearchNewDelimeter(param.Delimeter reference, Direction dir, MechanicDesign dependent) {
		if (reference != null && dir != null && reference.getAxis() != null
				&& getChainModel().getAxisDelimiters() != null
				&& !getChainModel().getAxisDelimiters().getEntries().isEmpty()) {
			Delimeter referenceInstance = getDelimiterDefinitionToInstance().get(reference);
			DesignObject3D designdependent = getDefinitionToInstance().get(dependent);
			Plan3D plan = null;
			if (designdependent != null) {
				// The dependent's box in coordinates relative to the root, with closed ends.
				// Example: root at X 100 and design at X 150 with longeur 400 give [50, 450].
				Intervale xinter = new Intervale(designdependent.getXPosABS() - root.getXPosABS(), true,
						designdependent.getXPosABS() - root.getXPosABS() + designdependent.getLongeurext(), true);
				Intervale yinter = new Intervale(designdependent.getYPosABS() - root.getYPosABS(), true,
						designdependent.getYPosABS() - root.getYPosABS() + designdependent.getHauteurext(), true);
				Intervale zinter = new Intervale(designdependent.getZPosABS() - root.getZPosABS(), true,
						designdependent.getZPosABS() - root.getZPosABS() + designdependent.getProfondeurext(), true);
				plan = new Plan3D(xinter, yinter, zinter);
			}
			if (getChainModel().getAxisDelimiters().containsKey(reference.getAxis()) && referenceInstance != null) {
				List<param.Delimeter> delimeters = getChainModel().getAxisDelimiters().get(reference.getAxis());
				Delimeter ref = null;
				Delimeter del;
				boolean match;
				for (param.Delimeter delimiter : delimeters) {
					del = getDelimiterDefinitionToInstance().get(delimiter);
					match = false;
					// Skipping the dependent's own and descendant planes keeps a design from being
					// bounded by something it creates.
					if (del != null && !delimiter.equals(reference))
						if (!isDelimiterOfDesendent(dependent, delimiter))
							switch (dir) {
							case XPLUS:
							case YPLUS:
							case ZPLUS:
								// For plus directions, only candidates at or above the reference
								// count, and a later match replaces ref only if it is closer.
								// Example: reference 300 and candidates 500, 400, 200 give 400.
								if (del.getPosition() >= reference.getPosition())
									if (ref == null || del.getPosition() < ref.getPosition()) {
										if (dir.equals(Direction.XPLUS)) {
											if (plan != null) {
												// The candidate counts only if its extent overlaps
												// the box on both axes other than the search axis.
												if (plan.getYinter().getintersection(del.getYint()) != null
														&& plan.getYinter().getintersection(del.getYint()).size() > 0
														&& plan.getZinter().getintersection(del.getZint()) != null
														&& plan.getZinter().getintersection(del.getZint())
																.size() > 0)
													match = true;
											} else {
												if (referenceInstance.getYint().getintersection(del.getYint()) != null
														&& referenceInstance.getYint().getintersection(del.getYint())
																.size() > 0
														&& referenceInstance.getZint().getintersection(del.getZint()) != null
														&& referenceInstance.getZint().getintersection(del.getZint())
																.size() > 0) {
													match = true;
												}
											}
										} else if (dir.equals(Direction.YPLUS)) {
											if (plan != null) {
												if (plan.getXinter().getintersection(del.getXint()) != null
														&& plan.getXinter().getintersection(del.getXint()).size() > 0
														&& plan.getZinter().getintersection(del.getZint()) != null
														&& plan.getZinter().getintersection(del.getZint())
																.size() > 0)
													match = true;
											} else {
												if (referenceInstance.getXint().getintersection(del.getXint()) != null
														&& referenceInstance.getXint().getintersection(del.getXint())
																.size() > 0
														&& referenceInstance.getZint().getintersection(del.getZint()) != null
														&& referenceInstance.getZint().getintersection(del.getZint())
																.size() > 0) {
													match = true;
												}
											}
										} else if (dir.equals(Direction.ZPLUS)) {
											if (plan != null) {
												if (plan.getYinter().getintersection(del.getYint()) != null
														&& plan.getYinter().getintersection(del.getYint()).size() > 0
														&& plan.getXinter().getintersection(del.getXint()) != null
														&& plan.getXinter().getintersection(del.getXint())
																.size() > 0)
													match = true;
											} else {
												if (referenceInstance.getYint().getintersection(del.getYint()) != null
														&& referenceInstance.getYint().getintersection(del.getYint())
																.size() > 0
														&& referenceInstance.getXint().getintersection(del.getXint()) != null
														&& referenceInstance.getXint().getintersection(del.getXint())
																.size() > 0) {
													match = true;
												}
											}
										}
									}
								break;
							case XMINUS:
							case YMINUS:
							case ZMINUS:
								// For minus directions the nearest candidate at or below the
								// reference instance's position wins, the mirror of the plus case.
								if (del.getPosition() <= referenceInstance.getPosition())
									if (ref == null || del.getPosition() > ref.getPosition()) {
										if (dir.equals(Direction.XMINUS)) {
											if (plan != null) {
												if (plan.getYinter().getintersection(del.getYint()) != null
														&& plan.getYinter().getintersection(del.getYint()).size() > 0
														&& plan.getZinter().getintersection(del.getZint()) != null
														&& plan.getZinter().getintersection(del.getZint())
																.size() > 0)
													match = true;
											} else {
												if (referenceInstance.getYint().getintersection(del.getYint()) != null
														&& referenceInstance.getYint().getintersection(del.getYint())
																.size() > 0
														&& referenceInstance.getZint().getintersection(del.getZint()) != null
														&& referenceInstance.getZint().getintersection(del.getZint())
																.size() > 0) {
													match = true;
												}
											}

										} else if (dir.equals(Direction.YMINUS)) {
											if (plan != null) {
												if (plan.getXinter().getintersection(del.getXint()) != null
														&& plan.getXinter().getintersection(del.getXint()).size() > 0
														&& plan.getZinter().getintersection(del.getZint()) != null
														&& plan.getZinter().getintersection(del.getZint())
																.size() > 0)
													match = true;
											} else {
												if (referenceInstance.getXint().getintersection(del.getXint()) != null
														&& referenceInstance.getXint().getintersection(del.getXint())
																.size() > 0
														&& referenceInstance.getZint().getintersection(del.getZint()) != null
														&& referenceInstance.getZint().getintersection(del.getZint())
																.size() > 0) {
													match = true;
												}
											}
										} else if (dir.equals(Direction.ZMINUS)) {
											if (plan != null) {
												if (plan.getYinter().getintersection(del.getYint()) != null
														&& plan.getYinter().getintersection(del.getYint()).size() > 0
														&& plan.getXinter().getintersection(del.getXint()) != null
														&& plan.getXinter().getintersection(del.getXint())
																.size() > 0)
													match = true;
											} else {
												if (referenceInstance.getYint().getintersection(del.getYint()) != null
														&& referenceInstance.getYint().getintersection(del.getYint())
																.size() > 0
														&& referenceInstance.getXint().getintersection(del.getXint()) != null
														&& referenceInstance.getXint().getintersection(del.getXint())
																.size() > 0) {
													match = true;
												}
											}
										}
									}
								break;
							}
					// ref changes only on a match, so a closer candidate that fails the overlap
					// test never displaces an earlier one.
					if (match)
						ref = del;
				}

				return (ref != null && ref.getDelimeter() != null) ? ref.getDelimeter() : null;
			}
		}
		return null;
	}

	public Delimeter getDelimeter(DelimeterImpl delimeter) {
		return getDelimiterDefinitionToInstance().get(delimeter);
	}

	/**
	 * Scans the creator entries in order and returns the first creator whose list holds del, or
	 * null when none does.
	 */
	public MechanicDesign getDelimeterCreator(DelimeterImpl del) {
		if (getChainModel() != null && getChainModel().getDelimiterCreators() != null
				&& !getChainModel().getDelimiterCreators().getEntries().isEmpty())
			for (DelimiterCreatorsEntry entry : getChainModel().getDelimiterCreators().getEntries())
				if (entry != null && entry.getCreator() != null && entry.getDelimiters() != null)
					if (entry.getDelimiters().contains(del))
						return entry.getCreator();
		return null;
	}

	/**
	 * For each axis, finds the nearest delimiter strictly below the point (min side) and the
	 * nearest strictly above it (max side), among delimiters whose extents on the other two axes
	 * contain the point. The result is passed to createDirectionsMap.
	 */
	public DirectionDelimiterMap getparentSpace(Point3d point, MechanicDesign design, DesignObject3D parent)
			throws Exception {
		Delimeter xmin = null;
		Delimeter xmax = null;
		Delimeter ymin = null;
		Delimeter ymax = null;
		Delimeter zmin = null;
		Delimeter zmax = null;
		boolean transversantDos = false;
		if (design != null)
			try {
				// A missing parameter or key throws and falls to false; otherwise the key is read
				// with Boolean.valueOf.
				transversantDos = Boolean
						.valueOf(design.getPublicParam("SEPRATEUR_TRANSVERSANT").getTypedefelement().getKey());
			} catch (Exception e) {
				transversantDos = false;
			}

		boolean isFacade = false;
		if (design != null && design.getType().equals(PieceType.SPACE3D)) {
			try {
				MechanicPublicParam type = design.getPublicParam("Piece_Type");
				if (type != null && type.getTypedefelement() != null
						&& type.getTypedefelement().getKey().equals("FACADE_FRANCAISE"))
					isFacade = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (getChainModel().getAxisDelimiters().containsKey(Axe.X)
				&& getChainModel().getAxisDelimiters().get(Axe.X) != null) {

			Delimeter del;
			DesignObject3D design3d;
			MechanicDesign delCreator;
			for (param.Delimeter delimeter : getChainModel().getAxisDelimiters().get(Axe.X)) {
				del = getDelimiterDefinitionToInstance().get(delimeter);

				// A delimiter whose creator has no instance or an invisible one is skipped; when
				// getDelimeterCreator returns null the HashMap lookup yields null and the
				// delimiter is skipped too.
				try {
					delCreator = getDelimeterCreator((DelimeterImpl) delimeter);

					design3d = getDefinitionToInstance().get(delCreator);
					if (design3d == null || !design3d.isVisible())
						continue;

				} catch (Exception e) {
					e.printStackTrace();
				}
				// For a design flagged SEPRATEUR_TRANSVERSANT, planes created by DOS_INTERIEUR
				// pieces are ignored, so the search looks past them.
				if (transversantDos) {
					MechanicDesign delCreator1 = getDelimeterCreator((DelimeterImpl) delimeter);
					if (delCreator1 != null) {

						MechanicPublicParam param = delCreator1.getPublicParam("Piece_Type");
						if (param != null && param.getTypedefelement() != null
								&& param.getTypedefelement().getKey().contentEquals("DOS_INTERIEUR"))
							continue;
					}
				}
				if (del != null) {
					// Example: point x 250 and X delimiters at 0, 200, 600 and 800 that all cover
					// the point's y and z give xmin 200 and xmax 600.
					if (xmin == null && point.x > del.getPosition() && del.getYint().contains(point.getY())
							&& del.getZint().contains(point.getZ())) {
						xmin = del;
					} else if (point.x > del.getPosition() && del.getYint().contains(point.getY())
							&& del.getZint().contains(point.getZ())
							&& Math.abs(point.getX() - del.getPosition()) < Math.abs(point.getX() - xmin.getPosition()))
						xmin = del;

					if (xmax == null && point.x < del.getPosition() && del.getYint().contains(point.getY())
							&& del.getZint().contains(point.getZ())) {
						xmax = del;
					} else if (point.x < del.getPosition() && del.getYint().contains(point.getY())
							&& del.getZint().contains(point.getZ())
							&& Math.abs(point.getX() - del.getPosition()) < Math.abs(point.getX() - xmax.getPosition()))
						xmax = del;
				}

			}

		}
		if (getChainModel().getAxisDelimiters().containsKey(Axe.Y)
				&& getChainModel().getAxisDelimiters().get(Axe.Y) != null) {

			Delimeter del;
			MechanicDesign delCreator;
			DesignObject3D design1;
			for (param.Delimeter delimeter : getChainModel().getAxisDelimiters().get(Axe.Y)) {
				del = getDelimiterDefinitionToInstance().get(delimeter);

				try {
					delCreator = getDelimeterCreator((DelimeterImpl) delimeter);
					design1 = getDefinitionToInstance().get(delCreator);
					if (design1 == null || !design1.isVisible())
						continue;

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (transversantDos) {
					delCreator = getDelimeterCreator((DelimeterImpl) delimeter);
					if (delCreator != null) {

						MechanicPublicParam param = delCreator.getPublicParam("Piece_Type");
						if (param != null && param.getTypedefelement() != null
								&& param.getTypedefelement().getKey().contentEquals("DOS_INTERIEUR"))
							continue;
					}
				}
				if (del != null) {
					if (ymin == null && point.getY() > del.getPosition() && del.getXint().contains(point.getX())
							&& del.getZint().contains(point.getZ())) {
						ymin = del;
					} else if (point.y > del.getPosition() && del.getXint().contains(point.getX())
							&& del.getZint().contains(point.getZ())
							&& Math.abs(point.getY() - del.getPosition()) < Math.abs(point.getY() - ymin.getPosition()))
						ymin = del;

					if (ymax == null && point.getY() < del.getPosition() && del.getXint().contains(point.getX())
							&& del.getZint().contains(point.getZ())) {
						ymax = del;
					} else if (point.getY() < del.getPosition() && del.getXint().contains(point.getX())
							&& del.getZint().contains(point.getZ())
							&& Math.abs(point.getY() - del.getPosition()) < Math.abs(point.getY() - ymax.getPosition()))
						ymax = del;
				}

			}
		}
		if (getChainModel().getAxisDelimiters().containsKey(Axe.Z)
				&& getChainModel().getAxisDelimiters().get(Axe.Z) != null) {
			Delimeter del;
			MechanicDesign delCreator;
			DesignObject3D design1;
			for (param.Delimeter delimeter : getChainModel().getAxisDelimiters().get(Axe.Z)) {
				del = getDelimiterDefinitionToInstance().get(delimeter);

				try {
					delCreator = getDelimeterCreator((DelimeterImpl) delimeter);

					design1 = getDefinitionToInstance().get(delCreator);
					if (design1 == null || !design1.isVisible())
						continue;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (transversantDos) {
					delCreator = getDelimeterCreator((DelimeterImpl) delimeter);
					if (delCreator != null) {

						MechanicPublicParam param = delCreator.getPublicParam("Piece_Type");
						if (param != null && param.getTypedefelement() != null
								&& param.getTypedefelement().getKey().contentEquals("DOS_INTERIEUR"))
							continue;
					}
				}

				if (del != null) {
					// Unlike X and Y, a Z delimiter exactly at the point's z is accepted as zmin;
					// the max side then excludes the delimiter already chosen as zmin.
					if (zmin == null && point.getZ() >= del.getPosition() && del.getXint().contains(point.getX())
							&& del.getYint().contains(point.getY())) {
						zmin = del;
					} else if (point.getZ() >= del.getPosition() && del.getXint().contains(point.getX())
							&& del.getYint().contains(point.getY())
							&& Math.abs(point.getZ() - del.getPosition()) < Math.abs(point.getZ() - zmin.getPosition()))
						zmin = del;

					if (zmax == null && point.getZ() < del.getPosition() && del.getXint().contains(point.getX())
							&& del.getYint().contains(point.getY())) {
						zmax = del;
					} else if (point.getZ() <= del.getPosition() && !del.equals(zmin) && del.getXint().contains(point.getX())
							&& del.getYint().contains(point.getY())
							&& Math.abs(point.getZ() - del.getPosition()) < Math.abs(point.getZ() - zmax.getPosition()))
						zmax = del;
				}

			}
		}
		return createDirectionsMap(design, xmin, xmax, ymin, ymax, zmin, zmax);
	}

	/**
	 * Replaces each side flagged absolute in the design's parameters by the root's outermost
	 * delimiter on that axis, then builds a direction map holding only the sides that are not
	 * null.
	 */
	protected DirectionDelimiterMap createDirectionsMap(MechanicDesign design, Delimeter xmin, Delimeter xmax,
			Delimeter ymin, Delimeter ymax, Delimeter zmin, Delimeter zmax) {
		// Delimiters created by the root definition; when the root is not a creator this is null,
		// and any side flagged absolute then becomes null and is left out.
		EList<param.Delimeter> rootDelimeters = getChainModel().getDelimiterCreators()
				.get(getRoot().getMechanicDesignDefinition());
		if (isAbsolute(design, ymax, "absolute_Top"))
			ymax = getRootAbsoluteDelimeter(rootDelimeters, Axe.Y, 1);
		if (isAbsolute(design, ymin, "absolute_Bottom"))
			ymin = getRootAbsoluteDelimeter(rootDelimeters, Axe.Y, -1);

		if (isAbsolute(design, xmax, "absolute_Right"))
			xmax = getRootAbsoluteDelimeter(rootDelimeters, Axe.X, 1);
		if (isAbsolute(design, xmin, "absolute_Left"))
			xmin = getRootAbsoluteDelimeter(rootDelimeters, Axe.X, -1);

		if (isAbsolute(design, zmax, "absolute_Front"))
			zmax = getRootAbsoluteDelimeter(rootDelimeters, Axe.Z, 1);
		if (isAbsolute(design, zmin, "absolute_Back"))
			zmin = getRootAbsoluteDelimeter(rootDelimeters, Axe.Z, -1);

		DirectionDelimiterMap delimeters = ParamFactory.eINSTANCE.createDirectionDelimiterMap();
		if (xmin != null)
			addReferenceDelimeter(xmin, delimeters, Direction.XMINUS);
		if (xmax != null)
			addReferenceDelimeter(xmax, delimeters, Direction.XPLUS);

		if (ymin != null)
			addReferenceDelimeter(ymin, delimeters, Direction.YMINUS);
		if (ymax != null)
			addReferenceDelimeter(ymax, delimeters, Direction.YPLUS);

		if (zmin != null)
			addReferenceDelimeter(zmin, delimeters, Direction.ZMINUS);
		if (zmax != null)
			addReferenceDelimeter(zmax, delimeters, Direction.ZPLUS);
		return delimeters;
	}

	protected void addReferenceDelimeter(Delimeter delimeter, DirectionDelimiterMap delimeters, Direction dir) {
		DirectionDelimiterEntry entry = ParamFactory.eINSTANCE.createDirectionDelimiterEntry();
		entry.setDelimiter(delimeter.getDelimeter());
		entry.setDirection(dir);
		delimeters.getEntries().add(entry);
	}

	/**
	 * sign 1 keeps the largest position and -1 the smallest, because the JDK's Double.compare
	 * returns exactly -1, 0 or 1. Example: root Y delimiters at 0 and 2000 give 2000 for sign 1
	 * and 0 for sign -1.
	 */
	protected Delimeter getRootAbsoluteDelimeter(EList<param.Delimeter> rootDelimeters, Axe axe, int sign) {
		Delimeter ref = null;

		if (rootDelimeters != null && rootDelimeters.size() > 0) {
			for (param.Delimeter del : rootDelimeters)
				if (del.getAxis().equals(axe))
					if (ref == null || Double.compare(del.getPosition(), ref.getPosition()) == sign) {
						ref = getDelimiterDefinitionToInstance().get(del);
					}
			return ref;
		} else
			return ref;
	}

	/**
	 * True only when the parameter exists and its element key reads as "true" in any case; a
	 * missing parameter or element throws and gives false.
	 */
	public boolean isAbsolute(MechanicDesign design, Delimeter delimeter, String key) {
		try {
			return Boolean.valueOf(design.getPublicParam(key).getTypedefelement().getKey());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Builds a Space3D bounded by the mapped delimiters, using the parent's extent (0 to its size)
	 * for any missing side. Returns null when the map is null or all six sides are missing. The
	 * parent must be a Space3D because its materials are copied. Example: parent 1000 by 2000 by
	 * 600 with only X sides at 300 and 700 gives a space at (300, 0, 0) of size 400 by 2000 by
	 * 600.
	 */
	public DesignObject3D createConstraintSpace(DirectionDelimiterMap delimeters, DesignObject3D parent,
			boolean createSpace) {
		if (delimeters != null) {
			param.Delimeter xmin = delimeters.get(Direction.XMINUS);
			param.Delimeter xmax = delimeters.get(Direction.XPLUS);

			param.Delimeter ymin = delimeters.get(Direction.YMINUS);
			param.Delimeter ymax = delimeters.get(Direction.YPLUS);

			param.Delimeter zmin = delimeters.get(Direction.ZMINUS);
			param.Delimeter zmax = delimeters.get(Direction.ZPLUS);
			double xminPos = 0, xmaxPos = parent.getLongeurext(), yminPos = 0, ymaxPos = parent.getHauteurext(),
					zminPos = 0, zmaxPos = parent.getProfondeurext();
			if (xmin == null && xmax == null && ymin == null && ymax == null && zmin == null && zmax == null)
				return null;
			if (xmin != null)
				xminPos = xmin.getPosition();
			if (xmax != null)
				xmaxPos = xmax.getPosition();
			if (ymin != null)
				yminPos = ymin.getPosition();
			if (ymax != null)
				ymaxPos = ymax.getPosition();
			if (zmin != null)
				zminPos = zmin.getPosition();
			if (zmax != null)
				zmaxPos = zmax.getPosition();
			// The first call builds the scratch space even when createSpace is false; later calls
			// clear its automatic content and reuse it.
			if (intermidiateSpace == null || createSpace) {
				intermidiateSpace = new Space3D();
				intermidiateSpace.setName("Espace 3d intermidi\u00e8re");
				System.err.println("***********Espace 3d intermidi\u00e8re initiated*************");
			} else {
				try {
					intermidiateSpace.clearautomatique(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			intermidiateSpace.setXpos(xminPos);
			intermidiateSpace.setYpos(yminPos);
			intermidiateSpace.setZpos(zminPos);
			// Absolute differences keep the sizes non-negative even if a min delimiter lies above
			// its max.
			intermidiateSpace.setLongeurext(Math.abs(xmaxPos - xminPos));
			intermidiateSpace.setHauteurext(Math.abs(ymaxPos - yminPos));
			intermidiateSpace.setProfondeurext(Math.abs(zmaxPos - zminPos));
			intermidiateSpace.setLongeurint(intermidiateSpace.getLongeurext());
			intermidiateSpace.setHauteurint(intermidiateSpace.getHauteurext());
			intermidiateSpace.setProfondeurint(intermidiateSpace.getProfondeurext());
			intermidiateSpace.setBasematerial(((Space3D) parent).getBasematerial());
			intermidiateSpace.setBackmaterial(((Space3D) parent).getBackmaterial());
			intermidiateSpace.setFacadeMaterial(((Space3D) parent).getFacadeMaterial());
			intermidiateSpace.setParentdesign(parent);
			// The configured space is handed to the caller and a fresh scratch space takes its
			// place, so the caller alone holds the result. With createSpace false, the returned
			// object is the shared scratch that the next call overwrites.
			if (createSpace) {
				Space3D space = intermidiateSpace;
				intermidiateSpace = new Space3D();
				intermidiateSpace.setName("Espace 3d intermidi\u00e8re");
				System.err.println("***********Espace 3d intermidi\u00e8re initiated*************");
				return space;
			} else
				return intermidiateSpace;

		}
		return null;
	}

	public Map<DelimeterImpl, Delimeter> getDelimiterDefinitionToInstance() {
		return delimiterDefinitionToInstance;
	}

	public void setDelimiterDefinitionToInstance(Map<DelimeterImpl, Delimeter> delimiterDefinitionToInstance) {
		this.delimiterDefinitionToInstance = delimiterDefinitionToInstance;
	}

	/**
	 * Null until setRoot finds a suitable Space3D or setChainModel is called.
	 */
	public ChainOfResponsabilityController getChainModel() {
		return chainModel;
	}

	public void setChainModel(ChainOfResponsabilityController chainModel) {
		this.chainModel = chainModel;
	}

	/**
	 * Resets only the root and the two instance maps; the chain model and the update pool keep
	 * their contents.
	 */
	public void clear() {
		root = null;
		definitionToInstance.clear();
		delimiterDefinitionToInstance.clear();
	}

	/**
	 * True when any live instance of a design bounded by del is currently selected.
	 */
	public boolean isDelimeterReferencesSelected(param.Delimeter del) {
		if (getChainModel() != null && getChainModel().getDelimiterContraints() != null) {
			if (getChainModel().getDelimiterContraints().getEntry(del) != null) {
				EList<MechanicDesign> designs = getChainModel().getDelimiterContraints().getEntry(del)
						.getDelimieterContraints();
				if (designs != null)
					for (MechanicDesign design : designs) {
						DesignObject3D obj = getDefinitionToInstance().get(design);
						if (obj != null && obj.isSelected())
							return true;
					}
			}
		}
		return false;
	}

}
