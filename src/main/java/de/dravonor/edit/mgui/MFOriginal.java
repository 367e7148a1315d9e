package de.dravonor.edit.mgui;

import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MEditorPane;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.parents.MFrame;
import de.dravonor.edit.mgui.parents.MPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class creates a frame with a button and a MEditorPane viewing the original text.
 */
public class MFOriginal extends MFrame {

  /**
   * Constructs the MFrame and adds an WindowListener that sets the original-Frame to null.
   */
  public MFOriginal() {
    super("original", MCon.DIM_MEDIUM);
    setMinimumSize(MCon.DIM_MEDIUM);
    // Together with the minimum size, this keeps the frame fixed at DIM_MEDIUM.
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      // Clears the shared reference, so it never points to a closed frame.
      @Override
      public void windowClosing(final WindowEvent windowEvent) {
        MCon.sFrameOriginal = null;
      }
    });
  }

  /**
   * Creates the Button to the website and the editor pane with the original text.
   *
   * @param pParent won't be used
   */
  @Override
  public void init(final IParent pParent) {
    // Content is placed directly on this frame; pParent is not used.
    final MPanel panel = new MPanel(new MPos(0, 0, 100, 100, 600, 600).setGap(0, 0, 0, 0), MCon.COLOR_BACKGROUND_DARK, this);
    new MEditorPane(new MPos(3, 0, 50, 20, 1500, 215).prefY(), "original", panel);

    // This button opens the site URL; its label is looked up under the key "original".
    new MButton(new MPos(0, 3, 50, 30, 300, 30).prefX(), "original",
            "original",
            panel, "http://mod-site.example/structure-editor/");
  }
}
