package melrorio.Commun;

import com.badlogic.gdx.scenes.scene2d.InputListener;

// the input of a tool actor of the plan or the wall view
public class ActorInputListener extends InputListener {
}
