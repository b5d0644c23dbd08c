/* Part of the replacement for unlekkerLib, which no registry serves: one STL facet, the normal in
   v[0..2], then the three vertices in v[3..11]. */
package unlekker.geom;

public class Face {
	public float[] v = new float[12];
}
