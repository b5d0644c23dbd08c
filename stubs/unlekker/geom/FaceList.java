/* Part of the replacement for unlekkerLib, which no registry serves: the faces of a mesh, with only
   what the sketch calls. */
package unlekker.geom;

public class FaceList {
	public Face[] f = new Face[0];
	// bounding box of the vertices, per axis
	float[] min = new float[3], max = new float[3];

	// scales the vertices, not the normals, so that the largest side of the box becomes size
	public void normalize(float size) {
		calcBounds();
		float side = Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2]));
		for (Face face : f) {
			for (int i = 3; i < 12; i++) face.v[i] *= size / side;
		}
	}

	public void calcBounds() {
		for (int a = 0; a < 3; a++) {
			min[a] = Float.MAX_VALUE;
			max[a] = -Float.MAX_VALUE;
		}
		for (Face face : f) {
			for (int i = 3; i < 12; i++) {
				min[i % 3] = Math.min(min[i % 3], face.v[i]);
				max[i % 3] = Math.max(max[i % 3], face.v[i]);
			}
		}
	}

	// moves the vertices so that the centre of the box from calcBounds() is at the origin
	public void center() {
		for (Face face : f) {
			for (int i = 3; i < 12; i++) face.v[i] -= (min[i % 3] + max[i % 3]) / 2;
		}
	}
}
