/*
 * Adds no accessors, and the EngineStrategy EClass declares no features.
 */
package param.impl;

import param.EngineStrategy;

public class EngineStrategyImpl extends ParamObjectImpl implements EngineStrategy {
}
