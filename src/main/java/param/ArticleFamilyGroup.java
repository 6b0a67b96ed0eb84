/*
 * Model object with no accessors of its own, held by Application.getArticleFamilies.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface ArticleFamilyGroup extends EObject {
}
