package dressing.controller.tools;

// the tool of the 2D plan in use; the setters come with ToolControlHandler
public class ToolController {
    private static ToolController instance;
    private DesignTools tool = DesignTools.SELECT_Objects;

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
}
