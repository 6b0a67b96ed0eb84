package melrorio.Commun;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import melrorio.object3d.Object2D;

import java.util.Comparator;

// drawing order of a stage: background groups first, then the objects from the lowest to the highest, then the rest (tools, notes, dimension lines)
public class AltitudeSorter {
    private static final Comparator<Actor> SORTER = Comparator.comparingDouble(AltitudeSorter::altitude);

    public static Comparator<Actor> getSorter() {
        return SORTER;
    }

    private static double altitude(Actor actor) {
        if (actor instanceof Object2D) {
            Vector3 position = ((Object2D) actor).getWorldObject().getRealWorldPosition();
            return position == null ? 0 : position.y;
        }
        return actor instanceof Group ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
    }
}
