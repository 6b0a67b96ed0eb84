/*
 * Describes a physically based material by scalar factors and texture file paths, and turns part
 * of it into libGDX material attributes for rendering. Instances are built from a parameter
 * MaterialType, from files, from attributes, or empty; load or prepare then resolves the paths.
 * load drops map paths whose files are gone, and for MaterialType-backed materials it copies each
 * outside map into the workspace materials folder, writes the new paths back to the MaterialType
 * and may save the resource library. prepare loads the albedo texture and converts opacity, albedo
 * and the albedo map into blending and diffuse attributes once, until a value setter clears the
 * ready flag.
 */
package melrorio.shaders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.io.IOUtilities;
import dressing.model.persistence.dpos.PbrMaterialDPO;
import dressing.model.persistence.mappers.Persistable;

import melrorio.assets.AssetsTextures;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import param.MaterialType;

@XmlRootElement(name = "material")
@Persistable(persistableForm = PbrMaterialDPO.class)
public class PbrMaterial extends Material {

    /**
     * Map type ids used by getMapPath, setMapPath and cacheMap. OPACITY_MAP has no case in those
     * switches, so it reads as an empty path and writes nothing.
     */
    public static final int BASECOLOR_MAP = 0;
    public static final int NORMAL_MAP = 1;
    public static final int METALNESS_MAP = 2;
    public static final int ROUGHNESS_MAP = 3;
    public static final int AMBIANT_OCCLUSION_MAP = 4;
    public static final int OPACITY_MAP = 5;

    private String name = "";

    /**
     * Set only by the MaterialType constructor. When present, load copies maps into the workspace
     * and cacheMap mirrors each new path into it.
     */
    private transient MaterialType materialType;

    /**
     * Albedo as RGB in x, y and z; while null, no diffuse color attribute is set.
     */
    private Vector3 albedo;

    private Vector3 emissive;

    private float metalness;
    private float roughness;
    private float ambiantOcclusion;
    /**
     * Defaults to fully opaque and becomes the blending opacity in toGdxMaterial.
     */
    private float opacity = 1.0f;
    /**
     * A path may be outside or already inside the materials folder. validate clears the normal,
     * roughness, metalness and AO paths whose file no longer exists.
     */
    private String albedoMapPath;
    private String normalMapPath;

    private String metalnessMapPath;

    private String roughnessMapPath;

    private String aoMapPath;

    private String opacityMapPath;
    /**
     * Runtime textures built from the paths; only albedoMap is loaded in this class, through
     * AssetsTextures.
     */
    private transient Texture albedoMap;
    private transient Texture normalMap;
    private transient Texture metalnessMap;
    private transient Texture roughnessMap;
    private transient Texture aoMap;
    /**
     * True once prepare has built the libGDX attributes. Each value setter resets it, so the next
     * prepare rebuilds them.
     */
    private boolean ready = false;
    /**
     * Set by cacheMap when a MaterialType path changes; cacheMaps then saves the library resource.
     */
    transient boolean saveLibrary = false;

    public PbrMaterial() {}

    public PbrMaterial(String name) {
        this.name = name;
    }

    /**
     * Copies the factors and five map paths from the MaterialType. Any exception is printed and
     * stops the copy, leaving the later fields at their defaults.
     */
    public PbrMaterial(MaterialType materialType) {
        this.name = materialType.getName();
        this.materialType = materialType;
        try {
            if (materialType.getAlbedo() != null) {
                this.albedo = new Vector3(
                    materialType.getAlbedo().getR(),
                    materialType.getAlbedo().getG(),
                    materialType.getAlbedo().getB()
                );
            }
            this.metalness = materialType.getMetalness();
            this.roughness = materialType.getRoughness();
            this.ambiantOcclusion = materialType.getAmbiantOcclusion();
            this.opacity = materialType.getOpacity();
            this.albedoMapPath = materialType.getAlbedoMapPath();
            this.normalMapPath = materialType.getNormalMapPath();
            this.metalnessMapPath = materialType.getMetalnessMapPath();
            this.roughnessMapPath = materialType.getRoughnessMapPath();
            this.aoMapPath = materialType.getAoMapPath();
        } catch (Exception e) {
            System.err.println("failed to load Obr material from materialtype");
        }
    }

    public PbrMaterial(Attribute... attributes) {
        super(attributes);
    }

    /**
     * Stores the absolute path of each given file, and a null file leaves its path null; nothing
     * is read or copied here.
     */
    public PbrMaterial(
        String name,
        File albedoFile,
        File normalFile,
        File roughnessFile,
        File metalnessFile,
        File ambiantOcclusionFile
    ) {
        this.name = name;
        if (albedoFile != null) this.albedoMapPath = albedoFile.getAbsolutePath();
        if (normalFile != null) this.normalMapPath = normalFile.getAbsolutePath();
        if (roughnessFile != null) this.roughnessMapPath = roughnessFile.getAbsolutePath();
        if (metalnessFile != null) this.metalnessMapPath = metalnessFile.getAbsolutePath();
        if (ambiantOcclusionFile != null) this.aoMapPath = ambiantOcclusionFile.getAbsolutePath();
    }

    /**
     * Order matters here. validate runs first so missing files are not copied, and maps are cached
     * next so the albedo texture loads from its final path. The texture is loaded only if not
     * loaded yet; a failure is printed and the texture stays null.
     */
    public void load() {
        validate();
        if (materialType != null) {
            cacheMaps();
        }
        try {
            if (this.albedoMapPath != null && this.albedoMap == null) {
                this.albedoMap = AssetsTextures
                    .getInstance()
                    .getTexture(this.albedoMapPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validate() {
        // An empty albedo path is not checked against the file system.
        if (
            this.albedoMapPath != null &&
            !this.albedoMapPath.contentEquals("") &&
            !new File(albedoMapPath).exists()
        ) {
            this.albedoMap = null;
        }
        if (this.normalMapPath != null && !new File(normalMapPath).exists()) {
            this.normalMapPath = null;
        }
        if (this.roughnessMapPath != null && !new File(roughnessMapPath).exists()) {
            this.roughnessMapPath = null;
        }
        if (this.metalnessMapPath != null && !new File(metalnessMapPath).exists()) {
            this.metalnessMapPath = null;
        }
        if (this.aoMapPath != null && !new File(aoMapPath).exists()) {
            this.aoMapPath = null;
        }
    }

    /**
     * Does nothing once ready. Unlike load, it neither validates nor caches maps, and it reloads
     * the albedo texture whenever that path is set. On failure ready stays false, so the next call
     * tries again.
     */
    public void prepare() {
        if (this.ready) {
            return;
        }
        try {
            if (albedoMapPath != null) {
                albedoMap = AssetsTextures.getInstance().getTexture(this.albedoMapPath);
            }

            toGdxMaterial();

            ready = true;
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
        }
    }

    public void toGdxMaterial() {
        // Opacity travels through a blending attribute, so the diffuse color below keeps alpha 1.
        // Material.set replaces any attribute of the same type, so repeated calls do not stack.
        BlendingAttribute ba = new BlendingAttribute(this.opacity);
        this.set(ba);

        if (albedo != null) {
            this.set(
                    ColorAttribute.createDiffuse(
                        new Color(
                            this.albedo.x,
                            this.albedo.y,
                            this.albedo.z,
                            1.0f
                        )
                    )
                );
        }
        // The diffuse texture is set as well as the color; the two live side by side because they
        // are different attribute types.
        if (albedoMap != null) {
            this.set(TextureAttribute.createDiffuse(this.albedoMap));
        }
    }

    /**
     * Each present map is copied into the workspace. If any copy updated the MaterialType, the
     * library is saved once, after all maps.
     */
    public void cacheMaps() {
        validate();
        if (albedoMapPath != null) {
            cacheMap(BASECOLOR_MAP);
        }
        if (normalMapPath != null) {
            cacheMap(NORMAL_MAP);
        }
        if (metalnessMapPath != null) {
            cacheMap(METALNESS_MAP);
        }
        if (roughnessMapPath != null) {
            cacheMap(ROUGHNESS_MAP);
        }
        if (aoMapPath != null) {
            cacheMap(AMBIANT_OCCLUSION_MAP);
        }
        if (saveLibrary) {
            ResourceManagers.getIntance().saveLibraryResource();
        }
    }

    public void cacheMap(int type) {
        // For example, name oak and map /tmp/tex/wood.png give MATERIALS_FOLDER/oak/wood.png. A
        // path already under the materials folder, compared element by element, is left alone.
        Path path = Paths.get(getMapPath(type));
        if (!path.startsWith(WorkspaceConfiguration.MATERIALS_FOLDER)) {
            String destination =
                WorkspaceConfiguration.MATERIALS_FOLDER +
                File.separator +
                this.name +
                File.separator +
                path.getFileName();
            cacheMap(getMapPath(type), destination);
            // The copy helper only prints a failed copy, so this check on the destination decides
            // whether the path is switched; otherwise the old path stays.
            if (!new File(destination).isFile())
                return;
            setMapPath(type, destination);

            // The MaterialType takes the new path too, and saveLibrary marks that the library must
            // be written.
            if (this.materialType != null) {
                switch (type) {
                    case PbrMaterial.BASECOLOR_MAP:
                        this.materialType.setAlbedoMapPath(albedoMapPath);
                        break;
                    case PbrMaterial.NORMAL_MAP:
                        this.materialType.setNormalMapPath(normalMapPath);
                        break;
                    case PbrMaterial.METALNESS_MAP:
                        this.materialType.setMetalnessMapPath(metalnessMapPath);
                        break;
                    case PbrMaterial.ROUGHNESS_MAP:
                        this.materialType.setRoughnessMapPath(roughnessMapPath);
                        break;
                    case PbrMaterial.AMBIANT_OCCLUSION_MAP:
                        this.materialType.setAoMapPath(aoMapPath);
                        break;
                }
                saveLibrary = true;
            }
        }
    }

    /**
     * IO errors are printed and swallowed, so callers check the destination themselves.
     */
    public void cacheMap(String source, String location) {
        File sourceFile = new File(source);
        File destFile = new File(location);
        try {
            IOUtilities.copyFileUsingChannel(sourceFile, destFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getMapPath(int map) {
        switch (map) {
            case PbrMaterial.BASECOLOR_MAP:
                return this.albedoMapPath;
            case PbrMaterial.NORMAL_MAP:
                return this.normalMapPath;
            case PbrMaterial.METALNESS_MAP:
                return this.metalnessMapPath;
            case PbrMaterial.ROUGHNESS_MAP:
                return this.roughnessMapPath;
            case PbrMaterial.AMBIANT_OCCLUSION_MAP:
                return this.aoMapPath;
            default:
                return "";
        }
    }

    public void setMapPath(int map, String path) {
        switch (map) {
            case PbrMaterial.BASECOLOR_MAP:
                this.albedoMapPath = path;
                break;
            case PbrMaterial.NORMAL_MAP:
                this.normalMapPath = path;
                break;
            case PbrMaterial.METALNESS_MAP:
                this.metalnessMapPath = path;
                break;
            case PbrMaterial.ROUGHNESS_MAP:
                this.roughnessMapPath = path;
                break;
            case PbrMaterial.AMBIANT_OCCLUSION_MAP:
                this.aoMapPath = path;
                break;
            default:
                break;
        }
    }

    public static String extractFileNameFromPath(String filePath) {
        // Returns null for null or empty input; for example, /a/b/wood.png gives wood.
        if (filePath != null && !filePath.isEmpty()) {
            // Create a File object from the provided path
            File file = new File(filePath);

            // Get the name of the file with extension
            String fileNameWithExtension = file.getName();

            // Drop the last four characters (the extension) and return the file name
            int length = fileNameWithExtension.length();

            return (String) fileNameWithExtension.subSequence(0, length - 4);
        }

        return null;
    }

    /**
     * Copies the name, albedo, emissive, factors and five map paths into a new instance. Textures,
     * the MaterialType, the opacity map path and the libGDX attributes are not copied. The clone
     * starts not ready, so prepare must run on it before rendering.
     */
    public PbrMaterial cpy() {
        PbrMaterial clone = new PbrMaterial();
        if (this.name != null) {
            clone.name = new String(this.name);
        }
        if (this.albedo != null) {
            clone.albedo = new Vector3(this.albedo);
        }
        if (this.emissive != null) {
            clone.setEmissive(this.emissive);
        }

        clone.metalness = this.metalness;
        clone.roughness = this.roughness;
        clone.ambiantOcclusion = this.ambiantOcclusion;
        clone.opacity = this.opacity;

        if (this.albedoMapPath != null) {
            clone.albedoMapPath = new String(this.albedoMapPath);
        }
        if (this.normalMapPath != null) {
            clone.normalMapPath = new String(this.normalMapPath);
        }

        if (this.metalnessMapPath != null) {
            clone.metalnessMapPath = new String(this.metalnessMapPath);
        }

        if (this.roughnessMapPath != null) {
            clone.roughnessMapPath = new String(this.roughnessMapPath);
        }

        if (this.aoMapPath != null) {
            clone.aoMapPath = new String(this.aoMapPath);
        }

        return clone;
    }

    public String getName() {
        // Never returns null: a null name reads as empty.
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public Vector3 getAlbedo() {
        return albedo;
    }

    public void setAlbedo(Vector3 albedo) {
        this.albedo = albedo;
        this.ready = false;
    }

    public Vector3 getEmissive() {
        return emissive;
    }

    public void setEmissive(Vector3 emissive) {
        this.emissive = emissive;
    }

    public float getMetalness() {
        return metalness;
    }

    public void setMetalness(float metalness) {
        this.metalness = metalness;
        this.ready = false;
    }

    public float getRoughness() {
        return roughness;
    }

    public void setRoughness(float roughness) {
        this.roughness = roughness;
        this.ready = false;
    }

    public float getAmbiantOcclusion() {
        return ambiantOcclusion;
    }

    public void setAmbiantOcclusion(float ambiantOcclusion) {
        this.ambiantOcclusion = ambiantOcclusion;
        this.ready = false;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        this.ready = false;
    }

    public String getAlbedoMapPath() {
        return albedoMapPath;
    }

    public void setAlbedoMapPath(String albedoMapPath) {
        this.albedoMapPath = albedoMapPath;
        this.ready = false;
    }

    public String getNormalMapPath() {
        return normalMapPath;
    }

    public void setNormalMapPath(String normalMapPath) {
        this.normalMapPath = normalMapPath;
        this.ready = false;
    }

    public String getMetalnessMapPath() {
        return metalnessMapPath;
    }

    public void setMetalnessMapPath(String metalnessMapPath) {
        this.metalnessMapPath = metalnessMapPath;
        this.ready = false;
    }

    public String getRoughnessMapPath() {
        return roughnessMapPath;
    }

    public void setRoughnessMapPath(String roughnessMapPath) {
        this.roughnessMapPath = roughnessMapPath;
        this.ready = false;
    }

    public String getAoMapPath() {
        return aoMapPath;
    }

    public void setAoMapPath(String aoMapPath) {
        this.aoMapPath = aoMapPath;
        this.ready = false;
    }

    public String getOpacityMapPath() {
        return opacityMapPath;
    }

    public void setOpacityMapPath(String opacityMapPath) {
        this.opacityMapPath = opacityMapPath;
        this.ready = false;
    }

    public Texture getAlbedoMap() {
        return albedoMap;
    }

    /**
     * Does not reset ready, so an already prepared material keeps its old diffuse texture
     * attribute until something else clears ready.
     */
    public void setAlbedoMap(Texture albedoMap) {
        this.albedoMap = albedoMap;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the value fields, the ready flag included.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hash(
            albedo,
            albedoMapPath,
            ambiantOcclusion,
            aoMapPath,
            metalness,
            metalnessMapPath,
            name,
            normalMapPath,
            opacity,
            opacityMapPath,
            ready,
            roughness,
            roughnessMapPath
        );
        return result;
    }

    public boolean equals(PbrMaterial pbrMat) {
        // Compares value fields only, not name, ready or attributes. Floats are compared by bit
        // pattern, so NaN equals NaN while 0.0 and -0.0 differ.
        if (
            Objects.equals(albedo, pbrMat.albedo) &&
            Objects.equals(emissive, pbrMat.emissive) &&
            Objects.equals(albedoMapPath, pbrMat.albedoMapPath) &&
            Float.floatToIntBits(ambiantOcclusion) == Float.floatToIntBits(pbrMat.ambiantOcclusion) &&
            Objects.equals(aoMapPath, pbrMat.aoMapPath) &&
            Float.floatToIntBits(metalness) == Float.floatToIntBits(pbrMat.metalness) &&
            Objects.equals(metalnessMapPath, pbrMat.metalnessMapPath) &&
            Objects.equals(normalMapPath, pbrMat.normalMapPath) &&
            Float.floatToIntBits(opacity) == Float.floatToIntBits(pbrMat.opacity) &&
            Objects.equals(opacityMapPath, pbrMat.opacityMapPath) &&
            Float.floatToIntBits(roughness) == Float.floatToIntBits(pbrMat.roughness) &&
            Objects.equals(roughnessMapPath, pbrMat.roughnessMapPath)
        ) {
            return true;
        }
        return false;
    }
}
