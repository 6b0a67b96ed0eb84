/*
 * Subtype of UsinageNode that declares no members of its own.
 */
package param;

public interface Rainure extends UsinageNode {
}
