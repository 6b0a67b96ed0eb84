/*
 * Renders libGDX renderables with a GLSL program read from the workspace shader folder. It feeds
 * that program the camera matrices, a list of lights and per-material maps and factors. init must
 * run first so the program exists, and setLights must be called before begin, because begin walks
 * that list. Between begin and end, render is called once per renderable: it sets the model matrix
 * and material uniforms, then draws the mesh part. Spot lights are animated from a time value
 * accumulated through setDeltaTime, so their direction and color change from pass to pass.
 */
package melrorio.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import dressing.config.WorkspaceConfiguration;

import java.util.ArrayList;

public class MapBasedShader implements Shader {
    /**
     * Compiled in init and bound from begin to end; every uniform setter in this class writes to
     * it while it is bound.
     */
    private ShaderProgram program;
    private Camera camera;
    private RenderContext context;
    /**
     * Walked on every begin, so it must be set to a non-null list through setLights before the
     * first pass.
     */
    private ArrayList<Light> lights;
    /**
     * The per-type light counters give the array slot of the next uniform write; setUpLightning
     * resets them to zero at each pass.
     */
    private int directionalLightCounter = 0;
    private int spotLightCounter = 0;
    /**
     * Holds an accumulated total, not a per-frame step: setDeltaTime adds to it, and the spot
     * light animation takes the sine and cosine of that total.
     */
    private float deltaTime = 0.0f;
    private int poinctualLightCounter;
    private boolean mapEnvironment;

    private Cubemap environmentMap;

    @Override
    public void init() {
        String vertx = Gdx.files
            .absolute(WorkspaceConfiguration.SHADERS_PATH + "/normal/vertx.glsl")
            .readString();
        String frag = Gdx.files
            .absolute(WorkspaceConfiguration.SHADERS_PATH + "/normal/frag.glsl")
            .readString();
        program = new ShaderProgram(vertx, frag);
        // A failed compile throws with the GLSL log, so a broken shader file stops init instead of
        // drawing nothing.
        if (!program.isCompiled()) throw new GdxRuntimeException(program.getLog());
        // This flag is static and global. With it off, setting a uniform that the GLSL does not
        // declare is ignored rather than throwing, so the uniforms below can be set whether or not
        // the shader uses them.
        ShaderProgram.pedantic = false;
    }

    @Override
    public int compareTo(Shader o) {
        return 0;
    }

    @Override
    public boolean canRender(Renderable instance) {
        return false;
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        this.camera = camera;
        this.context = context;
        // Fragments at equal depth still pass and back faces are culled for every renderable drawn
        // until end.
        this.context.setDepthTest(GL20.GL_LEQUAL);
        this.context.setCullFace(GL20.GL_BACK);
        // The program is bound before any uniform call, because the setters below and the light
        // setup write to the bound program.
        program.begin();
        program.setUniformMatrix("projection", camera.projection);
        program.setUniformMatrix("view", camera.view);
        program.setUniformf("viewPos", camera.position);
        // Lights are uploaded once per begin, not per renderable, so every renderable in the pass
        // shares the same light uniforms.
        setUpLightning();
    }

    @Override
    public void render(Renderable renderable) {
        program.setUniformMatrix("model", renderable.worldTransform);
        // A texture map is bound only when its texture has data. bind returns the texture unit,
        // and that unit becomes the sampler uniform value.
        if (renderable.material.has(TextureAttribute.Diffuse)) {
            TextureAttribute textureAttribute = (TextureAttribute) renderable.material.get(
                TextureAttribute.Diffuse
            );
            if (textureAttribute.textureDescription.texture.getTextureData() != null)
                program.setUniformi(
                    "diffuseMap",
                    context.textureBinder.bind(textureAttribute.textureDescription)
                );
        }
        if (renderable.material.has(TextureAttribute.Normal)) {
            TextureAttribute textureAttribute = (TextureAttribute) renderable.material.get(
                TextureAttribute.Normal
            );
            if (textureAttribute.textureDescription.texture.getTextureData() != null)
                program.setUniformi(
                    "normalMap",
                    context.textureBinder.bind(textureAttribute.textureDescription)
                );
        }
        if (renderable.material.has(TextureAttribute.Specular)) {
            TextureAttribute textureAttribute = (TextureAttribute) renderable.material.get(
                TextureAttribute.Specular
            );
            if (textureAttribute.textureDescription.texture.getTextureData() != null) {
                program.setUniformi(
                    "specularMap",
                    context.textureBinder.bind(textureAttribute.textureDescription)
                );
            }
        }
        if (renderable.material.has(ColorAttribute.Specular)) {
            // Only the RGB part of the specular color is passed on; alpha is dropped.
            Color spec = ((ColorAttribute) renderable.material.get(ColorAttribute.Specular)).color;
            program.setUniformf("material.specular", new Vector3(spec.r, spec.g, spec.b));
        }
        // Each default is written before its override. Uniforms persist on the program, so without
        // the default a material lacking the attribute would keep the previous renderable's value.
        program.setUniformf("material.shininess", 16.0f);
        if (renderable.material.has(FloatAttribute.Shininess)) {
            Float shininess = ((FloatAttribute) renderable.material.get(FloatAttribute.Shininess)).value;
            program.setUniformf("material.shininess", shininess);
        }
        program.setUniformf("material.opacity", 1.0f);
        if (renderable.material.has(FloatAttribute.AlphaTest)) {
            // The alpha test threshold is used as the material opacity.
            Float opacity = ((FloatAttribute) renderable.material.get(FloatAttribute.AlphaTest)).value;
            program.setUniformf("material.opacity", opacity);
        }

        program.setUniformf("material.reflectivity", 0.0f);
        if (renderable.material.has(ColorAttribute.Reflection)) {
            Color ref = ((ColorAttribute) renderable.material.get(ColorAttribute.Reflection)).color;
            // Only the red channel of the reflection color is used, as a scalar reflectivity.
            program.setUniformf("material.reflectivity", ref.r);
        }
        if (environmentMap != null) {
            program.setUniformi("cubeMap", context.textureBinder.bind(environmentMap));
        }
        float reflection = 1.0f;
        program.setUniformf("reflection", reflection);

        // Draws with every uniform set above, so this call must stay last.
        renderable.meshPart.render(program);
    }

    @Override
    public void end() {
        program.end();
    }

    @Override
    public void dispose() {
        program.dispose();
    }

    /**
     * Writes to the slot at the current counter without advancing it; setUpLightning increments
     * the counter after the call, so two directional lights land in DLights[0] and DLights[1].
     */
    public void addDirectionalLight(DirectionalLight light) {
        program.setUniformf(
            "DLights[" + directionalLightCounter + "].Intensity",
            light.getIntensity()
        );
        program.setUniformf(
            "DLights[" + directionalLightCounter + "].Direction",
            light.getDirection()
        );
    }

    public void addSpotLight(SpotLight light) {
        program.setUniformf("SLights[" + spotLightCounter + "].intensity", light.getIntensity());
        program.setUniformf("SLights[" + spotLightCounter + "].direction", light.getDirection());
        program.setUniformf("SLights[" + spotLightCounter + "].exponent", light.getExponent());
        program.setUniformf("SLights[" + spotLightCounter + "].cutoff", light.getCutoff());
        program.setUniformf("SLights[" + spotLightCounter + "].position", light.getPosition());
    }

    public void setUpLightning() {
        directionalLightCounter = 0;
        spotLightCounter = 0;
        poinctualLightCounter = 0;
        // Each light is written to the next free slot of its own type's array, and that type's
        // counter is advanced after the write.
        for (Light light : lights) {
            if (light instanceof DirectionalLight) {
                addDirectionalLight((DirectionalLight) light);
                directionalLightCounter++;
            }
            // Each spot light is changed in place. Its height is pinned to 1.5, its direction
            // turns about the vertical axis at half the time rate, and its intensity cycles as a
            // normalised color. At time 0 the direction is (0, 0, -1) and the intensity is (1, 2,
            // 1) normalised, about (0.41, 0.82, 0.41).
            if (light instanceof SpotLight) {
                ((SpotLight) light).getPosition().y = 1.5f;
                ((SpotLight) light).setDirection(
                        new Vector3(
                                (float) Math.sin((0.5f * deltaTime)),
                                0f,
                                (float) Math.cos(0.5f * deltaTime)
                            )
                            .nor()
                            .scl(-1)
                    );
                light.setIntensity(
                    new Vector3(
                            (float) (1.0f + Math.sin(deltaTime)),
                            (float) (1.0f + Math.cos(deltaTime)),
                            (float) (1.0f + Math.sin(2.0f * deltaTime))
                        )
                        .nor()
                );
                addSpotLight((SpotLight) light);
                spotLightCounter++;
            }
            if (light instanceof PonctualLight) {
                addPoinctualLight((PonctualLight) light);
                poinctualLightCounter++;
            }
        }
    }

    private void addPoinctualLight(PonctualLight light) {
        program.setUniformf(
            "PLights[" + poinctualLightCounter + "].intensity",
            light.getIntensity()
        );
        program.setUniformf(
            "PLights[" + poinctualLightCounter + "].position",
            light.getPosition()
        );
    }

    public ArrayList<Light> getLights() {
        return lights;
    }

    public void setLights(ArrayList<Light> lights) {
        this.lights = lights;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    /**
     * Adds to the running total rather than replacing it; sixty calls with 1/60 give a total of
     * 1.0, which getDeltaTime returns.
     */
    public void setDeltaTime(float deltaTime) {
        this.deltaTime += deltaTime;
    }

    public void setMapEnvironment(boolean b) {
        this.mapEnvironment = b;
    }

    public Cubemap getEnvironmentMap() {
        return environmentMap;
    }

    public void setEnvironmentMap(Cubemap environmentMap) {
        this.environmentMap = environmentMap;
    }
}
