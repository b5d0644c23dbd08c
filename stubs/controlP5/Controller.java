/* Part of the ControlP5 replacement: a labelled button; a click calls the sketch's method of its
   name with its value. */
package controlP5;

import processing.core.PApplet;

class Controller {
	PApplet app;
	String name;
	float value;
	int x, y, w, h;

	Controller(PApplet app, String name, float value, int x, int y, int w, int h) {
		this.app = app;
		this.name = name;
		this.value = value;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	boolean inside(int mx, int my) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	void press(int mx) {
		call(int.class, (int) value);
	}

	// the sketch's method of this control's name
	void call(Class<?> type, Object arg) {
		try {
			app.getClass().getMethod(name, type).invoke(app, arg);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	String label() {
		return name;
	}

	void draw() {
		app.fill(70);
		app.rect(x, y, w, h);
		app.fill(255);
		app.text(label(), x + 4, y + h - 5);
	}
}
