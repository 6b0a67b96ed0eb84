/*
 * Holds one EngineStrategy under pieceCollusion; Preference reaches it through
 * getCalculEnginePrefs.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface CalculEnginePref extends EObject {
	EngineStrategy getPieceCollusion();
}
