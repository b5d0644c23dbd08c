/*
 * Loads an STL mesh and draws each face as three triangles that share a moved barycenter. It lays
 * a wireframe voxel grid over the mesh, fills the cells that a text pattern selects, and can
 * export the scene as STL. ControlP5 buttons call loadfile and savefile, which open Swing file
 * choosers whose chosen paths land in getFile and setFile. draw() polls these fields each frame:
 * getFile triggers fileLoader, and setFile wraps the mesh and voxel drawing in beginRaw/endRaw.
 * The sliders set needlize and resolution by name, and the textfield callback stores the pattern
 * in txts.
 */
import SpringGUI.SpringGUI_2;

import controlP5.ControlP5;
import controlP5.Textfield;

import javax.media.opengl.GL;

import processing.core.PApplet;
import processing.core.PFont;
import processing.opengl.PGraphicsOpenGL;

import toxi.geom.mesh.WETriangleMesh;
import toxi.processing.ToxiclibsSupport;

import unlekker.data.STL;
import unlekker.geom.FaceList;

/*------------------------------
  Mesh Needlize
  ------------------------------*/

public class A05_Mesh_Needlize extends PApplet {

	// mesh
	ToxiclibsSupport gfx;
	WETriangleMesh mesh;
	SpringGUI_2 gui;

	String getFile; 
	/**
	 * Written from the Swing event thread and read by the drawing thread, hence volatile.
	 */
	volatile String setFile; 

	String[] txtarray = null;
	String txt = null;

	// voxel
	int FIELD_SIZE = 50;
	/**
	 * Side length of one voxel cell, recomputed each frame from resolution.
	 */
	int FIELD_STEP = 10;

	// scale
	float expo = 1.0f;
	// rotation
	float rotx, roty;
	float rate = 0.01f;
	int resolution = 1;
	int needlize = 0;

	// textfield
	ControlP5 controlP5;
	Textfield tfPattern;
	String txts="";

	PFont font;

	long time;

	STL stl;
	FaceList poly;

	public void setup() {
		size(640, 480, OPENGL);
		gfx = new ToxiclibsSupport(this);

		//UI
		controlP5 = new ControlP5(this);

		// file load / save buttons
		controlP5.addButton("loadfile", 1, 10, 45, 80, 19);
		controlP5.addButton("savefile", 1, 100, 45, 80, 19);

		//factor slider
		controlP5.addSlider("needlize", -100, 100, 10, 70, 200, 20);
		controlP5.addSlider("resolution", 1, 10, 10, 95, 200, 20);

		//pattern textfield
		tfPattern = controlP5.addTextfield("textfield", 10, 120, 200, 20);

	}

	public void draw() {
		background(0);

		//ライティング グローバル（単一）
		PGraphicsOpenGL pg = (PGraphicsOpenGL) g;
		ambientLight(150, 150, 150); 	  	 	// 周囲光（方向なし）
		directionalLight(255, 255, 255, -1, 0, 0); 	    	// 方向光（方向あり）
		pointLight(160, 160, 160, mouseX, mouseY, 200);  	// 点光源
		spotLight(100, 100, 100, mouseX, mouseY, 200, 0, 0, -1, PI, 2);  //スポットライト

		// While a load or save is pending, the view is reset so the mesh is shown or exported
		// unrotated and unscaled.
		if (getFile != null || setFile != null) {
			//initialise
			rotx = 0;
			roty = 0;
			expo = 1;
		}
		else {
			rotx += (mouseY-pmouseY) * rate;
			roty += (mouseX-pmouseX) * rate;
		}
		if (getFile != null) {
			fileLoader();
		}

		// font
		font = createFont("Meiryo",12);
		textFont(font);
		fill(255, 255, 255);
		text("05  Mesh Needlize ", 10, 25);

		// scale
		if (keyPressed && keyCode == UP) {
			// Scale changes by 0.01 for every frame the key is held, not once per key press.
			expo += 0.01;
		}
		if (keyPressed && keyCode == DOWN) {
			expo -= 0.01;
		}



		// object
		pushMatrix();
		translate(320, 240, 200);
		rotateX(rotx); //mouse
		rotateY(roty); //mouse
		scale(expo); //keys

		// voxel engine
		pushStyle();
		stroke(255, 255, 255);

		// Integer division, so for resolution 3 the step is 100/3 = 33, and the grid spans -50 to
		// 49 rather than to 50.
		FIELD_STEP=(( FIELD_SIZE*2 )/resolution);

		for(int iz = 1; iz <= resolution; iz++) {
			for(int iy = 1; iy <= resolution; iy++) {
				for(int ix = 1; ix <= resolution; ix++){

					// Midpoint of the cell's two edges; for ix=1 with step 33 this is (-50 +
					// -17)/2 = -33.5.
					float cx = ( ( -FIELD_SIZE+FIELD_STEP*(ix-1) ) + ( -FIELD_SIZE+FIELD_STEP*ix ) )/2.0f;
					float cy = ( ( -FIELD_SIZE+FIELD_STEP*(iy-1) ) + ( -FIELD_SIZE+FIELD_STEP*iy ) )/2.0f;
					float cz = ( ( -FIELD_SIZE+FIELD_STEP*(iz-1) ) + ( -FIELD_SIZE+FIELD_STEP*iz ) )/2.0f;

					pushMatrix();
					translate(cx, cy, cz);
					noFill();
					box(FIELD_STEP, FIELD_STEP, FIELD_STEP);
					popMatrix();
				}
			}
		}

		popStyle();

		// stl file export (the save dialog sets setFile at any time: begin and end share one check)
		boolean exporting = setFile != null;
		if (exporting) {
			beginRaw("unlekker.data.STL", setFile + ".stl");
			println("start :" + setFile);
		}


		// draw tri polygons (faces)
		if (poly != null) {
			for (int i = 0; i < poly.f.length; i++) {
				// barycenter, displaced by needlize
				float px =  -poly.f[i].v[0] * needlize + (poly.f[i].v[3] + poly.f[i].v[6] + poly.f[i].v[9]) / 3;
				float py =  -poly.f[i].v[1] * needlize + (poly.f[i].v[4] + poly.f[i].v[7] + poly.f[i].v[10]) / 3;
				float pz =  -poly.f[i].v[2] * needlize + (poly.f[i].v[5] + poly.f[i].v[8] + poly.f[i].v[11]) / 3;
				// triangle
				beginShape(TRIANGLES);
				vertex(px, py,pz); //barycenter
				vertex(poly.f[i].v[3], poly.f[i].v[4], poly.f[i].v[5]);
				vertex(poly.f[i].v[6], poly.f[i].v[7], poly.f[i].v[8]);
				endShape();
				// triangle
				beginShape(TRIANGLES);
				vertex(px, py,pz); //barycenter
				vertex(poly.f[i].v[3], poly.f[i].v[4], poly.f[i].v[5]);
				vertex(poly.f[i].v[9], poly.f[i].v[10], poly.f[i].v[11]);
				endShape();
				// triangle
				beginShape(TRIANGLES);
				vertex(px, py,pz); //barycenter
				vertex(poly.f[i].v[6], poly.f[i].v[7], poly.f[i].v[8]);
				vertex(poly.f[i].v[9], poly.f[i].v[10], poly.f[i].v[11]);
				endShape();
			}
		}

		// voxel engine: fill voxels where the text has '1', cycling through the text
		pushStyle();
		noStroke();
		noFill();

		// The pattern is read cell by cell with x fastest, then y, then z, and wraps; "10" at
		// resolution 2 fills every other of the 8 cells.
		int txtLeng = txts.length();
		int textNum = 0;

		FIELD_STEP=(( FIELD_SIZE*2 )/resolution);

		for(int iz = 1; iz <= resolution; iz++) {
			for(int iy = 1; iy <= resolution; iy++) {
				for(int ix = 1; ix <= resolution; ix++){

					float cx = ( ( -FIELD_SIZE+FIELD_STEP*(ix-1) ) + ( -FIELD_SIZE+FIELD_STEP*ix ) )/2.0f;
					float cy = ( ( -FIELD_SIZE+FIELD_STEP*(iy-1) ) + ( -FIELD_SIZE+FIELD_STEP*iy ) )/2.0f;
					float cz = ( ( -FIELD_SIZE+FIELD_STEP*(iz-1) ) + ( -FIELD_SIZE+FIELD_STEP*iz ) )/2.0f;

					pushMatrix();
					translate(cx, cy, cz);

					// An empty pattern skips charAt; textNum still resets to 0 at the next check
					// because it exceeds -1.
					if (txtLeng > 0) {
						if (txts.charAt(textNum) == '1') {
							fill(200,200,200);
							box(FIELD_STEP, FIELD_STEP, FIELD_STEP);
						}
					}

					textNum++;
					if (textNum > txtLeng-1) {textNum = 0;}

					popMatrix();
				}
			}
		}

		popStyle();
		popMatrix();

		if (exporting) {
			// stlファイルオブジェクトを閉じて、出力させる
			endRaw();
			// Clearing the path limits the export to this single frame.
			setFile = null;
			println("end");
		}

		// デプステストを行わない。
		GL gl = pg.beginGL();

		gl.glEnable( GL.GL_BLEND ); // 半透明を復活
		gl.glBlendFunc( GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA );
		// Blending and no depth test apply to everything drawn after this point, including the
		// flat overlay set up below.
		gl.glDisable( GL.GL_DEPTH_TEST ); //遠近感をなくす手段

		pg.endGL();   

		// Resets the view to the default camera, so later 2D drawing is not moved by the scene's
		// rotation.
		camera(); //遠近感をなくす手段２

		// 無限遠の３Ｄになる。
		GL glOverlay = pg.beginGL();

		glOverlay.glDisable(GL.GL_DEPTH_TEST); //深度テストなし

		glOverlay.glEnable( GL.GL_BLEND ); // 半透明を復活
		glOverlay.glBlendFunc( GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA );

		pg.endGL();   

	}





	public synchronized void textfield(String txts) {
		this.txts = txts;
	}

	public void loadfile(int theValue) {
		// The dialog is shown later on the event thread, which writes getFile itself once a file
		// is chosen.
		getFile = getFileName();
	}

	public void savefile(int theValue) {
		setFile = setFileName();
	}

	public void fileLoader(){
		// Without a dot, lastIndexOf gives -1 and the whole path is compared as the extension.
		String ext = getFile.substring(getFile.lastIndexOf('.') + 1);
		ext = ext.toLowerCase();
		if(ext.equals("stl") == true){
			println(ext);
			stl = new STL(this, getFile);
			poly = stl.getPolyData();
			// Fits the mesh to 100, the voxel grid's full width, before centering it on the origin
			// where the grid is drawn.
			poly.normalize(FIELD_SIZE*2);
			poly.calcBounds();
			poly.center();
		}
		// Cleared for every extension, so a file that is not STL is dropped quietly and not
		// retried each frame.
		getFile = null;
	}


	// normal jfilechooser
	public String getFileName() {
		// イベントスレッドのキューにイベント追加。
		javax.swing.SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					// 選択ダイアログ表示。
					javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
					int stat = chooser.showOpenDialog(null);
					// 選択された場合。
					if (stat == javax.swing.JFileChooser.APPROVE_OPTION) {
						java.io.File file = chooser.getSelectedFile();
						// ファイル名を抽出。
						getFile = file.getPath();
					}
				}   
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		);

		// invokeLater returns at once, so this is whatever getFile held before the dialog opened,
		// not the new choice.
		return getFile;
	}

	public String setFileName() {
		// イベントスレッドのキューにイベント追加。
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// 選択ダイアログ表示。
					javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
					int stat = chooser.showSaveDialog(null);
					// 選択された場合。
					if (stat == javax.swing.JFileChooser.APPROVE_OPTION) {
						java.io.File file = chooser.getSelectedFile();
						// ファイル名を抽出。
						setFile = file.getPath();
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		);

		// As with getFileName, the choice arrives later through the field and not through this
		// return value.
		return setFile;
	}

	public static void main(String[] args) {
		// Runs the sketch in present mode, with the given background and stop-button colors.
		PApplet.main(new String[] { "--present", "--bgcolor=#666666", "--stop-color=#cccccc", "A05_Mesh_Needlize" });
	}
}
