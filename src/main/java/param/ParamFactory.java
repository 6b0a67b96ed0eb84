/*
 * EMF factory declaring one create method for each listed model type, so callers can build objects
 * without naming the Impl classes. AxisDelimitersMap, DelimiterCreatorsMap,
 * DelimiterConstraintsMap and DesignsReferencesMap have no method here;
 * ChainOfResponsabilityControllerImpl makes those through EcoreUtil.create the first time they are
 * read.
 */
package param;

import org.eclipse.emf.ecore.EFactory;

public interface ParamFactory extends EFactory {
	/**
	 * Reading this field first initialises ParamPackage.eINSTANCE through ParamPackageImpl.init
	 * and then casts that package's factory, so the cast holds only if that factory implements
	 * ParamFactory.
	 */
	ParamFactory eINSTANCE = (ParamFactory) ParamPackage.eINSTANCE.getEFactoryInstance();

	AccessoireGroup createAccessoireGroup();
	Application createApplication();
	ArticleFamilyGroup createArticleFamilyGroup();
	AxisDelimitersEntry createAxisDelimitersEntry();
	CalculEnginePref createCalculEnginePref();
	ChainOfResponsabilityController createChainOfResponsabilityController();
	ChantGroup createChantGroup();
	ClientGroup createClientGroup();
	Delimeter createDelimeter();
	DelimiterConstraintsEntry createDelimiterConstraintsEntry();
	DelimiterCreatorsEntry createDelimiterCreatorsEntry();
	DirectionDelimiterEntry createDirectionDelimiterEntry();
	DirectionDelimiterMap createDirectionDelimiterMap();
	Gestion createGestion();
	MDFThickness createMDFThickness();
	Material createMaterial();
	MaterialGroup createMaterialGroup();
	MaterialType createMaterialType();
	MaterialTypeGroup createMaterialTypeGroup();
	Organisation createOrganisation();
	ParametersGroups createParametersGroups();
	Preference createPreference();
	QuincaillerieGroup createQuincaillerieGroup();
	SiteGroup createSiteGroup();
	UserGroup createUserGroup();
	UserStatusGroup createUserStatusGroup();
	Vertice3 createVertice3();
}
