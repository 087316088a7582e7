package standin;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer stand-in (stubs/): the GL10 that a GL thread hands to the renderer. It answers
 * glGetString as an OpenGL ES 2.0 device and does nothing for the other calls.
 */
public class GL10StandIn {

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getName().equals("glGetString") ? answer((Integer) args[0]) : null);
	}

	static String answer(int name) {
		switch (name) {
		case GL10.GL_VERSION: return "OpenGL ES 2.0 stand-in";
		case GL10.GL_EXTENSIONS: return "";
		default: return "stand-in";
		}
	}
}
