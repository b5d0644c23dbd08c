/* Stand-in for SpringGUI_2, which no registry serves: the sketch only declares one. */
package SpringGUI;

public class SpringGUI_2 {
}
