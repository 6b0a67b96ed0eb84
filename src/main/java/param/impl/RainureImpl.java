/*
 * A UsinageNodeImpl that adds nothing to the inherited expression and equation list.
 */
package param.impl;

import param.Rainure;

public class RainureImpl extends UsinageNodeImpl implements Rainure {
}
