/* Stand-in for Processing 1.x's OpenGL renderer, whose library and JOGL 1.x no registry serves:
   Processing's own software 3D renderer, handing out a GL stand-in that acts on it. */
package processing.opengl;

import javax.media.opengl.GL;

import processing.core.PGraphics3D;

public class PGraphicsOpenGL extends PGraphics3D {

	public void beginDraw() {
		super.beginDraw();
		// as in GL, each frame starts with the depth test on
		hint(ENABLE_DEPTH_TEST);
	}

	public GL beginGL() {
		return new GL(this);
	}

	public void endGL() {
	}
}
