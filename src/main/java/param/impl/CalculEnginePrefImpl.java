/*
 * Reads the pieceCollusion EngineStrategy by feature name through value.
 */
package param.impl;

import param.CalculEnginePref;
import param.EngineStrategy;

public class CalculEnginePrefImpl extends ParamObjectImpl implements CalculEnginePref {
	public EngineStrategy getPieceCollusion() { return value("pieceCollusion"); }
}
