/*
 * Holds BoxDraw entries; contains also reports a Space3D as present when any stored Space3D
 * contains it. getParentSpace returns the first such enclosing space in list order, or null.
 */
package tech.dranevik.j3d;

import dressing.model.Space3D;

import java.util.ArrayList;

import tech.dranevik.solids.Solide3D;

public class SpaceList extends ArrayList<BoxDraw>{

	@Override
	public boolean contains(Object o) {

		boolean res = super.contains(o);
		if (   o != null && o instanceof BoxDraw ) {
			Solide3D sp = ((BoxDraw) o).getSolid();
			if (!res && sp instanceof Space3D) {
				for (BoxDraw bx : this) {
					Solide3D so = bx.getSolid();
					if (so != null  && so instanceof Space3D sp3d && sp3d.contains( (Space3D)sp) ) {
						return true;
					}
				}
			}

		}

		return res;
	}
	
	public Space3D getParentSpace( Space3D o) {
		for (BoxDraw bx : this) {
			Solide3D so = bx.getSolid();
			if (so != null  && so instanceof Space3D sp3d && sp3d.contains(o) ) {
				return sp3d;
			}
		}
		return null;
	}

}
