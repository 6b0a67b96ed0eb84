// Stand-in for the e4 workbench's model service (org.eclipse.e4.ui.internal.workbench.ModelServiceImpl), which needs
// the OSGi event broker and extension registry: creates the e4 model's elements, finds them by id and type, and
// gives the window an element is in.
package zaldalix.eclipse.service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MSnippetContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.advanced.impl.AdvancedPackageImpl;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.basic.impl.BasicPackageImpl;
import org.eclipse.e4.ui.model.application.ui.menu.impl.MenuPackageImpl;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Builds e4 model elements by matching the requested interface against the concrete EClasses of
 * four EMF packages. Finds elements by walking an element's EMF containment tree, checking the
 * root itself first. Gives an element's outermost window by climbing its eContainer links and
 * keeping the last window it passes.
 */
public class WorkbenchModelService implements EModelService {
	private static final EPackage[] PACKAGES = { BasicPackageImpl.eINSTANCE, MenuPackageImpl.eINSTANCE,
			AdvancedPackageImpl.eINSTANCE, ApplicationPackageImpl.eINSTANCE };

	@Override
	@SuppressWarnings("unchecked")
	public <T extends MApplicationElement> T createModelElement(Class<T> elementType) {
		for (EPackage ePackage : PACKAGES)
			for (EClassifier classifier : ePackage.getEClassifiers())
				if (classifier instanceof EClass eClass && !eClass.isAbstract() && !eClass.isInterface()
						&& eClass.getInstanceClass() == elementType)
					return (T) EcoreUtil.create(eClass);
		throw new IllegalArgumentException("Unsupported model object type: " + elementType.getName());
	}

	@Override
	public <T> List<T> findElements(MUIElement searchRoot, String id, Class<T> clazz) {
		List<T> elements = new ArrayList<>();
		if (searchRoot == null)
			return elements;
		EObject root = (EObject) searchRoot;
		List<EObject> candidates = new ArrayList<>(List.of(root));
		root.eAllContents().forEachRemaining(candidates::add);
		for (EObject candidate : candidates)
			if (clazz.isInstance(candidate)
					&& (id == null || id.equals(((MApplicationElement) candidate).getElementId())))
				elements.add(clazz.cast(candidate));
		return elements;
	}

	@Override
	public MWindow getTopLevelWindowFor(MUIElement element) {
		MWindow window = null;
		for (EObject object = (EObject) element; object != null; object = object.eContainer())
			if (object instanceof MWindow found)
				window = found;
		return window;
	}

	/**
	 * In this stub, this method and every one after it throws UnsupportedOperationException,
	 * unlike the workbench's model service, which implements each of them.
	 */
	@Override
	public <T> List<T> findElements(MUIElement searchRoot, String id, Class<T> clazz, List<String> tagsToMatch,
			int searchFlags) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> List<T> findElements(MUIElement searchRoot, String id, Class<T> clazz, List<String> tagsToMatch) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> List<T> findElements(MApplicationElement searchRoot, Class<T> clazz, int searchFlags,
			Selector matcher) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> Stream<T> findMatchingElements(MApplicationElement searchRoot, String id, Class<T> clazz) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteModelElement(MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MUIElement find(String id, MUIElement searchRoot) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IEclipseContext getContainingContext(MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void bringToTop(MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MUIElement cloneElement(MUIElement element, MSnippetContainer snippetContainer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MUIElement cloneSnippet(MSnippetContainer snippetContainer, String snippetId, MWindow refWin) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MUIElement findSnippet(MSnippetContainer snippetContainer, String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int countRenderableChildren(MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPlaceholder findPlaceholderFor(MWindow window, MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T extends MUIElement> void move(T element, MElementContainer<? super T> newParent) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T extends MUIElement> void move(T element, MElementContainer<? super T> newParent,
			boolean leavePlaceholder) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T extends MUIElement> void move(T element, MElementContainer<? super T> newParent, int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T extends MUIElement> void move(T element, MElementContainer<? super T> newParent, int index,
			boolean leavePlaceholder) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void insert(MPartSashContainerElement toInsert, MPartSashContainerElement relTo, int where, float ratio) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detach(MPartSashContainerElement mPartSashContainerElement, int x, int y, int width, int height) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPerspective getPerspectiveFor(MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MTrimBar getTrim(MTrimmedWindow window, SideValue sv) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPerspective getActivePerspective(MWindow window) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void resetPerspectiveModel(MPerspective persp, MWindow window) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removePerspectiveModel(MPerspective persp, MWindow window) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int toBeRenderedCount(MElementContainer<?> container) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MUIElement getContainer(MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getElementLocation(MUIElement element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPartDescriptor getPartDescriptor(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MPart createPart(MPartDescriptor descriptor) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void hideLocalPlaceholders(MWindow window, MPerspective perspective) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isLastEditorStack(MUIElement stack) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void hostElement(MUIElement element, MWindow hostWindow, Object uiContainer, IEclipseContext hostContext) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isHostedElement(MUIElement element, MWindow hostWindow) {
		throw new UnsupportedOperationException();
	}
}
