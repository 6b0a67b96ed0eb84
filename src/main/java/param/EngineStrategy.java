/*
 * Object with no accessors of its own, read through CalculEnginePref.getPieceCollusion.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface EngineStrategy extends EObject {
}
