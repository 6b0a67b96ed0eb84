/*
 * Static helpers that turn a piece's machining features into per-view CAM data. A PlanUsinage
 * selects one of six faces: the candraw methods decide which holes and machinings are visible from
 * it, and the position and size getters map 3D extents into that face's 2D frame. Those getters
 * cast the feature's parent design to Piece2D, so features must belong to a Piece2D. Other helpers
 * order holes, operations and grooves to shorten tool travel, merge touching grooves, and compute
 * cut sizes adjusted for grain direction and edge banding.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;

import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Point2d;

import param.Chant;
import param.DesignElementChantGroup;

import reporting.data.handle.PieceCoupe;

public class Util {
	
	
	
	
	
	
	/**
	 * Six significant digits for the BigDecimal arithmetic in getMaterialDependentDimention, so a
	 * value such as 1234.5678 becomes 1234.57 before being scaled.
	 */
	public static MathContext context = new MathContext(6);
	public static MathContext context3 = new MathContext(3);
	
	
	/**
	 * Largest XY gap between one groove's end and the next groove's start that assembleRainures
	 * still treats as one continuous groove.
	 */
	private static final double EPSILON = 10.;



	

	


	/**
	 * sort the holes along X or along Y, keeping the order that gives the shorter total path
	 * 
	 * @param trous
	 */
	public static void sortTrous(List<Cercle2D> trous) {

		// Both orders are tried and their path lengths measured, then the list is re-sorted with
		// the winner; on a tie the Y order is kept.
		trous.sort(comparX);
		double xdisance = calculateDistance(trous);
		trous.sort(comparY);
		double ydisance = calculateDistance(trous);
		if (xdisance < ydisance) {
			trous.sort(comparX);

		} else {
			trous.sort(comparY);
		}
	}
	
	
	/**
	 * Non-circle shapes always sort before Cercle2D shapes in both orders, so contours come first
	 * and drilling last; within each group the X order is x-then-y and the Y order is y-then-x, as
	 * in comparX and comparY.
	 */
	public static void sortOps(List<Operation> trous) {

		Comparator<Operation> comparX = new Comparator<Operation>() {
			@Override
			public int compare(Operation o1, Operation o2) {
				CamShape c1=o1.getShape();
				CamShape c2=o2.getShape();
				if(c1 instanceof Cercle2D&&!(c2 instanceof Cercle2D)){
					return 1;
				}
				if(c2 instanceof Cercle2D&&!(c1 instanceof Cercle2D)){
					return -1;
				}
				
				
				double x1 = c1.getxPos();
				double x2 = c2.getxPos();
				double y1 =c1.getyPos();
				double y2 = c2.getyPos();
				if (x1 >= x2 && y1 >= y2) {
					return 1;
				} else if (x1 <= x2 && y1 <= y2) {
					return -1;
				} else if (x1 >= x2 && y1 <= y2) {
					return 1;
				} else if (x1 <= x2 && y1 >= y2) {
					return -1;
				}

				return 0;
			}

		};
		Comparator<Operation> comparY = new Comparator<Operation>() {

			@Override
			public int compare(Operation o1, Operation o2) {
				CamShape c1=o1.getShape();
				CamShape c2=o2.getShape();
				double x1 = c1.getxPos();
				double x2 = c2.getxPos();
				double y1 =c1.getyPos();
				double y2 = c2.getyPos();
				if(c1 instanceof Cercle2D&&!(c2 instanceof Cercle2D)){
					return 1;
				}
				if(c2 instanceof Cercle2D&&!(c1 instanceof Cercle2D)){
					return -1;
				}
			
				
				if (x1 >= x2 && y1 >= y2) {
					return 1;
				} else if (x1 <= x2 && y1 <= y2) {
					return -1;
				} else if (y1 >= y2 && x1 <= x2) {
					return 1;
				} else if (y1 <= y2 && x1 >= x2) {
					return -1;
				}


				return 0;
			}
		};
		trous.sort(comparX);

		double xdisance = calculateDistanceOperation(trous);
		trous.sort(comparY);
		double ydisance = calculateDistanceOperation(trous);
		if (xdisance < ydisance) {
			trous.sort(comparX);

		} else {
			trous.sort(comparY);
		}
	}
	
	/**
	 * Orders grooves by the 3D distance of their start point from the origin, nearest first; the
	 * comparator never returns 0, so equal distances end up in whatever order the sort leaves
	 * them.
	 */
	public static void sortRainure(List<RainureGcode>rainures){
		Comparator<RainureGcode> comparX = new Comparator<RainureGcode>() {
			@Override
			public int compare(RainureGcode o1, RainureGcode o2) {
				if (o1.getStart().dst(new Vector3(0, 0, 0)) < o2.getStart().dst(new Vector3(0, 0, 0)))
				return -1;
				 return 1;
			}

		};
		rainures.sort(comparX);
	}
	 /**
	  * Each groove is compared only with the last kept one, so input order decides what merges;
	  * grooves along a line must already be adjacent. A merge extends the kept groove in place, so
	  * the input objects are modified. Example: kept (0,0)-(100,0) and next (105,0)-(200,0) share
	  * y, the gap is 5 ≤ 10 and 200 > 100, so the kept end becomes (200,0); a next groove
	  * (95,0)-(98,0) is absorbed without change.
	  */
	 public static List<RainureGcode> assembleRainures(List<RainureGcode> operations,boolean checkwidth,boolean checkdepth) {
		    List<RainureGcode> assembledOperations = new ArrayList<>();
		    for (int i = 0; i < operations.size(); i++) {
		    	RainureGcode currentOperation = operations.get(i);
		      if (assembledOperations.isEmpty()) {
		        assembledOperations.add(currentOperation);
		      } else {
		    	  RainureGcode previousOperation = assembledOperations.get(assembledOperations.size()-1);
		        if (isAligned(previousOperation, currentOperation)&&(!checkwidth||previousOperation.getWidth()==currentOperation.getWidth())&&(!checkdepth||previousOperation.getDepth()==currentOperation.getDepth())) {
		          double distance = calculateDistance(previousOperation.getEnd(), currentOperation.getStart());
		          if (distance <= EPSILON) {
		            // The end is moved only when this makes the kept groove longer, measured from
		            // its start, so a groove lying inside it never shortens it.
		            if (calculateDistance(previousOperation.getStart(), currentOperation.getEnd()) > calculateDistance(previousOperation.getStart(), previousOperation.getEnd())) {
		              previousOperation.setEnd(currentOperation.getEnd());
		            }
		          } else {
		            assembledOperations.add(currentOperation);
		          }
		        } else {
		          assembledOperations.add(currentOperation);
		        }
		      }
		    }
		    return assembledOperations;
		  }
	 /**
	  * Only the start points are compared, with exact equality: a shared start x or a shared start
	  * y counts as aligned, whatever the end points are.
	  */
	 private static boolean isAligned(RainureGcode operation1, RainureGcode operation2) {
		    return operation1.getStart().x == operation2.getStart().x || operation1.getStart().y == operation2.getStart().y;
		  }

		  /**
		   * Planar distance: z is ignored, so grooves at different depths can still merge unless
		   * checkdepth is set.
		   */
		  private static double calculateDistance(Vector3 point1, Vector3 point2) {
		    return Math.sqrt(Math.pow(point2.x - point1.x, 2) + Math.pow(point2.y - point1.y, 2));
		  }


	/**
	 * Sum of distances between consecutive centres in list order; an empty or single-element list
	 * gives 0.
	 */
	public static double calculateDistance(List<Cercle2D> trous) {
		double cdisance = 0;
		for (int i = 0; i < trous.size() - 1; i++) {
			double x1 = trous.get(i).getxPos();
			double x2 = trous.get(i + 1).getxPos();
			double y1 = trous.get(i).getyPos();
			double y2 = trous.get(i + 1).getyPos();

			double dis = Point2D.distance(x1, y1, x2, y2);
			cdisance += dis;
		}
		return cdisance;
	}
	public static double calculateDistanceOperation(List<Operation> trous) {
		double cdisance = 0;
		for (int i = 0; i < trous.size() - 1; i++) {
			double x1 = trous.get(i).getShape().getxPos();
			double x2 = trous.get(i + 1).getShape().getxPos();
			double y1 = trous.get(i).getShape().getyPos();
			double y2 = trous.get(i + 1).getShape().getyPos();

			double dis = Point2D.distance(x1, y1, x2, y2);
			cdisance += dis;
		}
		return cdisance;
	}

	/**
	 * Circumscribed circle through three points. Example: (0,0), (2,0), (0,2) give d=8, centre
	 * (1,1), radius √2. Collinear points make d zero, and the double division then yields an
	 * infinite or NaN centre.
	 */
	public static Cercle2D deteminerCercleExtrusion(Point2d p1, Point2d p2, Point2d p3) {
		Cercle2D cercle = new Cercle2D();

		Point2d centre = new Point2d();
		Double d = 2 * (p1.x * (p2.y - p3.y) + p2.x * (p3.y - p1.y) + p3.x * (p1.y - p2.y));
		Double s1 = p1.x * p1.x + p1.y * p1.y;
		Double s2 = p2.x * p2.x + p2.y * p2.y;
		Double s3 = p3.x * p3.x + p3.y * p3.y;
		centre.x = (s1 * (p2.y - p3.y) + s2 * (p3.y - p1.y) + s3 * (p1.y - p2.y)) / d;
		centre.y = (s1 * (p3.x - p2.x) + s2 * (p1.x - p3.x) + s3 * (p2.x - p1.x)) / d;
		Double rayon = Math.sqrt(Math.pow((centre.x - p1.x), 2)  + Math.pow((centre.y - p1.y),2));
		cercle.setRadius(rayon);
		cercle.setxPos(centre.x);
		cercle.setyPos(centre.y);

		return cercle;

	}
	
	
	/**
	 * A machining is drawable only when it reaches the face the view looks at: FRONT needs z+depth
	 * equal to the piece depth, BACK needs z=0, and likewise on y for TOP/DOWN and on x for
	 * LEFT/RIGHT. The tests use exact double equality.
	 */
	public static boolean candrawUsinage(Usinage cavity,PlanUsinage perspectiveview){
		Piece2D piece=(Piece2D)cavity.getParentdesign();
		switch (perspectiveview) {
		case FRONT:
			if (cavity.getZpos() + cavity.getProfondeurext() == piece.getProfondeurext()) {
				return true;
			}
			return false;

		case BACK:
			if (cavity.getZpos() == 0) {
				return true;
			}
			return false;
		case TOP:
			if (cavity.getYpos() + cavity.getHauteurext() == piece.getHauteurext()) {
				return true;
			}
			return false;
		case LEFT:
			if (cavity.getXpos() == 0) {
				return true;
			}
			return false;
		case RIGHT:
			if (cavity.getXpos() + cavity.getLongeurext() == piece.getLongeurext()) {
				return true;
			}
			return false;
		case DOWN:
			if (cavity.getYpos() == 0) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}
	
	/**
	 * A hole is drawable when its drilling direction points into the viewed face, for example
	 * FRONT shows holes drilled toward -Z.
	 */
	public static boolean candrawTrou(Trou tr,PlanUsinage perspectiveview){

		switch (perspectiveview) {
		case FRONT:
			if (tr.getDirection()==Direction.ZMINUS) {
				return true;
			}
			return false;
		case BACK:
			if (tr.getDirection()==Direction.ZPLUS) {
				return true;
			}
			return false;
		case TOP:
			if (tr.getDirection()==Direction.YMINUS) {
				return true;
			}
			return false;
		case LEFT:
			if (tr.getDirection()==Direction.XPLUS) {
				return true;
			}
			return false;
		case RIGHT:
			if (tr.getDirection()==Direction.XMINUS) {
				return true;
			}
			return false;
		case DOWN:
			if (tr.getDirection()==Direction.YPLUS) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}
	/**
	 * Depth is negative and is taken along the axis the view looks down; a null view reaches the
	 * switch and throws NullPointerException, unlike the getters below that default to FRONT.
	 */
	public static double getDepth(Rainure rn,PlanUsinage perspectiveview) {
		switch (perspectiveview) {
		case FRONT:
	
			return -rn.getProfondeurext();
		case BACK:
	
			return -rn.getProfondeurext();
		case LEFT:
			return -rn.getLongeurext();
		case RIGHT:
			return -rn.getLongeurext();
		case TOP:
			return -rn.getHauteurext();
		case DOWN:
			return -rn.getHauteurext();
		}
		return 0;
	}
	/**
	 * Hole depth is the same in every view.
	 */
	public static double getDepth(Trou tr,PlanUsinage perspectiveview) {
		return -tr.getDepth();
	}
	
	
	/**
	 * The view's 2D frame: FRONT, BACK, LEFT and RIGHT use hauteur as height; TOP and DOWN use
	 * profondeur.
	 */
	public static double getDesignHeight(DesignObject3D rn,PlanUsinage perspectiveview) {
		switch (perspectiveview) {
		case FRONT:
			return rn.getHauteurext();
		case BACK:
			return rn.getHauteurext();
		case LEFT:
			return rn.getHauteurext();
		case RIGHT:
			return rn.getHauteurext();
		case TOP:
			return rn.getProfondeurext();
		case DOWN:
			return rn.getProfondeurext();
		}
		return 0;
	}
	
	/**
	 * FRONT, BACK, TOP and DOWN use longueur as width; LEFT and RIGHT use profondeur.
	 */
	public static double getDesignWidth(DesignObject3D rn,PlanUsinage perspectiveview) {
		switch (perspectiveview) {
		case FRONT:
			return rn.getLongeurext();
		case BACK:
			return rn.getLongeurext();
		case LEFT:
			return rn.getProfondeurext();
		case RIGHT:
			return rn.getProfondeurext();
		case TOP:
			return rn.getLongeurext();
		case DOWN:
			return rn.getLongeurext();
		}
		return 0;
	}

	public static double getRainureXpos(Rainure rn,PlanUsinage perspectiveview) {
		Piece2D piece=(Piece2D) rn.getParentdesign();
		switch (perspectiveview) {
		case FRONT:
			return rn.getXpos();
		case BACK:
			return rn.getXpos();
		case LEFT:
			return rn.getZpos();
		case RIGHT:
			// Mirrored so the RIGHT view reads from the opposite edge. Example: piece depth 18,
			// groove z=2, groove depth 5 gives 11.
			return piece.getProfondeurext()-rn.getZpos()-rn.getProfondeurext();
		case TOP:
			return rn.getXpos();
		case DOWN:
			return rn.getXpos();
		}
		return 0;
	}

	public static double getRainureYpos(Rainure rn,PlanUsinage perspectiveview) {
		Piece2D piece=(Piece2D) rn.getParentdesign();
		switch (perspectiveview) {
		case FRONT:
			return rn.getYpos();
		case BACK:
			// Only the y coordinate is flipped in BACK; the x coordinate above is returned
			// unchanged.
			return piece.getHauteurext()-rn.getYpos();
		case LEFT:
			return piece.getHauteurext()-rn.getYpos()-rn.getHauteurext();
		case RIGHT:
			return piece.getHauteurext()-rn.getYpos()-rn.getHauteurext();
		case TOP:
			return rn.getZpos();
		case DOWN:
			return piece.getProfondeurext()-rn.getZpos()-rn.getProfondeurext();
		}
		return 0;
	}
	
	
	/**
	 * Returns the hole centre's horizontal coordinate in the view; BACK mirrors x against the
	 * piece length and RIGHT mirrors z against the piece depth.
	 */
	public static double getXcenter(Trou tr,PlanUsinage perspectiveview) {
		Piece2D piece=(Piece2D) tr.getParentdesign();
		if (perspectiveview==null){
			perspectiveview=PlanUsinage.FRONT;
		}
		switch (perspectiveview) {
		case FRONT:
			return tr.getXpos();
		case BACK:
			return piece.getLongeurext()-tr.getXpos();
		case LEFT:
			return tr.getZpos();
		case RIGHT:
			return piece.getProfondeurext()-tr.getZpos();
		case TOP:
			return tr.getXpos();
		case DOWN:
			return tr.getXpos();
		}
		// Reached only for a view outside the six handled cases.
		return 0.00001;
	}

	/**
	 * Vertical centre coordinate: y for the four side views, while TOP mirrors z against the piece
	 * depth and DOWN uses z as is.
	 */
	public static double getYcenter(Trou tr,PlanUsinage perspectiveview) {
		Piece2D piece=(Piece2D) tr.getParentdesign();
		if (perspectiveview==null){
			perspectiveview=PlanUsinage.FRONT;
		}
		switch (perspectiveview) {
		case FRONT:
			return tr.getYpos();
		case BACK:
			return tr.getYpos();
		case LEFT:
			return tr.getYpos();
		case RIGHT:
			return tr.getYpos();
		case TOP:
			return piece.getProfondeurext()-tr.getZpos();
		case DOWN:
			return tr.getZpos();
		}
		return 0.00001;
	}
	
	

	/**
	 * modifie la dimention em presence de chant en et permute en cas de sens fil
	 */
	public static Vector3 getMaterialDependentDimention(Piece2D piece,boolean isSenseFil,boolean ispredebitchant,boolean isSenseFilInverse){
		// x and y start as the piece's 2D length and height; z is derived below as whatever
		// remains of the three exterior extents.
		Vector3 dim=new Vector3();
		dim.x=(float)piece.getPieceL();
		dim.y=(float)piece.getPieceH();
		BigDecimal longeur=new BigDecimal( piece.getLongeurext(), context).movePointRight(3);
		BigDecimal hauteur=new BigDecimal( piece.getHauteurext(), context).movePointRight(3);
		BigDecimal profondeur=new BigDecimal(piece.getProfondeurext(), context).movePointRight(3);
		// Computed on values scaled ×1000 at six significant digits to limit float noise. Example:
		// L=0.6, H=0.8, P=0.018 with pieceL=0.6 and pieceH=0.8 gives z=0.018.
		dim.z=(longeur.add(hauteur).add(profondeur).subtract(new BigDecimal(dim.x, context).movePointRight(3)).subtract(new BigDecimal(dim.y, context).movePointRight(3)).movePointLeft(3)).floatValue();
		float l=dim.x;
		boolean swapped=false;
		BigDecimal dimx=new BigDecimal(dim.x, context).movePointRight(3);
		BigDecimal dimy=new BigDecimal(dim.y, context).movePointRight(3);
		// With grain on, x is swapped with y when x does not already equal the extent the grain
		// runs along, so x ends up along the grain; swapped records this.
		if(isSenseFil){
			switch (piece.getMechanicDesignElementDefinition().getSensFil()) {
			case HORIZONTAL:
				if(dimx.compareTo(longeur)!=0){
					l=dim.y;
					dim.y=dim.x;
					dim.x=l;
					swapped=true;

				}
				break;
			case VERTICAL:
				if(dimx.compareTo(hauteur)!=0){
					l=dim.y;
					dim.y=dim.x;
					dim.x=l;
					swapped=true;
				}
				break;
			case PROUFOUND:
				if(dimx.compareTo(profondeur)!=0){
					l=dim.y;
					dim.y=dim.x;
					dim.x=l;
					swapped=true;
				}
			default:
				break;
			}
		}
		// The inverse flag always toggles the swap, undoing a grain swap or forcing one.
		if(isSenseFilInverse){
			
				l=dim.y;
				dim.y=dim.x;
				dim.x=l;
				swapped=!swapped;
			
		}
		// dimx and dimy still hold the unswapped length and height, so left/right band thicknesses
		// shorten the length and top/bottom shorten the height before the swap is applied again.
		// Example: length 0.6 with 0.002 bands on both sides becomes 0.596.
		if(ispredebitchant&&piece.getMechanicDesignElementDefinition()!=null&&piece.getMechanicDesignElementDefinition().getChants()!=null){

			DesignElementChantGroup chants=piece.getMechanicDesignElementDefinition().getChants();
			if(chants.isLeftExist()&&chants.getLeft()!=null){
				BigDecimal dime=new BigDecimal(chants.getLeft().getEpaisseur(), context).movePointRight(3);
				dimx=dimx.subtract(dime);
			}
			if( chants.isRightExist()&&chants.getRight()!=null){
				BigDecimal dime=new BigDecimal(chants.getRight().getEpaisseur(), context).movePointRight(3);
				dimx=dimx.subtract(dime);
			}
			if( chants.isBottomExist()&&chants.getBottom()!=null){
				BigDecimal dime=new BigDecimal(chants.getBottom().getEpaisseur(), context).movePointRight(3);//convert to mili meter the epaisseur
				dimy=dimy.subtract(dime);
			}
			if(chants.isTopExist()&&chants.getTop()!=null){

				BigDecimal dime=new BigDecimal(chants.getTop().getEpaisseur(), context).movePointRight(3);
				dimy=dimy.subtract(dime);
			}
			// The swap is re-applied here, so a banded swapped piece keeps its grain orientation;
			// without banding, dim keeps the float values set above.
			dim.y=(swapped?dimx:dimy).movePointLeft(3).floatValue();
			dim.x=(swapped?dimy:dimx).movePointLeft(3).floatValue();
		}
		return dim;
	}
	/**
	 * Label in the form name-thickness.
	 */
	public static String formatChantForSuperCoupe(Chant chant){
		return chant.getName()+"-"+ chant.getEpaisseur();
		
	}
	/**
	 * A side is kept only when its exists flag is set and its Chant and name are non-null. The map
	 * always holds the four side keys, with null for sides that have no band.
	 */
	public static Map<PlanUsinage,Chant> getChants(Piece2D piece,boolean isSenseReversed){
		Map<PlanUsinage,Chant> chantsMap=new HashMap<PlanUsinage,Chant>();
		Chant leftchant=null;
		Chant rightChant=null;
		Chant topChant=null;
		Chant bottomChant=null;
		if(piece.getMechanicDesignElementDefinition()!=null&&piece.getMechanicDesignElementDefinition().getChants()!=null){

				DesignElementChantGroup chants=piece.getMechanicDesignElementDefinition().getChants();
				if(chants.isLeftExist()&&chants.getLeft()!=null&&chants.getLeft().getName()!=null){
					leftchant=chants.getLeft();
				}
				if( chants.isRightExist()&&chants.getRight()!=null&&chants.getRight().getName()!=null){
					rightChant=chants.getRight();
				}
				if( chants.isTopExist()&&chants.getTop()!=null&&chants.getTop().getName()!=null){
					topChant=chants.getTop();
				}
				if(chants.isBottomExist()&&chants.getBottom()!=null&&chants.getBottom().getName()!=null){
					bottomChant=chants.getBottom();
				}
		}
		// Reversed orientation swaps left with bottom and right with top, so the bands follow the
		// rotated piece.
		if(isSenseReversed){
			Chant aux=leftchant;
			leftchant=bottomChant;
			bottomChant=aux;
			aux=rightChant;
			rightChant=topChant;
			topChant=aux;
		}
		chantsMap.put(PlanUsinage.LEFT, leftchant);
		chantsMap.put(PlanUsinage.RIGHT, rightChant);
		chantsMap.put(PlanUsinage.TOP, topChant);
		chantsMap.put(PlanUsinage.DOWN, bottomChant);
		
		return chantsMap;
	}

	
	
	/**
	 * Ascending x, with ties broken by ascending y: the first two branches handle one point
	 * dominating the other, and the rest let x decide. Example: (1,5) before (2,3).
	 */
	public static Comparator<Cercle2D> comparX = new Comparator<Cercle2D>() {
		@Override
		public int compare(Cercle2D o1, Cercle2D o2) {
			double x1 = o1.getxPos();
			double x2 = o2.getxPos();
			double y1 = o1.getyPos();
			double y2 = o2.getyPos();
			if (x1 >= x2 && y1 >= y2) {
				return 1;
			} else if (x1 <= x2 && y1 <= y2) {
				return -1;
			} else if (x1 >= x2 && y1 <= y2) {
				return 1;
			} else if (x1 <= x2 && y1 >= y2) {
				return -1;
			}

			return 0;
		}

	};

	
	/**
	 * Ascending y, with ties broken by ascending x. Example: (2,3) before (1,5).
	 */
	public static Comparator<Cercle2D> comparY = new Comparator<Cercle2D>() {

		@Override
		public int compare(Cercle2D o1, Cercle2D o2) {
			double x1 = o1.getxPos();
			double x2 = o2.getxPos();
			double y1 = o1.getyPos();
			double y2 = o2.getyPos();
			
			if (x1 >= x2 && y1 >= y2) {
				return 1;
			} else if (x1 <= x2 && y1 <= y2) {
				return -1;
			} else if (y1 >= y2 && x1 <= x2) {
				return 1;
			} else if (y1 <= y2 && x1 >= x2) {
				return -1;
			}

			return 0;
		}
	};
	
	
	/**
	 * Machinings other than holes that reach the viewed face, wrapped as Cuboids projected on that
	 * view.
	 */
	public static List<Cuboid> getcuboidsforPlan(PlanUsinage plan,Piece2D piece){
		List<Cuboid> cuboids=new ArrayList<Cuboid>();
		for (DesignObject3D cv : piece.getChilds()) {
			if (cv instanceof Usinage&&!(cv instanceof Trou)  && Util.candrawUsinage((Usinage)cv, plan)) {
				
				cuboids.add(new Cuboid((Usinage)cv,plan));
			}
		
		}
		return cuboids;
	}
	
	/**
	 * Holes drilled into the viewed face, wrapped as Cercle2D for that view.
	 */
	public static List<Cercle2D> gettrousforPlan(PlanUsinage plan,Piece2D piece){
		List<Cercle2D> trous=new ArrayList<Cercle2D>();
		for (DesignObject3D tr : piece.getChilds()) {
			if (tr instanceof Trou && Util.candrawTrou((Trou)tr, plan)) {
				trous.add(new Cercle2D((Trou)tr,plan));
			}
		}
		return trous;
	}
	/**
	 * Same filter as getcuboidsforPlan, returning the features themselves.
	 */
	public static List<Usinage> getRainureforPlan(PlanUsinage plan,Piece2D piece){
		List<Usinage> cuboids=new ArrayList<Usinage>();
		for (DesignObject3D cv : piece.getChilds()) {
			if (cv instanceof Usinage&&!(cv instanceof Trou)  && Util.candrawUsinage((Usinage)cv, plan)) {
				cuboids.add((Usinage)cv);
			}
		
		}
		return cuboids;
	}
	public static List<Usinage> gettrous(PlanUsinage plan,Piece2D piece){
		List<Usinage> trous=new ArrayList<Usinage>();
		for (DesignObject3D tr : piece.getChilds()) {
			if (tr instanceof Trou && Util.candrawTrou((Trou)tr, plan)) {
				trous.add((Usinage)tr);
			}
		}
		return trous;
	}
	/**
	 * Same mapping as getDesignHeight, except a null view is treated as FRONT.
	 */
	public static double getPieceH(Piece2D piece,PlanUsinage perspectiveview) {
		if (perspectiveview==null){
			perspectiveview=PlanUsinage.FRONT;
		}
		switch (perspectiveview) {
		case FRONT:
			return piece.getHauteurext();
		case BACK:
			return piece.getHauteurext();
		case LEFT:
			return piece.getHauteurext();
		case RIGHT:
			return piece.getHauteurext();
		case TOP:
			return piece.getProfondeurext();
		case DOWN:
			return piece.getProfondeurext();
		}
		return 0.00001;
	}
	/**
	 * Same mapping as getDesignWidth, except a null view is treated as FRONT.
	 */
	public static double getPieceL(Piece2D piece,PlanUsinage perspectiveview) {
		if (perspectiveview==null){
			perspectiveview=PlanUsinage.FRONT;
		}
		switch (perspectiveview) {
		case FRONT:
			return piece.getLongeurext();
		case BACK:
			return piece.getLongeurext();
		case LEFT:
			return piece.getProfondeurext();
		case RIGHT:
			return piece.getProfondeurext();
		case TOP:
			return piece.getLongeurext();
		case DOWN:
			return piece.getLongeurext();
		}
		return 0.00001;
	}

	/**
	 * Half-up rounding through long, returned as a double. Example: round(3.14159, 2) gives 314 ×
	 * 0.01, about 3.14.
	 */
	public static double round(double d, int precision) {
		return Math.round(d * Math.pow(10, precision)) * Math.pow(10, -precision);
	}
	/**
	 * True when the difference is within epsilon, both ends included.
	 */
	public static boolean epsilonEquals(float f1, float f2, float epsilon){
		if(f1+epsilon>=f2&&f1-epsilon<=f2){
			return true;
		}
		return false;
	}
	/**
	 * returns the axis of the largest dimension of the design
	 */
	public static Vector3 getDesignAxe(DesignObject3D design){
		
		// Ties go to X, then to Y; a 600×600×18 part gives X. The returned vector is the shared
		// libGDX constant, so callers must not modify it.
		double  rainurelength=Math.max(Math.max(design.getLongeurext(), design.getHauteurext()),design.getProfondeurext());
		if(rainurelength==design.getLongeurext()){
			return Vector3.X;
		}else if(rainurelength==design.getHauteurext()){
			return Vector3.Y;
		}else{
			return Vector3.Z;
		}
		
	}
/**
 * Each piece joins the first existing group whose contains accepts it, or starts a new group named
 * after the piece; groups keep the order of their first piece.
 */
public static List<PieceCoupe> compactPieces2D(List<Piece2D> pieces){
	List<PieceCoupe> coupePieces=new ArrayList<PieceCoupe>();
	for(Piece2D piece:pieces){
		boolean found=false;
		if(!coupePieces.isEmpty()){
			for(PieceCoupe coupe:coupePieces){
				if(coupe.contains(piece)){
					coupe.addPiece(piece);
					found=true;
					break;
				}
			}
		}
		if(!found){
			PieceCoupe coupe=new PieceCoupe(piece.getName(),piece);
			coupePieces.add(coupe);
		}
	}
	return coupePieces;
}
}
