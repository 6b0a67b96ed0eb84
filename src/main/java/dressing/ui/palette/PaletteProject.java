/*
 * Root container whose group list the provider fills in place through the getter.
 */
package dressing.ui.palette;

import java.util.ArrayList;
import java.util.List;

public class PaletteProject {
	
	private final List<PaletteGroup> palettegroupes= new ArrayList<PaletteGroup>();

	public List<PaletteGroup> getPalettegroupes() {
		return palettegroupes;
	}
	

	
	
	

}
