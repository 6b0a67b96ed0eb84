/*
 * Enum naming two shape kinds, POLYGON and POLYLINE, with no extra data.
 */
package melrorio.shapes;

public enum ShapeType {
    POLYGON, POLYLINE
}
