/* Part of the ControlP5 replacement: a slider; pressing or dragging on it sets the sketch's int
   field of its name within min..max. It starts from the field's own value. */
package controlP5;

import java.lang.reflect.Field;

import processing.core.PApplet;

class Slider extends Controller {
	float min, max;
	Field field;

	Slider(PApplet app, String name, float min, float max, int x, int y, int w, int h) {
		super(app, name, 0, x, y, w, h);
		this.min = min;
		this.max = max;
		try {
			field = app.getClass().getDeclaredField(name);
			field.setAccessible(true);
			value = field.getInt(app);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void press(int mx) {
		value = PApplet.round(PApplet.constrain(PApplet.map(mx, x, x + w - 1, min, max), min, max));
		try {
			field.setInt(app, (int) value);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	String label() {
		return name + " " + (int) value;
	}

	void draw() {
		super.draw();
		app.fill(0, 120, 220, 120);
		app.rect(x, y, w * (value - min) / (max - min), h);
	}
}
