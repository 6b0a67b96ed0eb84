package zaldalix.eclipse.service;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

import dressing.Main;

/** The workbench services of the main window: its e4 model (window, parts, tool items) and its active part. */
public class EclipseServiceProvider {
	private static EclipseServiceProvider serviceProvider;
	private final EModelService modelService;
	private final EPartService partService;

	private EclipseServiceProvider(IEclipseContext context) {
		modelService = new WorkbenchModelService();
		MWindow window = modelService.createModelElement(MTrimmedWindow.class);
		window.setElementId("dressing.window.main");
		partService = new WorkbenchPartService(window, modelService);
		context.set(MWindow.class, window);
		context.set(EModelService.class, modelService);
		context.set(EPartService.class, partService);
	}

	/** the services of Main's context, made there on the first call */
	public static EclipseServiceProvider getServiceProvider() {
		if (serviceProvider == null)
			serviceProvider = new EclipseServiceProvider(Main.context);
		return serviceProvider;
	}

	public EPartService getPartService() {
		return partService;
	}

	public EModelService getModelService() {
		return modelService;
	}
}
