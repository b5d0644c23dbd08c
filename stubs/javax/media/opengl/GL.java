/* Stand-in for JOGL 1.x's GL, which no registry serves: only what the sketch calls, acting on the
   software renderer that hands it out. That renderer always blends, so blending needs nothing. */
package javax.media.opengl;

import processing.core.PConstants;
import processing.core.PGraphics;

public class GL {
	public static final int GL_BLEND = 0x0BE2;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	public static final int GL_DEPTH_TEST = 0x0B71;

	PGraphics g;

	public GL(PGraphics g) {
		this.g = g;
	}

	public void glEnable(int cap) {
		if (cap == GL_DEPTH_TEST) g.hint(PConstants.ENABLE_DEPTH_TEST);
	}

	public void glDisable(int cap) {
		if (cap == GL_DEPTH_TEST) g.hint(PConstants.DISABLE_DEPTH_TEST);
	}

	public void glBlendFunc(int sfactor, int dfactor) {
	}
}
