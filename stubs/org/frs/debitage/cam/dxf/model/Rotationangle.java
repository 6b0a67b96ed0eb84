// Stand-in for the maker's org.frs.debitage.cam.dxf.model.Rotationangle: rotation of a DXF entity about the origin.
package org.frs.debitage.cam.dxf.model;

public enum Rotationangle {
	angleRotation0, angleRotation90, angleRotationMoin90, angleRotation180
}
