/*
 * Holds one palette entry: a display name, an optional image and target class, a command
 * identifier and a link to the group that contains it. Values come in through the constructors or
 * setters and are stored as given.
 */
package dressing.ui.palette;

public class PaletteItem {
	
	String name;
	String image;
	String targetclass;
	/**
	 * Command identifier, passed as the second argument of the two-argument constructor; the
	 * provider fills it with add-command ids.
	 */
	String cmd; 
	String modelobject;
	/**
	 * No constructor sets the owning group, so code that adds an item to a group must call
	 * setParent itself or this stays null.
	 */
	PaletteGroup parent;
	
	
	
	
	public PaletteItem(String name, String image, String targetclass, String cmd) {
		super();
		this.name = name;
		this.image = image;
		this.targetclass = targetclass;
		this.cmd = cmd;
	}
	/**
	 * Leaves image and targetclass null.
	 */
	public PaletteItem(String name, String cmd) {
		super();
		this.name = name;
		this.cmd = cmd;
	}
	public PaletteItem() {
		super();
		
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	public void setTargetclass(String targetclass) {
		this.targetclass = targetclass;
	}
	public String getTargetclass() {
		return targetclass;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getCmd() {
		return cmd;
	}
	public void setParent(PaletteGroup parent) {
		this.parent = parent;
	}
	public PaletteGroup getParent() {
		return parent;
	}
	
	  
	
	
	
	

}
