/*
 * Read contract for a 3D solid: per-axis sizes and positions, plain and absolute, a child tree
 * with a parent link, a rotation, an image and flags; only selection, a nullable Boolean, is
 * settable.
 */
package tech.dranevik.solids;

import java.awt.image.BufferedImage;
import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;

public interface Solide3D {

	Boolean isSelected();

	void setSelected(Boolean selected);

	double getXSize();

	double getYSize();

	double getZSize();

	double getXPosition();

	double getYPosition();

	double getZPosition();

	List<Solide3D> getChildren();

	BufferedImage getImage();

	boolean isdrawable();

	Solide3D getParent();

	double getXPosABS();

	double getYPosABS();

	double getZPosABS();

	boolean isVisible();

	AxisAngle4d getRotation();
}
