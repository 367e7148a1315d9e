/*
 * Error window that ISMError opens on a flush. It tells the user where the error file lives and
 * offers an ok button that closes the window.
 */
package de.dravonor.edit.mgui;

import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MTextArea;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.parents.MFrame;
import de.dravonor.edit.mgui.parents.MPanel;
import de.dravonor.edit.mgui.parents.MScrollPane;

/**
 * Displays the location of the error file in the textArea and an ok button.
 */
public class MFError extends MFrame {

  /**
   * Creates the Frame.
   */
  public MFError() {
    super("error", MCon.DIM_SMALL);

    setMinimumSize(MCon.DIM_SMALL);
  }

  @Override
  public void init(final IParent pParent) {
    // The scroll pane is attached to pParent rather than to this frame, so the layout depends on
    // what the caller passes to init.
    final MScrollPane scroll = new MScrollPane(new MPos(0, 3, 100, 100, 1920, 1080).setGap(0, 0, 0, 0), pParent);

    final MPanel panel = new MPanel(new MPos(0, 0, 100, 100, 600, 600), MCon.COLOR_BACKGROUND_DARK, scroll);

    // The message places two localized texts around the error file path, which is built from the
    // same MCon.getPath() and F_ERROR that ISMError writes to.
    new MTextArea(new MPos(0, 0, 50, 20, 1500, 1500), new StringBuilder().append(MCon.getText("mta.error1")).append(' ')
            .append(MCon.getPath()).append(ISMError.F_ERROR).append(' ')
            .append(MCon.getText("mta.error2")).append("-1-").toString(),
            panel);

    new MButton(new MPos(3, 3, 50, 30, 100, 30), "ok-1-", panel, e -> dispose());
  }
}
