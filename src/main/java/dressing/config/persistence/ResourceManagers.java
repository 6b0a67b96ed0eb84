/*
 * Loads and saves the parameter library and the workspace configuration files through one shared
 * EMF resource set, held in a lazily created singleton. Construction loads the library and
 * publishes its ModelRoot and Chant list to ModelProvider. It then loads each configuration group
 * in a fixed order, starting with the application file, because the other loaders read from and
 * link back into that Application. Most groups follow one pattern: reuse the Application's
 * resolved reference, else read the group's own file, else create a default, then save the
 * application file after relinking. Getters reload a group only while its field is still null.
 */
package dressing.config.persistence;

import com.google.inject.Injector;

import dressing.config.WorkspaceConfiguration;
import dressing.model.ModelProvider;
import dressing.profiling.TimeProfiler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.parsley.resource.ResourceLoader;
import org.frs.dressing.parameters.ui.UiInjectorProvider;

import param.AccessoireGroup;
import param.Application;
import param.ArticleFamilyGroup;
import param.CalculEnginePref;
import param.Chant;
import param.ChantGroup;
import param.EngineStrategy;
import param.Gestion;
import param.Material;
import param.MaterialGroup;
import param.MaterialTypeGroup;
import param.ModelRoot;
import param.Organisation;
import param.ParamFactory;
import param.Preference;
import param.QuincaillerieGroup;
import param.TypeDef;
import param.cam.util.CamResourceFactoryImpl;
import param.util.ParamResourceFactoryImpl;

public class ResourceManagers {
    /**
     * Every load and save goes through this set. initLibrary takes it from the loaded library
     * resource, so getResource and loadResource need initLibrary to have run first.
     */
    ResourceSet resSet = null;
    /**
     * Null until initLibrary loads the library; together with inited it keeps the library load
     * from running twice.
     */
    Resource libraryresource = null;
    Resource appResource = null;
    /**
     * Points either at the resource read from the preference file or at the resource that already
     * holds the Application's resolved preference.
     */
    Resource configurationPreferenceResource = null;
    Resource companyResource = null;
    Resource accessoireResource = null;
    Resource quincailleriesResource = null;
    Resource articlesFamiliesResource = null;
    Resource materialResource = null;
    Resource systemMaterialResource = null;
    Resource materialTypesResource = null;
    Resource chantsResource = null;

    private static ResourceManagers instance;
    /**
     * Field initializers run in declaration order before the constructor body. The injector
     * therefore exists before editingDomain and resourceLoader are fetched from it, and all four
     * are ready when the constructor calls initLibrary.
     */
    private URI libraryUri = URI.createFileURI(WorkspaceConfiguration.getLibraryPath());
    private Injector injector = UiInjectorProvider.getInjector();
    EditingDomain editingDomain = injector.getInstance(EditingDomain.class);
    ResourceLoader resourceLoader = injector.getInstance(ResourceLoader.class);
    private ModelRoot modelroot;
    private Application application;
    /**
     * A null group field means the group is not loaded yet, and the matching getter calls its load
     * method. If a load finds no usable root object, the field can stay null, and the getter then
     * retries on each call.
     */
    private AccessoireGroup accessoireGroup = null;
    private QuincaillerieGroup quincailleriesGroup = null;

    private Preference preference;
    private Organisation company;
    private MaterialGroup materialgroup;
    /**
     * Read only from its own file and kept only here; unlike materialgroup, it is never linked
     * into the Application.
     */
    private MaterialGroup systemMaterialgroup;
    private MaterialTypeGroup materialTypes;
    private ChantGroup chants;
    private ArticleFamilyGroup artFamGroup;
    private Gestion gestion;
    private Resource gestionResource = null;
    /**
     * Static and shared by every save in this class; the constructor fills it before any load
     * saves a file.
     */
    public static final Map<Object, Object> saveOptions = new HashMap<Object, Object>();

    /**
     * Set only after the library and all configuration groups have loaded.
     */
    private boolean inited = false;

    public ResourceManagers() {
        TimeProfiler.getInstance().start("ResourceManagers initialisation");
        // A file is rewritten only when its serialized bytes differ from the file on disk,
        // compared in memory. The many saveApplication calls made during loading therefore write
        // nothing when nothing changed.
        saveOptions.put(XMLResource.OPTION_SAVE_ONLY_IF_CHANGED, XMLResource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER);
        // References to objects that belong to no resource are dropped on save instead of stopping
        // the save.
        saveOptions.put(XMLResource.OPTION_PROCESS_DANGLING_HREF, XMLResource.OPTION_PROCESS_DANGLING_HREF_DISCARD);
        // Does all startup I/O, so the first getIntance call carries the full load time, measured
        // under this profiler label.
        initLibrary();
        TimeProfiler.getInstance().stop("ResourceManagers initialisation");
    }

    /**
     * Creates the shared instance on first use; synchronized so concurrent first calls build only
     * one.
     */
    public static synchronized ResourceManagers getIntance() {
        if (instance == null) {
            instance = new ResourceManagers();
        }
        return instance;
    }

    public void initLibrary() {
        // Runs once: after a successful run, the loaded library and the inited flag both block a
        // second pass.
        if (libraryresource == null && !inited) {
            long debut = new Date().getTime();

            ParamResourceFactoryImpl resourcefactory = new param.util.ParamResourceFactoryImpl();
            CamResourceFactoryImpl camFactory = new param.cam.util.CamResourceFactoryImpl();
            // Every extension below maps to the same param factory, so files named .config, .pref,
            // .library, .data and the others are all parsed as param models whatever their suffix.
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi",
                    resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("library", resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("catalog",
                    resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("org", resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("app", resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("config", resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("params", resourcefactory);
            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("pref", resourcefactory);

            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("sdress",
                    resourcefactory);

            editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("data",
                    resourcefactory);

            ((ResourceSetImpl) editingDomain.getResourceSet()).setURIResourceMap(new HashMap<URI, Resource>());
            // IDREFs are resolved only after the whole document is read, so forward references
            // work. Unknown elements are recorded on load so they can survive a later save.
            editingDomain.getResourceSet().getLoadOptions().put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
            editingDomain.getResourceSet().getLoadOptions().put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
            // The loader reads the library through the editing domain. resSet is then taken from
            // the loaded resource, so later lookups and saves use that same set.
            libraryresource = resourceLoader.getResource(editingDomain, libraryUri).getResource();
            resSet = libraryresource.getResourceSet();
            long endparams = new Date().getTime();
            // Elapsed milliseconds for the library load, written to standard error.
            System.err.println("end load ModelParam.library\t" + (endparams - debut));
            // gereParameters must come first: it sets the model root that loadApplicationConfig
            // links into the Application and that the material loaders consult.
            gereParameters();
            loadConfigResources();
            inited = true;
        }
    }

    public void loadConfigResources() {
        // Application first, because every later loader reads and updates getApplication().
        // Company and preference come late, after the group files have been relinked.
        loadApplicationConfig();
        loadAccessoireData();
        loadQuincailleriesData();
        loadarticlesFamiliesData();
        loadGestionData();
        loadMaterialsData();
        loadChantsData();
        loadMaterialTypesData();
        loadCompanyConfig();
        loadAppPreference();
        loadSystemMaterialsData();

        // These two reload only if their field is still null, for example when the file's first
        // object was not a MaterialGroup.
        getSystemMaterialGroup();
        getMaterialGroup();
    }

    public void resolveDependency() {
        // Resolving every proxy can pull referenced files into the set. Each resource that then
        // reports itself modified is written.
        EcoreUtil.resolveAll(getResSet());
        saveLibraryResource();
    }

    public Application loadApplicationConfig() {
        File file = new File(WorkspaceConfiguration.APP_CONFIG);
        URI uri = URI.createFileURI(file.getAbsolutePath());
        // iscreate is true when the file is missing, so a missing file gives a new empty resource
        // instead of an exception.
        appResource = loadResource(uri, !file.exists());

        // A missing or empty file gets a default Application linked to the library root. This
        // branch reaches the final return null, so callers read the result through
        // getApplication().
        if (appResource.getContents() == null || appResource.getContents().isEmpty()) {
            Application app = getDefaultApplication();
            appResource.getContents().add(app);

            app.getLibraries().add(getModelroot());
            setApplication(app);
            saveApplication();
        } else {
            // The first Application in the file is used. Its library list is cleared and refilled
            // with the model root loaded in this session, replacing any reference saved earlier.
            for (Object obj : appResource.getContents()) {
                if (obj instanceof Application) {
                    Application app = (Application) obj;
                    app.getLibraries().clear();
                    app.getLibraries().add(getModelroot());
                    setApplication(app);
                    saveApplication();
                    return app;
                }
            }
        }
        return null;
    }

    public Organisation loadCompanyConfig() {
        company = getApplication().getOrganisation();
        // eIsProxy means the Application points to an organisation in another file that is not
        // resolved yet; only then is the company file read.
        if (company == null || company.eIsProxy()) {
            File file = new File(WorkspaceConfiguration.COMPANY_CONFIG);
            URI uri = URI.createFileURI(file.getAbsolutePath());
            companyResource = loadResource(uri, !file.exists());

            if (companyResource.getContents() == null || companyResource.getContents().isEmpty()) {
                // This local shadows the field; setCompany below stores it.
                Organisation company = getApplication().getOrganisation();
                if (company == null) {
                    company = ParamFactory.eINSTANCE.createOrganisation();
                }
                companyResource.getContents().add(company);

                setCompany(company);
                getApplication().setOrganisation(company);

                saveCompanyConfig();
                saveApplication();
                return company;
            } else {
                // The first Organisation in the file wins. If none is found, the method returns
                // null and the company field keeps the value read from the Application.
                for (Object obj : companyResource.getContents()) {
                    if (obj instanceof Organisation) {
                        Organisation organisation = (Organisation) obj;
                        setCompany(organisation);
                        getApplication().setOrganisation(organisation);
                        saveApplication();
                        return organisation;
                    }
                }
            }
        } else {
            // Already resolved: remember the resource that holds it.
            companyResource = company.eResource();
        }
        return null;
    }

    public void setCompany(Organisation company) {
        this.company = company;
    }

    public Preference loadAppPreference() {
        preference = getApplication().getPreferences();
        if (preference == null || preference.eIsProxy()) {
            File file = new File(WorkspaceConfiguration.APP_PREFERENCE);
            URI uri = URI.createFileURI(file.getAbsolutePath());
            configurationPreferenceResource = loadResource(uri, !file.exists());

            // Same create-default path as the company: reuse the Application's preference if any,
            // else a new one, then write both files.
            if (configurationPreferenceResource.getContents() == null || configurationPreferenceResource.getContents().isEmpty()) {
                preference = getApplication().getPreferences();
                if (preference == null) {
                    preference = ParamFactory.eINSTANCE.createPreference();
                }
                configurationPreferenceResource.getContents().add(preference);

                getApplication().setPreferences(preference);
                // Saved under the configuration preference path; the resource for that path is
                // looked up or created in the set, cleared, and given this preference.
                saveResource(preference, WorkspaceConfiguration.getConfigurationPreferencePath());
                saveApplication();
                return preference;
            } else {
                // The first Preference found is stored and linked into the Application. If there
                // is none, the method returns null and the field keeps what was read from the
                // Application.
                for (Object obj : configurationPreferenceResource.getContents()) {
                    if (obj instanceof Preference) {
                        Preference pref = (Preference) obj;
                        setPreference(pref);
                        getApplication().setPreferences(pref);
                        saveApplication();
                        return pref;
                    }
                }
            }
        } else {
            configurationPreferenceResource = preference.eResource();
        }
        return null;
    }

    public void saveAppPreference() {
        saveResource(getPreference(), WorkspaceConfiguration.getConfigurationPreferencePath());
    }

    public void saveCompanyConfig() {
        saveResource(getCompany(), WorkspaceConfiguration.COMPANY_CONFIG);
    }

    /**
     * @param preference
     *            the preference to set
     */
    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    /**
     * @return the preference
     */
    public Preference getPreference() {
        // Prefers the Application's reference, which may still be a proxy, and calls
        // loadAppPreference only when the Application has none. That call can return null when the
        // file holds no Preference.
        if (preference == null) {
            if (getApplication().getPreferences() != null) {
                preference = getApplication().getPreferences();
            } else {
                preference = loadAppPreference();
            }
        }
        return preference;
    }

    public CalculEnginePref getCalculEnginePrefs() {
        // Creates an empty CalculEnginePref in memory when missing; nothing is saved here.
        if (getPreference().getCalculEnginePrefs() == null) {
            getPreference().setCalculEnginePrefs(ParamFactory.eINSTANCE.createCalculEnginePref());
        }
        return getPreference().getCalculEnginePrefs();
    }

    public EngineStrategy getPieceCollistionStrategy() {
        // Reads the collision strategy from the engine preferences, which are created first if
        // absent.
        return getCalculEnginePrefs().getPieceCollusion();
    }

    public void loadAccessoireData() {
        accessoireGroup = getApplication().getAccesoires();
        if (accessoireGroup == null || accessoireGroup.eIsProxy()) {
            File file = new File(WorkspaceConfiguration.getAccessoiresPath());
            URI uri = URI.createFileURI(file.getAbsolutePath());
            accessoireResource = loadResource(uri, !file.exists());

            // Only the first root object is checked here, unlike loadApplicationConfig, which
            // scans them all. Any other first object leaves the field as read from the
            // Application.
            if (accessoireResource.getContents() == null || accessoireResource.getContents().isEmpty()) {
                if (accessoireGroup == null) {
                    accessoireGroup = ParamFactory.eINSTANCE.createAccessoireGroup();
                }
                accessoireResource.getContents().add(accessoireGroup);
                getApplication().setAccesoires(accessoireGroup);
                // Both files are written: the group file with its new root, and the application
                // file with the new link.
                saveResource(accessoireResource);
                saveApplication();
            } else {
                Object firstObject = accessoireResource.getContents().get(0);
                if (firstObject instanceof AccessoireGroup) {
                    AccessoireGroup accessoireGroup = (AccessoireGroup) firstObject;
                    getApplication().setAccesoires(accessoireGroup);
                    saveApplication();
                    this.accessoireGroup = accessoireGroup;
                }
            }

        } else {
            // Already resolved: its containing resource becomes the one saves use.
            accessoireResource = accessoireGroup.eResource();
        }
    }

    public void loadarticlesFamiliesData() {
        artFamGroup = getApplication().getArticleFamilies();
        if (artFamGroup == null || artFamGroup.eIsProxy()) {
            File file = new File(WorkspaceConfiguration.getARTICLE_FAMILIES());
            URI uri = URI.createFileURI(file.getAbsolutePath());
            // Same reuse, read or create sequence as loadAccessoireData, for the article family
            // group.
            articlesFamiliesResource = loadResource(uri, !file.exists());

            if (articlesFamiliesResource.getContents() == null || articlesFamiliesResource.getContents().isEmpty()) {
                if (artFamGroup == null) {
                    artFamGroup = ParamFactory.eINSTANCE.createArticleFamilyGroup();
                }
                articlesFamiliesResource.getContents().add(artFamGroup);
                getApplication().setArticleFamilies(artFamGroup);
                saveResource(articlesFamiliesResource);
                saveApplication();
            } else {
                // An existing file's first root is linked into the Application and kept in
                // artFamGroup.
                Object firstObject = articlesFamiliesResource.getContents().get(0);
                if (firstObject instanceof ArticleFamilyGroup) {
                    ArticleFamilyGroup gr = (ArticleFamilyGroup) firstObject;
                    getApplication().setArticleFamilies(gr);
                    saveApplication();
                    artFamGroup = gr;
                }
            }

        } else {
            articlesFamiliesResource = artFamGroup.eResource();
        }
    }

    public AccessoireGroup getAccessoireGroup() {
        if (accessoireGroup == null) {
            loadAccessoireData();
        }
        return accessoireGroup;
    }

    public void loadQuincailleriesData() {
        quincailleriesGroup = getApplication().getQuincailleries();
        if (quincailleriesGroup == null || quincailleriesGroup.eIsProxy()) {
            File file = new File(WorkspaceConfiguration.getQuincailleriesPath());
            URI uri = URI.createFileURI(file.getAbsolutePath());
            // Same reuse, read or create sequence as loadAccessoireData, for the quincailleries
            // group.
            quincailleriesResource = loadResource(uri, !file.exists());

            if (quincailleriesResource.getContents() == null || quincailleriesResource.getContents().isEmpty()) {
                if (quincailleriesGroup == null) {
                    quincailleriesGroup = ParamFactory.eINSTANCE.createQuincaillerieGroup();
                }
                quincailleriesResource.getContents().add(quincailleriesGroup);
                getApplication().setQuincailleries(quincailleriesGroup);
                saveResource(quincailleriesResource);
                saveApplication();
            } else {
                Object firstObject = quincailleriesResource.getContents().get(0);
                if (firstObject instanceof QuincaillerieGroup) {
                    QuincaillerieGroup quincailleriesGroup = (QuincaillerieGroup) firstObject;
                    getApplication().setQuincailleries(quincailleriesGroup);
                    saveApplication();
                    this.quincailleriesGroup = quincailleriesGroup;
                }
            }

        } else {
            quincailleriesResource = quincailleriesGroup.eResource();
        }
    }

    public QuincaillerieGroup getQuincailleriesGroup() {
        if (quincailleriesGroup == null) {
            loadQuincailleriesData();
        }
        return quincailleriesGroup;
    }

    public void loadMaterialsData() {
        materialgroup = getApplication().getMaterialgroup();
        if (materialgroup == null || materialgroup.eIsProxy()) {
            // A material group inside the library's model root takes precedence over the materials
            // file. Its resource becomes materialResource, the resource saveMaterials writes.
            if (getModelroot().getMaterialgroup() != null) {
                materialgroup = getModelroot().getMaterialgroup();
                materialResource = materialgroup.eResource();
            } else {
                File file = new File(WorkspaceConfiguration.getMaterialsPath());
                URI uri = URI.createFileURI(file.getAbsolutePath());
                materialResource = loadResource(uri, !file.exists());
                // No library group and no usable file: a new or previously read group becomes the
                // file's only root, and both files are saved.
                if (materialResource.getContents() == null || materialResource.getContents().isEmpty()) {
                    if (materialgroup == null) {
                        materialgroup = ParamFactory.eINSTANCE.createMaterialGroup();
                    }
                    getApplication().setMaterialgroup(materialgroup);
                    materialResource.getContents().clear();
                    materialResource.getContents().add(materialgroup);
                    saveResource(materialResource);
                    saveApplication();
                } else {
                    // An existing file's first root is linked into the Application when it is a
                    // MaterialGroup.
                    Object firstObject = materialResource.getContents().get(0);
                    if (firstObject instanceof MaterialGroup) {
                        MaterialGroup group = (MaterialGroup) firstObject;
                        getApplication().setMaterialgroup(group);
                        saveApplication();
                        this.materialgroup = group;
                    }
                }
            }

        } else {
            materialResource = materialgroup.eResource();
        }
    }

    public MaterialGroup getMaterialGroup() {
        if (materialgroup == null) {
            loadMaterialsData();
        }
        return materialgroup;
    }

    public List<Material> getMaterials() {
        // A new list is built on each call, system materials first and then user materials;
        // changing the list does not change either group.
        List<Material> materials = new ArrayList<>();
        materials.addAll(getSystemMaterialGroup().getMaterial());
        materials.addAll(getMaterialGroup().getMaterial());
        return materials;
    }

    public void loadSystemMaterialsData() {
        // Always reads the system materials file, even if a group is already held. When the file
        // is empty, a group already held is kept and written back; otherwise a new one is created.
        File file = new File(WorkspaceConfiguration.getSystemMaterialsPath());
        URI uri = URI.createFileURI(file.getAbsolutePath());
        systemMaterialResource = loadResource(uri, !file.exists());
        if (systemMaterialResource.getContents() == null || systemMaterialResource.getContents().isEmpty()) {
            if (systemMaterialgroup == null) {
                systemMaterialgroup = ParamFactory.eINSTANCE.createMaterialGroup();
            }
            systemMaterialResource.getContents().clear();
            systemMaterialResource.getContents().add(systemMaterialgroup);
            saveResource(systemMaterialResource);
        } else {
            Object firstObject = systemMaterialResource.getContents().get(0);
            if (firstObject instanceof MaterialGroup) {
                systemMaterialgroup = (MaterialGroup) firstObject;
            }
        }
    }

    public MaterialGroup getSystemMaterialGroup() {
        if (systemMaterialgroup == null) {
            loadSystemMaterialsData();
        }
        return systemMaterialgroup;
    }

    public void loadMaterialTypesData() {
        File file = new File(WorkspaceConfiguration.getMaterialsTypesPath());
        URI uri = URI.createFileURI(file.getAbsolutePath());
        materialTypesResource = loadResource(uri, !file.exists());
        if (materialTypesResource.getContents() == null || materialTypesResource.getContents().isEmpty()) {
            // fall back to the library's types, then the application's, then a new group
            MaterialTypeGroup materialTypes = getModelroot().getMaterialType();
            // Library types are used only when they hold entries; the application's group is taken
            // even if it is empty. For example, a library group with 0 types and no application
            // group ends with a new empty group.
            if (materialTypes == null || materialTypes.getMaterialTypes().isEmpty()) {
                materialTypes = getApplication().getMaterialType();
            }
            if (materialTypes == null) {
                materialTypes = ParamFactory.eINSTANCE.createMaterialTypeGroup();
            }

            materialTypesResource.getContents().clear();
            materialTypesResource.getContents().add(materialTypes);
            // The group chosen by the fallback becomes the file's only root and is also linked
            // into the Application.
            getApplication().setMaterialType(materialTypes);
            saveResource(materialTypesResource);
            saveApplication();
            this.materialTypes = materialTypes;
        } else {
            Object firstObject = materialTypesResource.getContents().get(0);
            if (firstObject instanceof MaterialTypeGroup) {
                MaterialTypeGroup group = (MaterialTypeGroup) firstObject;
                getApplication().setMaterialType(group);
                saveApplication();
                this.materialTypes = group;
            }
        }
    }

    public MaterialTypeGroup getMaterialTypesGroup() {
        if (materialTypes == null) {
            loadMaterialTypesData();
        }
        return materialTypes;
    }

    public Gestion getGestion() {
        // Loads on first use; returns null if the gestion file's first object is not a Gestion.
        if (gestion == null) {
            loadGestionData();
        }
        return gestion;
    }

    public void loadGestionData() {
        gestion = getApplication().getGestion();
        // Same reuse, read or create sequence as the other groups, for the Gestion object.
        if (gestion == null || gestion.eIsProxy()) {
            File file = new File(WorkspaceConfiguration.getGestionsPath());
            URI uri = URI.createFileURI(file.getAbsolutePath());
            gestionResource = loadResource(uri, !file.exists());

            if (gestionResource.getContents() == null || gestionResource.getContents().isEmpty()) {
                if (gestion == null) {
                    gestion = ParamFactory.eINSTANCE.createGestion();
                }
                gestionResource.getContents().add(gestion);
                getApplication().setGestion(gestion);
                saveResource(gestionResource);
                saveApplication();
            } else {
                Object firstObject = gestionResource.getContents().get(0);
                if (firstObject instanceof Gestion) {
                    Gestion gestion = (Gestion) firstObject;
                    getApplication().setGestion(gestion);
                    saveApplication();
                    this.gestion = gestion;
                }
            }

        } else {
            gestionResource = gestion.eResource();
        }
    }

    public void saveGestion() {
        // Writes the resource last recorded by loadGestionData, so that load must have run first.
        saveResource(gestionResource);
    }

    public void loadChantsData() {
        chants = getApplication().getChantgroup();
        if (chants == null || chants.eIsProxy()) {
            File file = new File(WorkspaceConfiguration.getChantsPath());
            URI uri = URI.createFileURI(file.getAbsolutePath());
            chantsResource = loadResource(uri, !file.exists());

            if (chantsResource.getContents() == null || chantsResource.getContents().isEmpty()) {
                ChantGroup chantGroup = getApplication().getChantgroup();
                if (chantGroup == null) {
                    chantGroup = ParamFactory.eINSTANCE.createChantGroup();
                }
                chantsResource.getContents().clear();
                chantsResource.getContents().add(chantGroup);
                getApplication().setChantgroup(chantGroup);
                saveResource(chantsResource);
                saveApplication();
                // Stored on this branch too, so getChants does not reload next time.
                chants = chantGroup;
            } else {
                Object firstObject = chantsResource.getContents().get(0);
                if (firstObject instanceof ChantGroup) {
                    ChantGroup group = (ChantGroup) firstObject;
                    getApplication().setChantgroup(group);
                    saveApplication();
                    // An existing file's first ChantGroup is linked into the Application and kept
                    // here.
                    this.chants = group;
                }
            }

        } else {
            chantsResource = chants.eResource();
        }
    }

    public ChantGroup getChants() {
        if (chants == null) {
            loadChantsData();
        }
        return chants;
    }

    public Organisation getDefaultOrganisation() {
        // Builds a fresh organisation with a new random id, the current time as creation and
        // modification date, and empty client, site, user and user-status groups.
        Organisation org = ParamFactory.eINSTANCE.createOrganisation();
        org.setCreationDate(new Date());
        org.setModificationDate(new Date());
        org.setId(UUID.randomUUID());
        org.setName("DEMO");
        org.setRaisonSocial("Demo Company");

        org.setClients(ParamFactory.eINSTANCE.createClientGroup());
        org.setSites(ParamFactory.eINSTANCE.createSiteGroup());
        org.setUsers(ParamFactory.eINSTANCE.createUserGroup());
        org.setUserStatus(ParamFactory.eINSTANCE.createUserStatusGroup());
        return org;
    }

    public Application getDefaultApplication() {
        // A shared application config under the folder named by the ProgramData environment
        // variable serves as a template for new workspaces.
        File file = new File(System.getenv("ProgramData") + File.separator + "superDressing" + File.separator + "Data"
                + File.separator + "app.config");
        URI uri = URI.createFileURI(file.getAbsolutePath());

        Resource appResource = loadResource(uri, !file.exists());

        // No template: a bare Application holding only an empty ParametersGroups.
        if (appResource == null || appResource.getContents() == null || appResource.getContents().size() <= 0) {
            Application app = ParamFactory.eINSTANCE.createApplication();

            app.setParametersgroups(ParamFactory.eINSTANCE.createParametersGroups());
            return app;
        } else if (appResource.getContents().get(0) instanceof Application) {
            // copy the groups of the shared application config into a new application
            Application application = (Application) appResource.getContents().get(0);
            Application app = ParamFactory.eINSTANCE.createApplication();

            // Group references are copied as they are, so the new Application points at the
            // template's groups; ParametersGroups is always new.
            app.setAccesoires(application.getAccesoires());
            app.setQuincailleries(application.getQuincailleries());
            app.setArticleFamilies(application.getArticleFamilies());
            app.setMaterialgroup(application.getMaterialgroup());
            app.setParametersgroups(ParamFactory.eINSTANCE.createParametersGroups());
            app.setPreferences(application.getPreferences());
            app.setOrganisation(application.getOrganisation());
            app.setChantgroup(application.getChantgroup());
            app.setMaterialType(application.getMaterialType());
            return app;
        }
        // Null when the template's first object is not an Application.
        return null;
    }

    public void saveApplication() {
        File file = new File(WorkspaceConfiguration.APP_CONFIG);
        URI uri = URI.createFileURI(file.getAbsolutePath());
        // getResource returns the resource already in the set for this URI, the one
        // loadApplicationConfig read, without loading the file again. Its contents are then
        // replaced by the current Application.
        Resource ress = getResource(uri);
        ress.getContents().clear();
        ress.getContents().add(getApplication());
        try {
            // With the save-only-if-changed option, an unchanged Application costs a serialization
            // but no file write. IO errors are printed and not rethrown.
            ress.save(saveOptions);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveResource(EObject dressings, String path) {
        File file = new File(path);
        URI uri = URI.createFileURI(file.getAbsolutePath());
        Resource ress = getResource(uri);

        // Whatever the resource held is replaced. An object that also implements Collection
        // contributes its elements instead of itself.
        ress.getContents().clear();
        if (dressings instanceof Collection) {
            ress.getContents().addAll((Collection<? extends EObject>) dressings);
        } else {
            ress.getContents().add(dressings);
        }
        saveResource(ress);
    }

    public void saveResource(Resource resource) {

        try {
            // Any IOException is printed and the method returns normally, so callers cannot tell a
            // failed save from a successful one.
            resource.save(saveOptions);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String[] getfiles(String path, boolean isfile, final String[] extensions, boolean acceptSubFile) {
        String[] files = new String[0];
        // Returns bare names, not paths, of regular files directly inside the folder, chosen by a
        // plain suffix test. With extensions {"xmi"}, both "a.xmi" and "axmi" pass. A missing
        // folder gives an empty array; for an existing path that is not a directory, File.list
        // gives null, and that null is returned.
        File configFolder = new File(path);
        if (configFolder.exists()) {

            files = configFolder.list(new FilenameFilter() {
                @Override
                public boolean accept(File current, String name) {
                    if (!new File(current, name).isFile())
                        return false;
                    for (String ext : extensions) {
                        if (name.endsWith(ext)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        return files;
    }

    public Resource getResource(URI uri) {
        // loadOnDemand is false: returns the resource already in the set for this URI, or creates
        // an empty one without reading the file.
        Resource ress = resSet.getResource(uri, false);
        if (ress == null) {
            ress = resSet.createResource(uri);
        }
        return ress;
    }

    public Resource loadResource(URI uri, boolean iscreate) {
        Resource ress = null;
        // true: a new resource for a file that does not exist yet. false: getResource loads the
        // file now and throws a runtime exception if it cannot.
        if (iscreate) {
            ress = resSet.createResource(uri);
        } else {
            ress = resSet.getResource(uri, true);
        }

        // always reload from disk so the contents are fresh; a file that exists but no longer reads is not taken as empty
        try {
            ress.unload();
            ress.load(resSet.getLoadOptions());

        } catch (IOException e) {
            // For a new file, the failed load is only printed and the resource is returned, which
            // sends callers into their create-default branch.
            if (!iscreate)
                throw new WrappedException(e);
            e.printStackTrace();
        }
        return ress;
    }

    public Resource getLibraryresource() {
        return libraryresource;
    }

    public void setLibraryresource(Resource libraryresource) {
        // Replacing it does not run initLibrary again, since the inited flag blocks that once
        // loading has finished.
        this.libraryresource = libraryresource;
    }

    public Injector getInjector() {
        return injector;
    }

    public void setInjector(Injector injector) {
        // Replaces only this field; editingDomain and resourceLoader were already taken from the
        // previous injector.
        this.injector = injector;
    }

    public EditingDomain getEditingDomain() {
        return editingDomain;
    }

    public void setEditingDomain(EditingDomain editingDomain) {
        this.editingDomain = editingDomain;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    public ResourceSet getResSet() {
        return resSet;
    }

    public void setResSet(ResourceSet resSet) {
        // Later loads and saves use the new set; resources already read stay in the old one.
        this.resSet = resSet;
    }

    public Organisation getCompany() {
        return company;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Resource getAccessoireResource() {
        return accessoireResource;
    }

    public URI getLibraryUri() {
        return libraryUri;
    }

    public void saveLibraryResource() {
        // Writes every resource in the set that reports itself modified, not only the library, and
        // prints each saved URI. A failed save is printed and the loop goes on.
        getResSet().getResources().forEach(resource -> {
            if (resource.isModified()) {
                try {
                    resource.save(saveOptions);
                    System.out.println("Resource saved: " + resource.getURI());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void saveAccessoireGroup() {
        // Replaces the accessoires file's content with the current group, loading the group first
        // if needed.
        saveResource(getAccessoireGroup(), WorkspaceConfiguration.getAccessoiresPath());
    }

    public void saveQuincaillerieGroup() {
        saveResource(getQuincailleriesGroup(), WorkspaceConfiguration.getQuincailleriesPath());
    }

    public void saveMaterials() {
        // Loads first if needed, so the resource chosen by loadMaterialsData is written, either
        // the library's resource or the materials file.
        if (materialResource == null) {
            loadMaterialsData();
        }
        saveResource(materialResource);
    }

    public Material getMaterial(UUID id) {
        Material element = null;
        // Goes through the shared instance rather than this object, and scans with no early exit,
        // so the last match wins. If both the system and user groups hold id X, the user material
        // is returned. Returns null when nothing matches.
        for (Material material : ResourceManagers.getIntance().getMaterials()) {
            if (material.getModelId().equals(id)) {
                element = material;
            }
        }
        return element;
    }

    public void saveMaterialTypes() {
        // Writes the resource last recorded by loadMaterialTypesData.
        saveResource(materialTypesResource);
    }

    public void saveChants() {
        // Writes the resource last recorded by loadChantsData.
        saveResource(chantsResource);
    }

    public ModelRoot getModelroot() {
        return modelroot;
    }

    public void setModelroot(ModelRoot modelroot) {
        this.modelroot = modelroot;
    }

    public Resource getAppResource() {
        return appResource;
    }

    public TypeDef getTypeDef(String key) {
        // Linear search of the library's type definitions by exact key text; returns the first
        // match, or null if none matches.
        ModelRoot root = getModelroot();
        EList<TypeDef> types = root.getCategorie().getTypedef();
        for (TypeDef type : types) {
            if (type.getKey().contentEquals(key)) {
                return type;
            }
        }
        return null;
    }

    public void gereParameters() {
        TreeIterator<EObject> tree = libraryresource.getAllContents();
        // Only the first object of the library's content tree, its root, is examined; any root
        // other than a ModelRoot leaves the model root unset.
        EObject em = tree.next();
        if (em instanceof ModelRoot) {
            ModelRoot mr = (ModelRoot) em;
            setModelroot(mr);
            // Also published to ModelProvider, so code outside this manager sees the same root.
            ModelProvider.setModelroot(mr);
            ChantGroup chntGroup = mr.getChantgroup();

            // The provider's Chant list is cleared and rebuilt from the library's chant group,
            // copying only the getEpaisseur and getName values into new dressing.model.Chant
            // objects.
            ModelProvider.getListChant().clear();
            for (Chant chnt : chntGroup.getChant()) {
                dressing.model.Chant chant = new dressing.model.Chant();
                chant.setEpaisseur(chnt.getEpaisseur());
                chant.setName(chnt.getName());
                ModelProvider.getListChant().add(chant);
            }
        }
    }
}
