package dressing.model;

/** A new 3D project: its name and the folder it is made in */
public class Project3D extends ObservableEntity {
	private String name;
	private String directory = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		firePropertyChangeEvent("name", this.name, name);
		this.name = name;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		firePropertyChangeEvent("directory", this.directory, directory);
		this.directory = directory;
	}
}
