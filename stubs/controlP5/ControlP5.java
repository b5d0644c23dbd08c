/* Replacement for the ControlP5 GUI library, which no registry serves, with only what the sketch
   calls: buttons, sliders and a text field, drawn after the sketch's draw() and driven by its mouse
   and keys, which reach the sketch by the control's name as in the library. */
package controlP5;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import processing.core.PApplet;

public class ControlP5 {
	PApplet app;
	ArrayList<Controller> controls = new ArrayList<Controller>();
	// the control pressed last, and the text field that has the keys
	Controller active;
	Textfield focus;

	public ControlP5(PApplet app) {
		this.app = app;
		app.registerDraw(this);
		app.registerMouseEvent(this);
		app.registerKeyEvent(this);
	}

	public void addButton(String name, float value, int x, int y, int w, int h) {
		controls.add(new Controller(app, name, value, x, y, w, h));
	}

	public void addSlider(String name, float min, float max, int x, int y, int w, int h) {
		controls.add(new Slider(app, name, min, max, x, y, w, h));
	}

	public Textfield addTextfield(String name, int x, int y, int w, int h) {
		Textfield t = new Textfield(app, name, x, y, w, h);
		controls.add(t);
		return t;
	}

	public void draw() {
		app.pushStyle();
		app.noLights();
		app.noStroke();
		for (Controller c : controls) c.draw();
		app.popStyle();
	}

	public void mouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			active = null;
			for (Controller c : controls) {
				if (c.inside(e.getX(), e.getY())) active = c;
			}
			focus = active instanceof Textfield ? (Textfield) active : null;
			if (active != null) active.press(e.getX());
		}
		else if (e.getID() == MouseEvent.MOUSE_DRAGGED && active instanceof Slider) {
			active.press(e.getX());
		}
	}

	public void keyEvent(KeyEvent e) {
		if (focus != null && e.getID() == KeyEvent.KEY_TYPED) focus.type(e.getKeyChar());
	}
}
