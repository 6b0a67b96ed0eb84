/*
 * Builds the dimension annotations (cotations) for one face of a piece: overall width and height,
 * the horizontal and vertical distance of each hole centre from its nearest corner, and one
 * diameter leader per hole. generateCotationForProjection is the entry point and runs a fixed
 * pipeline: reset state, collect the face's shapes, create distance cotations, group and stack
 * them outward, pick a non-overlapping diameter leader per hole, then place every label. The
 * fields carry state between these steps and are cleared at the start of each run, so the list
 * returned belongs to the instance and is emptied by its next run.
 */
package reporting;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.CamShape;
import dressing.cam.model.Cercle2D;
import dressing.cam.model.Cuboid;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Usinage;
import dressing.cam.model.Util;
import dressing.model.DesignException;
import dressing.model.Piece2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CotationManager {

	private Piece2D piece;
	/**
	 * Half the face's length and height, so doubling a coordinate gives the far edge; align and
	 * updateCotationText use it as the inside reference.
	 */
	private Vector2 pieceCenter;

	private PlanUsinage face;

	private CotationPreferences preferences;

	public final ArrayList<Cotation> cotations;
	/**
	 * Each hole mapped to its candidate diameter leaders; selectDiameterCotations prunes this map
	 * and removes entries until it is empty.
	 */
	public HashMap<Cercle2D, ArrayList<Cotation>> diameterCotations;
	/**
	 * Shapes of the current face only; null until the first run, so getHoles and getRainures need
	 * a run first.
	 */
	public ArrayList<CamShape> shapes;

	public CotationManager() {
		cotations = new ArrayList<>();
		diameterCotations = new HashMap<>();
	}

	public ArrayList<Cotation> generateCotationForProjection(Piece2D piece, PlanUsinage face,
			CotationPreferences prefs) {

		init(piece, face);

		preferences = (prefs == null) ? new CotationPreferences() : prefs;

		// prepare
		prepareShapes();

		// generate width and height cotations

		addPieceDimensionCotation(face);

		// generate holes cotations

		generateHoleCotations(); 

		// Stacking must finish before diameter selection, because its overlap tests use the moved
		// distance lines; diameter leaders are added afterwards, so they are never grouped or
		// shifted.
		filter();

		cotations.addAll(selectDiameterCotations());

		updateCotationText();

		return cotations;
	}

	/**
	 * Places the label of each single-line cotation 5 units off its line on the side away from the
	 * piece centre, rotated to the line; two-segment diameter leaders keep the position set when
	 * they were built.
	 */
	private void updateCotationText() {
		for (Cotation cot : cotations) {
			if (cot.getLines().size() > 1) {
				continue;
			}

			Line line = cot.getLines().get(0);

			Vector2 middle = line.getMiddle();

			// A line whose middle lies past the far edge is reversed, which turns its direction
			// angle by 180 degrees.
			if (middle.x > 2 * pieceCenter.x || middle.y > 2 * pieceCenter.y) {
				line = line.getInversed();
			}

			float rot = line.getDirection().angle();

			Vector2 normal = line.getNormal().nor();

			// Turns the unit normal away from the centre: for a line at y = -10 with centre (300,
			// 200) and normal (0, 1), the dot product is 210, so the normal becomes (0, -1); if
			// the dot product is 0 the normal becomes zero and the label sits on the line.
			normal.scl(-Math.signum(normal.dot(pieceCenter.cpy().sub(middle))));

			cot.setTextPos(middle.add(normal.scl(5)));
			cot.setTextRot(-rot);
		}
	}

	/**
	 * Fixes every hole that has one candidate left; every other hole drops the candidate
	 * overlapping the most fixed leaders, the earliest on ties, and this repeats. Each hole starts
	 * with four candidates and pruning stops at one, so each pass shrinks every unfixed group and
	 * the loop ends.
	 */
	private ArrayList<Cotation> selectDiameterCotations() {

		removeOverlappingWithDistanceCot();

		ArrayList<Cotation> chosenCotations = new ArrayList<>();

		do {
			// find 1st degree groups
			ArrayList<Cercle2D> firstDegreeGroups = new ArrayList<>();

			for (Cercle2D circle : diameterCotations.keySet()) {
				ArrayList<Cotation> group = diameterCotations.get(circle);
				if (group.size() == 1) {
					firstDegreeGroups.add(circle);
					chosenCotations.add(group.get(0));
				}
			}

			// remove groups
			for (Cercle2D circle : firstDegreeGroups) {
				diameterCotations.remove(circle);
			}

			// see overlap betwen groups and chosen candidates

			for (Cercle2D circle : diameterCotations.keySet()) {
				ArrayList<Cotation> group = diameterCotations.get(circle);

				// Four slots match the four candidates per hole; unused slots stay 0 and are never
				// picked, since a slot wins only when strictly greater.
				int[] score = new int[4];

				for (int i = 0; i < group.size(); i++) {
					Cotation cot = group.get(i);

					for (Cotation chosen : chosenCotations) {
						if (cot.overlap(chosen)) {
							score[i]++;
						}
					}
				}

				int worstIndex = 0;
				int worst = score[0];
				for (int i = 1; i < 4; i++) {
					if (score[i] > worst) {
						worstIndex = i;
						worst = score[i];
					}
				}

				group.remove(worstIndex);
			}
		} while (!diameterCotations.isEmpty());

		return chosenCotations;
	}

	/**
	 * Drops candidates overlapping the piece outline or any distance-cotation line, one per scan,
	 * rescanning so the list is not changed while iterated; it stops once one candidate remains,
	 * so a hole keeps its last leader even if it overlaps.
	 */
	private void removeOverlappingWithDistanceCot() {
		ArrayList<Line> lines = new ArrayList<>();

		// The four edges of the piece rectangle, from the origin to twice the centre.
		lines.add(new Line(new Vector2(), pieceCenter.cpy().scl(2, 0), false));
		lines.add(new Line(pieceCenter.cpy().scl(2, 0), pieceCenter.cpy().scl(2), false));
		lines.add(new Line(pieceCenter.cpy().scl(2), pieceCenter.cpy().scl(0, 2), false));
		lines.add(new Line(pieceCenter.cpy().scl(0, 2), new Vector2(), false));

		for (Cotation cot : cotations) {
			if (cot == null) {
				continue;
			}

			lines.addAll(cot.getLines());
		}

		for (Cercle2D cercle : diameterCotations.keySet()) {
			ArrayList<Cotation> choices = diameterCotations.get(cercle);
			boolean repeat = false;

			do {
				repeat = false;
				for (Cotation cot : choices) {
					boolean remove = false;
					for (Line lineX : lines) {
						if (cot.overlap(lineX)) {
							remove = true;
							break;
						}
					}

					if (remove) {
						choices.remove(cot);
						repeat = (choices.size() > 1);

						break;
					}
				}
			} while (repeat);
		}
	}

	/**
	 * Width runs along the x axis and height along the y axis from the origin, rounded to whole
	 * units; updateCotationText later replaces these label positions.
	 */
	private void addPieceDimensionCotation(PlanUsinage face) {
		int width = (int) Math.round(piece.getWidth(face));
		int height = (int) Math.round(piece.getHight(face));

		Cotation widthCot = new Cotation();
		widthCot.addline(new Line(new Vector2(), new Vector2(width, 0), false));
		widthCot.setText("" + width);
		widthCot.setTextPos(new Vector2(width / 2f, 0));

		Cotation heightCot = new Cotation();
		heightCot.addline(new Line(new Vector2(), new Vector2(0, height), false));
		heightCot.setText("" + height);
		heightCot.setTextPos(new Vector2(0, height / 2f));

		cotations.add(widthCot);
		cotations.add(heightCot);
	}

	/**
	 * Buckets cotations by parallel direction, then by the line they lie on, orders each bucket
	 * longest first and stacks it outward; the set drops duplicates by Cotation's equals, and the
	 * list is rebuilt bucket by bucket, so its order changes.
	 */
	private void filter() {
		// 1 groupe by direction
		HashSet<Cotation> cotationSet = new HashSet<>();

		for (Cotation cotation : cotations)
			cotationSet.add(cotation);

		HashMap<Vector2, ArrayList<Cotation>> cotationsGroup = groupByDirection(cotationSet);

		// split in sub-group by line

		ArrayList<ArrayList<Cotation>> groups = new ArrayList<>();

		for (Vector2 dir : cotationsGroup.keySet()) {
			groups.addAll(splitBySide(cotationsGroup.get(dir)));
		}

		// sort

		for (ArrayList<Cotation> group : groups) {
			sort(group);
		}

		// align

		cotations.clear();

		for (ArrayList<Cotation> group : groups) {
			cotations.addAll(align(group));
		}
	}

	/**
	 * Offsets every cotation of one collinear bucket away from the centre: with ALIGN_DST 10 and
	 * three cotations, the offsets are 30, 20 and 10, so shorter ones sit nearer the piece. The
	 * offset direction is the centre-to-middle vector minus its part along the line; if the line
	 * passes through the centre it is zero and nothing moves.
	 */
	private ArrayList<Cotation> align(ArrayList<Cotation> group) {
		Vector2 cotationDir = group.get(0).getLines().get(0).getDirection().nor();

		Vector2 translationDirection = group.get(0).getLines().get(0).getMiddle().cpy().sub(pieceCenter);

		translationDirection.sub(cotationDir.cpy().scl(translationDirection.dot(cotationDir))).nor();

		float scale = preferences.ALIGN_DST * group.size();

		for (Cotation cot : group) {

			Vector2 translation = translationDirection.cpy().scl(scale);

			if (cot == null) {
				continue;
			}

			cot.getLines().get(0).translate(translation.x, translation.y);
			scale -= preferences.ALIGN_DST;
		}

		return group;
	}

	/**
	 * Splits parallel cotations into sub-buckets whose middles lie on the same line, keyed by the
	 * first member's line, so an edge dimension and hole distances along that edge end up
	 * together.
	 */
	private ArrayList<ArrayList<Cotation>> splitBySide(ArrayList<Cotation> cotations) {

		HashMap<Line, ArrayList<Cotation>> groups = new HashMap<>();

		for (Cotation cotation : cotations) {
			Vector2 point = cotation.getLines().get(0).getMiddle();

			ArrayList<Cotation> group = null;

			for (Line line : groups.keySet()) {

				if (line.isOnline(point)) {
					group = groups.get(line);
					group.add(cotation);
					break;
				}
			}

			if (group == null) {
				group = new ArrayList<>();
				group.add(cotation);
				groups.put(cotation.getLines().get(0), group);
			}
		}

		ArrayList<ArrayList<Cotation>> cotationsArray = new ArrayList<>();

		for (Line line : groups.keySet()) {
			cotationsArray.add(groups.get(line));
		}

		return cotationsArray;
	}

	/**
	 * Selection sort by first-line length, longest first, rebuilt in place; on equal lengths the
	 * earlier element comes first because only a strictly longer one replaces the current pick.
	 */
	private void sort(ArrayList<Cotation> cotations) {

		ArrayList<Cotation> sortedCotations = new ArrayList<>();

		while (sortedCotations.size() < cotations.size()) {

			Cotation largest = null;

			for (Cotation cot : cotations) {

				if (sortedCotations.contains(cot)) {
					continue;
				}

				if (largest == null) {
					largest = cot;
					continue;
				}

				if (cot.getLines().get(0).getLength() > largest.getLines().get(0).getLength()) {
					largest = cot;
				}
			}

			sortedCotations.add(largest);
		}

		if (sortedCotations.contains(null)) {
			cotations.get(0).equals(cotations.get(cotations.size() - 1));
			System.err.println("null in list");
		}

		cotations.clear();
		cotations.addAll(sortedCotations);
	}

	/**
	 * Vector2.isOnLine tests whether two vectors are collinear within 0.0001, so a line and its
	 * reverse share a bucket keyed by the first one's direction.
	 */
	private HashMap<Vector2, ArrayList<Cotation>> groupByDirection(HashSet<Cotation> cotations) {

		HashMap<Vector2, ArrayList<Cotation>> cotationsGroup = new HashMap<>();

		for (Cotation cotation : cotations) {
			Vector2 dir = cotation.getLines().get(0).getDirection();

			ArrayList<Cotation> group = null;

			// look for exsisting group
			for (Vector2 direction : cotationsGroup.keySet()) {
				if (direction.isOnLine(dir, 0.0001f)) {
					group = cotationsGroup.get(direction);
					group.add(cotation);
					break;
				}
			}

			// if no group found, create one
			if (group == null) {
				group = new ArrayList<>();
				group.add(cotation);
				cotationsGroup.put(dir, group);
			}
		}
		return cotationsGroup;
	}

	/**
	 * Resets per-run state and derives the piece centre from the face's length and height.
	 */
	private void init(Piece2D piece, PlanUsinage face) {
		this.face = face;
		this.piece = piece;

		cotations.clear();
		diameterCotations.clear();

		if (shapes != null) {
			shapes.clear();
		}

		float width = (float) Util.getPieceL(piece, face);
		float height = (float) Util.getPieceH(piece, face);

		pieceCenter = new Vector2(width, height).scl(0.5f);
	}

	private void generateHoleCotations() {

		ArrayList<Cercle2D> circles = getHoles();

		for (Cercle2D hole : circles) {
			generateDiameterCotations(hole);
			generateCenterCotations(hole);

		}
	}

	/**
	 * Measures a hole centre from its nearest corner: for a 600 by 400 face and a hole at (100,
	 * 300) the corner is (0, 400), giving a vertical line to (0, 300) and a horizontal one to
	 * (100, 400), both labelled 100. Both lines lie on piece edges, so filter stacks them with
	 * that edge's cotations.
	 */
	private void generateCenterCotations(Cercle2D hole) {
		float width = (float) Util.getPieceL(piece, face);
		float height = (float) Util.getPieceH(piece, face);

		Vector2 origin = new Vector2();
		Vector2 center = hole.getCenter();

		// A centre exactly at half the width or height uses the far edge, since the test is
		// strict.
		origin.x = (center.x < 0.5f * width) ? 0 : width;
		origin.y = (center.y < 0.5f * height) ? 0 : height;

		Vector2 p = center.cpy().sub(origin);

		Line v = new Line(origin, origin.cpy().add(p.cpy().scl(0, 1)), false);
		v.translate(origin.x - v.getMiddle().x, 0);

		Cotation cotation = new Cotation();
		cotation.addline(v);
		cotation.setText("" + Math.round(v.getLength()));
		cotation.setTextRot(v.getDirection().angle());
		cotation.setTextPos(v.getMiddle());
		// Copies are stored because the same Cotation is cleared and reused for the horizontal
		// line.
		cotations.add(cotation.cpy());

		Line h = new Line(origin, origin.cpy().add(p.cpy().scl(1, 0)), false);
		h.translate(0, origin.y - h.getMiddle().y);

		cotation.clearLines();
		cotation.addline(h);
		cotation.setText("" + Math.round(h.getLength()));
		cotation.setTextRot(h.getDirection().angle());
		cotation.setTextPos(h.getMiddle());
		cotations.add(cotation.cpy());
	}

	/**
	 * Builds four leader candidates, each a 45-degree diagonal from the centre plus a horizontal
	 * tail carrying the text. Vector2.rotate and scl change d and h in place, so the candidates go
	 * up-right then right, up-left then left, down-left then left, and down-right then right.
	 */
	private void generateDiameterCotations(Cercle2D hole) {
		// This local list shadows the field, so candidates reach only diameterCotations.
		ArrayList<Cotation> cotations = new ArrayList<>();

		String text = DIAMETER_HTML_CODE + " " + Math.round(hole.getDiameter());

		Vector2 center = hole.getCenter();
		Vector2 d = new Vector2(1, 1).nor().scl(preferences.DIAMETER_DIAG_LEN);
		Vector2 h = new Vector2(1, 0).nor().scl(preferences.DIAMETER_HOR_LEN);
		Line diag = new Line(center, center.cpy().add(d.cpy().rotate(0)), false);
		Line hor = new Line(diag.getEnd(), diag.getEnd().cpy().add(h), false);

		Cotation cotation = new Cotation();
		cotation.addline(diag.cpy(), hor.cpy());
		cotation.setText(text);
		cotation.setTextPos(hor.getMiddle());
		cotation.setTextRot(0);
		cotations.add(cotation.cpy());

		diag = new Line(center, center.cpy().add(d.rotate(90)), false);
		hor = new Line(diag.getEnd(), diag.getEnd().cpy().add(h.scl(-1)), false);

		cotation.clearLines();
		cotation.addline(diag.cpy(), hor.cpy());
		cotation.setTextPos(hor.getMiddle());
		cotations.add(cotation.cpy());

		diag = new Line(center, center.cpy().add(d.rotate(90)), false);
		hor = new Line(diag.getEnd(), diag.getEnd().cpy().add(h), false);

		cotation.clearLines();
		cotation.addline(diag.cpy(), hor.cpy());
		cotation.setTextPos(hor.getMiddle());
		cotations.add(cotation.cpy());

		diag = new Line(center, center.cpy().add(d.rotate(90)), false);
		hor = new Line(diag.getEnd(), diag.getEnd().cpy().add(h.scl(-1)), false);

		cotation.clearLines();
		cotation.addline(diag.cpy(), hor.cpy());
		cotation.setTextPos(hor.getMiddle());
		cotations.add(cotation.cpy());

		diameterCotations.put(hole, cotations);
	}

	/**
	 * Keeps the shapes whose plan is this face; an operation whose getShape throws DesignException
	 * is reported and skipped.
	 */
	private void prepareShapes() {

		// get shapes
		if (shapes == null) {
			shapes = new ArrayList<>();
		} else {
			shapes.clear();
		}

		for (Usinage usinage : piece.getusinage()) {
			CamShape shape = null;

			try {
				shape = usinage.getShape();
			} catch (DesignException e) {
				e.printStackTrace();
				shape = null;
			}

			if ((shape != null) && (shape.getPlan() == face)) {
				shapes.add(shape);
			}

		}
	}

	/**
	 * Returns the circle shapes of the current face in shape order.
	 */
	public ArrayList<Cercle2D> getHoles() {
		ArrayList<Cercle2D> holes = new ArrayList<>();

		for (CamShape shape : shapes) {
			if (shape instanceof Cercle2D) {
				holes.add((Cercle2D) shape);
			}
		}
		return holes;
	}
	public ArrayList<Cuboid> getRainures() {
		ArrayList<Cuboid> rainure = new ArrayList<>();

		for (CamShape shape : shapes) {
			if (shape instanceof Cuboid) {
				rainure.add((Cuboid) shape);
			}
		}
		return rainure;
	}

	/**
	 * Prefix placed before the rounded diameter in each leader's text.
	 */
	public final String DIAMETER_HTML_CODE = "&#8960";
}
