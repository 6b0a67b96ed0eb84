/*
 * A libGDX Shader that draws each renderable with one physically based GLSL program loaded from
 * the workspace shader folder. begin binds the program and sets the camera uniforms, render sets
 * the model, normal, albedo and opacity uniforms for each renderable and draws it, and end
 * unbinds. Light data is written into uniform arrays by setUpLightning, which needs a light list
 * and a bound program, so it belongs between begin and end. toggleDebug switches among four
 * mutually exclusive debug flags.
 */
package melrorio.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import dressing.config.WorkspaceConfiguration;

import java.util.ArrayList;

public class SceneShader implements Shader {
	private ShaderProgram program;
	private Camera camera;
	private RenderContext context;
	private ArrayList<Light> lights;
	private boolean mapEnvironment;
	private boolean debug = false;
	private boolean debugMet = false;
	private boolean debugRough = false;
	private boolean debugAlbedo = false;
	//support variables
	private long deltaTime;
	/**
	 * These counters are the next free index in each light uniform array; count 2 writes to names
	 * such as point_lights[2].position.
	 */
	private int directionalLightCounter = 0;
	private int spotLightCounter = 0;
	private int poinctualLightCounter;
    private Cubemap environmentMap;
    private boolean quotsMode;
    //end of support

	@Override
	public void init() {
			
		String vertx = Gdx.files.absolute(WorkspaceConfiguration.SHADERS_PATH+"/scene/vertx.glsl").readString();
		String frag = Gdx.files.absolute(WorkspaceConfiguration.SHADERS_PATH+"/scene/frag.glsl").readString();
		//Creating the shader
		program = new ShaderProgram(vertx, frag);
		if (!program.isCompiled())
			throw new GdxRuntimeException(program.getLog());
		// This static flag makes setting a uniform the GLSL lacks a silent no-op instead of an
		// error, for every ShaderProgram.
		ShaderProgram.pedantic = false;
	}

	@Override
	public void dispose() 
	{
		program.dispose();
	}

	@Override
	public int compareTo(Shader shader) 
	{
		// Every shader sorts as equal, so this imposes no render order.
		return 0;
	}

	@Override
	public boolean canRender(Renderable instance) 
	{
		// Accepts any renderable, with or without a material attribute.
		return true;
	}

	@Override
	public void begin(Camera camera, RenderContext context) 
	{
		this.camera = camera;
		this.context = context;
		
		// Back-face culling and the LESS depth test stay in effect for every render call until
		// end.
		context.setCullFace(GL20.GL_BACK);
		context.setDepthTest(GL20.GL_LESS);
		
		program.begin();
		
		program.setUniformMatrix("vp", camera.combined);
		program.setUniformf("camera_position", camera.position);
		// These constants are shared by every renderable drawn in this pass.
		program.setUniformf("gamma", 2.23f);
		program.setUniformf("exposure", 3f);
	}

	public void render(Renderable renderable) {

		if (renderable.material instanceof PbrMaterial) {
			PbrMaterial mat = (PbrMaterial) renderable.material;
			// PbrMaterials are prepared lazily, on their first draw.
			if (!mat.isReady())
				mat.prepare();
		}
		program.setUniformMatrix("model", renderable.worldTransform);
		try {
			// Normals need the inverse transpose of the world matrix, so that non-uniform scaling
			// keeps them perpendicular. Matrix4.inv throws on a singular matrix; the exception is
			// caught here, and the normal uniform keeps its previous value.
			Matrix4 normal = new Matrix4().set(renderable.worldTransform).cpy().inv().tra();
			program.setUniformMatrix("normal", new Matrix3().set(normal));
		} catch (Exception e) {
			e.printStackTrace();
		}

		

		// A diffuse texture takes priority over a diffuse color.
		if (renderable.material.has(TextureAttribute.Diffuse)) {
			TextureAttribute textureAttribute = ((TextureAttribute) renderable.material.get(TextureAttribute.Diffuse));
			if(textureAttribute.textureDescription.texture.getTextureData() != null) {
				program.setUniformi("albedoMap", context.textureBinder.bind(textureAttribute.textureDescription));
				program.setUniformf("hasAlbedoMap", 1f);
			}
		}
		else if(renderable.material.has(ColorAttribute.Diffuse)){
			program.setUniformf("hasAlbedoMap", 0f);
			Color diffuse = ((ColorAttribute)renderable.material.get(ColorAttribute.Diffuse)).color;
			Vector3 color = new Vector3(diffuse.r,diffuse.g,diffuse.b);
			program.setUniformf("material.albedo",color);
		}
		// Opacity is reset to 1 on each draw, so a blended material's value does not carry over to
		// the next renderable.
		program.setUniformf("material.opacity", 1f);
		if(renderable.material.has(BlendingAttribute.Type)) {
			BlendingAttribute attr =  ((BlendingAttribute)renderable.material.get(BlendingAttribute.Type));
			Float opacity = attr.opacity;
			context.setBlending(true, attr.sourceFunction, attr.destFunction);
			program.setUniformf("material.opacity", opacity);
		} else {
			// Blending is turned off for opaque materials; the functions passed are then not used.
			context.setBlending(false, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

		renderable.meshPart.render(program);
		
	}

	@Override
	public void end() 
	{

		program.end();
	}

	
	public void addDirectionalLight(DirectionalLight light) 
	{
	    program.setUniformf("directional_lights[" + directionalLightCounter + "].intensity", light.getIntensity());
	    program.setUniformf("directional_lights[" + directionalLightCounter + "].direction", light.getDirection());
	}
	
	public void addSpotLight(SpotLight light) {
		program.setUniformf("SLights[" + spotLightCounter + "].intensity", light.getIntensity());
		program.setUniformf("SLights[" + spotLightCounter + "].direction", light.getDirection());
		program.setUniformf("SLights[" + spotLightCounter + "].exponent", light.getExponent());
		program.setUniformf("SLights[" + spotLightCounter  + "].cutoff"	, light.getCutoff());
		program.setUniformf("SLights[" + spotLightCounter  + "].position", light.getPosition());
	}
	
	/**
	 * The counters are reset so each call refills the arrays from index 0. Each light is written
	 * at the current index before its counter increments, and lights must not be null.
	 */
	public void setUpLightning(){
		directionalLightCounter = 0;
		spotLightCounter = 0;
		poinctualLightCounter = 0;
		for(Light light : lights) {
			
			if(light instanceof DirectionalLight) 
			{
				addDirectionalLight((DirectionalLight)light);
				directionalLightCounter++;
			}
			if(light instanceof PonctualLight) {
				addPoinctualLight((PonctualLight)light);
				poinctualLightCounter++;
			}
		}
	}

	public boolean isQuotsMode() {
		return quotsMode;
	}
	
	public void setQuotsMode(boolean quotsMode) {
		this.quotsMode = quotsMode;
	}
	
	private void addPoinctualLight(PonctualLight light) {
		program.setUniformf("point_lights[" + poinctualLightCounter + "].intensity", light.getIntensity());
		program.setUniformf("point_lights[" + poinctualLightCounter + "].position", light.getPosition());
	}

	public ArrayList<Light> getLights() {
		return lights;
	}

	public void setLights(ArrayList<Light> lights) {
		this.lights = lights;
	}

	public boolean isMapEnvironment() {
		return mapEnvironment;
	}

	public void setMapEnvironment(boolean mapEnvironment) {
		this.mapEnvironment = mapEnvironment;
	}


	/**
	 * A matching mode toggles its own flag and clears the other three, so at most one flag is
	 * true. With debugMet on, "albedo" turns debugAlbedo on and debugMet off. Any other string
	 * changes nothing, and a null mode throws.
	 */
	public void toggleDebug(String mode) {
		if(mode.contentEquals("normal")) {
			debug = !debug;
			debugMet = false;
			debugRough = false;
			debugAlbedo = false;
		}
		if(mode.contentEquals("metalness")) {
			debug = false;
			debugRough=false;
			debugAlbedo=false;
			debugMet = !debugMet;
		}
		if(mode.contentEquals("roughness")) {
			debug = false;
			debugMet = false;
			debugAlbedo=false;
			debugRough = !debugRough;
		}
		if(mode.contentEquals("albedo")) {
			debug = false;
			debugMet = false;
			debugRough = false;
			debugAlbedo= !debugAlbedo;
		}
	}


	public Cubemap getEnvironmentMap() {
		return environmentMap;
	}
	
	public void setEnvironmentMap(Cubemap environmentMap) {
		this.environmentMap = environmentMap;
	}

	public ShaderProgram getProgram() {
		return program;
	}

	/**
	 * dispose releases whichever program is set at that time.
	 */
	public void setProgram(ShaderProgram program) {
		this.program = program;
	}

}
