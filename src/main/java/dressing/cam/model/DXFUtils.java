/*
 * Turns a flat piece and its child machining features into one concatenated DXF entity string, as
 * seen from a single machining plane. The main entry draws the piece outline from (0,0). It then
 * walks the children: holes become circles and, optionally, lateral marks; cavities and grooves
 * become rectangles placed by getOrigin, or grooves are gathered for assembly. Assembly reduces
 * each groove to a centre axis, splits the axes by orientation and recursively merges near
 * neighbours before drawing them. The rotation angle, optionally chosen from the first groove's
 * position, goes to every polyline and circle; the four-line outline path does not use it.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.config.ReportingPreferences;
import dressing.model.Cavity;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;

import java.util.ArrayList;

import org.frs.debitage.cam.dxf.model.DXF_STATIC_VALUE;
import org.frs.debitage.cam.dxf.model.Rotationangle;
import org.frs.debitage.cam.graphunit.PCircleDXFEntity2;
import org.frs.debitage.cam.graphunit.PLineDXFEntity;
import org.frs.debitage.cam.graphunit.PointDXF;
import org.frs.debitage.cam.graphunit.PolyLineDXFEntity;

/**
 * Holds only static helpers and no fields, so calls share nothing except the ReportingPreferences
 * and DXF_STATIC_VALUE settings they read.
 */
public class DXFUtils
{
    /**
     * Uses no lateral holes, angle 0 and no groove-based rotation.
     */
    public static String getDXFLineEntetity(PlanUsinage persp, Piece2D piece)
    {
	return getDXFLineEntetity(persp, false, piece);
    }

    /**
     * Fixes the angle at 0 and disables groove-based rotation, so ishowLateral is the only choice
     * left to the caller.
     */
    public static String getDXFLineEntetity(PlanUsinage persp, boolean ishowLateral, Piece2D piece)
    {
	return getDXFLineEntetity(persp, ishowLateral, Rotationangle.angleRotation0, false, piece);
    }

    //piece is a 2D piece!!!
    public static String getDXFLineEntetity(PlanUsinage persp, boolean ishowLateral,
                                            Rotationangle rotationAngle, boolean isRotatePiece,
                                            Piece2D piece)
    {
	// check piece rotation angle
	if(isRotatePiece)
	{
	    // Only the first Rainure child decides the angle; later grooves are not consulted, and a
	    // piece without grooves keeps the passed angle.
	    for(DesignObject3D des:piece.getChilds())
	    {
		if(des instanceof Rainure)
		{
		    Rainure rainure = (Rainure)des;
		    // For example, with angle 90, a 600 wide piece and a groove starting at x 400, 400 >
		    // 300 gives angleRotationMoin90.
		    rotationAngle = testerAngleRotation(rainure, persp, rotationAngle);
		    break;
		}
	    }
	}
	// orientation du poly line
	//     p4    <---------------------    p3
	//     |                                       ^
	//     |                                       |
	//     v                                       |
	//     p1    --------------------->        p2
	//don't need to rotate XY
	float width = (float)Util.getDesignWidth(piece, persp);
	// The outline uses the piece's own size in this view, unlike the features, which use their
	// size plus getOrigin.
	float height = (float)Util.getDesignHeight(piece, persp);
	String s = "";

	PLineDXFEntity line1 = null,line2 = null,line3 = null,line4 = null;			//PLINEDXFEntity
	// Each corner is taken from getLocation of an earlier one and shifted: p2 by +width in x, p3
	// by +height in y from p2, and p4 by +height from p1. A 600 by 400 outline therefore shifts by
	// 600 and 400.
	PointDXF origin = new PointDXF(0,0);
	PointDXF p1 = origin.getLocation();
	PointDXF p2 = p1.getLocation(); p2.x += width;
	PointDXF p3 = p2.getLocation(); p3.y += height;
	PointDXF p4 = p1.getLocation(); p4.y += height;

	// With polylines off, four separate line entities are written and rotationAngle is not applied
	// to them.
	if(!DXF_STATIC_VALUE.USE_POLYLINE)
	{
	    line1 = new PLineDXFEntity(p1,p2);	line2 = new PLineDXFEntity(p2,p3);
	    // line3 and line4 run p1 to p4 and p4 to p3, so the separate lines do not follow the
	    // polyline's loop direction.
	    line3 = new PLineDXFEntity(p1,p4);	line4 = new PLineDXFEntity(p4,p3);

	    s += line1.getDXFLineEntetity();			//4 lines
	    s += line2.getDXFLineEntetity();
	    s += line3.getDXFLineEntetity();
	    s += line4.getDXFLineEntetity();
	}
	else
	{
	    PolyLineDXFEntity poly = new PolyLineDXFEntity(true);
	    poly.addVertices(p1);
	    poly.addVertices(p2);
	    poly.addVertices(p3);
	    poly.addVertices(p4);
	    // p1 is added again so the vertex list returns to its start before output.
	    poly.addVertices(p1);

	    s += poly.getDXFEntity(rotationAngle);//flag indicate close polyline	//POLYLINE DXFENTITY
	}

	/** 3. first method all trou sont inclu dans l'usinage / rainure sont assemblees dans un rainure / cavity juste conside una vue*/
	ArrayList<Rainure> listRainure = new ArrayList<Rainure>();	//Rainure
	// Children are dispatched by type in the order Trou, Rainure, Cavity; any other child adds
	// nothing.
	for(DesignObject3D des:piece.getChilds())
	{
	    if(des instanceof Trou)
	    {
		Trou tr = (Trou)des;
		// Only holes solid in this view get a circle, centred by getcenter.
		if(tr.isSolid(persp))/**only on vue*/
		{
		    s += getDXFLineEntetity(persp, piece, rotationAngle, tr);
		}
		// A hole can produce both a circle and a lateral mark when it is solid and lateral in this
		// view.
		if(tr.isLateral(persp) && ishowLateral)
		{
		    s += getDXFLineEntetityLateral(persp, piece, rotationAngle,tr);
		}
	    }
	    else if(des instanceof Rainure)
	    {
		Rainure rn = (Rainure)des;
		if(rn.isSolid(persp))
		{
		    // With DXF.AssembleRainure (default true), grooves are held back and written after
		    // every other child entity; otherwise each one becomes its own rectangle here.
		    if(ReportingPreferences.getInstance().getProperty("DXF.AssembleRainure",true))
		    {
			listRainure.add(rn);
		    }
		    else
		    {
			// Passing a Rainure to the Usinage overload draws its view-width by view-height
			// rectangle at getOrigin.
			s += getDXFLineEntetity(persp,rotationAngle,rn);
		    }
		}
	    }
	    else if(des instanceof Cavity)
	    {
		Cavity rn = (Cavity)des;
		if(rn.isSolid(persp))
		{
		    s += getDXFLineEntetity(persp, rotationAngle, rn);
		}
	    }
	}
	// Assembly runs only when at least one solid groove was collected.
	if(listRainure.size()>0)
	{
	    s += getDXFLineEntetityassemble(persp , listRainure ,piece, rotationAngle);
	}
	return s;
    }

    /**
     * Keeps the rotation in the quarter-turn family given by the caller. An input of 90 returns 90
     * or -90 depending on which half of the width the groove origin lies in; any other input
     * returns 180 or 0 depending on which half of the height.
     */
    private static Rotationangle testerAngleRotation(Rainure rainure, PlanUsinage persp, Rotationangle angledeRotation)
    {
	// Requires the groove's parent design to be a Piece2D; any other type throws
	// ClassCastException.
	Piece2D parentpiece = (Piece2D)rainure.getParentdesign();
	Double largeur = Util.getDesignWidth(parentpiece, persp);
	Double hauteur = Util.getDesignHeight(parentpiece, persp);

	PointDXF p = getOrigin(persp, parentpiece, rainure);

	Double X = (double)p.x;
	Double Y = (double)p.y;

	if(angledeRotation.equals(Rotationangle.angleRotation90))
	{
	    if(X>0.5*largeur)
	    {
		return Rotationangle.angleRotationMoin90;
	    }
	    else
	    {
		return Rotationangle.angleRotation90;
	    }
	}
	else
	{
	    if(Y<0.5*hauteur)
	    {
		return Rotationangle.angleRotation180;
	    }
	    else
	    {
		return Rotationangle.angleRotation0;
	    }
	}

    }



    /**
     * Returns the feature's lower-left corner in view coordinates. FRONT, LEFT and DOWN copy raw
     * positions, while BACK, RIGHT and TOP mirror the position across the piece and subtract the
     * feature's extent so the corner stays lower-left.
     */
    public static PointDXF getOrigin(PlanUsinage persp, Piece2D piece2d, Usinage usin)
    {
	PointDXF centre = new PointDXF(0,0);
	float width = (float)Util.getDesignWidth(piece2d, persp);
	float height = (float)Util.getDesignHeight(piece2d, persp);
	switch(persp)
	{
	case FRONT:
	    centre.x = (float)usin.getXpos();
	    centre.y = (float)usin.getYpos();
	    break;
	case BACK:
	    // For example, a piece 600 wide with xpos 100 and longeurext 50 gives 600 - 100 - 50 =
	    // 450.
	    centre.x = (float)(width - usin.getXpos() - usin.getLongeurext());
	    centre.y = (float)usin.getYpos();
	    break;
	case LEFT:
	    centre.x = (float)usin.getZpos();
	    centre.y = (float)usin.getYpos();
	    break;
	case RIGHT:
	    centre.x = (float) (width - usin.getZpos() - usin.getProfondeurext());
	    centre.y = (float)usin.getYpos();
	    break;
	case TOP:
	    centre.x = (float)usin.getXpos();
	    // For example, a piece 400 high with zpos 30 and profondeurext 20 gives y = 400 - 30 - 20
	    // = 350.
	    centre.y = (float)(height - usin.getZpos() - usin.getProfondeurext());
	    break;
	case DOWN:
	    centre.x = (float)usin.getXpos();
	    centre.y = (float)usin.getZpos();
	    break;
	// An unhandled plane leaves the corner at (0,0).
	default:
	    break;
	}
	return centre;
    }


    /**
     * Draws a feature as a rectangle of its own view size at its getOrigin corner, using the same
     * line or polyline choice as the piece outline.
     */
    public static String getDXFLineEntetity(PlanUsinage persp, Rotationangle anglerotation, Usinage usin)
    {
	// orientation du poly line
	//     p4    <---------------------    p3
	//     |                                       ^
	//     |                                       |
	//     v                                       |
	//     p1    --------------------->        p2

	float width = (float)Util.getDesignWidth(usin, persp);
	float height = (float)Util.getDesignHeight(usin, persp);
	String s = "";

	PLineDXFEntity line1 = null,line2 = null,line3 = null,line4 = null;			//PLINEDXFEntity
	// The feature's parent design must be a Piece2D, because getOrigin mirrors positions against
	// the parent's size.
	PointDXF origin = getOrigin(persp, (Piece2D)usin.getParentdesign(), usin);
	PointDXF p1 = origin.getLocation();
	PointDXF p2 = p1.getLocation(); p2.x += width;
	PointDXF p3 = p2.getLocation(); p3.y += height;
	PointDXF p4 = p1.getLocation(); p4.y += height;


	if(!DXF_STATIC_VALUE.USE_POLYLINE)
	{
	    line1 = new PLineDXFEntity(p1,p2);	line2 = new PLineDXFEntity(p2,p3);
	    line3 = new PLineDXFEntity(p1,p4);	line4 = new PLineDXFEntity(p4,p3);

	    s += line1.getDXFLineEntetity();			//4 lines
	    s += line2.getDXFLineEntetity();
	    s += line3.getDXFLineEntetity();
	    s += line4.getDXFLineEntetity();
	}
	else
	{
	    PolyLineDXFEntity poly = new PolyLineDXFEntity(true);
	    poly.addVertices(p1);
	    poly.addVertices(p2);
	    poly.addVertices(p3);
	    poly.addVertices(p4);
	    poly.addVertices(p1);

	    s += poly.getDXFEntity(anglerotation);//flag indicate close polyline	//POLYLINE DXFENTITY
	}
	return s;
    }


    /*
     * Generate Visual assembly of rainure.
     */
    public static String getDXFLineEntetityassemble(PlanUsinage persp, ArrayList<Rainure> listrainure1, Piece2D parentpiece, Rotationangle anglerotation)
    {
	// Each groove is reduced to a centre axis line in listRainure, the axes are merged by
	// testingAdjacentRainurefixed, and each resulting axis is drawn as a line or as a strip.
	ArrayList<PLineDXFEntity> listRainure = new ArrayList<PLineDXFEntity>();
	PointDXF p1 = new PointDXF();
	PointDXF p2 = new PointDXF();
	PointDXF p3 = new PointDXF();
	PointDXF p4 = new PointDXF();
	// Reassigned on every groove, so after the loop every strip uses the last groove's thickness.
	float epaisseur = 0;

	/*
	    test les rainures adjacents.
             apres les test de rainure adacent, la liste de rainure va etre supprimed/change pour generation DXF.
	 */
	/*
	 * List que stock les haut et bas rainure.(peut stock toutes les segments!)
	 */
	ArrayList<PLineDXFEntity> listdxflineaGenerer = new ArrayList<>();
	/*	le point de depart donne le sense de reference.
	    mais pas necessaire.
	    listdxfsameaxeX = par example donne leaxe haut et bas rainure x===: point de depart x.
	    et le point d'arriver doine next point on same another object on x axe.
	*/
	ArrayList<PLineDXFEntity> listdxfsameaxeX = new ArrayList<>();
	ArrayList<PLineDXFEntity> listdxfsameaxeY = new ArrayList<>();
	for(Rainure rn : listrainure1)
	{
	    float width = (float)Util.getDesignWidth(rn, persp);
	    float height = (float)Util.getDesignHeight(rn, persp);
	    // A groove's thickness is its smaller view dimension, and its length is the larger one.
	    epaisseur = Math.min(height, width);
	    PointDXF origin = getOrigin(persp, parentpiece, rn);
	    /*
	             *      *** p3
	             *(1)   **    (2)
	             *           *
	             *  p1  *****    p2
	            */
	    //(1)
	    if(height < width)
	    {
		// A horizontal groove (height < width) gets corners laid out like the outline, with p4
		// directly above p1.
		p1 = origin.getLocation();
		p2 = p1.getLocation();p2.x += width;
		p3 = p2.getLocation();p3.y += height;
		p4 = p1.getLocation();p4.y += height;
	    }

	    //(2)
	    if(width < height)
	    {
		// A vertical groove gets p2 above p1 and p4 to the right of p1. If width equals height,
		// neither branch runs and p1 to p4 keep the previous groove's values.
		p1 = origin.getLocation();
		p2 = p1.getLocation();p2.y += height;
		p3 = p2.getLocation();p3.x += width;
		p4 = p1.getLocation();p4.x += width;
	    }
	    //================ for generation standart view rainure axes motif
	    PointDXF pstart = new PointDXF();
	    PointDXF pend = new PointDXF();
	    PLineDXFEntity axerainure = new PLineDXFEntity(pstart, pend);
	    // True for a horizontal groove, since p4 only differs from p1 in y. For example, origin
	    // (100,50), width 300, height 8 gives an axis from (100,54) to (400,54).
	    if(Util.epsilonEquals(p1.x, p4.x, 0.1f))
	    {
		pstart = p1.getLocation();
		float y = Math.min(height/2, width/2);
		pstart.y += y;
		pend = p3.getLocation();
		pend.y = pstart.y;

		axerainure = new PLineDXFEntity(pstart, pend);
		listRainure.add(axerainure);
	    }
	    // True for a vertical groove. For example, origin (20,100), width 8, height 200 gives p3
	    // (28,300) and an axis from (24,100) to (24,300).
	    if(Util.epsilonEquals(p1.y, p4.y, 0.1f))
	    {
		pstart = p1.getLocation();
		float x = Math.min(width/2, height/2);
		pstart.x += x;
		pend = p3.getLocation();
		pend.x = pstart.x;

		axerainure = new PLineDXFEntity(pstart, pend);
		listRainure.add(axerainure);
	    }
	}
	/**	test if adjacent rainure fonctionne correct.
		 entre and out : ListRainure*/
	String s = "";
	// The two orientation lists start empty and are filled and rewritten inside this call.
	listdxflineaGenerer = testingAdjacentRainurefixed(listRainure , listdxfsameaxeX,listdxfsameaxeY);
	if(listdxflineaGenerer!=null)
	{
	    for(PLineDXFEntity line : listdxflineaGenerer)
	    {
		// Each merged axis becomes its own closed polyline. With DXF.VueRainureLine (default
		// true), that polyline is a start-end-start centre line; otherwise it is a strip of width
		// epaisseur centred on the axis.
		PolyLineDXFEntity poly = new PolyLineDXFEntity(true);
		/**Test if consider a single line as centre ligne de rainuree*/
		if(ReportingPreferences.getInstance().getProperty("DXF.VueRainureLine",true))
		{
		    poly.addVertices(line.Satrtpoint);
		    poly.addVertices(line.EndPoint);
		    poly.addVertices(line.Satrtpoint);		//polyline needs to return to its start
		    s+=poly.getDXFEntity(anglerotation);//flag indicate close polyline      //POLYLINE DXFENTITY
		}
		else
		{
		    // si Y axe
		    if(Util.epsilonEquals(line.Satrtpoint.x, line.EndPoint.x, 0.1f))
		    {
			// A vertical axis is widened in x. For example, an axis at x 24 with epaisseur 8 gives
			// a strip from x 20 to 28 spanning its y range.
			PointDXF X1 = new PointDXF();
			PointDXF X2 = new PointDXF();
			PointDXF X3 = new PointDXF();
			PointDXF X4 = new PointDXF();
			float ys = line.Satrtpoint.y;
			float x = line.Satrtpoint.x;
			float ye = line.EndPoint.y;
			X1.x = x - epaisseur/2;	X1.y = ys;
			X2.x = x - epaisseur/2;	X2.y = ye;
			X3.x = x + epaisseur/2;	X3.y = ye;
			X4.x = x + epaisseur/2;	X4.y = ys;
			poly.addVertices(X1);
			poly.addVertices(X2);
			poly.addVertices(X3);
			poly.addVertices(X4);
			poly.addVertices(X1);
			s+=poly.getDXFEntity(anglerotation);//flag indicate close polyline      //POLYLINE DXFENTITY
		    }
		    //si X axe
		    if(Util.epsilonEquals(line.Satrtpoint.y, line.EndPoint.y, 0.1f))
		    {
			// A horizontal axis is widened in y by half the thickness on each side, spanning its x
			// range.
			PointDXF X1 = new PointDXF();
			PointDXF X2 = new PointDXF();
			PointDXF X3 = new PointDXF();
			PointDXF X4 = new PointDXF();
			float xs = line.Satrtpoint.x;
			float y = line.Satrtpoint.y;
			float xe = line.EndPoint.x;
			X1.x = xs;	X1.y = y-epaisseur/2;
			X2.x = xe;	X2.y = y-epaisseur/2;
			X3.x = xe;	X3.y = y+epaisseur/2;
			X4.x = xs;	X4.y = y+epaisseur/2;
			poly.addVertices(X1);
			poly.addVertices(X2);
			poly.addVertices(X3);
			poly.addVertices(X4);
			poly.addVertices(X1);
			s+=poly.getDXFEntity(anglerotation);//flag indicate close polyline      //POLYLINE DXFENTITY
		    }
		}
	    }
	    return s;
	}
	return s;
    }

    private static ArrayList<PLineDXFEntity> testingAdjacentRainurefixed(ArrayList<PLineDXFEntity> listRainure2,
									 ArrayList<PLineDXFEntity> listdxfsameaxeX,
									 ArrayList<PLineDXFEntity> listdxfsameaxeY)
    {
	// Axes with constant x (within 0.1) go to listdxfsameaxeX and axes with constant y go to
	// listdxfsameaxeY. An axis shorter than 0.1 lands in both lists.
	ArrayList<PLineDXFEntity> listdxflineaGenerer = new ArrayList<>();
	int j = listRainure2.size();
	if(j>0)
	{
	    for(PLineDXFEntity axerainuredxf : listRainure2)
	    {
		if(Util.epsilonEquals(axerainuredxf.Satrtpoint.x, axerainuredxf.EndPoint.x, 0.1f))
		listdxfsameaxeX.add(axerainuredxf);		// X axe = consider as Y vue
		if(Util.epsilonEquals(axerainuredxf.Satrtpoint.y, axerainuredxf.EndPoint.y, 0.1f))
		listdxfsameaxeY.add(axerainuredxf);		// Y axe = consider as X vue
	    }
	}

	// The horizontal set is handled first, so horizontal strips precede vertical ones in the
	// output.
	if(listdxfsameaxeY!=null && listdxfsameaxeY.size()>0)
	{
	    ArrayList<PLineDXFEntity> nonAssembledY = new ArrayList<>();
	    assembleRainureY(listdxfsameaxeY, nonAssembledY);
	    listdxflineaGenerer.addAll(nonAssembledY);
	    // After merging, the list holds the last merged head plus any lines never tested, and both
	    // are emitted after the lines the merge set aside.
	    listdxflineaGenerer.addAll(listdxfsameaxeY);
	}
	if(listdxfsameaxeX!=null && listdxfsameaxeX.size()>0)
	{
	    ArrayList<PLineDXFEntity> nonAssembledX = new ArrayList<>();
	    assembleRainureX(listdxfsameaxeX, nonAssembledX);
	    listdxflineaGenerer.addAll(nonAssembledX);
	    listdxflineaGenerer.addAll(listdxfsameaxeX);
	}
	return listdxflineaGenerer;
    }

    /**
     * Removes the first horizontal axis and searches the rest for one on the same y (within 0.1)
     * whose start x lies within 20 of its end x, or whose end x lies within 20 of its start x.
     * Differences of exactly 0 do not count as a match.
     */
    private static void assembleRainureY(ArrayList<PLineDXFEntity> listdxfsameaxeY,
					 ArrayList<PLineDXFEntity> nonAssembledY)
    {
	PLineDXFEntity matchedrainure = null;
	float x1;
	float x;
	float y;

	// A list of zero or one axis is left unchanged, and that single axis is emitted by the caller.
	if(listdxfsameaxeY.size()>1)
	{
	    x1=listdxfsameaxeY.get(0).Satrtpoint.x;
	    x=listdxfsameaxeY.get(0).EndPoint.x;
	    y=listdxfsameaxeY.get(0).EndPoint.y;
	    PLineDXFEntity lineatester = listdxfsameaxeY.get(0);
	    listdxfsameaxeY.remove(0);

	    for(PLineDXFEntity axerainuredxfy : listdxfsameaxeY)
	    {
		if(Util.epsilonEquals(axerainuredxfy.Satrtpoint.y, y, 0.1f)
			&& (Math.abs(axerainuredxfy.Satrtpoint.x-x) < 20 && Math.abs(axerainuredxfy.Satrtpoint.x-x) > 0
			|| Math.abs(axerainuredxfy.EndPoint.x-x1) < 20 && Math.abs(axerainuredxfy.EndPoint.x-x1) > 0))
		{
		    matchedrainure = axerainuredxfy;
		    break;
		}
	    }
	    // On a match, both axes are replaced by one axis from the first axis's start x to the
	    // match's end x, put back at the front, and the search recurses. For example,
	    // (100,54)-(400,54) and (410,54)-(700,54) differ by 10 and become (100,54)-(700,54).
	    if(matchedrainure!=null)
	    {
		PointDXF p1 =new PointDXF(), p2 =new PointDXF();
		p1.x = x1;		p1.y = y;
		p2.y =y;		p2.x = matchedrainure.EndPoint.x;		// near point
		PLineDXFEntity axerainureassemble = new PLineDXFEntity(p1,p2);
		listdxfsameaxeY.remove(matchedrainure);
		listdxfsameaxeY.add(0, axerainureassemble);				// assembled adjacent rainure
		// Each merge removes one axis, so the recursion ends after at most size-1 merges.
		assembleRainureY(listdxfsameaxeY, nonAssembledY);			//new assembled rainure
		return;
	    }
	    else
	    {
		// When no match is found, the head moves to nonAssembledY and the remaining axes stay in
		// the list without being compared with each other.
		nonAssembledY.add(lineatester);
		return;  //if not adjacent can stop to escape rest test.
	    }
	}
	else
	{
	    return;
	}
    }

    /**
     * Does the same merge as assembleRainureY on vertical axes. It matches on equal x and compares
     * y ends within 20 to build one axis from the first axis's start y to the match's end y.
     */
    private static void assembleRainureX(ArrayList<PLineDXFEntity> listdxfsameaxeX,
					 ArrayList<PLineDXFEntity> nonAssembledX)
    {
	PLineDXFEntity matchedrainure = null;
	float x;
	float y;
	float y1;
	if(listdxfsameaxeX.size()>1)
	{
	    y1=listdxfsameaxeX.get(0).Satrtpoint.y;
	    x=listdxfsameaxeX.get(0).EndPoint.x;
	    y=listdxfsameaxeX.get(0).EndPoint.y;
	    PLineDXFEntity lineatester = listdxfsameaxeX.get(0);
	    listdxfsameaxeX.remove(0);
	    for(PLineDXFEntity axerainuredxfx : listdxfsameaxeX)
	    {
		if(Util.epsilonEquals(axerainuredxfx.Satrtpoint.x, x, 0.10f)
			&& (Math.abs(axerainuredxfx.Satrtpoint.y-y) < 20 && Math.abs(axerainuredxfx.Satrtpoint.y-y)>0
			|| Math.abs(axerainuredxfx.EndPoint.y-y1) < 20 && Math.abs(axerainuredxfx.EndPoint.y-y1) > 0))
		{
		    matchedrainure = axerainuredxfx;
		    break;
		}
	    }
	    if(matchedrainure!=null)
	    {
		PointDXF p1 =new PointDXF(), p2 =new PointDXF();
		p1.x = x;	p1.y = y1;
		p2.y =matchedrainure.EndPoint.y;	p2.x = x;		// near point
		PLineDXFEntity axerainureassemble = new PLineDXFEntity(p1,p2);
		listdxfsameaxeX.remove(matchedrainure);
		listdxfsameaxeX.add(0, axerainureassemble);				// assembled adjacent rainure
		assembleRainureX(listdxfsameaxeX , nonAssembledX);			//new assembled rainure
		return;
	    }
	    else
	    {
		nonAssembledX.add(lineatester);
		return;		//if not adjacent can stop to escape rest test.
	    }
	}
	else
	{
	    return;		//terminate for recusive.
	}
    }

    /**
     * Writes one circle at the hole's view centre with radius half the diameter; for example, a
     * diameter of 8 gives a radius of 4.
     */
    public static String getDXFLineEntetity(PlanUsinage persp, Piece2D piece2d, Rotationangle anglerotation,  Trou tr)
    {
	String s = "";
	PointDXF centre = getcenter(persp, piece2d, tr);
	PCircleDXFEntity2 circle = new PCircleDXFEntity2(centre, tr.getDiameter()/2.0);
	s += circle.getDXFLineEntetityCircle(anglerotation);
	return s;
    }

    /**
     * Draws a hole seen from the side, from its entry centre to its end point. With
     * DXF.TrouLateraleRectangle (default false) it draws a diameter-wide rectangle; otherwise it
     * draws a start-end-start line of length depth.
     */
    public static String getDXFLineEntetityLateral(PlanUsinage persp, Piece2D piece2d,Rotationangle anglederotaion ,  Trou tr)
    {
	String s = "";
	//regroup les pair de point
	if(ReportingPreferences.getInstance().getProperty("DXF.TrouLateraleRectangle",false))
	{
	    PointDXF centre = getcenter(persp, piece2d, tr);
	    PointDXF end = getcenterEnd(persp, piece2d, tr);
	    float width = 0, height = 0 ;
	    float x0=0, y0=0;
	    // The comparison is exact on float x. For example, centre (50,0), end (50,32), diameter 8
	    // and depth 32 give a rectangle from (46,0) to (54,32).
	    if(centre.x == end.x)
	    {
		width = (float)tr.getDiameter();
		height = (float)tr.getDepth();
		x0 = centre.x - width/2;
		y0 = Math.min(centre.y, end.y);
	    }
	    else
	    {
		width = (float)tr.getDepth();
		height = (float)tr.getDiameter();
		x0 = Math.min(centre.x, end.x);
		y0 = centre.y - height/2;
	    }
	    PointDXF p1 = new PointDXF(x0, y0);
	    PointDXF p2 = new PointDXF(x0+width, y0);
	    PointDXF p3 = new PointDXF(x0+width, y0+height);
	    PointDXF p4 = new PointDXF(x0, y0+height);
	    PolyLineDXFEntity poly = new PolyLineDXFEntity(true);

	    poly.addVertices(p1);
	    poly.addVertices(p2);
	    poly.addVertices(p3);
	    poly.addVertices(p4);
	    poly.addVertices(p1);
	    s+=poly.getDXFEntity(anglederotaion);//flag indicate close polyline	//POLYLINE DXFENTITY
	}
	else
	{/**just a  center ligne et la profondeur**/
	    PolyLineDXFEntity poly = new PolyLineDXFEntity(true);
	    PointDXF centre = getcenter(persp, piece2d, tr);
	    PointDXF end = getcenterEnd(persp, piece2d, tr);
	    float width = 0, height = 0 ;
	    float x0=0, y0=0;
	    // The line starts at the smaller of the two coordinates along the hole, so its direction
	    // does not depend on which end is the entry.
	    if(centre.x == end.x)
	    {
		width = (float)tr.getDiameter();
		height = (float)tr.getDepth();
		x0 = centre.x;
		y0 = Math.min(centre.y, end.y);
		PointDXF p1 = new PointDXF(x0, y0);
		PointDXF p2 = new PointDXF(x0, y0+height);

		poly.addVertices(p1);
		poly.addVertices(p2);
		poly.addVertices(p1);
	    }
	    else
	    {
		width = (float)tr.getDepth();
		height = (float)tr.getDiameter();
		x0 = Math.min(centre.x, end.x);
		y0 = centre.y;
		PointDXF p1 = new PointDXF(x0, y0);
		PointDXF p2 = new PointDXF(x0+width, y0);
		poly.addVertices(p1);
		poly.addVertices(p2);
		poly.addVertices(p1);
	    }
	    s+= poly.getDXFEntity(anglederotaion);
	}
	return s;
    }

    /**
     * Delegates the centre computation to Util for this view.
     */
    public static PointDXF getcenter(PlanUsinage persp, Piece2D piece2d, Trou tr)
    {
	PointDXF centre = new PointDXF(0,0);

	centre.x = (float)Util.getXcenter(tr, persp);
	centre.y = (float)Util.getYcenter(tr, persp);
	return centre;
    }

    /**
     * Maps the hole's 3D end point into view coordinates with the same plane cases as getOrigin,
     * mirroring without subtracting an extent. DOWN mirrors z here, while getOrigin does not
     * mirror it for DOWN.
     */
    public static PointDXF getcenterEnd(PlanUsinage persp, Piece2D piece2d, Trou tr)
    {
	Vector3 endpoint = tr.getEnd();
	PointDXF centre = new PointDXF(0,0);
	float width = (float)Util.getDesignWidth(piece2d, persp);
	float height = (float)Util.getDesignHeight(piece2d, persp);
	switch (persp)
	{
	case FRONT:
	    centre.x = endpoint.x;	centre.y = endpoint.y;					//pay attentioin en point z=0.
	    break;
	case BACK:
	    centre.x = width - endpoint.x; centre.y = endpoint.y;		//pay attentioin en point z=0.
	    break;
	case LEFT:
	    centre.x = endpoint.z; 	centre.y = endpoint.y;			//pay attentioin en point x=0.
	    break;
	case RIGHT:
	    centre.x = width - endpoint.z;	centre.y = endpoint.y;	//pay attentioin en point x=0.
	    break;
	case TOP:
	    centre.x = endpoint.x; centre.y = height - endpoint.z;	//pay attentioin en point y=0.
	    break;
	case DOWN:
	    centre.x = endpoint.x; centre.y = height - endpoint.z;	//pay attentioin en point y=0.
	    break;
	default:
	    break;
	}
	return centre;
    }
}
