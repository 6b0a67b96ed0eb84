/*
 * Turns a machining on a 2D piece into a G-code toolpath for a rectangular cut. The constructors
 * store the machining and its plan through super and then call init. init projects the machining's
 * position and its length, height and depth into that plan. getGcode traces the projected
 * rectangle at the projected depth. check requires the machining's parent to be a Piece2D, the
 * type that getXpos and getYpos cast it to.
 */
package dressing.cam.model;

import dressing.model.DesignException;
import dressing.model.Piece2D;

public class Cuboid extends CamShape {

	/*
	 * attribute
	 */
	
	public double longeur ;
	public double hauteur ;
	public double depth;
	public double zbottem ;
	
	/*
	 * constructor
	 */
	
		public Cuboid(Usinage usin , PlanUsinage plan) {
		super(plan, usin);	
		// init reads usin and plan, so it runs after super.
		init();
	}
	
		public Cuboid(Usinage usin) {
		this(usin , PlanUsinage.FRONT);
	}
		
	/*
	 * check the validity of the machining and its parent piece
	 */
	
	public void check() throws DesignException {
			if(usin==null)
			{
				throw new DesignException("impossible de créer un coboid avec d'usinage null");
			}
			if (!(usin instanceof Usinage)) {
				throw new DesignException("impossible de créer un coboid avec que des objet d'usinage");
			}else
			{
				// A parent that is null or not a Piece2D falls to the else branch and raises a
				// DesignException.
				if (usin.getParentdesign()!=null && usin.getParentdesign() instanceof Piece2D) {
					
				} else {
					throw new DesignException("impossible de créer un coboid avec usinage de parent null ou diffirent a un piece");
				}
			}
		
		
	}
	
	/*
	 * initialize the values of x, y, width, height and depth
	 */
	
	@Override
	protected void init() {
		xPos=getXpos(usin, plan);
		yPos= getYpos(usin, plan);
		longeur = getWidth(usin, plan);
		hauteur= getHeight(usin, plan);
		// The bottom is the negated depth, so a depth of 5 gives zbottem -5, the Z level getGcode
		// plunges to.
		zbottem = -getDepth(usin, plan);	
		depth =getDepth(usin, plan);
	}
	
	/*
	 * build the gcode
	 */
	@Override
	public String getGcode() {
		String gcode ="";
		
		double x = getxPos();
		double y = getyPos();
		double h = getHauteur();
		double l = getLongeur();
		double z = getZbottem();
		
				// G42 turns on cutter radius compensation and G40 at the end cancels it. With
				// x=10, y=5, l=40 and h=20, the tool goes to (10,5), plunges, then visits X50,
				// Y25, X10 and Y5, closing the rectangle before lifting to Z20.
				gcode +="G42\n" ; 
			gcode +="X"+x+" Y"+y+"\n" ; 
			gcode +="Z"+z+"\n" ; 
			gcode +="X"+(x+l)+"\n" ;
			gcode +="Y"+(y+h)+"\n" ;
			gcode +="X"+ x +"\n" ;
			gcode +="Y"+y+"\n" ; 
			gcode +="Z"+20+"\n" ; 
			gcode +="G40\n";

		return gcode;
	}
	
	/*
	 * calculate position and dimensions of the shape in the machining plane
	 */
	
	private double getXpos(Usinage design , 
							PlanUsinage perspectiveview) {
		// The cast assumes the parent is a Piece2D, which check tests.
		Piece2D piece = (Piece2D) design.getParentdesign();
		if(perspectiveview==null)
		{
			// Every projection getter treats a null plan as FRONT.
			perspectiveview = PlanUsinage.FRONT;
		} 

	switch(perspectiveview)
	{
		case FRONT:
			return design.getXpos();
	
		// Mirrors x across the piece length: with a piece of 600, x 100 and width 50, the result
		// is 450.
		case BACK:
			//back xp = L(piece) -W(usin) -xp
			return piece.getLongeurext()- design.getXpos()- design.getLongeurext();
	
		case LEFT:
			//left xp=zp(usin)
			return design.getZpos();
	
		// Mirrors the machining's z offset across the piece depth, as BACK does for x.
		case RIGHT:
			//return profondeur piece  - profondeur usin - zpos usin 
			return piece.getProfondeurext()- design.getZpos() - design.getProfondeurext();
	
		case TOP:
			return design.getXpos();		

		case DOWN:
			return design.getXpos();

		default :
		}
	// Reached only when the plan matches no case, giving 0.
	return 0;
		}
	
	private double getYpos(Usinage design , 
			PlanUsinage perspectiveview) {
			Piece2D piece = (Piece2D) design.getParentdesign();
			if(perspectiveview==null)
			{
				perspectiveview = PlanUsinage.FRONT;
			} 

		switch(perspectiveview)
		{
			case FRONT:
				return  design.getYpos();
	
			case BACK:
				return design.getYpos();
		
			case LEFT:
				return design.getYpos();
		
			case RIGHT:
				return design.getYpos();

			case TOP:
				// Seen from the top, depth runs along y, so z is mirrored across the piece depth.
				return piece.getProfondeurext()- design.getZpos() - design.getProfondeurext();
					
			case DOWN:
				return design.getZpos();

			default :
			}
			return 0;
		}
	
	/**
	 * Side plans keep the vertical extent as height, while top and down plans use the machining's
	 * depth.
	 */
	private double getHeight(Usinage design , 
			PlanUsinage perspectiveview) {
			
			if(perspectiveview==null)
			{
				perspectiveview = PlanUsinage.FRONT;
			} 

		switch(perspectiveview)
		{
			case FRONT:
				return	design.getHauteurext();
	
			case BACK:
				return design.getHauteurext();
	
			case LEFT:
				return design.getHauteurext();
	
			case RIGHT:
				return design.getHauteurext();

			case TOP:
				return design.getProfondeurext();
					
			case DOWN:
				return design.getProfondeurext();

			default :
			}
			return 0;
		}
	
	private double getWidth(Usinage design , 
			PlanUsinage perspectiveview) {
					
			if(perspectiveview==null)
			{
				perspectiveview = PlanUsinage.FRONT;
			} 

		switch(perspectiveview)
		{
			case FRONT:
				return design.getLongeurext();
	
			case BACK:
				return design.getLongeurext();
		
			case LEFT:
				return design.getProfondeurext();
	
			case RIGHT:
				return design.getProfondeurext();
	
			case TOP:
				return design.getLongeurext();
		
			case DOWN:
				return design.getLongeurext();


			default :
			}
			return 0;
		}
	
	/**
	 * In each plan, width, height and depth each take a different one of the machining's three
	 * extents. For example, in LEFT the width is the depth, the height stays the height and the
	 * depth is the length.
	 */
	public static double getDepth(Usinage design , 
			PlanUsinage perspectiveview) {
				
		if(perspectiveview==null)
		{
			perspectiveview = PlanUsinage.FRONT;
		} 

	switch(perspectiveview)
	{
		case FRONT:
			return design.getProfondeurext();

		case BACK:
			return design.getProfondeurext();
	
		case LEFT:
			return design.getLongeurext();

		case RIGHT:
			return design.getLongeurext();

		case TOP:
			return design.getHauteurext();

		case DOWN:
			return design.getHauteurext();


	default :
	}
			return 0;
		}	
	
	/*
	 * getter setter
	 */
	
	public double getLongeur() {
		return longeur;
	}
	public void setLongeur(double longeur) {
		this.longeur = longeur;
	}
	public double getHauteur() {
		return hauteur;
	}
	public void setHauteur(double hauteur) {
		this.hauteur = hauteur;
	}

	public double getDepth() {
		return depth;
	}

	public void setDepth(double depth) {
		this.depth = depth;
	}

	public double getZbottem() {
		return zbottem;
	}

	public void setZbottem(double zbottem) {
		this.zbottem = zbottem;
	}

	

		
}
