/*
 * EMF package constants (name, namespace URI and prefix), with the singleton built by
 * ParamPackageImpl.init.
 */
package param;

import org.eclipse.emf.ecore.EPackage;

import param.impl.ParamPackageImpl;

public interface ParamPackage extends EPackage {
	String eNAME = "param";
	String eNS_URI = "http://www.dressing.com/param";
	String eNS_PREFIX = "param";
	ParamPackage eINSTANCE = ParamPackageImpl.init();
}
