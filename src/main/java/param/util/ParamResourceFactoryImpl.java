package param.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

import param.ParamPackage;

/** Creates the XMI resources of the param model. */
public class ParamResourceFactoryImpl extends XMIResourceFactoryImpl {
	static {
		ParamPackage.eINSTANCE.eClass();
	}

	/** resources track their changes: saveLibraryResource saves the modified ones */
	@Override
	public Resource createResource(URI uri) {
		Resource resource = super.createResource(uri);
		resource.setTrackingModification(true);
		return resource;
	}
}
