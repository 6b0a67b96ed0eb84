/*
 * Turns a Piece2D's holes, grooves and rectangular cavities into machine programs, returned in a
 * map keyed "face" and "back". generateCode drives the work: it maps each operation into machine
 * coordinates through a SystemCoordinateSwitcher, writes holes with generateHoleBlock, grooves
 * with generaterRainureBlock and cavities with generaterRectangulaireFreizeBlock, and prefixes
 * each program with generateHeader. Every block starts with an O line naming head and tool and an
 * F feed line, followed by G0/G1 moves. Lines end with the platform line separator held in N.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import dressing.config.ReportingPreferences;
import dressing.config.persistence.ResourceManagers;
import dressing.mathutils.CoordinateSystem;
import dressing.model.Piece2D;
import dressing.model.types.PieceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import param.Tool;
import param.cam.MachineHead;
import param.cam.MachineSides;

public class HoleMasterGcodeGenerator extends GcodeGeneratorImp implements GcodeGenerator {
	public final String N = System.getProperty("line.separator");

	public static HoleMasterGcodeGenerator instance;

	/**
	 * Lazily creates the shared instance; the class-level lock makes concurrent first calls build
	 * only one.
	 */
	public static HoleMasterGcodeGenerator getInstance() {
		synchronized (HoleMasterGcodeGenerator.class) {
			if (instance == null) {
				instance = new HoleMasterGcodeGenerator();
			}
			return instance;
		}
	}

	/**
	 * Writes O<head code> T<tool code>, F<feed>, a G0 rapid to start and a G1 feed move to end.
	 * Coordinates are cast to int, truncating toward zero, so X 12.9 prints as X12.
	 */
	@Override
	public String generateHoleBlock(Tool tool, MachineHead head, final Vector3 start, final Vector3 end, int depth) {
		String operatioLine = "O" + head.getCode() + " " + "T" + tool.getCode() + N;
		String block = "";
		block += operatioLine;
		String f = "F" + tool.getFeed() + N;
		block += f;
		String startLine = "G0 X" + (int) start.x + " Y" + (int) start.y + " Z" + (int) start.z + N;
		block += startLine;
		String endLine = "G1 X" + (int) end.x + " Y" + (int) end.y + " Z" + (int) end.z + N;
		block += endLine;

		return block;
	}

	/**
	 * Writes L<length> W<width> D<thickness> from x, y and z, each truncated to int; (600.7, 400,
	 * 18) gives L600 W400 D18.
	 */
	@Override
	public String generateHeader(final Vector3 point) {
		String slot = "L";
		String width = " W";
		String depth = " D";
		return slot + (int) point.x + width + (int) point.y + depth + (int) point.z + N;
	}

	/**
	 * Same layout and truncation as generateHoleBlock: one straight feed move from start to end,
	 * at whatever z each endpoint carries.
	 */
	@Override
	public String generaterRainureBlock(Tool tool, MachineHead head, final Vector3 start, final Vector3 end, int depth) {
		String operatioLine = "O" + head.getCode() + " " + "T" + tool.getCode() + N;
		String block = "";
		block += operatioLine;
		String f = "F" + tool.getFeed() + N;
		block += f;
		String startLine = "G0 X" + (int) start.x + " Y" + (int) start.y + " Z" + (int) start.z + N;
		block += startLine;
		String endLine = "G1 X" + (int) end.x + " Y" + (int) end.y + " Z" + (int) end.z + N;
		block += endLine;
		return block;
	}

	/**
	 * Cuts up to four passes inside a rectangular pocket, one per side, each with its own O and F
	 * lines. The offsets assume point1 to point4 run counter-clockwise from the low-x, low-y
	 * corner, so the sides move up, left, down and right by cutterRadius. A side on the piece
	 * boundary gets no pass, and a pass end is pulled in by the radius only where its corner is
	 * off the boundary. X and Y print as floats; Z runs from piece.z to piece.z minus depth.
	 */
	@Override
	public String generaterRectangulaireFreizeBlock(Tool tool, MachineHead head, final Vector3 point1,
			final Vector3 point2, final Vector3 point3, final Vector3 point4, Vector3 piece, int depth,
			float cutterRadius) {
		String operatioLine = "O" + head.getCode() + " " + "T" + tool.getCode() + N;
		String f = "F" + tool.getFeed() + N;
		String block = "";
		float x1 = point1.x;
		float x2 = point2.x;
		float y1 = point1.y;
		float y2 = point1.y;
		// Example: point1 (100,50), point2 (300,50), piece (600,400,18), radius 4 and depth 10
		// give G0 X104.0 Y54.0 Z18, then G1 X296.0 Y54.0 Z8.
		if (point1.y > 0) {
			x1 = point1.x;
			x2 = point2.x;
			y1 = point1.y;
			y2 = point1.y;
			if (point1.x != 0) {
				x1 += cutterRadius;
			}
			if (point2.x != piece.x) {
				x2 -= cutterRadius;
			}
			y1 += cutterRadius;
			y2 = y1;
			String startBlock = "G0 X" + x1 + " Y" + y1 + " Z" + (int) piece.z + N;
			String endBlock = "G1 X" + x2 + " Y" + y2 + " Z" + ((int) piece.z - depth) + N;
			block += operatioLine + f + startBlock + endBlock;
		}

		if (point2.x < piece.x) {
			x1 = point2.x;
			x2 = point2.x;
			y1 = point2.y;
			y2 = point3.y;
			if (point2.y != 0) {
				y1 += cutterRadius;
			}
			if (point3.y != piece.y) {
				y2 -= cutterRadius;
			}
			x1 -= cutterRadius;
			x2 = x1;
			String startBlock = "G0 X" + x1 + " Y" + y1 + " Z" + (int) piece.z + N;
			String endBlock = "G1 X" + x2 + " Y" + y2 + " Z" + ((int) piece.z - depth) + N;
			block += operatioLine + f + startBlock + endBlock;
		}
		if (point3.y < piece.y) {
			x1 = point3.x;
			x2 = point4.x;
			y1 = point3.y;
			y2 = point3.y;
			if (point3.x != piece.x) {
				x1 -= cutterRadius;
			}
			if (point4.x != 0) {
				x2 += cutterRadius;
			}
			y1 -= cutterRadius;
			y2 = y1;
			String startBlock = "G0 X" + x1 + " Y" + y1 + " Z" + (int) piece.z + N;
			String endBlock = "G1 X" + x2 + " Y" + y2 + " Z" + ((int) piece.z - depth) + N;
			block += operatioLine + f + startBlock + endBlock;
		}
		if (point4.x > 0) {
			x1 = point4.x;
			x2 = point4.x;
			y1 = point4.y;
			y2 = point1.y;
			if (point4.y != piece.y) {
				y1 -= cutterRadius;
			}
			if (point1.y != 0) {
				y2 += cutterRadius;
			}
			x1 += cutterRadius;
			x2 = x1;
			String startBlock = "G0 X" + x1 + " Y" + y1 + " Z" + (int) piece.z + N;
			String endBlock = "G1 X" + x2 + " Y" + y2 + " Z" + ((int) piece.z - depth) + N;
			block += operatioLine + f + startBlock + endBlock;
		}

		return block;
	}

	/**
	 * Cavity operations come first in their given order, then hole operations sorted by
	 * Util.sortOps. Grooves are collected during the loop and written after it. The map is empty
	 * when nothing produces code.
	 */
	@Override
	public Map<String, String> generateCode(Piece2D piece) {
		Map<String, String> gcodes = new HashMap<String, String>();
		SystemCoordinateSwitcher scs = new SystemCoordinateSwitcher();
		// init must come before any toMachineCoordinate call, because it sets the transform used
		// for every point below.
		scs.init(piece);
		List<Trou> trouList = piece.getTrous();
		List<Usinage> cavities = piece.getCavities();
		ArrayList<Operation> trouOperations = new ArrayList<Operation>();
		for (Trou trou : trouList) {
			trouOperations.addAll(trou.getOperations());
		}
		ArrayList<Operation> sortedOperations = new ArrayList<Operation>();
		for (Usinage cavity : cavities) {
			sortedOperations.addAll(cavity.getOperations());
		}
		Util.sortOps(trouOperations);
		sortedOperations.addAll(trouOperations);
		List<RainureGcode> faceRainures = new ArrayList<RainureGcode>();
		List<RainureGcode> backRainures = new ArrayList<RainureGcode>();
		// vector picks the piece axis that counts as depth for grooves and cavities (y for
		// HORIZONTAL, x for VERTICAL, z otherwise); a dot product with a size vector extracts that
		// component.
		Vector3 dimension = CoordinateSystem.getPieceDimension(piece);
		Vector3 vector;
		float length = dimension.x;
		float depth = dimension.z;
		float width = dimension.y;
		switch (piece.getPieceOrientation()) {
		case HORIZONTAL:
			vector = Vector3.Y;
			break;

		case VERTICAL:
			vector = Vector3.X;
			break;
		case PROUFOUND:
			vector = Vector3.Z;
			break;
		default:
			vector = Vector3.Z;
			break;
		}
		String header = generateHeader(new Vector3(length, width, depth));

		String gcode = "";
		String gcodeBack = "";
		String lateralTrou = "";
		String lateralTrouBack = "";
		String extrusion = "";
		String extrusionback = "";

		String gcodeRainure = "";
		String gcodeBackRainure = "";

		for (Operation op : sortedOperations) {
			Usinage usin = op.getUsin();
			if (usin instanceof Trou) {
				Trou cercle = (Trou) usin;
				Vector3 start = scs.toMachineCoordinate(cercle.getStart());
				Vector3 end = scs.toMachineCoordinate(cercle.getEnd());
				// sense keeps the original machine z before start.z is forced to the thickness.
				// When it is 0 the hole is mirrored: with depth 18 and length 600, end.z 5 becomes
				// 13 and x 100 becomes 500.
				double sense = start.z;
				start.z = depth;
				if (sense == 0) {
					end.z *= -1f;
					end.z += depth;
					start.x = length - start.x;
					end.x = length - end.x;
				}
				MachineSides face = getTrouface(start, end);
				MachineHead head = getMachineHead(usin, face);
				Tool opTool = getTool(usin, head, face);
				if (opTool != null) {
					// getCheek routes the hole: 0 goes to the face program, 1 to the back program,
					// 100 to both lateral buffers; other values, or a missing tool, produce no
					// code.
					double cheek = getCheek(cercle, piece.getPieceOrientation(), piece);
					if (cheek == 0) {
						gcode += generateHoleBlock(opTool, head, start, end, (int) cercle.getDepth());
					}
					if (cheek == 1) {
						gcodeBack += generateHoleBlock(opTool, head, start, end, (int) cercle.getDepth());
					}
					if (cheek == 100) {
						lateralTrou += generateHoleBlock(opTool, head, start, end, (int) cercle.getDepth());
						// The lateral hole is also written mirrored in x, with face, head and tool
						// chosen again, for the opposite-side program.
						start.x = length - start.x;
						end.x = length - end.x;

						face = getTrouface(start, end);
						head = getMachineHead(usin, face);
						opTool = getTool(usin, head, face);
						lateralTrouBack += generateHoleBlock(opTool, head, start, end, (int) cercle.getDepth());
					}
				}
			} else if (op.getUsin() instanceof Rainure) {
				Rainure rainure = (Rainure) op.getUsin();
				Vector3 dimRainure = new Vector3((float) rainure.getLongeurext(), (float) rainure.getHauteurext(),
						(float) rainure.getProfondeurext());
				// depthR is the size along the depth axis, distance is the largest size (the run
				// length), and rainureWidth is what remains of the sum. Sizes 500, 8, 10 with
				// vector Y give depthR 8, distance 500, width 10.
				float depthR = vector.dot(dimRainure);
				double distance = Math.max(Math.max(rainure.getLongeurext(), rainure.getHauteurext()),
						rainure.getProfondeurext());
				float rainureWidth = (float) ((dimRainure.x + dimRainure.y + dimRainure.z) - distance - depthR);
				Vector3 start = new Vector3((float) rainure.getXpos(), (float) rainure.getYpos(),
						(float) rainure.getZpos());
				Vector3 end = new Vector3((float) rainure.getXpos(), (float) rainure.getYpos(),
						(float) rainure.getZpos());
				// The run axis is the first of length, height or depth whose size equals distance,
				// so ties go to the earlier axis. The start moves to the centre line across the
				// width, and the end lies distance further along the run.
				if (distance == rainure.getLongeurext()) {
					start.z = (float) (start.z + rainure.getProfondeurext() / 2.0);
					end.x = (float) (end.x + distance);
					end.y = start.y;
					end.z = start.z;
				} else if (distance == rainure.getHauteurext()) {
					if (start.x == 0) {
						start.x = (float) (start.x + rainure.getLongeurext());
					}
					if (vector == Vector3.Z) {
						start.x = (float) (start.x + rainure.getLongeurext() / 2.0);
						end.y = (float) (end.y + distance);
						end.x = start.x;
						end.z = start.z;
					}else{
						start.z = (float) (start.z + rainure.getProfondeurext() / 2.0);
						end.y = (float) (end.y + distance);
						end.x = start.x;
						end.z = start.z;
					}

				} else {
					start.x = (float) (start.x + rainure.getLongeurext() / 2.0);
					end.z = (float) (end.z + distance);
					end.x = start.x;
					end.y = start.y;
				}
				Vector3 startX = scs.toMachineCoordinate(start);
				Vector3 endX = scs.toMachineCoordinate(end);
				// Ordering by x puts the lower machine x at start; z is then set so the cut enters
				// at the surface (depth) and ends depthR below it.
				if (startX.x > endX.x) {
					Vector3 bucket = startX;
					startX = endX;
					endX = bucket;
				}
				startX.z = depth;
				// face stays 6 unless both ends share machine x, which means the groove runs along
				// machine y. Only those grooves get the disk-head check.
				int face = 6;
				if (startX.x == endX.x) {
					face = 1;
				}
				endX.z = depth - depthR;
				int cheek = getCheek(rainure, piece.getPieceOrientation(), piece);
				MachineHead head = ResourceManagers.getIntance().getPreference().getConfig().getEngine()
						.getRainurePreferredHead();
				Tool tool = getTool(rainure, head, rainureWidth);
				boolean valid = true;
				// A disk head drops such a groove unless the engine allows milling grooves and a
				// FACE-side freize head exists; the first one found and its tool for the width are
				// then used.
				if (face != 6) {
					if (head.isDisque()) {
						valid = false;
						if (ResourceManagers.getIntance().getPreference().getConfig().getEngine()
								.isAllowRainureWithFreize()) {
							MachineHead freizehead = null;
							for (MachineHead mhead : ResourceManagers.getIntance().getPreference().getConfig()
									.getEngine().getHeads()) {
								if (mhead.getSides().equals(MachineSides.FACE) && mhead.isFreize()) {
									freizehead = mhead;
									break;

								}

							}
							if (freizehead != null) {
								head = freizehead;
								tool = getTool(rainure, head, rainureWidth);
								valid = true;

							}
						}
					}
				}
				if (valid) {
					// Face grooves with a Z or X depth axis, and back grooves with a Y depth axis,
					// are mirrored to length minus x. They are then reordered and z is reset,
					// because the swap would otherwise put the surface z on the end.
					if (cheek == 0) {
						if (vector == Vector3.Z) {
							startX.x = length - startX.x;
							endX.x = length - endX.x;
							if (startX.x > endX.x) {
								Vector3 bucket = startX;
								startX = endX;
								endX = bucket;
							}
							startX.z = depth;
							endX.z = depth - depthR;
						} else if (vector == Vector3.X) {
							startX.x = length - startX.x;
							endX.x = length - endX.x;
							if (startX.x > endX.x) {
								Vector3 bucket = startX;
								startX = endX;
								endX = bucket;
							}
							startX.z = depth;
							endX.z = depth - depthR;
						}
						faceRainures.add(new RainureGcode(tool, head, startX, endX));
					}
					if (cheek == 1) {
						if (vector == Vector3.Y) {
							startX.x = length - startX.x;
							endX.x = length - endX.x;
							if (startX.x > endX.x) {
								Vector3 bucket = startX;
								startX = endX;
								endX = bucket;
							}
							startX.z = depth;
							endX.z = depth - depthR;
						}
						backRainures.add(new RainureGcode(tool, head, startX, endX));
					}
				}

			} else {
				String gcodeExtrusion1 = "";
				String gcodeExtrusion2 = "";

				// Any other operation is treated as a rectangular cavity; the cast requires its
				// shape to be a Cuboid.
				Cuboid cubeD = (Cuboid) op.getShape();
				Usinage cube = cubeD.getUsin();
				MachineHead head = getMachineHead(cube, MachineSides.FACE);
				Tool tool = getTool(cube, head, MachineSides.FACE);
				int cavityDepth = (int) vector.dot(new Vector3((float) cube.getLongeurext(),
						(float) cube.getHauteurext(), (float) cube.getProfondeurext()));

				Vector3 vertice000 = new Vector3((float) cube.getXpos(), (float) cube.getYpos(),
						(float) cube.getZpos());
				Vector3 vertice001 = new Vector3((float) cube.getXpos(), (float) cube.getYpos(),
						(float) cube.getZpos() + (float) cube.getProfondeurext());
				Vector3 vertice010 = new Vector3((float) cube.getXpos(),
						(float) cube.getYpos() + (float) cube.getHauteurext(), (float) cube.getZpos());
				Vector3 vertice011 = new Vector3((float) cube.getXpos(),
						(float) cube.getYpos() + (float) cube.getHauteurext(),
						(float) cube.getZpos() + (float) cube.getProfondeurext());
				Vector3 vertice100 = new Vector3((float) cube.getXpos() + (float) cube.getLongeurext(),
						(float) cube.getYpos(), (float) cube.getZpos());
				Vector3 vertice101 = new Vector3((float) cube.getXpos() + (float) cube.getLongeurext(),
						(float) cube.getYpos(), (float) cube.getZpos() + (float) cube.getProfondeurext());
				Vector3 vertice110 = new Vector3((float) cube.getXpos() + (float) cube.getLongeurext(),
						(float) cube.getYpos() + (float) cube.getHauteurext(), (float) cube.getZpos());
				Vector3 vertice111 = new Vector3((float) cube.getXpos() + (float) cube.getLongeurext(),
						(float) cube.getYpos() + (float) cube.getHauteurext(),
						(float) cube.getZpos() + (float) cube.getProfondeurext());

				vertice000 = scs.toMachineCoordinate(vertice000);
				vertice001 = scs.toMachineCoordinate(vertice001);
				vertice010 = scs.toMachineCoordinate(vertice010);
				vertice011 = scs.toMachineCoordinate(vertice011);
				vertice100 = scs.toMachineCoordinate(vertice100);
				vertice101 = scs.toMachineCoordinate(vertice101);
				vertice110 = scs.toMachineCoordinate(vertice110);
				vertice111 = scs.toMachineCoordinate(vertice111);
				ArrayList<Vector3> vertices = new ArrayList<Vector3>();
				vertices.add(vertice111);
				vertices.add(vertice110);
				vertices.add(vertice101);
				vertices.add(vertice100);
				vertices.add(vertice011);
				vertices.add(vertice010);
				vertices.add(vertice001);
				vertices.add(vertice000);
				int j = 0;
				// collect the vertices that share their machine x/y with another vertex
				ArrayList<Vector3> verticesToConsider = new ArrayList<Vector3>();
				// For each index j, later vertices with j's x and y are added. When the cuboid's
				// depth axis maps to machine z, each footprint corner has one such later twin, so
				// four entries give the pocket outline.
				while(verticesToConsider.size() < 4){
					for(int i = j; i < vertices.size(); i++){
						if(vertices.get(i) != vertices.get(j)){
							if(!verticesToConsider.contains(vertices.get(i))){
								if(vertices.get(i).x == vertices.get(j).x)
									if(vertices.get(i).y == vertices.get(j).y)
										verticesToConsider.add(vertices.get(i));
							}
						}
					}
					j++;
				}
				
				// The first pass uses the corners as mapped. The corners are then mirrored to
				// length minus x in place and re-sorted for a pass seen from the opposite side.
				Vector3[] points = sortVertices(verticesToConsider, dimension);
				gcodeExtrusion1 += generaterRectangulaireFreizeBlock(tool, head, points[0], points[1], points[2],
						points[3], dimension, cavityDepth, (float) tool.getCutterDiameter() / 2);
				for (Vector3 v : verticesToConsider)
					v.x = length - v.x;

				points = sortVertices(verticesToConsider, dimension);

				gcodeExtrusion2 += generaterRectangulaireFreizeBlock(tool, head, points[0], points[1], points[2],
						points[3], dimension, cavityDepth, (float) tool.getCutterDiameter() / 2);

				// With a Z or X depth axis the mirrored pass goes to the face program; with Y the
				// direct pass does.
				if (vector == Vector3.Z) {
					extrusionback += gcodeExtrusion1;
					extrusion += gcodeExtrusion2;

				} else if (vector == Vector3.X) {
					extrusionback += gcodeExtrusion1;
					extrusion += gcodeExtrusion2;
				} else {
					extrusionback += gcodeExtrusion2;
					extrusion += gcodeExtrusion1;
				}

			}
		}

		Util.sortRainure(faceRainures);
		Util.sortRainure(backRainures);

		// Grooves are merged by Util.assembleRainures unless the DXF.AssembleRainure preference is
		// false; it defaults to true.
		boolean assembleRainure = ReportingPreferences.getInstance().getProperty("DXF.AssembleRainure", true);
		if (assembleRainure) {
			faceRainures = Util.assembleRainures(faceRainures, false, false);
			backRainures = Util.assembleRainures(backRainures, false, false);
		}

		for (RainureGcode rn : faceRainures) {
			gcodeRainure += generaterRainureBlock(rn.getTool(), rn.getHead(), rn.getStart(), rn.getEnd(), -1);
		}

		for (RainureGcode rn : backRainures) {
			gcodeBackRainure += generaterRainureBlock(rn.getTool(), rn.getHead(), rn.getStart(), rn.getEnd(), -1);
		}

		// Extrusion and lateral-hole code goes into at most one program: face first (skipped for a
		// BAS_CUISSON piece without face holes), then back, then a face program built just for it.
		// That last case overwrites an existing "face" entry.
		boolean lateralAdded = false;
		if (!gcode.isEmpty() || !gcodeRainure.isEmpty()) {
			String code = header;
			code += gcodeRainure;
			if(!piece.getPiecetype().equals(PieceType.BAS_CUISSON) || !gcode.isEmpty()){
				code += extrusion;
				code += lateralTrou;
				lateralAdded = true;
			}
			code += gcode;
			gcodes.put("face", code);
		}
		if (!gcodeBack.isEmpty() || !gcodeBackRainure.isEmpty()) {
			String code = header;
			code += gcodeBackRainure;
			if(!lateralAdded){
				code += extrusionback;
				code += lateralTrouBack;
				lateralAdded = true;
			}
			code += gcodeBack;
			gcodes.put("back", code);
		}
		if(!lateralAdded && (!extrusion.isEmpty() || !lateralTrou.isEmpty())){
			gcode = header;
			gcode += gcodeRainure;
			gcode += extrusion;
			gcode += lateralTrou;
			gcodes.put("face", gcode);
			lateralAdded = true;
		}
		
		return gcodes;
	}

}
