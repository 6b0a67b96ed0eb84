/*
 * Base for libGDX screens that must expose their ScreenController.
 */
package melrorio.Commun;

import com.badlogic.gdx.Screen;

public abstract class AbstractScreen implements Screen 
	{
    public abstract ScreenController getController () ;
	}
