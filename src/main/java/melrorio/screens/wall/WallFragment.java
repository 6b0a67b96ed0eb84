package melrorio.screens.wall;

// thickness and height of one side of a wall when they differ from the wall's own (metres)
public class WallFragment {
    private float thickness;
    private float height;

    public WallFragment() {
    }

    public WallFragment(float thickness, float height) {
        this.thickness = thickness;
        this.height = height;
    }

    public float getThickness() {
        return thickness;
    }

    public float getHeight() {
        return height;
    }
}
