/*
 * Holds the settings of a new project (names, client data, materials and scene preferences) in one
 * shared instance and reports each setter change through PropertyChangeSupport. create() runs
 * check() first and then builds a fresh ZaldaLixProject. createSubElements() then adds a Kitchen
 * sized by the shape builder, with the chosen materials, and writes the scene preferences, site
 * and commercial back to the user preferences. createKitchenRoom() last turns the builder's wall
 * polygons into scene coordinates and adds a Wall actor to the kitchen scene. A Wall can only be
 * added once createSubElements() has set cuisine.
 */
package dressing.controller;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.config.UserPreference;
import dressing.config.persistence.ResourceManagers;
import dressing.model.DesignException;
import dressing.model.Kitchen;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.model.ZaldaLixProject.ProjectType;

import melrorio.Commun.Preferences;
import melrorio.object3d.DoorHandle;
import melrorio.object3d.Wall;
import melrorio.scenes.ScenePreferences;
import melrorio.screens.room.RoomController;

import geometry.CompoundShape;
import geometry.Polygon;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.UUID;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.Material;
import param.impl.MaterialImpl;

public class ProjectCreator implements Creator {

    public enum CornerType {
        /**
         * None prints as "Aucun" through its own toString; Rectancle and Angle print their
         * constant names.
         */
        Rectancle, Angle, None{
        @Override
        public String toString (){
            return "Aucun";
        }
    }
    }

    private String kitchenname = "Cuisine";
    /**
     * Picks any material of thickness 18 from the shared material group when the object is built;
     * if there is none, get() throws NoSuchElementException and construction fails.
     */
    Material mat18 = ResourceManagers.getIntance().getMaterialGroup().getMaterial().stream().filter(mat -> mat.getEpaisseur() == 18).findAny().get();
    Material mat5 = ResourceManagers.getIntance().getMaterialGroup().getMaterial().stream().filter(mat -> mat.getEpaisseur() == 5).findAny().get();
    /**
     * The casts need the picked materials to be MaterialImpl, otherwise a ClassCastException is
     * thrown at construction. Base and face start as the same 18 mm instance and back starts as
     * the 5 mm one.
     */
    private MaterialImpl basematerial = (MaterialImpl) mat18;
    private MaterialImpl backmaterial = (MaterialImpl) mat5;
    private MaterialImpl facematerial = (MaterialImpl) mat18;
    private ZaldaLixProject project = new ZaldaLixProject();
    private String client ;
    private String clientNumber ;
    /**
     * Site and commercial start from the values saved under these property keys, or the empty
     * string if absent. createSubElements stores them back, so the next creator starts with the
     * last values used.
     */
    private String site  = UserPreference.getPreference().getProperties().getProperty("site", "");
    private String commercial  = UserPreference.getPreference().getProperties().getProperty("commercial", "");
    private String projectName ;
    private ProjectType type= ProjectType.KITCHEN;
    private Kitchen cuisine ;
    private final KitchenShapeBuilder kitchenShapeBuilder = new KitchenShapeBuilder();
    private ScenePreferences preferences = new ScenePreferences();
    private DoorHandle doorHandle ;
    private Wall kitchenWall ;


    public static ProjectCreator instance = null;

    /**
     * Builds the instance lazily on the first call and returns that same object afterwards. The
     * public constructor still lets callers make other instances with their own separate state.
     */
    public static ProjectCreator getInstance(){
        if(instance == null){
            instance = new ProjectCreator();
        }
        return instance;
    }

    public ProjectCreator() {
    }

    public MaterialImpl getBasematerial() {
        return basematerial;
    }

    public void setBasematerial(MaterialImpl basematerial) {
        MaterialImpl oldValue = this.basematerial;
        this.basematerial = basematerial;
        firePropertyChange("basematerial", oldValue, this.basematerial);
    }

    public MaterialImpl getBackmaterial() {
        return backmaterial;
    }

    public void setBackmaterial(MaterialImpl backmaterial) {
        MaterialImpl oldValue = this.backmaterial;
        this.backmaterial = backmaterial;
        firePropertyChange("backmaterial", oldValue, this.backmaterial);
    }

    public MaterialImpl getFacematerial() {
        return facematerial;
    }

    public void setFacematerial(MaterialImpl facematerial) {
        MaterialImpl oldValue = this.facematerial;
        this.facematerial = facematerial;
        firePropertyChange("facematerial", oldValue, this.facematerial);
    }

    public String getKitchenname() {
        return kitchenname;
    }

    public void setKitchenname(String kitchenname) {
        String oldValue = this.kitchenname;
        this.kitchenname = kitchenname;
        firePropertyChange("kitchenname", oldValue, this.kitchenname);
    }

    public ZaldaLixProject getProject() {
        return project;
    }

    /**
     * Copies the given project into the existing object with set() rather than swapping the
     * reference, so code that holds getProject() keeps the same object. The old value is a
     * snapshot copy, so listeners can still see the state from before the change.
     */
    public void setProject(ZaldaLixProject project) {
        ZaldaLixProject oldValue = new ZaldaLixProject();
        oldValue.set(this.project);
        this.project.set(project);
        firePropertyChange("project", oldValue, project);
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        String oldValue = this.client;
        this.client = client;
        firePropertyChange("client", oldValue, this.client);
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        String oldValue = this.site;
        this.site = site;
        firePropertyChange("site", oldValue, this.site);
    }

    public String getCommercial() {
        return commercial;
    }

    public void setCommercial(String commercial) {
        String oldValue = this.commercial;
        this.commercial = commercial;
        firePropertyChange("commercial", oldValue, this.commercial);
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        String oldValue = this.projectName;
        this.projectName = projectName;
        firePropertyChange("projectName", oldValue, this.projectName);
    }

    public ProjectType getType() {
        return type;
    }

    public void setType(ProjectType type) {
        ProjectType oldValue = this.type;
        this.type = type;
        firePropertyChange("type", oldValue, this.type);
    }

    public Kitchen getCuisine() {
        return cuisine;
    }

    public void setCuisine(Kitchen cuisine) {
        Kitchen oldValue = this.cuisine;
        this.cuisine = cuisine;
        firePropertyChange("cuisine", oldValue, this.cuisine);
    }

    public ScenePreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(ScenePreferences preferences) {
        ScenePreferences oldValue = this.preferences;
        this.preferences = preferences;
        firePropertyChange("preferences", oldValue, this.preferences);
    }

    public PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChangeSupport;
    }

    public void setPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport) {
        this.propertyChangeSupport = propertyChangeSupport;
    }

    /**
     * Field initializers run at construction, before the constructor body, whatever their order in
     * the class. Marked transient, it is left out of Java serialization.
     */
    protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * PropertyChangeSupport sends nothing when old and new values are equal and non-null, so
     * setting the same value again is silent.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public ZaldaLixProject getProjectInstance() {
        return project;
    }

    @Override
    public void check() throws DesignException {
        checkProject();
        checkKitchen();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: project name present, name
     * pattern, phone present, phone pattern, then name unique. The name must be ASCII letters and
     * digits in words split by single spaces, so "Kitchen 2" passes while "Kitchen  2", a trailing
     * space or an accented letter fails. The phone may start with + and 1 to 4 digits, then hold
     * only digits, spaces and hyphens, so "+1 555-01" passes.
     */
    public void checkProject() throws DesignException {


        String regex = "^[a-zA-Z0-9]+(?:\\s[a-zA-Z0-9]+)*$";
        String phoneNumberRegx = "^(\\+\\d{1,4})?\\s?[0-9\\s-]+$";

        String projectName = getProjectName();
        String clientNumber = getClientNumber();
        if (projectName == null || getProjectName().isEmpty()) {
            throw new DesignException("Le nom de projet est obligatoire");
        }
        if (!projectName.matches(regex)) {
            throw new DesignException("Les caractères spéciaux et les espaces en fin de ligne sont interdits.");
        }
        if (clientNumber == null || clientNumber.isEmpty()) {
            throw new DesignException("Le numéro de téléphone du client est obligatoire");
        }
        if (!clientNumber.matches(phoneNumberRegx)) {
            throw new DesignException("Numéro de téléphone invalide!");
        } else {
            if (ProjectManager.getManager().getProjects() != null) {
                // Compares against every project the manager knows, exactly and case-sensitively,
                // so "kitchen 2" and "Kitchen 2" count as different names.
                for (ZaldaLixProject proj : ProjectManager.getManager().getProjects()) {
                    if (getProjectName() != null && getProjectName().contentEquals(proj.getName())) {
                        throw new DesignException("Ce nom de projet est déjà utilisé.");
                    }
                }
            }
        }


    }

    /**
     * Checks the kitchen name, then that all three materials are set, then that the base and back
     * thicknesses are above zero; the face thickness is not checked.
     */
    public void checkKitchen() throws DesignException {
        if (getKitchenname() == null || getKitchenname().isEmpty()) {
            throw new DesignException("Le nom de cuisine est obligatoire");
        }
        if (getBasematerial() == null) {
            throw new DesignException("Le matériau de base doit être renseigné");
        }
        if (getFacematerial() == null) {
            throw new DesignException("Le matériau de façade doit être renseigné");
        }
        if (getBackmaterial() == null) {
            throw new DesignException("Le matériau de dos doit être renseigné");
        }
        if (getBasematerial().getEpaisseur() <= 0) {
            throw new DesignException("L'épaisseur de matériaux de base doit être superieur à 1 mm");
        }
        if (getBackmaterial().getEpaisseur() <= 0) {
            throw new DesignException("L'épaisseur de matériaux de dos doit être superieur à 1 mm");
        }
    }

    @Override
    public void create() throws DesignException, GeometricEngineException {
        // Validation comes first, so a rejected form throws before the current project is
        // replaced.
        check();
        // Replaces the project reference without firing a property event, so listeners that hold
        // the earlier project keep the old object.
        project = new ZaldaLixProject();
        project.setName(getProjectName());
        project.setClient(getClient());
        project.setClientNumber(getClientNumber());
        project.setId(UUID.randomUUID());
        project.setCommercial(getCommercial());
        project.setSite(getSite());
        project.setType(getType());
        project.setCreationDate(LocalDateTime.now());

        createSubElements();
        // The loaded flag is set only after the sub-elements were built, so an exception in
        // createSubElements leaves the new project not loaded.
        project.setLoaded(true);
    }

    @Override
    public void createSubElements() throws DesignException, GeometricEngineException {
        // The current kitchen is cleared before the new Kitchen is built on this project.
        project.setCurrentKitchen(null);
        cuisine = new Kitchen(project);
        cuisine.setWidth(kitchenShapeBuilder.getWidth());
        cuisine.setHeight(kitchenShapeBuilder.getHeight());
        cuisine.setBackMaterial(getBackmaterial());
        cuisine.setPrimaryMaterial(getBasematerial());
        cuisine.setFaceMaterial(getFacematerial());
        cuisine.setName(getKitchenname());
        cuisine.setUuid(UUID.randomUUID());
        // The kitchen scene shares this preferences object, but the user preferences get a clone,
        // so later edits here do not change the saved copy.
        cuisine.getScene().setPreferences(preferences);
        project.addElement(cuisine);
        UserPreference.getPreference().setScenePreferences(getPreferences().clone());
        UserPreference.getPreference().getProperties().put("site", site);
        UserPreference.getPreference().getProperties().put("commercial", commercial);
        createKitchenRoom();
    }

    /**
     * Does nothing if the builder returns no polygons; kitchenWall then keeps its earlier value
     * and no wall is added.
     */
    public void createKitchenRoom(){
        ArrayList<Polygon> polies = kitchenShapeBuilder.createWalls();
        if (!polies.isEmpty()) {
            CompoundShape shape = new CompoundShape();
            // swaps the Y and Z axes
            float[] transform = {1, 0, 0,
                                 0, 0, 1,
                                 0, 1, 0};
            // The matrix maps (x, y, 0) to (x, 0, y), so the floor plan lies in the XZ plane.
            Matrix3 worldTransform = new Matrix3(transform);
            Matrix4 screenTransform = RoomController.getInstance().getWorldToSceneTransform();
            // Moves the plan by half the world width on X and half the world height on Z, which
            // centres the builder's origin in the world.
            Vector3 translation = new Vector3(Preferences.WORLD_WIDTH / 2,0,Preferences.WORLD_HEIGHT / 2);
            for(Polygon poly : polies) {

                // Duplicate vertices are removed before the transform, so each remaining vertex is
                // mapped exactly once.
                poly.removeDuplicateVertices();
                for (Vector2 v : poly.getVertices()) {
                    // A vertex (100, 50) becomes (100, 0, 50), then (100 + WORLD_WIDTH/2, 0, 50 +
                    // WORLD_HEIGHT/2), then goes through the world-to-scene matrix. Only its x and
                    // y are kept, and they overwrite the builder's vertex in place.
                    Vector3 res = new Vector3(v,0).mul(worldTransform).add(translation).mul(screenTransform);
                    v.set(res.x,res.y);
                }
                // Every polygon gets the same winding before it joins the compound perimeter.
                poly.setWinding(1);
                shape.addNode(poly);
            }
            // kitchenWall only keeps the perimeter; the wall shown in the scene is the separate
            // one built by createWall.
            kitchenWall = new Wall();
            kitchenWall.setPerimeter(shape);
            createWall(shape);


        }
    }

    /**
     * Needs cuisine to be set, which createSubElements does before it calls createKitchenRoom.
     * Height, thickness and material all come from the same preferences field, here reached once
     * through the getter and once directly.
     */
    public void createWall(CompoundShape compound) {
        ScenePreferences preferences = getPreferences();
        Wall wall = new Wall(preferences.getWallHeight(), preferences.getWallThickness());
        wall.setPerimeter(compound);
        wall.setMaterial(this.preferences.getWallMtl());
        cuisine.getScene().addActor(wall, false);
    }

    public DoorHandle getDoorHandle() {
        return doorHandle;
    }

    public void setDoorHandle(DoorHandle doorHandle) {
        this.doorHandle = doorHandle;
    }


    public String getClientNumber() {
        return clientNumber;
    }

    /**
     * Besides the property event, every change is also printed to standard output.
     */
    public void setClientNumber(String clientNumber) {
        String oldValue = this.clientNumber;
        this.clientNumber = clientNumber;
        firePropertyChange("clientNumber", oldValue, this.clientNumber);
        System.out.println("client number changed to: " + this.clientNumber);
    }

    /**
     * The builder is final and shared: callers fill in its dimensions and walls, and
     * createSubElements reads its width, height and wall polygons.
     */
    public KitchenShapeBuilder getKitchenShapeBuilder() {
        return kitchenShapeBuilder;
    }
}
