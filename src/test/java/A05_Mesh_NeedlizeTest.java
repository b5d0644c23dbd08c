/*
 * Drives the A05_Mesh_Needlize sketch headlessly on an offscreen OpenGL-mode graphics: frame()
 * wraps one draw() in beginDraw/endDraw, and load() writes STL bytes to a temp file, points
 * getFile at it and calls fileLoader(). binary() builds a binary STL from rows of twelve floats,
 * so the same FACES can be fed as binary or ASCII. The tests check drawn pixels and view fields,
 * the fitted mesh, and the STL written through setFile, read back with STL.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.core.PApplet;
import processing.core.PVector;
import unlekker.data.STL;
import unlekker.geom.Face;

// Runs under Xvfb: PApplet needs a display.
public class A05_Mesh_NeedlizeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// faces of a test mesh: normal, then three vertices
	static final float[][] FACES = { { 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 4, 0 }, { 1, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 1 } };

	static A05_Mesh_Needlize sketch() {
		A05_Mesh_Needlize s = new A05_Mesh_Needlize();
		s.g = s.createGraphics(640, 480, PApplet.OPENGL);
		return s;
	}

	static void frame(A05_Mesh_Needlize s) {
		s.g.beginDraw();
		s.draw();
		s.g.endDraw();
	}

	A05_Mesh_Needlize load(String name, byte[] data) {
		A05_Mesh_Needlize s = sketch();
		s.getFile = new File(tmp.getRoot(), name).getPath();
		s.saveBytes(s.getFile, data);
		s.fileLoader();
		return s;
	}

	static byte[] binary(float[]... faces) {
		// An 84-byte head with the facet count at byte 80, then per facet 48 bytes of floats and a
		// 2-byte attribute, 50 in all.
		ByteBuffer b = ByteBuffer.allocate(84 + 50 * faces.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(80, faces.length).position(84);
		for (float[] f : faces) {
			for (float x : f) b.putFloat(x);
			b.putShort((short) 0);
		}
		return b.array();
	}

	@Test
	public void frameDrawsCubeAndKeepsViewRules() {
		A05_Mesh_Needlize s = sketch();
		frame(s);
		// front top edge of the wireframe cube, empty centre
		assertEquals(0xffffffff, s.g.pixels[114 * 640 + 320]);
		assertEquals(0xff000000, s.g.pixels[240 * 640 + 320]);

		s.rotx = 1;
		s.expo = 2;
		// A pending file name makes the frame reset the view: rotx back to 0 and expo to 1.
		s.getFile = "pending.txt";
		frame(s);
		assertEquals(0, s.rotx, 0);
		assertEquals(1, s.expo, 0);

		s.keyPressed = true;
		s.keyCode = PApplet.UP;
		frame(s);
		// Holding UP raises expo by 0.01 per frame.
		assertEquals(1.01f, s.expo, 1e-6);
	}

	@Test
	public void loadsBinaryAndAsciiAlikeFittedAndCentred() {
		StringBuilder ascii = new StringBuilder("solid t\n");
		for (float[] f : FACES) {
			ascii.append(String.format("facet normal %s %s %s\nouter loop\n", f[0], f[1], f[2]));
			for (int i = 3; i < 12; i += 3) ascii.append(String.format("vertex %s %s %s\n", f[i], f[i + 1], f[i + 2]));
			ascii.append("endloop\nendfacet\n");
		}
		Face[] a = load("a.stl", ascii.append("endsolid t\n").toString().getBytes()).poly.f;
		// The upper-case extension loads too.
		A05_Mesh_Needlize s = load("b.STL", binary(FACES));
		assertArrayEquals(a[1].v, s.poly.f[1].v, 1e-4f);
		// the box 2 x 4 x 1 becomes 50 x 100 x 25 about the origin; the normal stays
		float[] fitted = { 0, 0, 1, -25, -50, -12.5f, 25, -50, -12.5f, -25, 50, -12.5f };
		assertArrayEquals(fitted, a[0].v, 1e-4f);
		assertArrayEquals(fitted, s.poly.f[0].v, 1e-4f);

		s.getFile = "mesh.obj";
		// A name not ending in STL is dropped without touching the loaded mesh.
		s.fileLoader();
		assertNull(s.getFile);
		assertEquals(2, s.poly.f.length);
	}

	@Test
	public void exportWritesSpikesAndFilledCells() {
		A05_Mesh_Needlize s = load("one.stl", binary(FACES[0]));
		s.needlize = 10;
		s.txts = "10";
		s.resolution = 2;
		s.setFile = new File(tmp.getRoot(), "out").getPath();
		frame(s);
		assertNull(s.setFile);

		Face[] f = new STL(s, new File(tmp.getRoot(), "out.stl").getPath()).getPolyData().f;
		assertEquals(3 + 4 * 12, f.length);
		// each spike is the apex, then two of the face's vertices, each vertex in two spikes
		PVector apex = new PVector(f[0].v[3], f[0].v[4], f[0].v[5]), centre = new PVector();
		for (int i = 0; i < 3; i++) {
			for (int j = 6; j < 12; j += 3) centre.add(f[i].v[j], f[i].v[j + 1], f[i].v[j + 2]);
		}
		// Six corners, each face vertex counted twice, so their mean is the face centroid; the
		// apex lies 10 from it.
		centre.div(6);
		assertEquals(10, apex.dist(centre), 1e-3);
	}
}
