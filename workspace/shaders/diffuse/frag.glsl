#ifdef GL_ES
precision mediump float;
#endif
uniform vec4 color;
varying vec3 v_normal;

void main() {
	float light = 1.0;
	if (length(v_normal) > 0.0)
		light = 0.45 + 0.55 * max(dot(normalize(v_normal), normalize(vec3(0.4, 1.0, 0.7))), 0.0);
	gl_FragColor = vec4(color.rgb * light, color.a);
}
