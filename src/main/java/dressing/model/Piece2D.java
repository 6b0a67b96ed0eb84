package dressing.model;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Rainure;
import dressing.cam.model.Trou;
import dressing.cam.model.Usinage;
import dressing.cam.model.Util;
import dressing.config.WorkspaceConfiguration;
import dressing.mathutils.CoordinateSystem;
import dressing.model.types.Orientation;
import dressing.model.types.PieceType;
import dressing.ui.engine3d.SceneTexture;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.Material;
import param.MechanicDesignElment;

/** A panel of a cabinet, with its machinings (holes, grooves, pockets) as children. */
public class Piece2D extends DesignObject3D {
	private MechanicDesignElment mechanicDesignElementDefinition;
	private PieceMaterialType materialType;

	@Override
	public boolean canHold(DesignObject3D child) {
		return child instanceof Usinage;
	}

	@Override
	public Piece2D clone() {
		Piece2D piece = new Piece2D();
		try {
			copy(piece);
		} catch (DesignException | GeometricEngineException | CloneNotSupportedException e) {
			e.printStackTrace();
		}
		piece.mechanicDesignElementDefinition = mechanicDesignElementDefinition;
		piece.materialType = materialType;
		return piece;
	}

	public MechanicDesignElment getMechanicDesignElementDefinition() {
		return mechanicDesignElementDefinition;
	}

	public void setMechanicDesignElementDefinition(MechanicDesignElment definition) {
		this.mechanicDesignElementDefinition = definition;
	}

	/** the piece type chosen by the definition's Piece_Type parameter, GENERIC when none */
	public PieceType getPiecetype() {
		String type = getPublicParamKey("Piece_Type");
		return type == null ? PieceType.GENERIC : PieceType.valueOf(type);
	}

	/** backs are cut in the back material, fronts in the facade material, the others in the base material */
	public Material getMaterial() {
		PieceType type = getPiecetype();
		if (type.isBack())
			return getBackmaterial();
		if (type.isFacade() && getFacadeMaterial() != null)
			return getFacadeMaterial();
		return getBasematerial();
	}

	/** the piece's look; at first the library's first finish and the texture of its material when known (else the first element texture) */
	public PieceMaterialType getMaterialType() {
		if (materialType == null) {
			Material material = getMaterial();
			String texture = material == null || material.getImage() == null ? null : WorkspaceConfiguration.TEXTURES_FOLDER + material.getImage();
			if ((texture == null || ModelProvider.getTexture(texture) == null) && !ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT).isEmpty())
				texture = ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT).get(0).getPath();
			materialType = new PieceMaterialType(texture);
		}
		return materialType;
	}

	public void setMaterialType(PieceMaterialType materialType) {
		this.materialType = materialType;
	}

	public Orientation getPieceOrientation() {
		return isHorizontalePiece() ? Orientation.HORIZONTAL
				: isVerticallPiece() ? Orientation.VERTICAL : Orientation.PROUFOUND;
	}

	/** the face showing the piece's largest surface */
	public PlanUsinage getPrimaryPrespective() {
		switch (getPieceOrientation()) {
		case HORIZONTAL:
			return PlanUsinage.TOP;
		case VERTICAL:
			return PlanUsinage.LEFT;
		default:
			return PlanUsinage.FRONT;
		}
	}

	/** the face showing the piece's thickness along its width */
	public PlanUsinage getSecondaryPrespective() {
		return getPieceOrientation() == Orientation.PROUFOUND ? PlanUsinage.RIGHT : PlanUsinage.FRONT;
	}

	// ---- sizes seen from a face

	public double getWidth(PlanUsinage plan) {
		return Util.getPieceL(this, plan);
	}

	public double getHight(PlanUsinage plan) {
		return Util.getPieceH(this, plan);
	}

	public double getSurface(PlanUsinage plan) {
		return getWidth(plan) * getHight(plan);
	}

	/** length of the cut piece: along its longest groove, else its longest side */
	public double getPieceL() {
		return CoordinateSystem.getPieceDimension(this).x;
	}

	/** width of the cut piece */
	public double getPieceH() {
		return CoordinateSystem.getPieceDimension(this).y;
	}

	/** the top-left corner of the piece seen from a face, in drawing coordinates (y down) */
	public Point3D getConvertedPointIn2D(PlanUsinage plan) {
		Point3D p = getPointInFace(plan);
		return new Point3D(p.getX(), -(p.getY() + getHight(plan)), p.getZ());
	}

	/** the absolute position of the piece's origin seen from a face */
	private Point3D getPointInFace(PlanUsinage plan) {
		double x = getXPosABS(), y = getYPosABS(), z = getZPosABS();
		switch (plan) {
		case BACK:
			return new Point3D(-(x + getLongeurext()), y, -(z + getProfondeurext()));
		case LEFT:
			return new Point3D(z, y, x);
		case RIGHT:
			return new Point3D(-(z + getProfondeurext()), y, -(x + getLongeurext()));
		case TOP:
			return new Point3D(x, -(z + getProfondeurext()), y);
		case DOWN:
			return new Point3D(x, z, -(y + getHauteurext()));
		default:
			return new Point3D(x, y, z);
		}
	}

	/**
	 * the 8 corners in the piece's own frame; corner i is the origin of the frame whose axes have the signs
	 * (+,+,+), (+,+,-), (+,-,+), (+,-,-), (-,+,+), (-,+,-), (-,-,+), (-,-,-)
	 */
	public ArrayList<Vector3> getCornersList() {
		ArrayList<Vector3> corners = new ArrayList<>();
		float l = (float) getLongeurext(), h = (float) getHauteurext(), p = (float) getProfondeurext();
		for (float x : new float[] { 0, l })
			for (float y : new float[] { 0, h })
				for (float z : new float[] { 0, p })
					corners.add(new Vector3(x, y, z));
		return corners;
	}

	// ---- machinings

	public List<Usinage> getusinage() {
		return children(Usinage.class);
	}

	public List<Trou> getTrous() {
		return children(Trou.class);
	}

	/** pockets and grooves: every machining that is not a hole */
	public List<Usinage> getCavities() {
		List<Usinage> cavities = getusinage();
		cavities.removeIf(u -> u instanceof Trou);
		return cavities;
	}

	public List<Cavity> getPiecesCavities() {
		return children(Cavity.class);
	}

	public List<Rainure> getPiecesRainures() {
		return children(Rainure.class);
	}

	private <T> List<T> children(Class<T> type) {
		List<T> list = new ArrayList<>();
		for (DesignObject3D child : getChilds())
			if (type.isInstance(child))
				list.add(type.cast(child));
		return list;
	}
}
