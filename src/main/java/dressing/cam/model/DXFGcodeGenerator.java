/*
 * Builds the DXF drawing text for one panel's machining, with one drawing per side. generateCode
 * converts holes, grooves and cavities into machine coordinates with a SystemCoordinateSwitcher.
 * It sends each item to a front, back or lateral string according to getCheek. Each drawing is
 * assembled as the panel outline, then grooves, then cavity outlines, then lateral holes, then
 * face holes, and is stored under the map key "face" or "back". Holes become circles, lateral
 * holes become rectangles or lines, grooves become centrelines or rectangles, and cavities become
 * closed polylines; ReportingPreferences keys choose between these forms. The two block methods
 * instead emit text lines O, F, G0 and G1.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.config.ReportingPreferences;
import dressing.mathutils.CoordinateSystem;
import dressing.model.Cavity;
import dressing.model.Piece2D;
import dressing.model.types.PieceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.frs.debitage.cam.dxf.model.DXF_STATIC_VALUE;
import org.frs.debitage.cam.dxf.model.Rotationangle;
import org.frs.debitage.cam.graphunit.PCircleDXFEntity2;
import org.frs.debitage.cam.graphunit.PLineDXFEntity;
import org.frs.debitage.cam.graphunit.PointDXF;
import org.frs.debitage.cam.graphunit.PolyLineDXFEntity;

import param.cam.MachineHead;

/**
 * Genere le dessin DXF des usinages (trous, rainures, cavites) d'une piece, par face.
 */
public class DXFGcodeGenerator extends GcodeGeneratorImp implements GcodeGenerator
{
	/**
	 * Ends every text line written by the two block methods.
	 */
	public final String N = System.getProperty("line.separator");

	/**
	 * Shared instance, created lazily on the first getInstance call.
	 */
	public static DXFGcodeGenerator instance = null;

	public static DXFGcodeGenerator getInstance()
	{
		// Locking on the class object makes concurrent first calls create one instance; every call
		// takes the lock, including after creation.
		synchronized (DXFGcodeGenerator.class)
		{
			if (instance == null)
			{
				instance = new DXFGcodeGenerator();
			}
			return instance;
		}
	}

	@Override
	public String generateHoleBlock(param.Tool tool, MachineHead head, Vector3 start, Vector3 end, int depth)
	{
		final String operatioLine = "O" + head.getCode() + " T" + tool.getCode() + N;
		String block = "";
		// debut de la ligne
		block += operatioLine;
		// bloc feed
		block += "F" + tool.getFeed() + N;
		// start line
		String startLine = "G0 X" + (int) start.x + " Y" + (int) start.y + " Z" + (int) start.z + N;
		block += startLine;
		// end line
		String endLine = "G1 X" + (int) end.x + " Y" + (int) end.y + " Z" + (int) end.z + N;
		block += endLine;

		return block;
	}

	@Override
	public String generateHeader(Vector3 piece)

	{
		Vector3 vertice000 = new Vector3(0, 0, 0);
		Vector3 vertice100 = vertice000.cpy();
		vertice100.x += piece.x;
		Vector3 vertice110 = vertice100.cpy();
		vertice110.y += piece.y;
		Vector3 vertice010 = vertice000.cpy();
		vertice010.y += piece.y;
		return generatePolyline(vertice000, vertice100, vertice110, vertice010);
	}

	@Override
	public String generaterRainureBlock(param.Tool tool, MachineHead head, Vector3 start, Vector3 end, int depth)
	{
		final String operatioLine = "O" + head.getCode() + " T" + tool.getCode() + N;
		String block = "";

		// debut de la ligne
		block += operatioLine;
		// bloc feed
		block += "F" + tool.getFeed() + N;
		// start line
		String startLine = "G0 X" + (int) start.x + " Y" + (int) start.y + " Z" + (int) start.z + N;
		block += startLine;
		// end line
		String endLine = "G1 X" + (int) end.x + " Y" + (int) end.y + " Z" + (int) end.z + N;
		block += endLine;
		return block;
	}

	/**
	 * A hole seen from its face is a circle centred on the start point's x and y, with a radius of
	 * half the diameter.
	 */
	public String getDXFLineEntetity(Trou trou, Vector3 start, Vector3 end)
	{
		String s = "";
		PointDXF p1 = new PointDXF(start.x, start.y);
		PCircleDXFEntity2 p1circle = new PCircleDXFEntity2(p1, trou.getDiameter() / 2);
		s += p1circle.getDXFLineEntetity();
		return s;
	}

	/**
	 * Draws a hole that runs parallel to the panel in the XY plane; its length comes from
	 * trou.getDepth(), not from the distance between start and end.
	 */
	public String getDXFLineEntetityLateral(Trou trou, Vector3 start, Vector3 end)
	{
		String s = "";
		// Rectangle form: across the axis the rectangle is one diameter wide and centred on the
		// hole. Example: start (50,0), end (50,30), diameter 8 and depth 30 give corners (46,0),
		// (54,0), (54,30), (46,30).
		if (ReportingPreferences.getInstance().getProperty("DXF.TrouLateraleRectangle", false)) {
			PointDXF p1 = new PointDXF(start.x, start.y);
			PointDXF p2 = new PointDXF(end.x, end.y);
			float widthRectangle = 0;
			float heightRectangle = 0;
			float minX = 0;
			float minY = 0;
			// This is an exact float comparison, so any difference in x, however small, sends the
			// hole to the branch for holes along x.
			if (p1.x == p2.x) {
				widthRectangle = (float) trou.getDiameter();
				heightRectangle = (float) trou.getDepth();
				minX = p1.x - widthRectangle / 2;
				minY = Math.min(p1.y, p2.y);
			} else {
				widthRectangle = (float) trou.getDepth();
				heightRectangle = (float) trou.getDiameter();
				minX = Math.min(p1.x, p2.x);
				minY = p1.y - heightRectangle / 2;
			}
			PointDXF p11 = new PointDXF(minX, minY);
			PointDXF p22 = new PointDXF(minX + widthRectangle, minY);
			PointDXF p33 = new PointDXF(minX + widthRectangle, minY + heightRectangle);
			PointDXF p44 = new PointDXF(minX, minY + heightRectangle);
			PolyLineDXFEntity pline = new PolyLineDXFEntity(true);
			pline.addVertices(p11);
			pline.addVertices(p22);
			pline.addVertices(p33);
			pline.addVertices(p44);
			pline.addVertices(p11);
			s += pline.getDXFEntity(Rotationangle.angleRotation0);
		} else {
			// Line form: a polyline that runs from the axis start for the depth length and returns
			// to its start, so it draws a single segment with no width.
			PolyLineDXFEntity pline = new PolyLineDXFEntity(true);
			PointDXF p1 = new PointDXF(start.x, start.y);
			PointDXF p2 = new PointDXF(end.x, end.y);
			float widthRectangle = 0;
			float heightRectangle = 0;
			float minX = 0;
			float minY = 0;
			if (p1.x == p2.x) {
				widthRectangle = (float) trou.getDiameter();
				heightRectangle = (float) trou.getDepth();
				minX = p1.x;
				minY = Math.min(p1.y, p2.y);
				PointDXF p11 = new PointDXF(minX, minY);
				PointDXF p22 = new PointDXF(minX, minY + heightRectangle);
				pline.addVertices(p11);
				pline.addVertices(p22);
				pline.addVertices(p11);
			} else {
				widthRectangle = (float) trou.getDepth();
				heightRectangle = (float) trou.getDiameter();
				minX = Math.min(p1.x, p2.x);
				minY = p1.y;
				PointDXF p11 = new PointDXF(minX, minY);
				PointDXF p22 = new PointDXF(minX + widthRectangle, minY);
				pline.addVertices(p11);
				pline.addVertices(p22);
				pline.addVertices(p11);
			}
			s += pline.getDXFEntity(Rotationangle.angleRotation0);
		}
		return s;
	}

	/**
	 * Flattens the vertices to x and y, dropping z. At least one vertex is required, because the
	 * first one is added again to close the loop.
	 */
	public String generatePolyline(Vector3... vertices)
	{
		PolyLineDXFEntity polyline = new PolyLineDXFEntity(true);
		for (Vector3 v : vertices) {
			polyline.addVertices(new PointDXF(v.x, v.y));

		}

		polyline.addVertices(polyline.getVertices().get(0));
		return polyline.getDXFEntity(Rotationangle.angleRotation0);
	}

	/**
	 * The height argument does not affect the output. With DXF.VueRainureLine on (the default),
	 * only the centreline from vStart to vEnd is drawn.
	 */
	public String getRainureDXFLineEntetity(Vector3 vStart, Vector3 vEnd, float width, float height)
	{
		String s = "";
		PLineDXFEntity p1 = null;
		PLineDXFEntity p2 = null;
		PLineDXFEntity p3 = null;
		PLineDXFEntity p4 = null;
		PointDXF p1Rainure = null;
		PointDXF p2Rainure = null;
		PointDXF p3Rainure = null;
		PointDXF p4Rainure = null;
		if(ReportingPreferences.getInstance().getProperty("DXF.VueRainureLine", true)) {
			p1Rainure = new PointDXF(vStart.x, vStart.y);
			p2Rainure = new PointDXF(vEnd.x, vEnd.y);
			p1 = new PLineDXFEntity(p1Rainure, p2Rainure);
			s += p1.generateDXFLine();
		}else {
			// The rectangle form expects a groove parallel to y or to x; otherwise the corners
			// stay null. Example: start (100,50), end (100,300) and width 8 give (96,50),
			// (104,50), (104,300), (96,300).
			if (vStart.x == vEnd.x) {
				p1Rainure = new PointDXF(vStart.x - width / 2, vStart.y);
				p2Rainure = new PointDXF(vStart.x + width / 2, vStart.y);
				p3Rainure = new PointDXF(vEnd.x + width / 2, vEnd.y);
				p4Rainure = new PointDXF(vEnd.x - width / 2, vEnd.y);
			} else if (vStart.y == vEnd.y) {
				p1Rainure = new PointDXF(vStart.x, vStart.y - width / 2);
				p2Rainure = new PointDXF(vEnd.x, vEnd.y - width / 2);
				p3Rainure = new PointDXF(vEnd.x, vEnd.y + width / 2);
				p4Rainure = new PointDXF(vStart.x, vStart.y + width / 2);
			}
			// Writes either four separate LINE entities for edges 1-2, 2-3, 1-4 and 4-3, or a
			// single closed polyline through 1-2-3-4-1.
			if (!DXF_STATIC_VALUE.USE_POLYLINE) {

				p1 = new PLineDXFEntity(p1Rainure, p2Rainure);
				p2 = new PLineDXFEntity(p2Rainure, p3Rainure);
				p3 = new PLineDXFEntity(p1Rainure, p4Rainure);
				p4 = new PLineDXFEntity(p4Rainure, p3Rainure);
				s += p1.getDXFLineEntetity();
				s += p2.getDXFLineEntetity();
				s += p3.getDXFLineEntetity();
				s += p4.getDXFLineEntetity();

			} else {
				PolyLineDXFEntity pline = new PolyLineDXFEntity(true);
				pline.addVertices(p1Rainure);
				pline.addVertices(p2Rainure);
				pline.addVertices(p3Rainure);
				pline.addVertices(p4Rainure);
				pline.addVertices(p1Rainure);
				s += pline.getDXFEntity(Rotationangle.angleRotation0);
			}
		}
		return s;
	}

	@Override
	public Map<String, String> generateCode(Piece2D piece)
	{

		Map<String, String> gcodes = new HashMap<String, String>();

		// init must run before any toMachineCoordinate call below, because holes, grooves and
		// cavities are all converted through it.
		SystemCoordinateSwitcher scs = new SystemCoordinateSwitcher();
		scs.init(piece);
		List<Trou> sortedTrous = piece.getTrous();
		List<Cavity> cavities = piece.getPiecesCavities();
		List<Rainure> rainures = piece.getPiecesRainures();
		boolean showLateral = ReportingPreferences.getInstance().getProperty(
				"DXF.showLateral", true);
		// recuperation sens fil

		Vector3 dimension = CoordinateSystem.getPieceDimension(piece);
		List<RainureGcode> backRainure = new ArrayList<>();
		List<RainureGcode> faceRainure = new ArrayList<>();
		// z is the panel thickness; it is used as the height of the top surface, where every hole
		// and groove starts.
		float x = dimension.x;
		float z = dimension.z;
		float y = dimension.y;
		Vector3 sensFile = null;
		// The orientation selects one of the static Vector3 axis constants. The later == tests
		// compare against those same objects, so identity holds. The choice fixes which groove
		// dimension counts as depth and which side gets mirrored in x.
		switch (piece.getPieceOrientation()) {
		case HORIZONTAL:
			sensFile = Vector3.Y;
			break;
		case VERTICAL:
			sensFile = Vector3.X;
			break;
		case PROUFOUND:
			sensFile = Vector3.Z;
			break;
		default:
			sensFile = Vector3.Z;
			break;
		}

		// Built once and placed first in each drawing.
		String headerGcode = generateHeader(new Vector3(x, y, z));
		String gcode = "";
		String gcodeback = "";
		String gcodeLateralTrou = "";
		String gcodeLateralTrouBack = "";
		String extrusion = "";
		String extrusionback = "";
		String gcodeRainure = "";
		String gcodeBackRainure = "";

		for (Trou tr : sortedTrous) {
			Vector3 start = scs.toMachineCoordinate(tr.getStart());
			Vector3 end = scs.toMachineCoordinate(tr.getEnd());
			// retour a la coordonnee z 0 de la piece
			double sense = start.z;
			start.z = z;
			if (sense == 0) {
				end.z = (-1) * end.z;
				end.z += z;
				start.x = x - start.x;
				end.x = x - end.x;
			}
			// Cheek value 0 goes to the face string, 1 to the back string and 100 to both lateral
			// strings; any other value is dropped.
			double cheek = getCheek(tr, piece.getPieceOrientation(), piece);
			if (cheek == 0)
				gcode += getDXFLineEntetity(tr, start, end);
			if (cheek == 1)
				gcodeback += getDXFLineEntetity(tr, start, end);
			if (cheek == 100) {
				// c'est un trou laterale
				gcodeLateralTrou += getDXFLineEntetityLateral(tr, start, end);
				// The front lateral string has already been rendered to text, so mirroring start
				// and end in x here affects only the back copy.
				start.x = x - start.x;
				end.x = x - end.x;
				gcodeLateralTrouBack += getDXFLineEntetityLateral(tr, start, end);
			}

		}

		// TODO revoir la gestion des rainures
		for (Rainure rainure : rainures) {

			// find along vector for the width vector
			Vector3 rainureDim = new Vector3((float) rainure.getLongeurext(), (float) rainure.getHauteurext(), (float) rainure.getProfondeurext());
			// depth is the dimension along the selected axis, length is the largest dimension and
			// width is what remains. Example: dimensions (500, 8, 10) with axis Y give depth 8,
			// length 500 and width 500 + 8 + 10 - 500 - 8 = 10.
			float depth = sensFile.dot(rainureDim);
			double length = Math.max(Math.max(rainure.getLongeurext(), rainure.getHauteurext()), rainure.getProfondeurext());
			float width = (float) (rainureDim.x + rainureDim.y + rainureDim.z - length - depth);

			Vector3 start = new Vector3((float) rainure.getXpos(), (float) rainure.getYpos(), (float) rainure.getZpos());
			Vector3 end = new Vector3((float) rainure.getXpos(), (float) rainure.getYpos(), (float) rainure.getZpos());
			// The exact equality tests pick the first matching dimension, so ties go to length,
			// then height, then depth. The start is offset by half a cross dimension so that the
			// segment follows the groove's centreline.
			if (length == rainure.getLongeurext()) {
				start.z += rainure.getProfondeurext() / 2;
				end.x += length;
				end.y = start.y;
				end.z = start.z;
			} else if (length == rainure.getHauteurext()) {
				// A groove along y that starts at x 0 is moved by its x extent before it is
				// centred.
				if (start.x == 0)
					start.x += rainure.getLongeurext();
				if (sensFile == Vector3.Z) {
					start.x += rainure.getLongeurext() / 2;
					end.y += length;
					end.x = start.x ;
					end.z = start.z;
				} else {
					start.z += rainure.getProfondeurext() / 2;
					end.y += length;
					end.x = start.x;
					end.z = start.z;
				}

			} else {
				start.x += rainure.getLongeurext() / 2;
				end.z += length;
				end.x = start.x ;
				end.y = start.y;
			}

			start = scs.toMachineCoordinate(start);
			end = scs.toMachineCoordinate(end);
			// After conversion, swapping keeps start at the smaller x. The start z is then set to
			// the top surface and the end z sits one groove depth below it.
			if (start.x > end.x) {
				Vector3 temp = start;
				start = end;
				end = temp;
			}
			start.z = z;
			end.z = z - depth;
			int cheek = getCheek(rainure, piece.getPieceOrientation(), piece);

			// Front grooves are mirrored in x for axes Z and X, and back grooves for axis Y. The
			// swap and the z reset are repeated so that start stays the lower x.
			if (cheek == 0) {
				if (sensFile == Vector3.Z || sensFile == Vector3.X) {
					start.x = x - start.x;
					end.x = x - end.x;
					if (start.x > end.x) {
						Vector3 temp = start;
						start = end;
						end = temp;
					}
					start.z = z;
					end.z = z - depth;
				}
				faceRainure.add(new RainureGcode(start, end, width, depth));
			}
			if (cheek == 1) {
				if (sensFile == Vector3.Y) {
					start.x = x - start.x;
					end.x = x - end.x;
					if (start.x > end.x) {
						Vector3 temp = start;
						start = end;
						end = temp;
					}
					start.z = z;
					end.z = z - depth;
				}
				backRainure.add(new RainureGcode(start, end, width, depth));
			}
		}
		// ordonner les rainures :
		Util.sortRainure(faceRainure);
		// Both lists are sorted and, if DXF.AssembleRainure is on (the default), passed through
		// Util.assembleRainures before rendering.
		Util.sortRainure(backRainure);
		// on pourrait assembler les rainure
		boolean assemblerainure = ReportingPreferences.getInstance().getProperty("DXF.AssembleRainure", true);
		if (assemblerainure) {
			faceRainure = Util.assembleRainures(faceRainure, true, true);
			backRainure = Util.assembleRainures(backRainure, true, true);
		}
		for (RainureGcode rn : faceRainure) {
			gcodeRainure += getRainureDXFLineEntetity(rn.getStart(), rn.getEnd(), rn.getWidth(),
					rn.getDepth());
		}
		for (RainureGcode rn : backRainure) {
			gcodeBackRainure += getRainureDXFLineEntetity(rn.getStart(), rn.getEnd(), rn.getWidth(),
					rn.getDepth());
		}
		for (Cavity usin : cavities) {
			// The four vertices go through sortVertices, and the first four entries are drawn as
			// one outline. The x coordinates are then mirrored in place and the vertices are
			// sorted and drawn again for the other side.
			ArrayList<Vector3> verticesToConsider = getCavityVertices(scs, usin);
			String gcodeExtrusion1 = "";
			String gcodeExtrusion2 = "";
			Vector3[] lesVertices = sortVertices(verticesToConsider, dimension);
			Vector3 vertice1 = lesVertices[0];
			Vector3 vertice2 = lesVertices[1];
			Vector3 vertice3 = lesVertices[2];
			Vector3 vertice4 = lesVertices[3];
			gcodeExtrusion1 += generatePolyline(vertice1, vertice2, vertice3, vertice4);
			// The first outline is already text, so mutating these same Vector3 objects does not
			// change it.
			for (Vector3 v : verticesToConsider) {
				v.x = x - v.x;
			}
			lesVertices = sortVertices(verticesToConsider, dimension);
			vertice1 = lesVertices[0];
			vertice2 = lesVertices[1];
			vertice3 = lesVertices[2];
			vertice4 = lesVertices[3];
			gcodeExtrusion2 += generatePolyline(vertice1, vertice2, vertice3, vertice4);
			// For axes Z and X the unmirrored outline belongs to the back drawing; for Y it
			// belongs to the face drawing.
			if (sensFile == Vector3.Z || sensFile == Vector3.X) {
				extrusionback += gcodeExtrusion1;
				extrusion += gcodeExtrusion2;
			} else {
				extrusionback += gcodeExtrusion2;
				extrusion += gcodeExtrusion1;
			}
		}
		// Keeps cavity outlines and lateral holes in at most one drawing, with the face drawing
		// preferred over the back one.
		boolean lateral = false;
		if (!gcode.isEmpty() || !gcodeRainure.isEmpty()) {
			String routine = headerGcode ;
			routine += gcodeRainure;
			// For a BAS_CUISSON piece with no face holes, the face drawing gets only the outline
			// and grooves, leaving cavities and lateral holes to the later blocks.
			if (!piece.getPiecetype().equals(PieceType.BAS_CUISSON) || !gcode.isEmpty()) {
				routine += extrusion;
				if (showLateral) {
					routine += gcodeLateralTrou;
					lateral = true;
				}
			}
			routine += gcode;
			gcodes.put("face", routine);
		}

		if (!gcodeback.isEmpty() || !gcodeBackRainure.isEmpty()) {
			String routine = headerGcode ;
			routine += gcodeBackRainure;
			// The back drawing receives cavities and lateral holes only if the face drawing did
			// not take them and showLateral is on.
			if (!lateral && showLateral) {
				routine += extrusionback;
				routine += gcodeLateralTrouBack;
				lateral = true;

			}
			routine += gcodeback;
			gcodes.put("back", routine);
		}
		// Covers a panel whose cavities or lateral holes were not placed yet; it writes "face" and
		// replaces any earlier face entry. The returned map can be empty, for example for a panel
		// with only cavities when showLateral is off.
		if(showLateral&& (!lateral) && (!extrusion.isEmpty()||!gcodeLateralTrou.isEmpty())) {
			String routine = headerGcode ;
			//genere forcement front

				routine += gcodeRainure;
				routine += extrusion;
				routine += gcodeLateralTrou;
				gcodes.put("face", routine);
				lateral = true;


			
		}
		return gcodes;
	}

	/**
	 * Builds the eight corners of the cavity box, converts them to machine coordinates and keeps
	 * four that each share x and y with another corner.
	 */
	private ArrayList<Vector3> getCavityVertices(SystemCoordinateSwitcher scs, Usinage usin)
	{
		// The argument must be a Cavity, or this cast throws ClassCastException.
		Cavity cavity = (Cavity) usin;
		Vector3 vertice000 = new Vector3((float) cavity.getXpos(), (float) cavity.getYpos(),
				(float) cavity.getZpos());
		Vector3 vertice001 = new Vector3((float) cavity.getXpos(), (float) cavity.getYpos(),
				(float) cavity.getZpos() + (float) cavity.getProfondeurext());
		Vector3 vertice010 = new Vector3((float) cavity.getXpos(),
				(float) cavity.getYpos() + (float) cavity.getHauteurext(), (float) cavity.getZpos());
		Vector3 vertice011 = new Vector3((float) cavity.getXpos(),
				(float) cavity.getYpos() + (float) cavity.getHauteurext(),
				(float) cavity.getZpos() + (float) cavity.getProfondeurext());
		Vector3 vertice100 = new Vector3((float) cavity.getXpos() + (float) cavity.getLongeurext(),
				(float) cavity.getYpos(), (float) cavity.getZpos());
		Vector3 vertice101 = new Vector3((float) cavity.getXpos() + (float) cavity.getLongeurext(),
				(float) cavity.getYpos(), (float) cavity.getZpos() + (float) cavity.getProfondeurext());
		Vector3 vertice110 = new Vector3((float) cavity.getXpos() + (float) cavity.getLongeurext(),
				(float) cavity.getYpos() + (float) cavity.getHauteurext(), (float) cavity.getZpos());
		Vector3 vertice111 = new Vector3((float) cavity.getXpos() + (float) cavity.getLongeurext(),
				(float) cavity.getYpos() + (float) cavity.getHauteurext(),
				(float) cavity.getZpos() + (float) cavity.getProfondeurext());
		vertice000 = scs.toMachineCoordinate(vertice000);
		vertice001 = scs.toMachineCoordinate(vertice001);
		vertice010 = scs.toMachineCoordinate(vertice010);
		vertice011 = scs.toMachineCoordinate(vertice011);
		vertice100 = scs.toMachineCoordinate(vertice100);
		vertice101 = scs.toMachineCoordinate(vertice101);
		vertice110 = scs.toMachineCoordinate(vertice110);
		vertice111 = scs.toMachineCoordinate(vertice111);
		ArrayList<Vector3> vertices = new ArrayList<>();
		vertices.add(vertice111);
		vertices.add(vertice110);
		vertices.add(vertice101);
		vertices.add(vertice100);
		vertices.add(vertice011);
		vertices.add(vertice010);
		vertices.add(vertice001);
		vertices.add(vertice000);
		// il faudrait ordonner les vertices afin d'avoir une forme carré
		// on garde 4 vertices
		int j = 0;
		ArrayList<Vector3> verticesToConsider = new ArrayList<>();

		// For each j, the loop adds every later corner with the same x and y as corner j that is
		// not yet kept. With the list order 111, 110, 101, 100, 011, 010, 001, 000, and depth
		// mapped to machine z, this keeps 110, 100, 010 and 000. If fewer than four such pairs
		// exist, j runs past the list and get throws IndexOutOfBoundsException.
		while (verticesToConsider.size() < 4) {
			for (int i = j; i < vertices.size(); i++) {
				if (vertices.get(i) == vertices.get(j))
					continue;
				if (verticesToConsider.contains(vertices.get(i)))
					continue;
				// on veut x et y egaux
				if (vertices.get(i).x == vertices.get(j).x && vertices.get(i).y == vertices.get(j).y)
					verticesToConsider.add(vertices.get(i));
			}
			j++;
		}
		return verticesToConsider;
	}

	@Override
	public String generaterRectangulaireFreizeBlock(param.Tool tool, MachineHead head, Vector3 point1,
			Vector3 point2, Vector3 point3, Vector3 point4, Vector3 piece, int depth, float cutterRadius)
	{
		return null;
	}

}
