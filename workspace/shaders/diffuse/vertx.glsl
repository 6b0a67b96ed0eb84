attribute vec3 a_position;
attribute vec3 a_normal;
uniform mat4 vp;
uniform mat4 model;
varying vec3 v_normal;

void main() {
	v_normal = (model * vec4(a_normal, 0.0)).xyz;
	gl_Position = vp * model * vec4(a_position, 1.0);
}
