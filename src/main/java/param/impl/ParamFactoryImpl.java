/*
 * Creates param objects for EMF. create(EClass) finds the implementation class by a naming rule
 * and builds it reflectively. createFromString turns strings into enum instances and UUIDs before
 * falling back to EFactoryImpl. The typed create methods call constructors directly.
 * ParamPackageImpl installs this factory and names each EClass after its interface's simple name,
 * which is what the naming rule relies on.
 */
package param.impl;

import java.util.UUID;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import param.*;

public class ParamFactoryImpl extends EFactoryImpl implements ParamFactory {

	@Override
	public EObject create(EClass eClass) {
		try {
			// The class name is this factory's package plus the EClass name plus Impl, so EClass
			// Chant gives param.impl.ChantImpl, which is built through its no-argument
			// constructor. param.cam EClasses such as Engine also resolve into param.impl.
			return (EObject) Class.forName(getClass().getPackageName() + "." + eClass.getName() + "Impl").getDeclaredConstructor()
					.newInstance();
		} catch (ReflectiveOperationException e) {
			// Any reflective failure is rethrown as IllegalArgumentException with the cause kept.
			// That covers no such class, no no-argument constructor, and a constructor that
			// throws.
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier", e);
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String value) {
		// Enum strings are matched by literal string and the stored Enumerator instance is
		// returned. If no literal matches, getEEnumLiteralByLiteral returns null and getInstance
		// throws NullPointerException.
		if (value != null && eDataType instanceof EEnum)
			return ((EEnum) eDataType).getEEnumLiteralByLiteral(value).getInstance();
		// The UUID data type built in ParamPackageImpl is parsed with UUID.fromString, which
		// throws IllegalArgumentException on a malformed string.
		if (value != null && eDataType.getInstanceClass() == UUID.class)
			return UUID.fromString(value);
		// Null values, and data types such as EString or EDouble, use EFactoryImpl's default
		// conversion.
		return super.createFromString(eDataType, value);
	}

	/**
	 * These skip reflection, and only the classes listed here have typed creators; every other
	 * class goes through create(EClass).
	 */
	public AccessoireGroup createAccessoireGroup() { return new AccessoireGroupImpl(); }
	public Application createApplication() { return new ApplicationImpl(); }
	public ArticleFamilyGroup createArticleFamilyGroup() { return new ArticleFamilyGroupImpl(); }
	public AxisDelimitersEntry createAxisDelimitersEntry() { return new AxisDelimitersEntryImpl(); }
	public CalculEnginePref createCalculEnginePref() { return new CalculEnginePrefImpl(); }
	public ChainOfResponsabilityController createChainOfResponsabilityController() { return new ChainOfResponsabilityControllerImpl(); }
	public ChantGroup createChantGroup() { return new ChantGroupImpl(); }
	public ClientGroup createClientGroup() { return new ClientGroupImpl(); }
	public Delimeter createDelimeter() { return new DelimeterImpl(); }
	public DelimiterConstraintsEntry createDelimiterConstraintsEntry() { return new DelimiterConstraintsEntryImpl(); }
	public DelimiterCreatorsEntry createDelimiterCreatorsEntry() { return new DelimiterCreatorsEntryImpl(); }
	public DirectionDelimiterEntry createDirectionDelimiterEntry() { return new DirectionDelimiterEntryImpl(); }
	public DirectionDelimiterMap createDirectionDelimiterMap() { return new DirectionDelimiterMapImpl(); }
	public Gestion createGestion() { return new GestionImpl(); }
	public MDFThickness createMDFThickness() { return new MDFThicknessImpl(); }
	public Material createMaterial() { return new MaterialImpl(); }
	public MaterialGroup createMaterialGroup() { return new MaterialGroupImpl(); }
	public MaterialType createMaterialType() { return new MaterialTypeImpl(); }
	public MaterialTypeGroup createMaterialTypeGroup() { return new MaterialTypeGroupImpl(); }
	public Organisation createOrganisation() { return new OrganisationImpl(); }
	public ParametersGroups createParametersGroups() { return new ParametersGroupsImpl(); }
	public Preference createPreference() { return new PreferenceImpl(); }
	public QuincaillerieGroup createQuincaillerieGroup() { return new QuincaillerieGroupImpl(); }
	public SiteGroup createSiteGroup() { return new SiteGroupImpl(); }
	public UserGroup createUserGroup() { return new UserGroupImpl(); }
	public UserStatusGroup createUserStatusGroup() { return new UserStatusGroupImpl(); }
	public Vertice3 createVertice3() { return new Vertice3Impl(); }
}
