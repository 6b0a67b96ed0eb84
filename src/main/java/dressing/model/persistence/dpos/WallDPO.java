/*
 * Converts a wall to a flat form that can be saved, and back again. The perimeter's polygons are
 * packed into one float array of x,y pairs; sizes gives each polygon's vertex count and closed
 * gives its closed flag, both indexed by polygon. get walks the same layout to rebuild a
 * CompoundShape. For a wall without a perimeter all three arrays and the transform stay null.
 */
package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import melrorio.object3d.Wall;
import melrorio.shaders.PbrMaterial;

import geometry.CompoundShape;
import geometry.Polygon;
import geometry.Shape;

import java.util.ArrayList;

/** A wall as saved: its size, material and perimeter (the polygons' vertices one polygon after the other) */
public class WallDPO implements DPO<Wall> {
	public float height, thickness;
	public PbrMaterial material;
	public Matrix4 worldTransform;
	public float[] vertices;
	public int[] sizes;
	public boolean[] closed;

	public WallDPO() {
	}

	public WallDPO(Wall wall) {
		from(wall);
	}

	@Override
	public DPO<Wall> from(Wall wall) {
		height = wall.getHeight();
		thickness = wall.getThickness();
		material = wall.getMaterial();
		CompoundShape perimeter = wall.getPerimeter();
		if (perimeter != null) {
			worldTransform = perimeter.getWorldTransform();
			ArrayList<Polygon> polygons = new ArrayList<>();
			for (Shape node : perimeter.getNodes()) {
				// Only Polygon nodes are kept; any other shape in the perimeter is not saved.
				if (node instanceof Polygon polygon) {
					polygons.add(polygon);
				}
			}
			sizes = new int[polygons.size()];
			closed = new boolean[polygons.size()];
			// Two floats per vertex across all polygons: polygons of 4 and 3 vertices give sizes
			// {4,3} and 14 floats.
			vertices = new float[2 * polygons.stream().mapToInt(p -> p.getVertices().size()).sum()];
			int v = 0;
			for (int i = 0; i < polygons.size(); i++) {
				sizes[i] = polygons.get(i).getVertices().size();
				closed[i] = polygons.get(i).isClosed();
				for (Vector2 vertex : polygons.get(i).getVertices()) {
					vertices[v++] = vertex.x;
					vertices[v++] = vertex.y;
				}
			}
		}
		return this;
	}

	@Override
	public Wall get() {
		Wall wall = new Wall(height, thickness);
		if (material != null) {
			wall.setMaterial(material);
		}
		// A null sizes array means no perimeter was saved, and the wall keeps the geometry its
		// constructor gives it.
		if (sizes != null) {
			CompoundShape perimeter = new CompoundShape();
			int v = 0;
			for (int i = 0; i < sizes.length; i++) {
				ArrayList<Vector2> polygonVertices = new ArrayList<>();
				// v runs on across polygons, two floats per vertex; with sizes {4,3}, the second
				// polygon starts reading at v = 8.
				for (int j = 0; j < sizes[i]; j++, v += 2) {
					polygonVertices.add(new Vector2(vertices[v], vertices[v + 1]));
				}
				Polygon polygon = new Polygon();
				polygon.setVertices(polygonVertices);
				polygon.setClosed(closed[i]);
				perimeter.addNode(polygon);
			}
			wall.setPerimeter(perimeter);
			// The world transform is set only after setPerimeter has installed the new shape.
			wall.getGeometry().setWorldTransform(worldTransform);
		}
		return wall;
	}
}
