/*
 * Builds a single shared palette tree on the first request and returns the same instance on every
 * later call. The tree has one group holding four command items, and each item is linked both ways
 * with that group.
 */
package dressing.ui.palette;

public class PaletteProvider {
	
	/**
	 * Stays null until the first call to PaletteRootInstance builds the tree.
	 */
	private static PaletteProject palette; 
	public static PaletteProject PaletteRootInstance(){
		if(palette==null){
			  palette=new PaletteProject();
			  
			  //creating Element group
			  PaletteGroup group=new PaletteGroup("Elements de base");
			  //separtor command
			  PaletteItem separtor=new PaletteItem("Séparetur","dressing.command.add.separtor");
			  // Each item goes into the group's list and also receives the group as parent, so
			  // both directions of the link stay consistent.
			  group.getItems().add(separtor);
			  separtor.setParent(group);
			  
			  PaletteItem etagere=new PaletteItem("Etagère","dressing.command.add.etageres.wizard");
			  group.getItems().add(etagere);
			  etagere.setParent(group);
			  
			  PaletteItem porte=new PaletteItem("Portes","dressing.command.add.porte.wizard");
			  group.getItems().add(porte);
			  porte.setParent(group);

			  PaletteItem dos=new PaletteItem("Dos","dressing.command.add.dos.wizard");
			  group.getItems().add(dos);
			  dos.setParent(group);
			  // The group is registered on the project only after all four items are attached.
			  palette.getPalettegroupes().add(group);
			  
			  
			  
			  
			  return palette;
		}else {
			return palette;
		}
	}

}
