// Stand-in for EMF Parsley's org.eclipse.emf.parsley.resource.LoadResourceResponse (not served): what ResourceLoader loaded.
package org.eclipse.emf.parsley.resource;

import org.eclipse.emf.ecore.resource.Resource;

public class LoadResourceResponse {
	private final Resource resource;

	public LoadResourceResponse(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}
}
