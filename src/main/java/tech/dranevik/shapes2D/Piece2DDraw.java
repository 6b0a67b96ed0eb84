/*
 * Draws a two-dimensional view of a panel piece, with its holes, grooves and cavities and their
 * dimension marks, into a Graphics2D. redifine must run after the piece, the bounds or the view
 * change. It takes the piece extents for the current view, fits them to 80% of the drawing area,
 * derives newratio and the centring offset, and resets zoom and pan. zoom and translate then
 * adjust that shared state, and draw moves to the piece corner, draws the outline and hands each
 * child feature to a helper. Each helper first checks that the feature faces the view, then maps
 * its 3D position and size to 2D through the getCavity converters, undoing its own translations
 * and scaling afterwards. Static helpers choose a primary and a secondary view from the piece
 * type.
 */
package tech.dranevik.shapes2D;

import dressing.cam.model.Direction;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Rainure;
import dressing.cam.model.Trou;
import dressing.cam.model.Util;
import dressing.model.Cavity;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class Piece2DDraw {

    /**
     * The piece whose outline and direct children are drawn; draw, redifine and the visibility and
     * converter methods read it without a null check, so it must be set before they run.
     */
    Piece2D piece;

    //bound size 

    int widthbound;
    /**
     * Pixel size of the drawing area; redifine fits the piece into 80% of it and centres it within
     * it.
     */
    int heightbound;
    /**
     * Fitted pixel size of the piece before zoom, set by redifine; features drawn under
     * g2d.scale(scale) use it as the unzoomed outline size.
     */
    double width;
    double height;
    /**
     * Factor from model units to fitted pixels, chosen so the piece's dominant side fills 80% of
     * its bound; every feature coordinate is multiplied by it.
     */
    double newratio = 1;
    double newratiox = 1;
    double newratioy = 1;

    //original size, shown in the dimension labels
    double realheight;
    /**
     * Truncated model extents of the piece in the current view, kept apart from width and height
     * because those are overwritten with fitted pixel values.
     */
    double realwidth;
    // position to be in the centre 
    int xcenter;
    /**
     * Pixel offset of the piece's top-left corner that centres the zoomed outline in the bound;
     * zoom recomputes it.
     */
    int ycenter;
    /**
     * Zoom factor applied on top of newratio; 1 after redifine, and zoom keeps it from staying
     * below 0.2.
     */
    double scale = 1;
    /**
     * Outline size after zoom, equal to width and height times scale truncated to int.
     */
    int widthbeafterzoom;
    int heightafterzoom;

    /**
     * Current view; it selects the axes in redifine and the rules in every switch below, and
     * starts as RIGHT.
     */
    private PlanUsinage perspectiveview = PlanUsinage.RIGHT;

    /**
     * Accumulated pan offset in pixels, added to xcenter and ycenter in draw and cleared by
     * redifine.
     */
    private Point translate = new Point(0, 0);

    public Piece2DDraw (Piece2D piece, int widthbound, int heightbound) {
        this.piece = piece;
        this.widthbound = widthbound;
        this.heightbound = heightbound;

    }

    public Piece2D getPiece() {
        return piece;
    }

    public void setPiece(Piece2D piece) {
        this.piece = piece;
    }

    public int getWidthbound() {
        return widthbound;
    }

    public void setWidthbound(int widthbound) {
        this.widthbound = widthbound;
    }

    public int getHeightbound() {
        return heightbound;
    }

    public void setHeightbound(int heightbound) {
        this.heightbound = heightbound;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Recomputes the fit for the current view. Example with a 2000 by 600 view in an 800 by 600
     * bound: the width ratio 2.5 beats the height ratio 1.0, so max is 640, newratio is 0.32,
     * height becomes 192 and width 640. That gives xcenter 80 and ycenter 204, and zoom(0) then
     * sets the zoomed size to 640 by 192.
     */
    public void redifine() {

        //to be customised according to the perspective view 

        switch (perspectiveview) {
            case FRONT -> {
                // Each case takes the two piece extents that lie in the view plane, dropping
                // fractions through the int cast.
                width = (int) piece.getLongeurext();
                height = (int) piece.getHauteurext();
            }
            case BACK -> {
                width = (int) piece.getLongeurext();
                height = (int) piece.getHauteurext();
            }
            case LEFT -> {
                width = (int) piece.getProfondeurext();
                height = (int) piece.getHauteurext();
            }
            case RIGHT -> {
                width = (int) piece.getProfondeurext();
                height = (int) piece.getHauteurext();
            }
            case TOP -> {
                width = (int) piece.getLongeurext();
                height = (int) piece.getProfondeurext();
            }
            case DOWN -> {
                width = (int) piece.getLongeurext();
                height = (int) piece.getProfondeurext();
            }

        }

        //assigning the original width to real height and real width
        realheight = height;
        realwidth = width;

        // The larger ratio marks the side that limits the fit; on a tie the height branch runs.
        double widthratio = width / widthbound;
        double heighratio = height / heightbound;

        if (widthratio > heighratio) {
            double max = (int) (widthbound * 0.8);
            newratio = max / width;
            newratiox = max / width;
            newratioy = max / height;
            height = (int) (newratio * height);
            width = (int) max;
        } else {
            double max = (int) (heightbound * 0.8);
            newratio = max / height;
            newratiox = max / width;
            newratioy = max / height;
            width = (int) (newratio * width);
            height = (int) max;
        }

        // Provisional centring; zoom(0) at the end recomputes it with integer division on the
        // zoomed size.
        xcenter = (int) (widthbound / 2 - width / 2.0);
        ycenter = (int) (heightbound / 2 - height / 2.0);

        //after redefined the the previous view settings such as scale and translate get lossed
        scale = 1;
        translate = new Point(0, 0);

        //call at the end 
        zoom(0);
    }

    /**
     * Adds the given delta to the pan offset, so repeated calls accumulate; start holds a
     * displacement, not an absolute position.
     */
    public void translate(Point start) {
        this.translate.translate(start.x, start.y);

    }

    /**
     * Adds step to the scale and re-centres the zoomed outline. Example: from scale 1 with width
     * 640 in an 800 bound, step 0.5 gives scale 1.5, widthbeafterzoom 960 and xcenter -80, so the
     * outline spills past both sides. A scale that would drop below 0.2 is reset to 0.25.
     */
    public void zoom(double step) {
        scale += step;
        if (scale < 0.2) {
            scale = 0.25;
        }

        widthbeafterzoom = (int) (width * scale);
        heightafterzoom = (int) (height * scale);

        xcenter = widthbound / 2 - widthbeafterzoom / 2;
        ycenter = heightbound / 2 - heightafterzoom / 2;

    }

    public int getXcenter() {
        return xcenter;
    }

    public int getYcenter() {
        return ycenter;
    }

    public int getWidthbeafterzoom() {
        return widthbeafterzoom;
    }

    public int getHeightafterzoom() {
        return heightafterzoom;
    }

    /**
     * Draws relative to the centred, panned corner and returns the transform to its starting
     * origin at the end. The outline is drawn in zoomed pixels, while features are drawn inside
     * g2d.scale(scale) in fitted units, so both line up because width equals realwidth times
     * newratio.
     */
    public void draw(Graphics2D g2d) {
        //piixel center
        g2d.translate(xcenter + translate.x, ycenter + translate.y);
        // Marks the piece's origin corner with a small dot.
        g2d.fillOval(0, 0, 2, 2);
        //draw begining point

        //draw piece outline
        g2d.setStroke(basicStroke_2);
        g2d.drawRect(0, 0, getWidthbeafterzoom(), getHeightafterzoom());
        // Children start with this thin stroke; drawTrous leaves basicStroke_01 set, which the
        // next child inherits unless it sets its own stroke.
        g2d.setStroke(basicStroke_03);
        // Only direct children of the piece are visited, and a child matching none of the three
        // feature types is skipped.
        for (DesignObject3D des : piece.getChilds()) {
            if (des instanceof Trou tr) {
                drawTrous(tr, g2d);
            }
            if (des instanceof Rainure rn) {
                drawRainure(rn, g2d);

            }
            
            
            if (des instanceof Cavity cavity) {
                drawCavity(cavity,g2d);
            }

        }
        //horizontal graduation before scale
        g2d.setStroke(basicStroke_05);
        // The overall width line and label sit 40 pixels above the outline and are shifted back
        // right after.
        g2d.translate(0, -40);
        g2d.drawLine(0, 0, getWidthbeafterzoom(), 0);
        g2d.drawString("" + (int) realwidth, getWidthbeafterzoom() / 2, -5);
        g2d.translate(0, 40);
        //vertical graduation
        g2d.translate(-40, 0);
        g2d.drawLine(0, 0, 0, getHeightafterzoom());
        //piece height 
        Rectangle2D bounds = g2d.getFontMetrics().getStringBounds("" + (int) realheight, g2d);
        // Holds the label's width, used to right-align the height label 3 pixels left of the
        // vertical line.
        double stringHeight = bounds.getWidth();
        // A quarter of the text height is added to centre the label roughly on the line's
        // midpoint, since drawString takes the baseline.
        g2d.drawString("" + (int) realheight, (int) -stringHeight - 3, (int) (getHeightafterzoom() / 2 + bounds.getHeight() / 4.0));

        // piece name
        g2d.translate(40, 0);
        g2d.translate(0, getHeightafterzoom());
        Rectangle2D nameBounds = g2d.getFontMetrics().getStringBounds(getPiece().getName(), g2d);
        // The name is centred horizontally 20 pixels below the outline's bottom edge.
        g2d.drawString("" + getPiece().getName(), (int) (getWidthbeafterzoom() / 2 - nameBounds.getWidth() / 2.0), 20);
        g2d.translate(0, -getHeightafterzoom());
        //departure cordinate
        g2d.translate(-xcenter - translate.x, -ycenter - translate.y);
    }

    public void setViewPerspective(PlanUsinage persplan) {

        perspectiveview = persplan;
    }

    /**
     * Draws a hole facing the view as a circle at its 2D centre. It then draws a vertical mark the
     * height of the diameter 5 units left of the outline, with the diameter labelled to its left.
     * Each translate is reversed in the opposite order and the scale is divided back out, so the
     * transform returns to the outline corner.
     */
    public void drawTrous(Trou tr, Graphics2D g2d) {

        if (candrawTrou(tr)) {
            g2d.scale(scale, scale);
            // The x centre comes from Util directly, while the y centre uses getYcenter below,
            // which measures from the top edge.
            g2d.translate(Util.getXcenter(tr, perspectiveview) * newratio, getYcenter(tr, perspectiveview) * newratio);
            // Shifts by half the diameter because drawOval takes the bounding box corner, not the
            // centre.
            g2d.translate(-tr.getDiameter() * 0.5 * newratio, -tr.getDiameter() * 0.5 * newratio);
            g2d.drawOval(0, 0, (int) (tr.getDiameter() * newratio), (int) (tr.getDiameter() * newratio));
            g2d.translate(tr.getDiameter() * 0.5 * newratio, tr.getDiameter() * 0.5 * newratio);
            g2d.translate(-Util.getXcenter(tr, perspectiveview) * newratio, -getYcenter(tr, perspectiveview) * newratio);
            g2d.setStroke(basicStroke_05);
            g2d.translate(-5, getYcenter(tr, perspectiveview) * newratio);
            g2d.drawLine(0, (int) (-tr.getDiameter() * 0.5 * newratio), 0, (int) (tr.getDiameter() * 0.5 * newratio));
            g2d.setStroke(basicStroke_01);
            //trou diamater
            Rectangle2D stringsize = g2d.getFontMetrics().getStringBounds("" + (int) tr.getDiameter(), g2d);
            g2d.drawString("" + (int) tr.getDiameter(), (int) (-3 - stringsize.getWidth()), (int) (-3 + stringsize.getHeight() / 2.0));
            g2d.translate(5, -getYcenter(tr, perspectiveview) * newratio);
            g2d.scale(1.0 / scale, 1.0 / scale);
        }

    }

    private void drawRainure(Rainure rn, Graphics2D g2d) {
        if (candrawRainure(rn)) {
            g2d.scale(scale, scale);
            // The converters give the groove's top-left corner in model units, which newratio
            // turns into fitted pixels.
            g2d.translate(getCavityXpos(rn) * newratio, getCavityYpos(rn) * newratio);
            g2d.drawRect(0, 0, (int) (getCavityWidth(rn) * newratio), (int) (getCavityHeight(rn) * newratio));
            g2d.translate(-getCavityXpos(rn) * newratio, -getCavityYpos(rn) * newratio);
            //graduation 
            g2d.setStroke(basicStroke_05);
            g2d.translate(0, height + 5);
            g2d.translate((getCavityXpos(rn) * newratio), 0);
            g2d.drawLine(0, 0, (int) (getCavityWidth(rn) * newratio), 0);
            g2d.setStroke(basicStroke_01);
            Rectangle2D stringsize = g2d.getFontMetrics().getStringBounds("" + (int) getCavityHeight(rn), g2d);
            g2d.drawString("" + (int) getCavityWidth(rn), (int) (getCavityWidth(rn) * newratio) / 2 - 2, (int) (stringsize.getHeight() / 2.0 + 4));
            g2d.translate(-getCavityXpos(rn) * newratio, 0);
            // Returns to the outline corner before the vertical mark so both marks share one
            // reference.
            g2d.translate(0, -height - 5);
            //graduation 
            g2d.translate(width + 10, 0);
            g2d.setStroke(basicStroke_01);
            g2d.translate(0, getCavityYpos(rn) * newratio);
            g2d.drawLine(0, 0, 0, (int) (getCavityHeight(rn) * newratio));
            g2d.setStroke(basicStroke_03);
            double stringHeight = g2d.getFontMetrics().getStringBounds("" + (int) getCavityHeight(rn), g2d).getHeight();
            g2d.drawString("" + (int) getCavityHeight(rn), 5, (int) ((getCavityHeight(rn)) * newratio / 2.0 + stringHeight / 4.0));
            g2d.translate(0, -getCavityYpos(rn) * newratio);
            g2d.translate(-(width + 10), 0);
            // The stroke is left at basicStroke_03, the same as the one draw set before its loop.
            g2d.scale(1.0 / scale, 1.0 / scale);
        }

    }
    
    /**
     * Same layout as drawRainure, but with a dashed outline. The width mark is 20 units below the
     * outline with its label 35 units below, and the height mark is 10 units left with its label
     * starting at 23 units left.
     */
    private void drawCavity(Cavity cavity, Graphics2D g2d) {
        if (candrawCavity(cavity)) {
            g2d.scale(scale, scale);
            //draw dashed stroke cavity
            g2d.setStroke(dashedstroke_02);
            g2d.translate(getCavityXpos(cavity) * newratio, getCavityYpos(cavity) * newratio);
            g2d.drawRect(0, 0, (int) (getCavityWidth(cavity) * newratio), (int) (getCavityHeight(cavity) * newratio));
            g2d.translate(-getCavityXpos(cavity) * newratio, -getCavityYpos(cavity) * newratio);
            //graduation 
            g2d.setStroke(basicStroke_05);
            g2d.translate(0, height + 20);
            g2d.translate((getCavityXpos(cavity) * newratio), 0);
            g2d.drawLine(0, 0, (int) (getCavityWidth(cavity) * newratio), 0);
            g2d.setStroke(basicStroke_01);
            g2d.translate(0, 20);
            g2d.drawString("" + (int) getCavityWidth(cavity), (int) (getCavityWidth(cavity) * newratio) / 2, -5);
            g2d.translate(0, -20);
            g2d.translate(-getCavityXpos(cavity) * newratio, 0);
            g2d.translate(0, -height - 20);
            //graduation 
            g2d.translate(-10, 0);
            g2d.setStroke(basicStroke_05);
            g2d.translate(0, getCavityYpos(cavity) * newratio);
            g2d.drawLine(0, 0, 0, (int) (getCavityHeight(cavity) * newratio));
            g2d.setStroke(basicStroke_01);
            double stringHeight = g2d.getFontMetrics().getStringBounds("" + (int) getCavityHeight(cavity), g2d).getHeight();
            g2d.drawString("" + (int) getCavityHeight(cavity), -23, (int) ((getCavityHeight(cavity)) * newratio / 2.0 + stringHeight / 4.0));
            g2d.translate(0, -getCavityYpos(cavity) * newratio);
            g2d.translate(10, 0);
            g2d.scale(1.0 / scale, 1.0 / scale);
        }

        
    }

    /**
     * Converts a hole's y centre to a distance from the top edge, because Graphics2D y grows
     * downward. Example: view height 700 and a centre at 100 give 600. The hole's parent must be a
     * Piece2D, or the cast throws ClassCastException.
     */
    public static double getYcenter(Trou tr, PlanUsinage perspectiveview) {
        Piece2D piece = (Piece2D) tr.getParentdesign();
        return Util.getPieceH(piece, perspectiveview) - Util.getYcenter(tr, perspectiveview);
    }

    /**
     * A hole is drawn only when its drilling direction matches the single direction paired with
     * the view, for example ZMINUS for FRONT. Any other direction returns false.
     */
    public boolean candrawTrou(Trou tr) {
        switch (perspectiveview) {
            case FRONT -> {
                if (tr.getDirection() == Direction.ZMINUS) {
                    return true;
                } else {
                    return false;
                }
            }
            case BACK -> {
                if (tr.getDirection() == Direction.ZPLUS) {
                    return true;
                } else {
                    return false;
                }
            }
            case LEFT -> {
                if (tr.getDirection() == Direction.XPLUS) {
                    return true;
                } else {
                    return false;
                }
            }
            case RIGHT -> {
                if (tr.getDirection() == Direction.XMINUS) {
                    return true;
                } else {
                    return false;
                }
            }
            case TOP -> {
                if (tr.getDirection() == Direction.YMINUS) {
                    return true;
                } else {
                    return false;
                }
            }
            case DOWN -> {
                if (tr.getDirection() == Direction.YPLUS) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * A groove is drawn only when it reaches the face turned to the viewer, tested with exact
     * double equality. Example: piece depth 18, zpos 10 and depth 8 give 18, so it shows from
     * FRONT. From BACK it shows only when zpos is 0.
     */
    public boolean candrawRainure(Rainure rn) {
        switch (perspectiveview) {
            case FRONT -> {
                if (rn.getZpos() + rn.getProfondeurext() == piece.getProfondeurext()) {
                    return true;
                } else {
                    return false;
                }
            }
            case BACK -> {
                if (rn.getZpos() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
            case LEFT -> {
                if (rn.getXpos() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
            case RIGHT -> {
                if (rn.getXpos() + rn.getLongeurext() == piece.getLongeurext()) {
                    return true;
                } else {
                    return false;
                }
            }
            case TOP -> {
                if (rn.getYpos() + rn.getHauteurext() == piece.getHauteurext()) {
                    return true;
                } else {
                    return false;
                }
            }
            case DOWN -> {
                if (rn.getYpos() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same face test as candrawRainure, applied to cavities.
     */
    public boolean candrawCavity(Cavity cavity) {
      switch (perspectiveview) {
            case FRONT -> {
                if (cavity.getZpos() + cavity.getProfondeurext() == piece.getProfondeurext()) {
                    return true;
                } else {
                    return false;
                }
            }
            case BACK -> {
                if (cavity.getZpos() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
            case LEFT -> {
                if (cavity.getXpos() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
            case RIGHT -> {
                if (cavity.getXpos() + cavity.getLongeurext() == piece.getLongeurext()) {
                    return true;
                } else {
                    return false;
                }
            }
            case TOP -> {
                if (cavity.getYpos()+ cavity.getHauteurext() == piece.getHauteurext()) {
                    return true;
                } else {
                    return false;
                }
            }
            case DOWN -> {
                if (cavity.getYpos() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
    
    //converted x xpos
    public double getCavityXpos(Rainure rn) {
        switch (perspectiveview) {
            case FRONT -> {
                return rn.getXpos();
            }
            case BACK -> {
                return piece.getLongeurext() - rn.getXpos() - rn.getLongeurext();
            }
            case LEFT -> {
                return rn.getZpos();
            }
            case RIGHT -> {
                return piece.getProfondeurext() - rn.getZpos() - rn.getProfondeurext();
            }
            case TOP -> {
                return rn.getXpos();
            }
            case DOWN -> {
                return rn.getXpos();
            }
        }
        return 0;
    }
    //converted y pos

    public double getCavityYpos(Rainure rn) {
        switch (perspectiveview) {
            case FRONT -> {
                return piece.getHauteurext() - rn.getYpos() - rn.getHauteurext() ;
            }
            case BACK -> {
                return piece.getHauteurext() - rn.getYpos() - rn.getHauteurext();
            }
            case LEFT -> {
                return piece.getHauteurext() - rn.getYpos() - rn.getHauteurext();
            }
            case RIGHT -> {
                return piece.getHauteurext() - rn.getYpos() - rn.getHauteurext();
            }

            case TOP -> {
                return rn.getZpos();
            }

            case DOWN -> {
                return piece.getProfondeurext() - rn.getZpos() - rn.getProfondeurext();
            }

        }
        return 0;
    }
    
      
    /**
     * Same mapping as the groove version, applied to cavities.
     */
    public double getCavityXpos(Cavity cavity) {
        switch (perspectiveview) {
            case FRONT -> {
                return cavity.getXpos();
            }
            case BACK -> {
                return piece.getLongeurext() - cavity.getXpos() - cavity.getLongeurext();
            }
            case LEFT -> {
                return cavity.getZpos();
            }
            case RIGHT -> {
                return piece.getProfondeurext() - cavity.getZpos() - cavity.getProfondeurext();
            }
            case TOP -> {
                return cavity.getXpos();
            }
            case DOWN -> {
                return cavity.getXpos();
            }
        }
        return 0;
    }
    //converted y pos

    public double getCavityYpos(Cavity cavity) {
        switch (perspectiveview) {
            case FRONT -> {
                return piece.getHauteurext() - cavity.getYpos() - cavity.getHauteurext() ;
            }
            case BACK -> {
                return piece.getHauteurext() - cavity.getYpos() - cavity.getHauteurext();
            }
            case LEFT -> {
                return piece.getHauteurext() - cavity.getYpos() - cavity.getHauteurext();
            }
            case RIGHT -> {
                return piece.getHauteurext() - cavity.getYpos() - cavity.getHauteurext();
            }

            case TOP -> {
                return cavity.getZpos();
            }

            case DOWN -> {
                return piece.getProfondeurext() - cavity.getZpos() - cavity.getProfondeurext();
            }

        }
        return 0;
    }
    
    /**
     * Extent of the groove along the view's horizontal axis, using the same axis redifine uses for
     * the piece width.
     */
    public double getCavityWidth(Rainure rn) {
        switch (perspectiveview) {
            case FRONT -> {
                return rn.getLongeurext();
            }
            case BACK -> {
                return rn.getLongeurext();
            }
            case LEFT -> {
                return rn.getProfondeurext();
            }
            case RIGHT -> {
                return rn.getProfondeurext();
            }
            case TOP -> {
                return rn.getLongeurext();
            }
            case DOWN -> {
                return rn.getLongeurext();
            }
        }
        return 0;

    }

    /**
     * Extent of the groove along the view's vertical axis, matching the axis redifine uses for the
     * piece height.
     */
    public double getCavityHeight(Rainure rn) {
        switch (perspectiveview) {
            case FRONT -> {
                return rn.getHauteurext();
            }
            case BACK -> {
                return rn.getHauteurext();
            }
            case LEFT -> {
                return rn.getHauteurext();
            }
            case RIGHT -> {
                return rn.getHauteurext();
            }

            case TOP -> {
                return rn.getProfondeurext();
            }
            case DOWN -> {
                return rn.getProfondeurext();
            }
        }
        return 0;
    }
    
     /**
      * Cavity counterpart of getCavityWidth for grooves, with the same axis per view.
      */
     public double getCavityWidth(Cavity cavity) {
        switch (perspectiveview) {
            case FRONT -> {
                return cavity.getLongeurext();
            }
            case BACK -> {
                return cavity.getLongeurext();
            }
            case LEFT -> {
                return cavity.getProfondeurext();
            }
            case RIGHT -> {
                return cavity.getProfondeurext();
            }
            case TOP -> {
                return cavity.getLongeurext();
            }
            case DOWN -> {
                return cavity.getLongeurext();
            }
        }
        return 0;

    }

    /**
     * Cavity counterpart of getCavityHeight for grooves, with the same axis per view.
     */
    public double getCavityHeight(Cavity cavity) {
        switch (perspectiveview) {
            case FRONT -> {
                return cavity.getHauteurext();
            }
            case BACK -> {
                return cavity.getHauteurext();
            }
            case LEFT -> {
                return cavity.getHauteurext();
            }
            case RIGHT -> {
                return cavity.getHauteurext();
            }
            case TOP -> {
                return cavity.getProfondeurext();
            }
            case DOWN -> {
                return cavity.getProfondeurext();
            }
        }
        return 0;
    }

    /**
     * Fixed main view per piece type. Door types use BACK, and paired left and right types get
     * mirrored views. Other types use BACK when isFacade is true, and otherwise the view stored on
     * the piece.
     */
    public static PlanUsinage getPrimaryPrespective(Piece2D piece) {

        switch (piece.getPiecetype()) {
            case PORTE -> {
                return PlanUsinage.BACK;
            }
            case PORTE_GAUCHE -> {
                return PlanUsinage.BACK;
            }
            case PORTE_DROITE -> {
                return PlanUsinage.BACK;
            }
            case PORTE_HAUT -> {
                return PlanUsinage.BACK;
            }
            case PORTE_BAS -> {
                return PlanUsinage.BACK;
            }
            case ETAGERE_FIXE -> {
                return PlanUsinage.LEFT;
            }
                case HAUT_CUISSON -> {
                return PlanUsinage.DOWN;
            }case BAS_CUISSON -> {
                return PlanUsinage.TOP;
            }case DROITE_CUISSON -> {
                return PlanUsinage.LEFT;
            }case GAUCHE_CUISSON -> {
                return PlanUsinage.RIGHT;
            }case DOS_INTERIEUR -> {
                return PlanUsinage.FRONT;
            }case DOS_EXTERIRUR -> {
                return PlanUsinage.FRONT;
            }case COTE_DROITE_TIROIR -> {
                return PlanUsinage.LEFT;
            }case COTE_GAUCHE_TIROIR -> {
                return PlanUsinage.RIGHT;
            }case ETAGERE_MOBILE ->{
                 return PlanUsinage.LEFT;
            }
            case COTE_DROITE -> {
                return PlanUsinage.LEFT;
            }case COTE_GAUCHE ->{
                return PlanUsinage.RIGHT;
            }
            default -> {
                          if(piece.getPiecetype().isFacade()){
                              return PlanUsinage.BACK;
                          }
                return piece.getPrimaryPrespective();
            }
        }
    }

    /**
     * Fixed second view per piece type. Types without a case here, including the side and drawer
     * side types, fall through to the view stored on the piece.
     */
    public static PlanUsinage getSecondaryPrespective(Piece2D piece) {
        switch (piece.getPiecetype()) {
            case PORTE -> {
                return PlanUsinage.RIGHT;
            }
            case PORTE_GAUCHE -> {
                return PlanUsinage.RIGHT;
            }
            case PORTE_DROITE -> {
                return PlanUsinage.RIGHT;
            }
            case PORTE_HAUT -> {
                return PlanUsinage.RIGHT;
            }
            case PORTE_BAS -> {
                return PlanUsinage.RIGHT;
            }
            case ETAGERE_FIXE -> {
                return PlanUsinage.TOP;
            }
            case HAUT_CUISSON -> {
                return PlanUsinage.LEFT;
            }
            case BAS_CUISSON -> {
                return PlanUsinage.LEFT;
            }
            case DROITE_CUISSON -> {
                return PlanUsinage.RIGHT;
            }
            case GAUCHE_CUISSON -> {
                return PlanUsinage.LEFT;
            }
            case DOS_INTERIEUR -> {
                return PlanUsinage.RIGHT;
            }
            case DOS_EXTERIRUR -> {
                return PlanUsinage.RIGHT;
            }
            case ETAGERE_MOBILE -> {
                 return PlanUsinage.TOP;
            }
            default -> {
                return piece.getSecondaryPrespective();
            }
        }
    } 
    
    @Override
    public Object clone() throws CloneNotSupportedException{
        // Only the piece and the bounds carry over. The view returns to RIGHT, the pan to zero and
        // the sizes to zero, so redifine must run before drawing the copy.
        return new Piece2DDraw(piece,widthbound,heightbound);
    }
       /**
        * Shared stroke constants, named after their widths.
        */
       public static final BasicStroke basicStroke_2 = new BasicStroke(2F);
    public static final BasicStroke basicStroke_05 = new BasicStroke(0.5F);
    public static final BasicStroke basicStroke_03 = new BasicStroke(0.3F);
    public static final BasicStroke basicStroke_1 = new BasicStroke(1F);
    public static final BasicStroke basicStroke_01 = new BasicStroke(0.1F);
    /**
     * Dashed stroke of 3 units drawn and 4 skipped, starting at phase 0, used for cavity outlines.
     */
    public static final BasicStroke dashedstroke_02 = new BasicStroke(0.2F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10F, new float[]{3F, 4F}, 0f);
}
