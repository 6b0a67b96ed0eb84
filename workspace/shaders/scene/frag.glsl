#ifdef GL_ES
precision mediump float;
#endif

#define MAX_LIGHTS 4

struct Material {
	vec3 albedo;
	float opacity;
};

struct DirectionalLight {
	vec3 intensity;
	vec3 direction;
};

struct PointLight {
	vec3 intensity;
	vec3 position;
};

struct SpotLight {
	vec3 intensity;
	vec3 direction;
	float exponent;
	float cutoff;
	vec3 position;
};

uniform Material material;
uniform sampler2D albedoMap;
uniform float hasAlbedoMap;
uniform DirectionalLight directional_lights[MAX_LIGHTS];
uniform PointLight point_lights[MAX_LIGHTS];
uniform SpotLight SLights[MAX_LIGHTS];
uniform vec3 camera_position;
uniform float gamma;
uniform float exposure;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_texCoord;

// unused lights are left at zero intensity and add nothing; an ambient term keeps unlit faces visible
void main() {
	vec3 albedo = hasAlbedoMap > 0.5 ? texture2D(albedoMap, v_texCoord).rgb : material.albedo;
	albedo = pow(albedo, vec3(gamma));
	vec3 n = normalize(v_normal);
	if (dot(n, camera_position - v_position) < 0.0)
		n = -n;
	vec3 light = vec3(0.08);
	for (int i = 0; i < MAX_LIGHTS; i++) {
		if (dot(directional_lights[i].intensity, directional_lights[i].intensity) > 0.0)
			light += directional_lights[i].intensity * max(dot(n, -normalize(directional_lights[i].direction)), 0.0);
		vec3 toPoint = point_lights[i].position - v_position;
		float d = length(toPoint);
		if (d > 0.0)
			light += point_lights[i].intensity * max(dot(n, toPoint / d), 0.0) / (1.0 + 0.09 * d + 0.032 * d * d);
		vec3 toSpot = SLights[i].position - v_position;
		float ds = length(toSpot);
		if (ds > 0.0 && dot(SLights[i].direction, SLights[i].direction) > 0.0) {
			float cone = dot(-toSpot / ds, normalize(SLights[i].direction));
			if (cone > SLights[i].cutoff)
				light += SLights[i].intensity * pow(cone, SLights[i].exponent) * max(dot(n, toSpot / ds), 0.0);
		}
	}
	vec3 color = vec3(1.0) - exp(-albedo * light * exposure);
	gl_FragColor = vec4(pow(color, vec3(1.0 / gamma)), material.opacity);
}
