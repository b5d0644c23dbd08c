/* Part of the ControlP5 replacement: a text field; once clicked it takes the keys, and Enter calls
   the sketch's method of its name with the text. */
package controlP5;

import processing.core.PApplet;

public class Textfield extends Controller {
	String text = "";

	Textfield(PApplet app, String name, int x, int y, int w, int h) {
		super(app, name, 0, x, y, w, h);
	}

	void press(int mx) {
	}

	void type(char c) {
		if (c == PApplet.BACKSPACE) text = text.substring(0, Math.max(0, text.length() - 1));
		else if (c == PApplet.ENTER || c == PApplet.RETURN) call(String.class, text);
		else if (c >= ' ') text += c;
	}

	String label() {
		return text;
	}

	void draw() {
		super.draw();
		app.text(name, x + w + 4, y + h - 5);
	}
}
