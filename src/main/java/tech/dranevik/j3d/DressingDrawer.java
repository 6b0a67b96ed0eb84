/*
 * Draws a front view of a solid's tree at reduced scale, outlining each piece as a rectangle and
 * adding dimension lines for the spaces it contains. draw clears the four collection fields and
 * walks the tree depth-first to draw pieces and collect spaces. It then builds horizontal measures
 * (axis 0) and vertical ones (axis 1, which adds gaps between shelves). Each measure list is
 * sorted and given stacking levels, so that overlapping dimension lines sit further out instead of
 * on top of each other.
 */
package tech.dranevik.j3d;

import dressing.cam.model.PlanUsinage;
import dressing.model.Piece2D;
import dressing.model.Point3D;
import dressing.model.Space3D;
import dressing.model.Space3DFree;
import dressing.model.types.PieceType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tech.dranevik.solids.Solide3D;

public class DressingDrawer {

	private Solide3D solide3d;

	/**
	 * Scratch state refilled on every draw; spaceslist is in traversal order until the axis-1 pass
	 * sorts it by X.
	 */
	ArrayList<Piece2D> piecelist=new ArrayList<>();
	ArrayList<Space3D> spaceslist=new ArrayList<>();
	
	/**
	 * Horizontal (axis 0) and vertical (axis 1) dimension lines for the current draw, each
	 * carrying its stacking level.
	 */
	ArrayList<Mesure> mesuresX=new ArrayList<>();
	ArrayList<Mesure> mesuresY=new ArrayList<>();

	public DressingDrawer(Solide3D solide3d) {
		this.solide3d=solide3d;

	}

	public void draw(Graphics2D g) {
		piecelist.clear();
		spaceslist.clear();
		mesuresX.clear();
		mesuresY.clear();
		
		// The translation is applied after scaling, so it is in scaled units: the origin moves 800
		// right and the solid's height plus 100 down. This leaves room for axis-1 lines at
		// negative x.
		g.scale(0.15, 0.15);
		g.translate(800,solide3d.getYSize()+100);
		drawchilds(g,solide3d);
		
		// Axis 0 runs first because the axis-1 pass sorts spaceslist by X in place, so this pass
		// still sees traversal order.
		generateMesureBetweenSpaces(spaceslist,mesuresX,0);
		drawmesures(g,mesuresX);
		
		generateMesureBetweenSpaces(spaceslist,mesuresY,1);
		drawmesures(g,mesuresY);
		// Translate and scale are undone in reverse order so the caller's transform is restored.
		g.translate(-800,-(solide3d.getYSize()+100));
		g.scale(1/0.15, 1/0.15);
		
	}
	
	/**
	 * Axis-0 lines use only point 1's x and axis-1 lines only its y; the other coordinate comes
	 * from the level band, 50 units per level. For example, x 100, value 600 and level 2 give a
	 * line at y 160 from x 100 to 700, ticks from y 140 to 180 and the label at (400, 200). The
	 * 40-point font stays set on g afterwards.
	 */
	private void drawmesures(Graphics2D g, ArrayList<Mesure> mesures) {
		g.setFont(g.getFont().deriveFont(40.0f));
		int levelsize=50;
		
		for (Mesure m : mesures) {

			if(m.getAxe()==0) {
			
			PlanUsinage perspect=PlanUsinage.FRONT;
			BasicStroke strk = new BasicStroke(3);
			Point3D p3d = m.getConvertedPoint1In2D(perspect);
			Point p = new Point((int) p3d.getX(),(int) p3d.getY());
			
			g.setColor(Color.BLACK);
			g.setStroke(strk);
		
		 
			g.drawString(""+(int)m.getValue(), p.x+(int)m.getValue()/2, (10*10)+m.getLevel()*levelsize);
			g.drawLine(p.x, (6*10)+m.getLevel()*levelsize, p.x+(int)m.getValue(), (6*10)+m.getLevel()*levelsize);
			
			g.drawLine(p.x, (4*10)+m.getLevel()*levelsize, p.x, (8*10)+m.getLevel()*levelsize);
			g.drawLine(p.x+(int)m.getValue(), (4*10)+m.getLevel()*levelsize, p.x+(int)m.getValue(), (8*10)+m.getLevel()*levelsize);
			}
			else if(m.getAxe()==1){
				
				PlanUsinage perspect=PlanUsinage.FRONT;
				BasicStroke strk = new BasicStroke(3);
				Point3D p3d = m.getConvertedPoint1In2D(perspect);
				Point p = new Point((int) p3d.getX(),(int) p3d.getY());
				
				g.setColor(Color.BLACK);
				g.setStroke(strk);
			
				// A quarter turn maps a string's (x, y) to (-y, x), so the label lands at x =
				// -(100 + level*50), centred on p.y - value/2. Rotating back restores the
				// transform before the lines are drawn.
				g.rotate(Math.PI/2);
				g.drawString(""+(int)m.getValue(),  p.y-(int)m.getValue()/2, (10*10)+m.getLevel()*levelsize);
				
				g.rotate(-Math.PI/2);
				
				// With Java2D y growing downward, a positive value runs the line upward from p.y.
				g.drawLine(-(6*10)-m.getLevel()*levelsize, p.y, -(6*10)-m.getLevel()*levelsize,   p.y - (int)m.getValue());
				
				g.drawLine(-(4*10)-m.getLevel()*levelsize, p.y, -(8*10)-m.getLevel()*levelsize, p.y);
				g.drawLine(-(4*10)-m.getLevel()*levelsize, p.y - (int)m.getValue(), -(8*10)-m.getLevel()*levelsize, p.y - (int)m.getValue());
				
			}
			
		}
		
	}

	/**
	 * A DOS_INTERIEUR piece is neither drawn nor descended into, because continue also skips the
	 * recursion below. The children of every other node are visited, whether it is a piece, a
	 * space or neither.
	 */
	private void drawchilds(Graphics2D g,Solide3D solide3d) {

		for(Solide3D sld:solide3d.getChildren()) {
			if(sld instanceof Piece2D) {
				if( ((Piece2D) sld).getPiecetype().equals( PieceType.DOS_INTERIEUR)) {
					continue;
				}
				
				drawpiece((Piece2D)sld,g);
				piecelist.add((Piece2D) sld);
			}
			else if(sld instanceof Space3D) {
				spaceslist.add((Space3D) sld);
			}
			if(sld.getChildren().size()>0) {
				drawchilds(g,sld);
			}
			
		}


	}

	/**
	 * Position, width and height are truncated to int before drawing.
	 */
	private void drawpiece(Piece2D sld, Graphics2D g) {

		PlanUsinage perspect=PlanUsinage.FRONT;
		BasicStroke strk = new BasicStroke(3);
		int dimx = (int) sld.getWidth(perspect);
		int dimy = (int) sld.getHight(perspect);
		Point3D p3d = sld.getConvertedPointIn2D(perspect);
		Point p = new Point((int) p3d.getX(),(int) p3d.getY());

		g.setColor(Color.BLACK);
		g.setStroke(strk);
		g.drawRect(p.x, p.y, dimx, dimy);


	}

	/**
	 * Adds one measure per space for the axis, skipping any already held by Mesure.equals. A
	 * non-free space measures its inner size centred in the outer one: outer 800 and inner 764
	 * give a gap of 18, so the measure runs from Y+18 to Y+782 with value 764. A Space3DFree
	 * measures its full outer size.
	 */
	private void generateMesureBetweenSpaces(List<Space3D> spaces,List<Mesure> mesures,int mesureaxe) {
		// trie l'ordre d'apparition des espaces

		if (mesureaxe==1) {
			// Collections.sort is stable, so spaces sharing an X keep their traversal order.
			Collections.sort(spaces,new Comparator<Space3D>() {
				@Override
				public int compare(Space3D o1, Space3D o2) {
					if(o1.getXPosABS()>o2.getXPosABS()) {
						return 1;
					}
					else if(o1.getXPosABS()<o2.getXPosABS()) {
						return -1;
					}
					else {
						return 0;
					}
				}
			});
		}
				
		for(int i=0;i<spaces.size();i++) {
			Space3D space=spaces.get(i);
			// les mesures en Y
			if (mesureaxe==1) {
				
				double ecartexterneinterneY=(space.getHauteurext()-space.getHauteurint())/2;
				if(space instanceof Space3DFree) {
					// cas du vide complet
					Point3D p1 = new Point3D(space.getXPosABS(), space.getYPosABS(), space.getYpos());
					Point3D p2 = new Point3D(space.getXPosABS(), space.getYPosABS() + space.getHauteurext(), space.getYpos());
					Mesure m=new Mesure(p1,p2,mesureaxe,p2.getY()-p1.getY(),0);
					if(!mesures.contains(m)) {
						mesures.add(m);
						
					}
				}
				else {
					Point3D p1 = new Point3D(space.getXPosABS(), space.getYPosABS()+ecartexterneinterneY, space.getYpos());
					Point3D p2 = new Point3D(space.getXPosABS(), space.getYPosABS()+ space.getHauteurint()+ecartexterneinterneY, space.getYpos());
					Mesure m=new Mesure(p1,p2,mesureaxe,p2.getY()-p1.getY(),0);
					if(!mesures.contains(m)) {
						mesures.add(m);
						
					}
				}
				
				// ==============  genere les mesures des etageres							
				generateMesuresBetweenEtagere(space,mesures);
				///======================== fin gen etagere
			
			}
			// mesures en X
			else if(mesureaxe==0) {
				double ecartexterneinterneX=(space.getLongeurext()-space.getLongeurint())/2;
				if(space instanceof Space3DFree) {
					// cas du vide complet
					Point3D p1 = new Point3D(space.getXPosABS(), space.getYPosABS(), space.getYpos());
					Point3D p2 = new Point3D(space.getXPosABS()+space.getLongeurext(), space.getYPosABS(), space.getYpos());
					Mesure m=new Mesure(p1,p2,mesureaxe,p2.getX()-p1.getX(),0);
					if(!mesures.contains(m)) {
						mesures.add(m);
						
					}
				}
				else {
					Point3D p1 = new Point3D(space.getXPosABS()+ecartexterneinterneX, space.getYPosABS(), space.getYpos());
					Point3D p2 = new Point3D(space.getXPosABS()+ecartexterneinterneX+space.getLongeurint(), space.getYPosABS(), space.getYpos());
					Mesure m=new Mesure(p1,p2,mesureaxe,p2.getX()-p1.getX(),0);
					if(!mesures.contains(m)) {
						mesures.add(m);
						
					}
				}

			}
		}
		// Levels are assigned only once every measure for the axis exists, because each overlap
		// check compares a measure with those sorted before it.
		organiseSpacelevels2(mesures,mesureaxe);
	}

	/**
	 * Adds vertical measures through a space's shelf children sorted by Y: inner bottom to the
	 * first shelf, each shelf to the next, and the last shelf to inner top, with each start after
	 * a shelf taken as that shelf's Y plus the gap. Space Y 0, gap 18, inner height 764 and
	 * shelves at 300 and 500 give 282, 182 and 264. A single shelf gets both end measures.
	 */
	private void generateMesuresBetweenEtagere(Space3D space, List<Mesure> mesures) {
		if(space.getChilds().isEmpty()) {
			return;
		}
		else {
			List<Piece2D> etagres=new ArrayList<>();
			for(Solide3D child:space.getChildren()) {
				if(child instanceof Piece2D && ((Piece2D) child).getPiecetype().isShelf()) {
					etagres.add((Piece2D) child);
				}
			}
			
			if(etagres.isEmpty()) {
				return;
			}
			
			// organise etageres par niveau
			Collections.sort(etagres,new Comparator<Piece2D>() {
				@Override
				public int compare(Piece2D o1, Piece2D o2) {
					
					if(o1.getYPosABS()<o2.getYPosABS())return -1;
					else if(o1.getYPosABS()>o2.getYPosABS())return 1;
					else return 0;
					
				}
			});
			double ecartexterneinterneY=(space.getHauteurext()-space.getHauteurint())/2;
			
			for(int i=0;i<etagres.size();i++) {
				Piece2D piece = etagres.get(i);
				
				// premier
				if(i==0) {
					Point3D p1 = new Point3D(space.getXPosABS(), space.getYPosABS()+ecartexterneinterneY, space.getZpos());
					Point3D p2 = new Point3D(space.getXPosABS(), piece.getYPosABS(), space.getZpos());
					Mesure m=new Mesure(p1,p2,1,p2.getY()-p1.getY(),0);
					if(!mesures.contains(m)) {
						mesures.add(m);
						
					}
				}
				// dernier
				if(i==etagres.size()-1) {
					Point3D p1 = new Point3D(space.getXPosABS(), piece.getYPosABS()+ecartexterneinterneY, space.getZpos());
					Point3D p2 = new Point3D(space.getXPosABS(), space.getYPosABS()+ space.getHauteurint()+ecartexterneinterneY, space.getZpos());
					Mesure m=new Mesure(p1,p2,1,p2.getY()-p1.getY(),0);
					if(!mesures.contains(m)) {
						mesures.add(m);
						
					}
				}
				// milieu
				if(i>0) {
					Piece2D pieceavant = etagres.get(i-1);
					Point3D p1 = new Point3D(space.getXPosABS(), pieceavant.getYPosABS()+ecartexterneinterneY, space.getZpos());
					Point3D p2 = new Point3D(space.getXPosABS(), piece.getYPosABS(), space.getZpos());
					Mesure m=new Mesure(p1,p2,1,p2.getY()-p1.getY(),0);
					if(!mesures.contains(m)) {
						mesures.add(m);
						
					}
				}
			}
			
		}
		
	}

	
	/**
	 * Axis 1 sorts by point-1 X descending and axis 0 by point-1 Y descending, with ties putting
	 * the smaller absolute value first. The level then only grows. It rises by one when the
	 * coordinate drops below the previous measure's; otherwise it rises once if an earlier measure
	 * at the same level intersects this one. Axis-1 X values 500, 500 and 200, with the two at 500
	 * overlapping, get levels 0, 1 and 2.
	 */
	private void organiseSpacelevels2(List<Mesure> mesures,int mesureaxe) {
		Collections.sort(mesures, new Comparator<Mesure>() {
			@Override
			public int compare(Mesure o1, Mesure o2) {
				
				if(mesureaxe==1) {
					if(o1.getPoint1().getX()>o2.getPoint1().getX())return -1;
					else if(o1.getPoint1().getX()<o2.getPoint1().getX()) return 1;
					else {
						if(Math.abs(o1.getValue())>Math.abs(o2.getValue()))return 1;
						else if(Math.abs(o1.getValue())<Math.abs(o2.getValue()))return -1;
						else return 0;
					}
				}
				else if(mesureaxe==0) {
					if(o1.getPoint1().getY()>o2.getPoint1().getY())return -1;
					else if(o1.getPoint1().getY()<o2.getPoint1().getY()) return 1;
					else {
						if(Math.abs(o1.getValue())>Math.abs(o2.getValue()))return 1;
						else if(Math.abs(o1.getValue())<Math.abs(o2.getValue()))return -1;
						else return 0;
					}
				}
				else return 0;
				
			}
		});

		
		if(mesureaxe==1) {
			int level=0;
			// Null marks the first measure, which keeps level 0 without comparison.
			Double lastx=null;
			for(int i=0;i<mesures.size();i++) {
				
				Mesure m0=mesures.get(i);
				m0.setLevel(level);
				
				if(lastx!=null) {
					if(m0.getPoint1().getX()<lastx) {
						level++;
						m0.setLevel(level);
					}
					else {
						if(i>0) {
							for (int j=0;j<i;j++) {
								Mesure m1=mesures.get(j);
								// The first conflict bumps the level once and ends the scan.
								if(m1.intersect(m0) && m1.getLevel()==m0.getLevel() && !m1.equals(m0)) {
									level++;
									m0.setLevel(level);
									break;
								}
							}
							
						}
					}
				}
				lastx=m0.getPoint1().getX();
				
				
			}
			
		
		}
		if(mesureaxe==0) {
			int level=0;
			Double lasty=null;
			for(int i=0;i<mesures.size();i++) {
				
				Mesure m0=mesures.get(i);
				m0.setLevel(level);
				
				if(lasty!=null) {
					if(m0.getPoint1().getY()<lasty) {
						level++;
						m0.setLevel(level);
					}
					else {
						if(i>0) {
							for (int j=0;j<i;j++) {
								Mesure m1=mesures.get(j);
								if(m1.intersect(m0) && m1.getLevel()==m0.getLevel() && !m1.equals(m0)) {
									level++;
									m0.setLevel(level);
									break;
								}
							}
							
						}
					}
				}
				lasty=m0.getPoint1().getY();
				
				
			}
			
		
		}
}
	
	
	private void organiseSpacelevels(List<Mesure> mesures,int mesureaxe) {
		
		// trie les mesures par valeur absolue decroissante
		Collections.sort(mesures, new Comparator<Mesure>() {

			@Override
			public int compare(Mesure o1, Mesure o2) {
				if(Math.abs(o1.getValue())>Math.abs(o2.getValue()))return -1;
				else if(Math.abs(o1.getValue())<Math.abs(o2.getValue())) return 1;
				else return 0;
			}
		});
		int level=0;
		if(mesures.size()>=2) {
			for(int i=1;i<mesures.size();i++) {
				Mesure m0=mesures.get(i);
				
				for(Mesure m1:mesures) {
					if(m1.intersect(m0) && m1.getLevel()==m0.getLevel() && !m1.equals(m0)) {
						
						if(Math.abs(m1.getValue())<=Math.abs(m0.getValue())) {
							m1.setLevel( m1.getLevel()-1);
						}
						else {
							m0.setLevel( m0.getLevel()-1);
						}
					}
				}
				
			}
		}
	
	}

	
	private void generateMesureBetweenPieces(List<Piece2D> pieces, List<Mesure> mesures,int mesureaxe) {

		// trie l'ordre d'apparition des pieces
		if(mesureaxe==0) {
		Collections.sort(pieces,new Comparator<Piece2D>() {
			@Override
			public int compare(Piece2D o1, Piece2D o2) {
				if(o1.getXPosABS()<o2.getXPosABS()) {
					return -1;
				}
				else if(o1.getXPosABS()==o2.getXPosABS()) {
					return 0;
				}
				else {
					return 1;
				}
			}
		});
		}
		else if(mesureaxe==1) {
			Collections.sort(pieces,new Comparator<Piece2D>() {
				@Override
				public int compare(Piece2D o1, Piece2D o2) {
					if(o1.getYPosABS()<o2.getYPosABS()) {
						return -1;
					}
					else if(o1.getYPosABS()>o2.getYPosABS()) {
						return 1;
					}
					else {
						return 0;
					}
				}
			});
		}
		else {
			return;
		}
		for(int i=0;i!=pieces.size()-1;i++) {
			Piece2D sld1 = pieces.get(i);
			for(int j=i;j<pieces.size();j++) {
				Piece2D sld2= pieces.get(j);
				if(sld1.equals(sld2)) {
					continue;
				}
			}
			
			
		}

		organiselevels(mesures,mesureaxe);	
	}



	private void organiselevels(List<Mesure> mesures, int mesureaxe) {

		// trie l'ordre des mesures
				Collections.sort(mesures, new Comparator<Mesure>() {
					@Override
					public int compare(Mesure o1, Mesure o2) {
						
							if(o1.getValue()>o2.getValue())return 1;
							else if(o1.getValue()<o2.getValue()) return -1;
							else return 0;
					}
				});

		

		for(Mesure m1:mesures) {
			for(Mesure m2:mesures) {
				if(m1.equals(m2)) {
					continue;
				}
				else {
					if(m1.intersect(m2)) {
						if(Math.abs(m1.getValue())<Math.abs(m2.getValue())) {
							m2.setLevel(m1.getLevel()+1);
						}
						else {
							m1.setLevel(m2.getLevel()+1);
						}
						
					}
				}
			}
		}
		
	}
}
