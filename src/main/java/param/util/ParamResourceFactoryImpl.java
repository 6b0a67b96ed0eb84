package param.util;

import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

import param.ParamPackage;

/** Creates the XMI resources of the param model. */
public class ParamResourceFactoryImpl extends XMIResourceFactoryImpl {
	static {
		ParamPackage.eINSTANCE.eClass();
	}
}
