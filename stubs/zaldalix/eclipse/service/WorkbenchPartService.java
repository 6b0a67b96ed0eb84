// Stand-in for the e4 workbench's part service (org.eclipse.e4.ui.internal.workbench.PartServiceImpl), which needs
// the workbench's renderers and part contexts: the parts of one window and which of them is active.
package zaldalix.eclipse.service;

import java.util.Collection;
import java.util.Optional;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;

/**
 * Keeps one window and the part last activated, using the model service only to check whether a
 * part already sits in some window.
 */
public class WorkbenchPartService implements EPartService {
	private final MWindow window;
	private final EModelService modelService;
	private MPart activePart;

	public WorkbenchPartService(MWindow window, EModelService modelService) {
		this.window = window;
		this.modelService = modelService;
	}

	/** makes the part the active one, putting it in the window first if it is in none */
	@Override
	public void activate(MPart part) {
		if (modelService.getTopLevelWindowFor(part) == null)
			window.getChildren().add(part);
		activePart = part;
	}

	/**
	 * In this stub, this method and every one after it, apart from getActivePart, throws
	 * UnsupportedOperationException, unlike the workbench's part service, which implements them.
	 */
	@Override
	public void activate(MPart part, boolean requiresFocus) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPart getActivePart() {
		return activePart;
	}

	@Override
	public MPart findPart(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<MPart> getParts() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void bringToTop(MPart part) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isPartVisible(MPart part) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPart showPart(MPart part, PartState partState) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void hidePart(MPart part) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void hidePart(MPart part, boolean force) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPartListener(IPartListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removePartListener(IPartListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void requestActivation() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPart createPart(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPlaceholder createSharedPart(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPlaceholder createSharedPart(String id, boolean force) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPart showPart(String id, PartState partState) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<MPart> getDirtyParts() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean savePart(MPart part, boolean confirm) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean saveAll(boolean confirm) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void switchPerspective(MPerspective perspective) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Optional<MPerspective> switchPerspective(String perspectiveId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isPartOrPlaceholderInPerspective(String elementId, MPerspective perspective) {
		throw new UnsupportedOperationException();
	}
}
