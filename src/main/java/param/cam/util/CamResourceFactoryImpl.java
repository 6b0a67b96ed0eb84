package param.cam.util;

import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

import param.ParamPackage;

/** Creates the XMI resources of the machine (param.cam) model. */
public class CamResourceFactoryImpl extends XMIResourceFactoryImpl {
	static {
		ParamPackage.eINSTANCE.eClass();
	}
}
