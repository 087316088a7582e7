package standin;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Renderer stand-in (stubs/): beside Robolectric's own GLES20 shadow, which answers most calls
 * with nothing, it reports shaders compiled and programs linked, and an OpenGL ES 2.0 version
 * with no extensions. No pixels are drawn.
 */
@Implements(GLES20.class)
public class GLES20StandIn extends ShadowGLES20 {

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return GL10StandIn.answer(name);
	}
}
