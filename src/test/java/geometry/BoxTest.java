/*
 * Checks that cutting a smaller box out of a larger one leaves boxes filling exactly the remaining
 * volume.
 */
package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class BoxTest {

    @Test
    void extractLeavesTheRestAsBoxes() {
        // Read as centre and size, the outer box spans -5 to 5 on each axis and the cut spans y -5
        // to -3, x and z -1 to 1.
        Box outer = new Box(new Vector3(0, 0, 0), new Vector3(10, 10, 10));
        // the cut touches the bottom face: the slab under it is empty and dropped
        Box cut = new Box(new Vector3(0, -4, 0), new Vector3(2, 2, 2));
        ArrayList<Box> rest = outer.extract(cut);
        // Six slabs surround the cut; the empty bottom one is dropped, leaving five.
        assertEquals(5, rest.size());
        float volume = 0;
        for (Box box : rest) {
            Vector3 dimensions = box.getDimensions();
            volume += dimensions.x * dimensions.y * dimensions.z;
        }
        // The pieces must cover 1000 minus the 2x2x2 cut without overlap, so their volumes sum to
        // 992.
        assertEquals(1000 - 8, volume, 1e-2);
    }
}
