package de.dravonor.edit.mgui.helper;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that calls update() on every change, whatever its kind.
 */
public abstract class MDocListener implements DocumentListener {

  public abstract void update();

  @Override
  public void insertUpdate(final DocumentEvent pE) {
    update();
  }

  @Override
  public void removeUpdate(final DocumentEvent pE) {
    update();
  }

  @Override
  public void changedUpdate(final DocumentEvent pE) {
    update();
  }
}
