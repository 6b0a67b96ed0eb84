/*
 * Builds the whole param metamodel in code and registers it. init creates the package, which
 * installs ParamFactoryImpl, then build declares every enum, data type and EClass and wires
 * supertypes, attributes and references. The package is then frozen and put in the global EPackage
 * registry under eNS_URI. Each classifier is named after an interface's simple name, and
 * ParamObjectImpl and ParamFactoryImpl depend on that name to pair an EClass with its Impl class.
 * The order in which features are added fixes their IDs and, for map entries, which feature is the
 * key and which is the value.
 */
package param.impl;

import java.util.UUID;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import param.*;
import param.cam.*;

/** The param EPackage, built in code: one EClass per interface of param and param.cam, with the features they expose. */
public class ParamPackageImpl extends EPackageImpl implements ParamPackage {

	/**
	 * Each call builds a new package and replaces whatever the registry held under eNS_URI.
	 */
	public static ParamPackage init() {
		ParamPackageImpl thePackage = new ParamPackageImpl();
		thePackage.build();
		// freeze runs only after build has added every classifier and feature, because a frozen
		// package is treated as no longer changing.
		thePackage.freeze();
		// Registration comes last, so the registry only ever receives the complete, frozen
		// package.
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	/**
	 * Private, so instances come only from init. The factory is installed here, so it is in place
	 * before build runs.
	 */
	private ParamPackageImpl() {
		setName(eNAME);
		setNsURI(eNS_URI);
		setNsPrefix(eNS_PREFIX);
		setEFactoryInstance(new ParamFactoryImpl());
	}

	private void build() {
		// Supplies the built-in attribute types used below: EString, EDouble, EInt, EFloat,
		// EBoolean and EDate.
		EcorePackage ecore = EcorePackage.eINSTANCE;
		// UUID gets its own data type because EMF has none; ParamFactoryImpl.createFromString
		// parses it with UUID.fromString.
		EDataType uuid = dataType(UUID.class);
		// Each Java enum becomes an EEnum whose literals hold the enum constants themselves.
		EEnum axe = eEnum(Axe.class), direction = eEnum(Direction.class), pieceType = eEnum(PieceType.class), orientation = eEnum(Orientation.class), machineSides = eEnum(MachineSides.class);
		// Every interface gets an EClass named by its simple name, and getEClassifier looks
		// classes up by that name, so simple names must be unique across param and param.cam. The
		// five Entry interfaces go through entry() instead of eClass().
		EClass modelRoot = eClass(ModelRoot.class), designClasseGroup = eClass(DesignClasseGroup.class), designClasse = eClass(DesignClasse.class),
				mechanicDesignGroup = eClass(MechanicDesignGroup.class), typeDefGroup = eClass(TypeDefGroup.class), typeDef = eClass(TypeDef.class),
				typeDefElement = eClass(TypeDefElement.class), mechanicDesign = eClass(MechanicDesign.class), structureAction = eClass(StructureAction.class),
				mechanicDesignElment = eClass(MechanicDesignElment.class), mechanicPublicParam = eClass(MechanicPublicParam.class), mechanicPrivateParam = eClass(MechanicPrivateParam.class),
				equation = eClass(Equation.class), condtionalEquation = eClass(CondtionalEquation.class), usinageNode = eClass(UsinageNode.class),
				usinageTrou = eClass(UsinageTrou.class), rainure = eClass(Rainure.class), cavity = eClass(Cavity.class),
				tool = eClass(Tool.class), chant = eClass(Chant.class), chantGroup = eClass(ChantGroup.class),
				designElementChantGroup = eClass(DesignElementChantGroup.class), material = eClass(Material.class), materialGroup = eClass(MaterialGroup.class),
				materialType = eClass(MaterialType.class), vertice3 = eClass(Vertice3.class), materialTypeGroup = eClass(MaterialTypeGroup.class),
				gestion = eClass(Gestion.class), panelSizeGroup = eClass(PanelSizeGroup.class), panelSize = eClass(PanelSize.class),
				mdfThickness = eClass(MDFThickness.class), gestionElement = eClass(GestionElement.class), finition = eClass(Finition.class),
				fournisseur_fabricant = eClass(Fournisseur_fabricant.class), nature_panneaux = eClass(Nature_panneaux.class), application = eClass(Application.class),
				organisation = eClass(Organisation.class), clientGroup = eClass(ClientGroup.class), siteGroup = eClass(SiteGroup.class),
				userGroup = eClass(UserGroup.class), userStatusGroup = eClass(UserStatusGroup.class), parametersGroups = eClass(ParametersGroups.class),
				accessoireGroup = eClass(AccessoireGroup.class), quincaillerieGroup = eClass(QuincaillerieGroup.class), articleFamilyGroup = eClass(ArticleFamilyGroup.class),
				engineStrategy = eClass(EngineStrategy.class), preference = eClass(Preference.class), calculEnginePref = eClass(CalculEnginePref.class),
				accessoire = eClass(Accessoire.class), quincaillerieInstanceGroup = eClass(QuincaillerieInstanceGroup.class), accessoireInstance = eClass(AccessoireInstance.class),
				quincaillerie = eClass(Quincaillerie.class), quincaillerieInstance = eClass(QuincaillerieInstance.class), article = eClass(Article.class),
				delimeter = eClass(Delimeter.class), chainOfResponsabilityController = eClass(ChainOfResponsabilityController.class), axisDelimitersMap = eClass(AxisDelimitersMap.class),
				axisDelimitersEntry = entry(AxisDelimitersEntry.class), delimiterCreatorsMap = eClass(DelimiterCreatorsMap.class), delimiterCreatorsEntry = entry(DelimiterCreatorsEntry.class),
				delimiterConstraintsMap = eClass(DelimiterConstraintsMap.class), delimiterConstraintsEntry = entry(DelimiterConstraintsEntry.class), designsReferencesMap = eClass(DesignsReferencesMap.class),
				designsReferencesEntry = entry(DesignsReferencesEntry.class), directionDelimiterMap = eClass(DirectionDelimiterMap.class), directionDelimiterEntry = entry(DirectionDelimiterEntry.class),
				machineConfig = eClass(MachineConfig.class), engine = eClass(Engine.class), machineHead = eClass(MachineHead.class);
		// Mirrors the Java hierarchy. MechanicDesignElmentImpl extends MechanicDesignImpl, and the
		// three GestionElement subtypes extend GestionElementImpl, so inherited getters find their
		// features on the subtype's EClass, where inherited features come first.
		mechanicDesignElment.getESuperTypes().add(mechanicDesign);
		usinageTrou.getESuperTypes().add(usinageNode);
		rainure.getESuperTypes().add(usinageNode);
		cavity.getESuperTypes().add(usinageNode);
		finition.getESuperTypes().add(gestionElement);
		fournisseur_fabricant.getESuperTypes().add(gestionElement);
		nature_panneaux.getESuperTypes().add(gestionElement);
		accessoire.getESuperTypes().add(article);
		quincaillerie.getESuperTypes().add(article);
		// ModelRoot owns one of each group. Application, further down, only references several
		// groups of the same types without containing them.
		reference(modelRoot, "classes", designClasseGroup, true, false);
		reference(modelRoot, "categorie", typeDefGroup, true, false);
		reference(modelRoot, "chantgroup", chantGroup, true, false);
		reference(modelRoot, "materialgroup", materialGroup, true, false);
		reference(modelRoot, "materialType", materialTypeGroup, true, false);
		reference(designClasseGroup, "designClasse", designClasse, true, true);
		// categorie here is a contained list of MechanicDesignGroup, while on ModelRoot it is a
		// single TypeDefGroup; features with the same name on different classes are unrelated.
		reference(designClasse, "categorie", mechanicDesignGroup, true, true);
		reference(mechanicDesignGroup, "mechanicdesign", mechanicDesign, true, true);
		reference(typeDefGroup, "typedef", typeDef, true, true);
		attributes(typeDef, ecore.getEString(), "key");
		reference(typeDef, "typedefelement", typeDefElement, true, true);
		attributes(typeDefElement, ecore.getEString(), "key", "name");
		attributes(mechanicDesign, uuid, "modelId");
		attributes(mechanicDesign, ecore.getEString(), "id", "name", "code");
		attributes(mechanicDesign, pieceType, "type");
		attributes(mechanicDesign, ecore.getEDouble(), "price", "remise", "tva");
		reference(mechanicDesign, "equation", equation, true, true);
		reference(mechanicDesign, "publicParam", mechanicPublicParam, true, true);
		reference(mechanicDesign, "privateParam", mechanicPrivateParam, true, true);
		// Elements are themselves MechanicDesigns with their own elements, so designs can nest to
		// any depth.
		reference(mechanicDesign, "elements", mechanicDesignElment, true, true);
		reference(mechanicDesign, "accessoires", accessoireInstance, true, true);
		reference(mechanicDesign, "chainOfResponsabilityController", chainOfResponsabilityController, true, false);
		reference(mechanicDesign, "structureAction", structureAction, true, false);
		// createdRefences is a cross-reference list, so the designs it names stay in their own
		// containers.
		reference(structureAction, "createdRefences", mechanicDesign, false, true);
		attributes(mechanicDesignElment, ecore.getEString(), "existexpression", "solidExpression");
		attributes(mechanicDesignElment, ecore.getEBoolean(), "facadeTypeFree");
		attributes(mechanicDesignElment, orientation, "sensFil");
		reference(mechanicDesignElment, "facadeType", typeDefElement, false, false);
		reference(mechanicDesignElment, "chants", designElementChantGroup, true, false);
		reference(mechanicDesignElment, "usinages", usinageNode, true, true);
		attributes(mechanicPublicParam, ecore.getEString(), "key", "userlabel", "defaultvalue");
		attributes(mechanicPublicParam, ecore.getEBoolean(), "changeable");
		reference(mechanicPublicParam, "typedef", typeDef, false, false);
		reference(mechanicPublicParam, "typedefelement", typeDefElement, false, false);
		attributes(mechanicPrivateParam, ecore.getEString(), "key", "value");
		reference(mechanicPrivateParam, "typedef", typeDef, false, false);
		reference(mechanicPrivateParam, "typedefelement", typeDefElement, false, false);
		attributes(equation, ecore.getEString(), "key", "expression");
		reference(equation, "condtionalequation", condtionalEquation, true, true);
		attributes(condtionalEquation, ecore.getEString(), "whenexpression", "expression");
		attributes(usinageNode, ecore.getEString(), "existexpression");
		reference(usinageNode, "equation", equation, true, true);
		// All of these drilling values, coordinates and diameters included, are declared as
		// EString, not numbers.
		attributes(usinageTrou, ecore.getEString(), "x", "y", "z", "diameter", "profondeur", "oppositeProfondeur", "oppositeDiameter", "haveOppositeExpression");
		attributes(usinageTrou, direction, "direction");
		attributes(tool, ecore.getEInt(), "code", "feed");
		attributes(tool, ecore.getEDouble(), "cutterDiameter");
		attributes(chant, ecore.getEString(), "name");
		attributes(chant, ecore.getEDouble(), "epaisseur", "prix");
		reference(chantGroup, "chant", chant, true, true);
		attributes(designElementChantGroup, ecore.getEBoolean(), "leftExist", "rightExist", "topExist", "bottomExist");
		// The four edge references point at Chant objects, and ChantGroup's chant list is the only
		// containment for Chant in this package.
		reference(designElementChantGroup, "left", chant, false, false);
		reference(designElementChantGroup, "right", chant, false, false);
		reference(designElementChantGroup, "top", chant, false, false);
		reference(designElementChantGroup, "bottom", chant, false, false);
		attributes(material, uuid, "modelId");
		attributes(material, ecore.getEString(), "name", "image");
		attributes(material, ecore.getEDouble(), "epaisseur", "price");
		attributes(material, ecore.getEBoolean(), "sensFil", "applyTexture");
		reference(material, "fabricant", fournisseur_fabricant, false, false);
		reference(material, "finition", finition, false, false);
		reference(material, "nature_type", nature_panneaux, false, false);
		// panelsizes is a non-containment list, so a material points at PanelSize objects owned by
		// a PanelSizeGroup, the only containment for PanelSize here.
		reference(material, "panelsizes", panelSize, false, true);
		reference(materialGroup, "material", material, true, true);
		attributes(materialType, ecore.getEString(), "name", "albedoMapPath", "normalMapPath", "metalnessMapPath", "roughnessMapPath", "aoMapPath");
		attributes(materialType, ecore.getEFloat(), "metalness", "roughness", "ambiantOcclusion", "opacity");
		attributes(materialType, ecore.getEBoolean(), "production");
		// albedo contains its Vertice3, so each MaterialType needs its own Vertice3; setting one
		// that another container holds moves it.
		reference(materialType, "albedo", vertice3, true, false);
		attributes(vertice3, ecore.getEFloat(), "r", "g", "b");
		reference(materialTypeGroup, "materialTypes", materialType, true, true);
		reference(gestion, "mdfThicknesses", mdfThickness, true, true);
		reference(gestion, "panelsizes", panelSizeGroup, true, false);
		reference(gestion, "fournisseurs", fournisseur_fabricant, true, true);
		reference(gestion, "finitions", finition, true, true);
		reference(gestion, "natures", nature_panneaux, true, true);
		reference(panelSizeGroup, "panelSizes", panelSize, true, true);
		attributes(panelSize, ecore.getEString(), "name");
		attributes(panelSize, ecore.getEDouble(), "width", "height");
		attributes(mdfThickness, ecore.getEString(), "name");
		attributes(mdfThickness, ecore.getEDouble(), "thickness");
		attributes(gestionElement, ecore.getEString(), "name");
		// Application contains only parametersgroups, and all its other references are
		// cross-references to objects held elsewhere.
		reference(application, "libraries", modelRoot, false, true);
		reference(application, "accesoires", accessoireGroup, false, false);
		reference(application, "quincailleries", quincaillerieGroup, false, false);
		reference(application, "articleFamilies", articleFamilyGroup, false, false);
		reference(application, "materialgroup", materialGroup, false, false);
		reference(application, "materialType", materialTypeGroup, false, false);
		reference(application, "chantgroup", chantGroup, false, false);
		reference(application, "organisation", organisation, false, false);
		reference(application, "preferences", preference, false, false);
		reference(application, "gestion", gestion, false, false);
		reference(application, "parametersgroups", parametersGroups, true, false);
		// EDate has java.util.Date as its instance class, which matches OrganisationImpl's date
		// setters.
		attributes(organisation, ecore.getEDate(), "creationDate", "modificationDate");
		attributes(organisation, uuid, "id");
		attributes(organisation, ecore.getEString(), "name", "raisonSocial");
		reference(organisation, "clients", clientGroup, true, false);
		reference(organisation, "sites", siteGroup, true, false);
		reference(organisation, "users", userGroup, true, false);
		reference(organisation, "userStatus", userStatusGroup, true, false);
		reference(preference, "calculEnginePrefs", calculEnginePref, true, false);
		reference(preference, "config", machineConfig, true, false);
		reference(calculEnginePref, "pieceCollusion", engineStrategy, true, false);
		reference(accessoireGroup, "accessoire", accessoire, true, true);
		reference(quincaillerieGroup, "quincaillerie", quincaillerie, true, true);
		attributes(accessoire, uuid, "modelId");
		attributes(accessoire, ecore.getEString(), "name");
		attributes(accessoire, ecore.getEDouble(), "remise", "tva");
		reference(accessoire, "quincailleries", quincaillerieInstanceGroup, true, false);
		reference(quincaillerieInstanceGroup, "quincailleries", quincaillerieInstance, true, true);
		attributes(accessoireInstance, ecore.getEInt(), "nombreFix");
		attributes(accessoireInstance, ecore.getEBoolean(), "standAlone");
		reference(accessoireInstance, "accessoire", accessoire, false, false);
		attributes(quincaillerie, uuid, "modelId");
		attributes(quincaillerieInstance, ecore.getEString(), "name");
		attributes(quincaillerieInstance, ecore.getEInt(), "nombreFix");
		reference(quincaillerieInstance, "quincaillerie", quincaillerie, false, false);
		attributes(article, ecore.getEString(), "code");
		attributes(article, ecore.getEDouble(), "prix");
		attributes(delimeter, axe, "axis");
		attributes(delimeter, ecore.getEDouble(), "position");
		// The controller owns its four maps. Each map owns its entries through a many-valued
		// containment named entries, the feature ParamMapImpl reads.
		reference(chainOfResponsabilityController, "axisDelimiters", axisDelimitersMap, true, false);
		reference(chainOfResponsabilityController, "delimiterCreators", delimiterCreatorsMap, true, false);
		reference(chainOfResponsabilityController, "delimiterContraints", delimiterConstraintsMap, true, false);
		reference(chainOfResponsabilityController, "designsReferences", designsReferencesMap, true, false);
		// In every entry class the first feature added is the key and the second is the value,
		// because ParamMapEntryImpl reads them by index. For example, AxisDelimitersEntry has axis
		// as key and delimiters as value.
		reference(axisDelimitersMap, "entries", axisDelimitersEntry, true, true);
		attributes(axisDelimitersEntry, axe, "axis");
		reference(axisDelimitersEntry, "delimiters", delimeter, false, true);
		reference(delimiterCreatorsMap, "entries", delimiterCreatorsEntry, true, true);
		reference(delimiterCreatorsEntry, "creator", mechanicDesign, false, false);
		// Delimiters are contained only here, grouped by their creating design. The axis,
		// constraint and direction entries only reference them.
		reference(delimiterCreatorsEntry, "delimiters", delimeter, true, true);
		reference(delimiterConstraintsMap, "entries", delimiterConstraintsEntry, true, true);
		reference(delimiterConstraintsEntry, "delimiter", delimeter, false, false);
		reference(delimiterConstraintsEntry, "delimieterContraints", mechanicDesign, false, true);
		reference(designsReferencesMap, "entries", designsReferencesEntry, true, true);
		reference(designsReferencesEntry, "design", mechanicDesign, false, false);
		// Each DesignsReferencesEntry owns its DirectionDelimiterMap, so this map's values are
		// themselves maps.
		reference(designsReferencesEntry, "references", directionDelimiterMap, true, false);
		reference(directionDelimiterMap, "entries", directionDelimiterEntry, true, true);
		attributes(directionDelimiterEntry, direction, "direction");
		reference(directionDelimiterEntry, "delimiter", delimeter, false, false);
		reference(machineConfig, "engine", engine, true, false);
		attributes(engine, ecore.getEBoolean(), "allowRainureWithFreize");
		reference(engine, "heads", machineHead, true, true);
		// rainurePreferredHead is a cross-reference, so it can point at one of the contained heads
		// without taking that head out of the heads list.
		reference(engine, "rainurePreferredHead", machineHead, false, false);
		attributes(machineHead, ecore.getEInt(), "code");
		attributes(machineHead, ecore.getEBoolean(), "disque", "freize");
		attributes(machineHead, machineSides, "sides");
		reference(machineHead, "tools", tool, true, true);
	}

	/**
	 * Creates an EClass named by the interface's simple name, with the interface as its instance
	 * class. Classifiers are added to the package in call order.
	 */
	private EClass eClass(Class<?> type) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(type.getSimpleName());
		eClass.setInstanceClass(type);
		getEClassifiers().add(eClass);
		return eClass;
	}

	/**
	 * Swaps the instance class for java.util.Map$Entry, the form EMF recognizes for map-entry
	 * classes, so many-valued containments of them behave as EMaps. The EClass keeps the
	 * interface's simple name, so the factory still finds, for example,
	 * DirectionDelimiterEntryImpl.
	 */
	private EClass entry(Class<?> type) {
		EClass eClass = eClass(type);
		eClass.setInstanceClassName("java.util.Map$Entry");
		return eClass;
	}

	/**
	 * The data type is named by the class's simple name, here UUID. Turning strings into values is
	 * left to ParamFactoryImpl.
	 */
	private EDataType dataType(Class<?> type) {
		EDataType dataType = EcoreFactory.eINSTANCE.createEDataType();
		dataType.setName(type.getSimpleName());
		dataType.setInstanceClass(type);
		getEClassifiers().add(dataType);
		return dataType;
	}

	/**
	 * Copies each constant's name and integer value into a literal and keeps the constant as the
	 * literal's instance, so conversions hand back the Java enum value itself.
	 */
	private EEnum eEnum(Class<? extends Enumerator> type) {
		EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
		eEnum.setName(type.getSimpleName());
		eEnum.setInstanceClass(type);
		for (Enumerator value : type.getEnumConstants()) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			literal.setName(value.getName());
			literal.setValue(value.getValue());
			literal.setInstance(value);
			eEnum.getELiterals().add(literal);
		}
		getEClassifiers().add(eEnum);
		return eEnum;
	}

	/**
	 * Adds one single-valued attribute per name, all of the given type, in argument order, with
	 * EMF's default bounds.
	 */
	private void attributes(EClass owner, EClassifier type, String... names) {
		for (String name : names) {
			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName(name);
			attribute.setEType(type);
			owner.getEStructuralFeatures().add(attribute);
		}
	}

	/**
	 * With containment true, the owner becomes the container of its targets: a target has at most
	 * one container, and adding it elsewhere moves it. With false, the reference is a plain
	 * cross-reference.
	 */
	private void reference(EClass owner, String name, EClass type, boolean containment, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		// many sets the unbounded upper bound of -1, so eGet returns an EList. Otherwise the bound
		// is 1, and eGet returns the single object or null.
		reference.setUpperBound(many ? ETypedElement.UNBOUNDED_MULTIPLICITY : 1);
		owner.getEStructuralFeatures().add(reference);
	}
}
