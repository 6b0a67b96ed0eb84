// Stand-in for EMF Parsley's org.eclipse.emf.parsley.resource.ResourceLoader (not served): loads a resource in an editing domain, creating it when missing.
package org.eclipse.emf.parsley.resource;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.EditingDomain;

public class ResourceLoader {
	/** the resource loaded from uri in the domain's resource set, or a new empty one there when no such file exists */
	public LoadResourceResponse getResource(EditingDomain editingDomain, URI uri) {
		ResourceSet resourceSet = editingDomain.getResourceSet();
		Resource resource = resourceSet.getResource(uri, resourceSet.getURIConverter().exists(uri, null));
		return new LoadResourceResponse(resource != null ? resource : resourceSet.createResource(uri));
	}
}
