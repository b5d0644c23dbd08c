/* Stand-in for toxiclibs' ToxiclibsSupport, which no registry serves: the sketch creates it and calls nothing on it. */
package toxi.processing;

import processing.core.PApplet;

public class ToxiclibsSupport {

	public ToxiclibsSupport(PApplet app) {
	}
}
