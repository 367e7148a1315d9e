/*
 * Update notice window with a text area holding the update text, two buttons that open the
 * download and update-log web pages, and a cancel button that disposes the frame.
 */
package de.dravonor.edit.mgui;

import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MTextArea;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.parents.MFrame;
import de.dravonor.edit.mgui.parents.MPanel;
import de.dravonor.edit.mgui.parents.MScrollPane;

/**
 * Displays the update text in the textArea, buttons to the download page and the update log, and the cancel button.
 */
public class MFUpdate extends MFrame {

  /**
   * Creates the Frame.
   */
  public MFUpdate() {
    super("update", MCon.DIM_SMALL);

    setMinimumSize(MCon.DIM_SMALL);
  }

  @Override
  public void init(final IParent pParent) {
    final MScrollPane scroll = new MScrollPane(new MPos(0, 3, 100, 100, 1920, 1080).setGap(0, 0, 0, 0), pParent);

    final MPanel panel = new MPanel(new MPos(0, 0, 100, 100, 600, 600), MCon.COLOR_BACKGROUND_DARK, scroll);

    new MTextArea(new MPos(0, 0, 50, 20, 1500, 1500), "update", panel);

    // MCon.getWidth computes one width from the three localized labels in the button font, and 40
    // is added to it. All three buttons share this width so that they line up.
    final int width = MCon.getWidth(MCon.FONT_BUTTON, MCon.getText("mbu.update"), MCon.getText("mbu.cancel"), MCon.getText("mbu.log")) + 40;
    final MButton buttonUpdate = new MButton(new MPos(0, 3, width, 30), "update", "update", panel, "http://mod-site.example/");
    // The log button is positioned relative to the update button through setAligY.
    new MButton(new MPos(0, 0, width, 30).setAligY(buttonUpdate), "log", "log", panel, "http://mod-site.example/update-log/");
    new MButton(new MPos(3, 3, width, 30), "cancel", "cancel", panel, e -> dispose());
  }
}
