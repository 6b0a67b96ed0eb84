// Stand-in for the maker's org.frs.debitage.cam.dxf.model.DXF_STATIC_VALUE: DXF output settings.
package org.frs.debitage.cam.dxf.model;

public class DXF_STATIC_VALUE {
	/** true: rectangles as one closed POLYLINE, false: as four LINEs */
	public static boolean USE_POLYLINE = true;
}
