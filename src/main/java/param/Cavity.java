/*
 * Subtype of UsinageNode that declares no members of its own.
 */
package param;

public interface Cavity extends UsinageNode {
}
