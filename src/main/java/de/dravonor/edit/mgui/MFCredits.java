package de.dravonor.edit.mgui;

import de.dravonor.edit.mgui.comp.MEditorPane;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.parents.MFrame;
import de.dravonor.edit.mgui.parents.MPanel;
import de.dravonor.edit.mgui.parents.MScrollPane;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class creates a credits frame with a text area showing the credits text.
 */
public class MFCredits extends MFrame {

  /**
   * This creates a credits frame.
   */
  public MFCredits() {
    super("Credits", MCon.DIM_MEDIUM);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent windowEvent) {
        // Closing this frame clears MCon.sFrameOriginal.
        MCon.sFrameOriginal = null;
      }
    });
  }

  /**
   * Creates a scrollPane and a infopanel with the credits text.
   *
   * @param pParent won't be used
   */
  @Override
  public void init(final IParent pParent) {
    // The content goes into a scroll pane on this frame itself, because pParent is not used.
    final MScrollPane scrollPane = new MScrollPane(new MPos(0, 0, 100, 100, 1920, 1080).setGap(0, 0, 0, 0), this);

    final MPanel panel = new MPanel(new MPos(0, 0, 100, 100, 600, 600).setGap(0, 0, 0, 0), MCon.COLOR_BACKGROUND_DARK, scrollPane);
    // The preferred width is set 20 below the medium frame width, and the height is set to 300.
    panel.setPreferredSize(new Dimension(MCon.DIM_MEDIUM.width - 20, 300));
    // The credits text is looked up under the key "textCredit".
    new MEditorPane(new MPos(3, 0, 50, 20, 1500, 215).prefY(), "textCredit", panel);

  }
}
