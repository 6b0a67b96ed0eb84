/*
 * A libGDX Shader that draws each renderable in one colour through a program read from the
 * workspace's shader folder. init compiles the program and throws with its log when compilation
 * fails. begin binds it and sets the view-projection matrix, render sets the model matrix and the
 * diffuse colour, falling back to white, and end unbinds it. It accepts every renderable and ranks
 * all shaders equal.
 */
package melrorio.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

import dressing.config.WorkspaceConfiguration;

/** Plain colours lit from one fixed direction: the object editor's shader */
public class DiffuseShader implements Shader {
	private ShaderProgram program;

	@Override
	public void init() {
		String vertx = Gdx.files.absolute(WorkspaceConfiguration.SHADERS_PATH + "/diffuse/vertx.glsl").readString();
		String frag = Gdx.files.absolute(WorkspaceConfiguration.SHADERS_PATH + "/diffuse/frag.glsl").readString();
		program = new ShaderProgram(vertx, frag);
		if (!program.isCompiled())
			throw new GdxRuntimeException(program.getLog());
		// The flag is static: from here on, setting a uniform a program lacks no longer throws,
		// for every program.
		ShaderProgram.pedantic = false;
	}

	public ShaderProgram getProgram() {
		return program;
	}

	@Override
	public void dispose() {
		program.dispose();
	}

	@Override
	public int compareTo(Shader shader) {
		return 0;
	}

	@Override
	public boolean canRender(Renderable instance) {
		return true;
	}

	@Override
	public void begin(Camera camera, RenderContext context) {
		program.begin();
		program.setUniformMatrix("vp", camera.combined);
	}

	@Override
	public void render(Renderable renderable) {
		program.setUniformMatrix("model", renderable.worldTransform);
		// Renderables without a diffuse colour attribute are drawn white.
		Color color = Color.WHITE;
		if (renderable.material.has(ColorAttribute.Diffuse))
			color = ((ColorAttribute) renderable.material.get(ColorAttribute.Diffuse)).color;
		program.setUniformf("color", color);
		// The mesh is drawn only after the model matrix and colour are set for it.
		renderable.meshPart.render(program);
	}

	@Override
	public void end() {
		program.end();
	}
}
