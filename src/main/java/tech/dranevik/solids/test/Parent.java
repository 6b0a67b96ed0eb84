/*
 * A fixed test solid implementing Solide3D: a 100 by 200 by 50 box at the origin with no parent,
 * no children, no image and no rotation. The selection flag is its only state; every other getter
 * returns a constant.
 */
package tech.dranevik.solids.test;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;

import tech.dranevik.solids.Solide3D;

public class Parent implements Solide3D {

    /**
     * Starts false; setSelected stores any Boolean passed, null included, and isSelected returns
     * it unchanged.
     */
    private Boolean selected = false ;

    @Override
    public Boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(Boolean selected) {
        this.selected=selected;
    }

    @Override
    public double getXSize() {
        return 100.00;
    }

    @Override
    public double getYSize() {
        return 200.00;
    }

    @Override
    public double getZSize() {
        return 50.00;
    }

    @Override
    public double getXPosition() {
        return 0.00;
    }

    @Override
    public double getYPosition() {
        return 0;
    }

    @Override
    public double getZPosition() {
        return 0;
    }

    /**
     * A new empty list is built on each call, so anything added to it is not kept.
     */
    @Override
    public List<Solide3D> getChildren() {
        return new ArrayList<>();
    }

    @Override
    public BufferedImage getImage() {
        return null;
    }

    @Override
    public boolean isdrawable() {
        return true;
    }

    @Override
    public Solide3D getParent() {
        return null;
    }

    /**
     * Absolute and relative positions are both zero, matching the absence of a parent.
     */
    @Override
    public double getXPosABS() {
        return 0.00;
    }

    @Override
    public double getYPosABS() {
        return 0.00;
    }

    @Override
    public double getZPosABS() {
        return 0.00;
    }

    /**
     * Reports not visible even though isdrawable returns true.
     */
    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public AxisAngle4d getRotation() {
        return null;
    }
}
