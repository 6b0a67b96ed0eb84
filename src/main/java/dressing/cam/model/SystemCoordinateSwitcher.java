/*
 * Converts piece points into machine coordinates with one Matrix4 chosen by piece orientation.
 * init must run before toMachineCoordinate, which multiplies a copy of the point so the caller's
 * vector is left unchanged.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.CoordinateSystem;
import dressing.model.Piece2D;
import dressing.model.types.Orientation;

import java.util.ArrayList;

public class SystemCoordinateSwitcher {
	private Matrix4 machineTransform;

	public Vector3 toMachineCoordinate(Vector3 worldPoint) {
		return worldPoint.cpy().mul(machineTransform);
	}

	/**
	 * Takes the transform from getMachineCoordSystem: index 1 for HORIZONTAL and PROUFOUND, 5 for
	 * VERTICAL, 0 otherwise.
	 */
	void init(Piece2D piece) {
		ArrayList<CoordinateSystem> systems = CoordinateSystem.getMachineCoordSystem(piece);
		Matrix4 transform = null;
		Orientation orientation = piece.getPieceOrientation();
		switch (orientation) {
		case HORIZONTAL:
			transform = systems.get(1).transform;
			break;

		case VERTICAL:
			transform = systems.get(5).transform;
			break;
		case PROUFOUND:
			transform = systems.get(1).transform;
			break;
		default:
			transform = systems.get(0).transform;
			break;
		}
		machineTransform = transform;
	}
	
	/**
	 * Makes the same choice as init but returns the matrix without storing it.
	 */
	Matrix4 initMat(Piece2D piece) {
		ArrayList<CoordinateSystem> systems = CoordinateSystem.getMachineCoordSystem(piece);
		Matrix4 transform = null;
		Orientation orientation = piece.getPieceOrientation();
		switch (orientation) {
		case HORIZONTAL:
			transform = systems.get(1).transform;
			break;

		case VERTICAL:
			transform = systems.get(5).transform;
			break;
		case PROUFOUND:
			transform = systems.get(1).transform;
			break;
		default:
			transform = systems.get(0).transform;
			break;
		}
		return transform;
	}
}
