// Stand-in for the maker's org.frs.dressing.parameters.ui.UiInjectorProvider: the Guice injector giving the parameter library's editing domain.
package org.frs.dressing.parameters.ui;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

public class UiInjectorProvider {
	private static Injector injector;

	public static synchronized Injector getInjector() {
		if (injector == null) {
			injector = Guice.createInjector(new AbstractModule() {
				@Override
				protected void configure() {
					bind(EditingDomain.class).toInstance(new AdapterFactoryEditingDomain(
							new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
							new BasicCommandStack()));
				}
			});
		}
		return injector;
	}
}
