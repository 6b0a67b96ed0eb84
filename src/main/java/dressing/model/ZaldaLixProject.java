/*
 * Holds one project's client details, its kitchens and which kitchen is current, and fires change
 * events when a kitchen is added or the current kitchen changes. After a project is read,
 * initAfterRead must run so that each kitchen rebuilds its transient parts. set overwrites every
 * field with another project's values. The current kitchen, the directory and the loaded flag are
 * marked transient, so any serializer that honours that keyword leaves them out and they have to
 * be set again at runtime.
 */
package dressing.model;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A project of the workspace (proj.xml): the client's data and its kitchens */
public class ZaldaLixProject extends ObservableEntity {

	public enum ProjectType {
		KITCHEN
	}

	private UUID id;
	private String name;
	private String client;
	private String clientNumber;
	private String commercial;
	private String site;
	private ProjectType type;
	private LocalDateTime creationDate;
	private List<Kitchen> kitchens = new ArrayList<>();
	private transient Kitchen currentKitchen;
	private transient String projectDirectory;
	private transient boolean loaded;

	/** after reading proj.xml: the kitchens' transient parts */
	public void initAfterRead() {
		// This runs only over the list as it was read; a kitchen added later through addElement is
		// not initialised here.
		for (Kitchen kitchen : kitchens) {
			kitchen.init();
		}
	}

	/** copies every field of the other project */
	public void set(ZaldaLixProject other) {
		id = other.id;
		name = other.name;
		client = other.client;
		clientNumber = other.clientNumber;
		commercial = other.commercial;
		site = other.site;
		type = other.type;
		creationDate = other.creationDate;
		// The list object itself is shared rather than copied, so a kitchen added through either
		// project shows up in both.
		kitchens = other.kitchens;
		currentKitchen = other.currentKitchen;
		projectDirectory = other.projectDirectory;
		loaded = other.loaded;
	}

	public void addElement(Kitchen kitchen) {
		// A kitchen already in the list (by equals) is ignored and fires no event.
		if (!kitchens.contains(kitchen)) {
			kitchens.add(kitchen);
			// The event carries null as the old value and the added kitchen as the new one, so
			// listeners learn of the addition and not of the whole list.
			firePropertyChangeEvent("kitchens", null, kitchen);
		}
	}

	public List<Kitchen> getKitchens() {
		return kitchens;
	}

	public Kitchen getCurrentKitchen() {
		return currentKitchen;
	}

	public void setCurrentKitchen(Kitchen currentKitchen) {
		// The event goes out before the field changes, so a listener that calls getCurrentKitchen
		// while handling it still sees the previous kitchen.
		firePropertyChangeEvent("currentKitchen", this.currentKitchen, currentKitchen);
		this.currentKitchen = currentKitchen;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProjectDirectory() {
		return projectDirectory;
	}

	public void setProjectDirectory(String projectDirectory) {
		this.projectDirectory = projectDirectory;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getCommercial() {
		return commercial;
	}

	public void setCommercial(String commercial) {
		this.commercial = commercial;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public LocalDateTime getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(LocalDateTime creationDate) {
		this.creationDate = creationDate;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public void setType(ProjectType type) {
		this.type = type;
	}
}
