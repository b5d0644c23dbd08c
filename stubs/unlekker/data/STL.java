/* Replacement for unlekkerLib's STL, which no registry serves, with only what the sketch calls: it
   reads a binary or ASCII STL file into a FaceList and, as the renderer of beginRaw(), writes the
   triangles it is handed to its path as a binary STL. */
package unlekker.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PVector;

import unlekker.geom.Face;
import unlekker.geom.FaceList;

public class STL extends PGraphics {
	FaceList poly = new FaceList();
	// corners of the triangles handed to the raw renderer
	ArrayList<PVector> corners = new ArrayList<PVector>();

	public STL() {
	}

	public STL(PApplet parent, String path) {
		byte[] b = parent.loadBytes(path);
		ByteBuffer in = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		ArrayList<Face> faces = new ArrayList<Face>();
		// binary when the size matches the count of 50-byte facets after the 84-byte head
		if (b.length >= 84 && b.length == 84 + 50 * (in.getInt(80) & 0xffffffffL)) {
			for (int pos = 84; pos < b.length; pos += 50) {
				Face face = new Face();
				for (int i = 0; i < 12; i++) face.v[i] = in.getFloat(pos + i * 4);
				faces.add(face);
			}
		}
		else {
			// ASCII: the numbers after "normal" and each "vertex", twelve a facet
			String[] t = PApplet.splitTokens(new String(b));
			int n = 0;
			for (int i = 0; i < t.length; i++) {
				if (!t[i].equals("normal") && !t[i].equals("vertex")) continue;
				if (n % 12 == 0) faces.add(new Face());
				for (int j = 1; j <= 3; j++) faces.get(n / 12).v[n++ % 12] = Float.parseFloat(t[i + j]);
			}
		}
		poly.f = faces.toArray(new Face[0]);
	}

	public FaceList getPolyData() {
		return poly;
	}

	public boolean is3D() {
		return true;
	}

	public void beginShape(int kind) {
		shape = kind;
	}

	// only triangles are kept, not lines or points
	public void vertex(float x, float y, float z) {
		if (shape == TRIANGLES) corners.add(new PVector(x, y, z));
	}

	public void endDraw() {
		int count = corners.size() / 3;
		ByteBuffer out = ByteBuffer.allocate(84 + 50 * count).order(ByteOrder.LITTLE_ENDIAN);
		out.putInt(80, count).position(84);
		for (int i = 0; i < count * 3; i += 3) {
			PVector a = corners.get(i), b = corners.get(i + 1), c = corners.get(i + 2);
			PVector normal = PVector.sub(b, a).cross(PVector.sub(c, a));
			normal.normalize();
			for (PVector p : new PVector[] { normal, a, b, c }) out.putFloat(p.x).putFloat(p.y).putFloat(p.z);
			out.putShort((short) 0);
		}
		parent.saveBytes(path, out.array());
	}
}
