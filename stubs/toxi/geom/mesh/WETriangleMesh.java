/* Stand-in for toxiclibs' WETriangleMesh, which no registry serves: the sketch only declares one. */
package toxi.geom.mesh;

public class WETriangleMesh {
}
