/*
 * Declares a subtype of Point3D that adds no members of its own, inheriting all state and behavior
 * unchanged.
 */
package dressing.model;

public class Vertice3D extends Point3D {

}
