/*
 * Renders a loaded structure's block grid as textured cubes in a spinning OpenGL view, with all
 * state held in static fields shared by one instance. create builds the canvas, window and a 60
 * fps animator once. setStr then takes the grid from Structure, centres it, lets autoPos pick
 * camera distance and spin, and starts the animator. Each frame, display draws every non-null
 * block, culling faces hidden by neighbours, plus a ground layer at the height set by setDepth.
 * init loads textures once the GL context exists and reloads the structure.
 */
package de.dravonor.edit.anim;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.util.FPSAnimator;
import com.jogamp.opengl.util.texture.Texture;

import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.manager.Structure;
import de.dravonor.edit.mgui.MFEditor;

import java.awt.EventQueue;
import java.io.IOException;

public class Animator implements GLEventListener {
	
	static final float SCROLL_UNIT = 1f;
	/**
	 * Grid cells per world unit: each cell index is divided by SKAL, so one block is FAC = 1/3
	 * unit wide.
	 */
	private static final float SKAL = 3f;
	private static final float FAC = 1 / SKAL;
	
	/**
	 * World offset added to every cell position, set by setStr so the grid is centred on x and z
	 * and a quarter of its height lies below the origin.
	 */
	private static float sPosX;
	private static float sPosY;
	private static float sPosZ;
	private static int sDepth;
	
	/**
	 * Set by the constructor; create checks it so the canvas, frame and animator are built only
	 * once.
	 */
	private static boolean sIsLoaded;
	
	private static Block[][][] sField = null;
	private static Structure sStr;
	private static AnimFrame sFrame;
	private static FPSAnimator sAnimator;
	private static GLCanvas sCanvas;
	
	private static final GLU GLU = new GLU();
	
	/**
	 * Must run before setStr or stop, which use the frame and animator built here.
	 */
	public static void create() {
		if (!sIsLoaded) new Animator();
	}
	
	/**
	 * Example: a 30 by 12 by 30 grid gives sPosX = -30/2/3 = -5, sPosY = -12/4/3 = -1 and sPosZ =
	 * -5, so x and z span -5 to +5 units. sField[0] and sField[0][0] are read, so the first two
	 * dimensions must be non-empty.
	 */
	public static void setStr(Structure pStr) {
		sStr = pStr;
		sField = Structure.getField();
		sPosX = -(float) sField.length / 2 / SKAL;
		sPosY = -(float) sField[0].length / 4 / SKAL;
		sPosZ = -(float) sField[0][0].length / 2 / SKAL;
		autoPos();
		sAnimator.start();
		sFrame.setTitle(pStr.getFileName());
		sFrame.setVisible(true);
	}
	
	private Animator() {
		sCanvas = new GLCanvas(new GLCapabilities(GLProfile.getDefault()));
		sCanvas.addGLEventListener(this);
		
		sFrame = new AnimFrame();
		sAnimator = new FPSAnimator(sCanvas, 60);
		
		sFrame.toFront();
		
		sIsLoaded = true;
	}
	
	@Override
	public void display(GLAutoDrawable pDrawable) {
		GL2 gl = pDrawable.getGL().getGL2();
		
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		
		// Camera offset and spin angle come from the editor, which autoPos fills and increRot
		// advances.
		gl.glTranslatef(0, MFEditor.getViewY(), MFEditor.getViewZ());
		
		gl.glRotatef(MFEditor.getRotY(), 0, 1, 0);
		
		int x;
		int y;
		int z;
		
		for (x = 0; x < sField.length; x++) {
			for (y = 0; y < sField[x].length; y++) {
				for (z = 0; z < sField[x][y].length; z++) {
					if (sField[x][y][z] != null) cube(gl, x, y, z, sField[x][y][z].getTexture());
				}
			}
		}
		
		// The texture is bound before glBegin because OpenGL does not allow a bind between glBegin
		// and glEnd; one bind serves every ground tile.
		Blocks.DEPTH.getTexture().bind(gl);
		
		gl.glBegin(GL2.GL_QUADS);
		
		// x and z step by SKAL, so one ground tile is drawn per three cells, from five cells
		// before the grid to up to five past it. Example: length 30 gives x = 0, 3, ..., 39 and
		// tile positions -5 to 34.
		for (x = 0; x < sField.length + 10; x += SKAL) {
			for (z = 0; z < sField[0][0].length + 10; z += SKAL) {
				cubeGround(gl, x - 5, z - 5);
			}	
		}
		
		gl.glEnd();
		
		// Called once per frame, so the spin speed follows the 60 fps rate. It runs after this
		// frame, because the toolkit lock held here must not wait for Swing's tree lock.
		EventQueue.invokeLater(MFEditor::increRot);
		
		gl.glFlush();	
	}
	
	/**
	 * Turns cell indices into world coordinates, then emits up to six quads, each only if
	 * shouldDraw lets that side show. The cube spans posX to posX+FAC, posY to posY+FAC and
	 * posZ-FAC to posZ, so the forward face lies on posZ.
	 */
	private static void cube(GL2 pG, int pPosXI, int pPosYI, int pPosZI, Texture pTexture) {
		float posX = pPosXI / SKAL + sPosX;
		float posY = pPosYI / SKAL + sPosY;
		float posZ = pPosZI / SKAL + sPosZ;
		
		pTexture.bind(pG);
		
		pG.glBegin(GL2.GL_QUADS);
		
		//Forward		
		if(shouldDraw(pPosXI, pPosYI, pPosZI + 1, pPosXI, pPosYI, pPosZI)) { 
			pG.glTexCoord2f(1, 1);
			pG.glVertex3f(posX + 0, posY + 0, posZ + 0);
			
			pG.glTexCoord2f(0, 1);
			pG.glVertex3f(posX + FAC, posY + 0, posZ + 0);

			pG.glTexCoord2f(0, 0);
			pG.glVertex3f(posX + FAC, posY +  FAC, posZ + 0);

			pG.glTexCoord2f(1, 0);
			pG.glVertex3f(posX + 0, posY +  FAC, posZ + 0);
		}
		
		//Backward
		if(shouldDraw(pPosXI, pPosYI, pPosZI - 1, pPosXI, pPosYI, pPosZI)) { 
			pG.glTexCoord2f(0, 1);
			pG.glVertex3f(posX + 0, posY + 0, posZ + -FAC);
			
			pG.glTexCoord2f(1, 1);
			pG.glVertex3f(posX + FAC, posY + 0, posZ + -FAC);
						
			pG.glTexCoord2f(1, 0);
			pG.glVertex3f(posX + FAC, posY + FAC, posZ + -FAC);
			
			pG.glTexCoord2f(0, 0);
			pG.glVertex3f(posX + 0, posY + FAC, posZ + -FAC);
		}
		
		//Top
		if(shouldDraw(pPosXI, pPosYI + 1, pPosZI, pPosXI, pPosYI, pPosZI)) { 
			pG.glTexCoord2f(0, 1);
			pG.glVertex3f(posX + FAC, posY +  FAC, posZ + 0);

			pG.glTexCoord2f(0, 0);				
			pG.glVertex3f(posX + FAC, posY + FAC, posZ + -FAC);

			pG.glTexCoord2f(1, 0);
			pG.glVertex3f(posX + 0, posY +  FAC, posZ + -FAC);

			pG.glTexCoord2f(1, 1);
			pG.glVertex3f(posX + 0, posY +  FAC, posZ + 0);
		}
		
		//Bottom
		if(shouldDraw(pPosXI, pPosYI - 1, pPosZI, pPosXI, pPosYI, pPosZI)) {
			pG.glTexCoord2f(1, 0);
			pG.glVertex3f(posX + FAC, posY + 0, posZ + 0);
			
			pG.glTexCoord2f(0, 0);
			pG.glVertex3f(posX + FAC, posY + 0, posZ + -FAC);	
			
			pG.glTexCoord2f(0, 1);
			pG.glVertex3f(posX + 0, posY + 0, posZ + -FAC);
			
			pG.glTexCoord2f(1, 1);
			pG.glVertex3f(posX + 0, posY + 0, posZ + 0);
		}
		
		//Right
		if(shouldDraw(pPosXI + 1, pPosYI, pPosZI, pPosXI, pPosYI, pPosZI)) { 
			pG.glTexCoord2f(0, 1);
			pG.glVertex3f(posX + FAC, posY + 0, posZ + 0);
			
			pG.glTexCoord2f(1, 1);
			pG.glVertex3f(posX + FAC, posY + 0, posZ + -FAC);

			pG.glTexCoord2f(1, 0);
			pG.glVertex3f(posX + FAC, posY + FAC, posZ + -FAC);
			
			pG.glTexCoord2f(0, 0);
			pG.glVertex3f(posX + FAC, posY + FAC, posZ + 0);
		}
		
		//Left
		if(shouldDraw(pPosXI - 1, pPosYI, pPosZI, pPosXI, pPosYI, pPosZI)) { 
			pG.glTexCoord2f(0, 1);
			pG.glVertex3f(posX + 0, posY + 0, posZ + 0);
			
			pG.glTexCoord2f(1, 1);
			pG.glVertex3f(posX + 0, posY + 0, posZ + -FAC);
			
			pG.glTexCoord2f(1, 0);
			pG.glVertex3f(posX + 0, posY + FAC, posZ + -FAC);
						
			pG.glTexCoord2f(0, 0);
			pG.glVertex3f(posX + 0, posY + FAC, posZ + 0);
		}
		
		pG.glEnd();
	}
	
	/**
	 * Draws one horizontal quad, FAC wide, at the top of layer sDepth, raised by 0.02 so it sits
	 * above block tops of that layer instead of sharing their depth. Example: sDepth 6 and sPosY
	 * -1 give posY 1.02 and the quad at about 1.353. Must be called between the caller's glBegin
	 * and glEnd.
	 */
	private static void cubeGround(GL2 pG, int pPosX, int pPosZ) {
		float posX = pPosX / SKAL + sPosX;
		float posY = sDepth / SKAL + sPosY + 0.02F;
		float posZ = pPosZ / SKAL + sPosZ;
		
		pG.glTexCoord2f(0, 1);
		pG.glVertex3f(posX + FAC, posY + FAC, posZ + 0);

		pG.glTexCoord2f(0, 0);				
		pG.glVertex3f(posX + FAC, posY + FAC, posZ + -FAC);

		pG.glTexCoord2f(1, 0);
		pG.glVertex3f(posX + 0, posY +  FAC, posZ + -FAC);

		pG.glTexCoord2f(1, 1);
		pG.glVertex3f(posX + 0, posY +  FAC, posZ + 0);
	}
	
	/**
	 * (x,y,z) is the neighbour and (xO,yO,zO) the block itself, which must be non-null. An opaque
	 * block's face shows against an empty or transparent cell; a transparent block's face shows
	 * only against an empty cell, so touching transparent blocks hide their shared faces.
	 */
	private static boolean shouldDraw(int x, int y, int z, int xO, int yO, int zO) {
		if (sField[xO][yO][zO].isTransparent()) return (sField[x][y][z] == null);
		return (sField[x][y][z] == null) || (sField[x][y][z].isTransparent());
	}
	
	@Override
	public void init(GLAutoDrawable pDrawable) {
		GL2 gl = pDrawable.getGL().getGL2();
		
		gl.glShadeModel(GL2.GL_SMOOTH);
				
		//Color of the background when screen will be cleared
		gl.glClearColor(0.2f, 0.2f, 0.2f, 0.5f);
		gl.glClearDepth(1.0);
		gl.glEnable(GL2.GL_DEPTH_TEST);
		gl.glDepthFunc(GL2.GL_LEQUAL);
		
		//Best perspective correction
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
		gl.glEnable(GL2.GL_TEXTURE_2D);
		// Source-alpha blending lets blocks behind transparent textures show through.
		gl.glEnable(GL2.GL_BLEND);
		gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
		
		// Textures are made here because this is the first point where the GL context exists.
		Blocks.initMTs(gl.getGLProfile());
		Blocks.initTextures();
		
		// Reloads the structure now that textures exist, after this call like increRot, since
		// setStr writes into the editor's fields. sStr must already be set when the canvas first
		// initializes. On an IOException the old field stays.
		EventQueue.invokeLater(() -> {
			try {
				setStr(new Structure(sStr.getPath(), sStr.getFileName()));
			} catch (IOException pE) {
				ISMError.write(pE);
			}
		});
	}
	
	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {		
		GL2 gl = drawable.getGL().getGL2();
		
		// Keeps the aspect ratio division defined when the window has zero height.
		if(height <= 0) height = 1; 
		
		float h = (float)width / height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// 45 degree vertical field of view; geometry nearer than 1 or farther than 100 units is
		// clipped.
		GLU.gluPerspective(45.0f, h, 1.0, 100.0);
		
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	/**
	 * Halts frame calls before hiding the window; create must have run.
	 */
	public static void stop() {
		sAnimator.stop();
		sFrame.setVisible(false);
	}
	
	/**
	 * Camera distance is the largest half-diagonal of the grid's three side planes, capped at 125,
	 * then shrunk by 0.9, or by 0.75 when the x-z diagonal exceeds the x-y one. Spin speed uses
	 * the x-y diagonal clamped to 20..120, giving 0.25 to 0.875. Example: 10 by 20 by 10 gives xy
	 * = yz = 11.18, xz = 7.07, view z -10.06, view y -1.67, start angle 110 since x is not greater
	 * than z, and rotChange 0.25.
	 */
	private static void autoPos() {
		double maxX = sField.length;
		double maxY = sField[0].length;
		double maxZ = sField[0][0].length;
		
		float xy = (float) Math.sqrt(maxX * maxX + maxY * maxY) / 2;
		float xz = (float) Math.sqrt(maxX * maxX + maxZ * maxZ) / 2;
		float yz = (float) Math.sqrt(maxY * maxY + maxZ * maxZ) / 2;
		
		boolean height = true;
		
		float max = xy;
		if (max < xz) {
			max = xz;
			height = false;
		}
		if (max < yz) max = yz;
		
		if (max > 125) max = 125;
		
		if (height) max *= 0.9;
		else max *= 0.75;
		
		max *= -1;
		
		if (xy < 20f) xy = 20f;
		else if (xy > 120f) xy = 120f;
		
		MFEditor.setViewZ(max);
		MFEditor.setViewY(-(float) maxY / 12);
		MFEditor.setRotY(maxX > maxZ ? 20f : 110f);
		MFEditor.setRotChange(xy * 0.00625f + 0.125f);
	}
	
	@Override
	public void dispose(GLAutoDrawable pAutoDrawable) {
	}
	
	static GLCanvas getCanvas() {
		return sCanvas;
	}
	
	/**
	 * display reads this on every frame, so a new depth shows on the next frame.
	 */
	public static void setDepth(int pDepth) {
		sDepth = pDepth;
	}

	public static boolean isLoaded() {
		return sIsLoaded;
	}
	
}
