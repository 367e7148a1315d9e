package de.dravonor.edit.anim;

import de.dravonor.edit.mgui.MFEditor;
import de.dravonor.edit.mgui.helper.MCon;

import javax.swing.JFrame;

/**
 * The preview window around the Animator's canvas. Its title is the structure's file name, set by
 * Animator.setStr. The mouse wheel over the canvas moves the camera by SCROLL_UNIT per notch.
 */
class AnimFrame extends JFrame {
	
	AnimFrame() {
		add(Animator.getCanvas());
		setSize(MCon.DIM_MEDIUM);
		setLocationByPlatform(true);
		
		// Turning the wheel away from the user gives a negative rotation and moves the camera
		// closer.
		Animator.getCanvas().addMouseWheelListener(e -> MFEditor.increViewZ(-e.getWheelRotation() * Animator.SCROLL_UNIT));
	}
}
