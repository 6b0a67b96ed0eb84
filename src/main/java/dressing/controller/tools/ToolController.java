/*
 * Switches the tool modes of the 2D plan through one lazily created instance. Every setter goes
 * through use, which records the mode, shuts down every helper of the other tools, asks the plan
 * to refresh and, when the mode has an input actor, stretches that actor over the current stage
 * and gives it keyboard focus. Some modes then ask RoomController to start drawing a shape, edit a
 * wall or add the surface selector. The zone selector and the text writer are single actors kept
 * here and reused on each activation, and isDRAW_ROOM_POLYGONE and isZOOM let other code read the
 * current mode.
 */
package dressing.controller.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;

import dressing.model.ProjectManager;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ArrowTaker;
import melrorio.Commun.GroupSelection;
import melrorio.Commun.MeasuresTaker;
import melrorio.Commun.Object2DMover;
import melrorio.assets.DrawingHelper;
import melrorio.object3d.Object2D;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.room.SurfaceSelector;
import melrorio.screens.wall.Wall2D;
import melrorio.shapes.ShapeType;
import melrorio.ui.Note;

import geometry.PolygonDrawer;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

// the tool of the 2D plan in use: each mode takes the tools off the current screen's stage and puts its own on it
public class ToolController {
    private static ToolController instance;
    // null for the tools DesignTools does not name (arrow, text)
    private DesignTools tool = DesignTools.SELECT_Objects;
    private final ZoneSelector zoneSelector = new ZoneSelector();
    private final TextWriter textWriter = new TextWriter();

    /**
     * Created on the first call and then shared.
     */
    public static ToolController getInstance() {
        if (instance == null)
            instance = new ToolController();
        return instance;
    }

    public boolean isDRAW_ROOM_POLYGONE() {
        return tool == DesignTools.DRAW_ROOM_POLYGONE;
    }

    public boolean isZOOM() {
        return tool == DesignTools.ZOOM;
    }

    /**
     * Requires the game's current screen to be an AbstractScreen; the cast fails otherwise.
     */
    private static Stage getStage() {
        return ((AbstractScreen) Scene.game.getScreen()).getController().getStage();
    }

    // the plan is reloaded so that what the last tool made (measures, arrows, notes) shows
    private void use(DesignTools tool, Actor actor) {
        this.tool = tool;
        // Every helper is finished or removed, whether or not it was active, so only the new
        // tool's actor remains on the stage.
        MeasuresTaker.getInstance().finish();
        MeasuresTaker.getInstance().setSelectedMeasure(null);
        ArrowTaker.getInstance().finish();
        ArrowTaker.getInstance().setSelectedFleche(null);
        Object2DMover.getInstance().finish();
        PolygonDrawer.getInstance().remove();
        SurfaceSelector.getInstance().remove();
        zoneSelector.remove();
        textWriter.remove();
        RoomController.refresh = true;
        if (actor != null) {
            Stage stage = getStage();
            // Covering the whole stage lets the actor receive a touch anywhere on the plan.
            actor.setBounds(0, 0, stage.getWidth(), stage.getHeight());
            stage.addActor(actor);
            stage.setKeyboardFocus(actor);
        }
    }

    public void setSELECT_Objects() {
        use(DesignTools.SELECT_Objects, null);
    }

    public void setSELECT_ZONE() {
        use(DesignTools.SELECT_ZONE, zoneSelector);
    }

    public void setDRAW_WALL() {
        use(DesignTools.DRAW_WALL, null);
        // A wall is drawn as a polyline shape.
        RoomController.getInstance().drawShape(ShapeType.POLYLINE);
    }

    public void setDRAW_ROOM_POLYGONE(ShapeType type) {
        use(DesignTools.DRAW_ROOM_POLYGONE, null);
        RoomController.getInstance().drawShape(type);
    }

    public void setDRAW_POLYGONE_MARBLE() {
        use(DesignTools.DRAW_POLYGONE_MARBLE, null);
        RoomController.getInstance().drawShape(ShapeType.POLYGON);
    }

    public void setDrawExtrusion() {
        use(DesignTools.DRAW_EXTRUSION, null);
        RoomController.getInstance().drawShape(ShapeType.POLYGON);
    }

    // moves the selection by a measured vector
    public void setDRAG_OBJECTS() {
        use(DesignTools.DRAG_OBJECTS, Object2DMover.getInstance());
    }

    // the outline of the selected wall (else the first one) can be dragged by its vertices and sides
    public void setALLOW_WALL_MOVE() {
        use(DesignTools.ALLOW_WALL_MOVE, null);
        RoomController controller = RoomController.getInstance();
        Object selected = GroupSelection.getInstance().getFirstElement();
        // Uses the selected wall, otherwise the first wall of the plan; with no walls nothing is
        // put into editing.
        Wall2D wall = selected instanceof Wall2D ? (Wall2D) selected
                : controller.getWalls().isEmpty() ? null : controller.getWalls().get(0);
        if (wall != null)
            controller.editWall(wall);
    }

    public void setSELECT_SURFACE() {
        use(DesignTools.SELECT_SURFACE, null);
        RoomController.getInstance().addSurfaceSelector();
    }

    public void setMEASURE_DISTANCE() {
        use(DesignTools.MEASURE_DISTANCE, MeasuresTaker.getInstance());
    }

    public void setARROW_TAKER() {
        // The mode becomes null, so isZOOM and isDRAW_ROOM_POLYGONE both report false while arrows
        // are drawn.
        use(null, ArrowTaker.getInstance());
    }

    public void setWriteText() {
        use(null, textWriter);
    }

    // a click zooms in around the cursor
    public void setZOOM() {
        use(DesignTools.ZOOM, null);
    }

    // one step out, around the middle of the view
    public void unzoom() {
        OrthographicCamera camera = (OrthographicCamera) getStage().getCamera();
        // Each call adds 0.2 to the zoom, capped at 5: 1.0 becomes 1.2, and 4.9 becomes 5. The
        // step does not go through use, so the current tool stays active.
        camera.zoom = Math.min(5, camera.zoom + 0.2f);
        camera.update();
    }

    // dragging a rectangle selects the objects it touches
    private static class ZoneSelector extends Actor {
        /**
         * Corners of the drag in the actor's coordinates, which match the stage's because use
         * places the actor at 0,0.
         */
        private final Vector2 start = new Vector2(), end = new Vector2();
        private boolean dragging;

        ZoneSelector() {
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false lets other buttons reach other listeners; returning true
                    // keeps touchDragged and touchUp coming to this one.
                    if (button != Input.Buttons.LEFT)
                        return false;
                    start.set(x, y);
                    end.set(x, y);
                    dragging = true;
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    end.set(x, y);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    dragging = false;
                    // Builds the rectangle from its two corners in any drag direction: a drag from
                    // (50,80) to (20,30) gives x 20, y 30, width 30 and height 50.
                    select(new Rectangle(Math.min(start.x, x), Math.min(start.y, y), Math.abs(x - start.x), Math.abs(y - start.y)));
                }
            });
        }

        private void select(Rectangle zone) {
            GroupSelection selection = GroupSelection.getInstance();
            // The drag replaces the selection rather than adding to it.
            selection.clearSelection();
            for (Actor actor : getStage().getActors()) {
                // Only visible Object2D actors other than walls are picked, and touching the zone
                // with their bounding box is enough.
                if (actor instanceof Object2D && !(actor instanceof Wall2D) && actor.isVisible()
                        && zone.overlaps(new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight())))
                    selection.addObject(actor);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The dashed outline is drawn only while a drag is in progress.
            if (!dragging)
                return;
            DrawingHelper.drawCutLine(start.x, start.y, end.x, start.y, batch, Color.BLUE, 1);
            DrawingHelper.drawCutLine(end.x, start.y, end.x, end.y, batch, Color.BLUE, 1);
            DrawingHelper.drawCutLine(end.x, end.y, start.x, end.y, batch, Color.BLUE, 1);
            DrawingHelper.drawCutLine(start.x, end.y, start.x, start.y, batch, Color.BLUE, 1);
        }
    }

    // a click asks for a text and writes it there on the plan
    private static class TextWriter extends Actor {
        TextWriter() {
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button != Input.Buttons.LEFT)
                        return false;
                    // touchDown runs on the libGDX thread, so the SWT dialog is opened through
                    // asyncExec; x and y are captured for later.
                    Display.getDefault().asyncExec(() -> {
                        InputDialog dialog = new InputDialog(Display.getDefault().getActiveShell(), "Texte", "Texte à écrire sur le plan", "", null);
                        // A cancelled dialog or an empty text adds nothing.
                        if (dialog.open() != Window.OK || dialog.getValue().isEmpty())
                            return;
                        // The note is added back on the libGDX thread, where the scene's notes are
                        // read.
                        Gdx.app.postRunnable(() -> {
                            Note note = new Note(dialog.getValue(), null);
                            note.setPosition(x, y);
                            ProjectManager.getManager().getCurrentScene().getNotes().add(note);
                            // Refreshing the plan makes the new note show.
                            RoomController.refresh = true;
                        });
                    });
                    return true;
                }
            });
        }
    }
}
