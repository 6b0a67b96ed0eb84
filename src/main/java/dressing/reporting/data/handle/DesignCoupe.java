/*
 * Builds the cut sheet data of one design object when it is constructed: its pieces grouped by
 * material and compacted, the edge-band lengths summed per band, and two accessory groups. The
 * pieces are walked once, in the constructor, so later changes to the design are not reflected.
 * The cost getters recompute their sums from the groups on each call: getDesignCost adds panels
 * and bands, and getTotaldesignCost adds accessories and hardware to that.
 */
package dressing.reporting.data.handle;

import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Util;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.Space3DFree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import param.Chant;
import param.Material;

/**
 * The cut sheet of one kitchen element: its pieces grouped by material, the edge bands they take, its accessories
 * and hardware, and what they cost.
 */
public class DesignCoupe {
	private final DesignObject3D design;
	private final String name;
	private final String no;
	private final double l, h, p;
	private final List<DressingMaterialGroup> matgroups = new ArrayList<>();
	private final List<DressingChantGroup> chantgroups = new ArrayList<>();
	private final AccessoireGroupCoupe accessoires;
	private final AccessoireGroupCoupe quincailleries;

	public DesignCoupe(DesignObject3D design, String name, String no, double l, double h, double p) {
		this.design = design;
		this.name = name;
		this.no = no;
		this.l = l;
		this.h = h;
		this.p = p;
		// LinkedHashMap keeps materials and bands in the order they are first met, and that order
		// carries into matgroups and chantgroups.
		Map<Material, List<Piece2D>> pieces = new LinkedHashMap<>();
		Map<Chant, Double> chants = new LinkedHashMap<>();
		for (Piece2D piece : design.getListPieces()) {
			// Pieces are grouped by their Material's equals and hashCode.
			pieces.computeIfAbsent(piece.getMaterial(), m -> new ArrayList<>()).add(piece);
			for (Map.Entry<PlanUsinage, Chant> chant : Util.getChants(piece, false).entrySet())
				if (chant.getValue() != null)
					chants.merge(chant.getValue(), chant.getKey() == PlanUsinage.LEFT || chant.getKey() == PlanUsinage.RIGHT
							? piece.getPieceH() : piece.getPieceL(), Double::sum);
		}
		// Each material's list is compacted through Util.compactPieces2D before it is grouped.
		pieces.forEach((material, list) -> matgroups.add(new DressingMaterialGroup(material, Util.compactPieces2D(list))));
		chants.forEach((chant, length) -> chantgroups.add(new DressingChantGroup(chant, length)));
		// A design that is not a Space3DFree hands null to both accessory groups.
		Space3DFree element = design instanceof Space3DFree ? (Space3DFree) design : null;
		// The flag picks which list a group holds: accessoires is built with true and
		// quincailleries with false.
		accessoires = new AccessoireGroupCoupe(element, true);
		quincailleries = new AccessoireGroupCoupe(element, false);
	}

	public DesignObject3D getDesign() {
		return design;
	}

	public String getName() {
		return name;
	}

	public String getNo() {
		return no;
	}

	public double getL() {
		return l;
	}

	public double getH() {
		return h;
	}

	public double getP() {
		return p;
	}

	public List<DressingMaterialGroup> getMatgroups() {
		return matgroups;
	}

	public List<DressingChantGroup> getChantgroups() {
		return chantgroups;
	}

	public AccessoireGroupCoupe getAccessoires() {
		return accessoires;
	}

	public AccessoireGroupCoupe getQuincailleries() {
		return quincailleries;
	}

	/** the panels and the edge bands */
	public double getDesignCost() {
		return matgroups.stream().mapToDouble(DressingMaterialGroup::getTotalCost).sum()
				+ chantgroups.stream().mapToDouble(DressingChantGroup::getTotalCost).sum();
	}

	public double getTotalAccessoiresCost() {
		return accessoires.getTotalPrice();
	}

	public double getTotalQuincailleriesCost() {
		return quincailleries.getTotalPrice();
	}

	public double getTotaldesignCost() {
		return getDesignCost() + getTotalAccessoiresCost() + getTotalQuincailleriesCost();
	}
}
