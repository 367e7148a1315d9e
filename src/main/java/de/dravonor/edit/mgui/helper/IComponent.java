/*
 * Members a custom component offers to layout and tooltip helpers: bounds, font, name, tooltip
 * text, its MPos, and its containing parent through getIParent.
 */
package de.dravonor.edit.mgui.helper;

import java.awt.Font;

public interface IComponent {
  void setBounds(int x, int y, int width, int height);

  void setFont(Font font);

  void setName(String name);

  String getName();

  IParent getIParent();

  int getX();

  int getY();

  void setToolTipText(String text);

  String getToolTipText();

  MPos getMPos();
}
