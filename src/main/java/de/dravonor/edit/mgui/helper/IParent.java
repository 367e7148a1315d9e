/*
 * A container in the parent chain. getIParent links to the next container up, and getIParentID
 * gives its kind as an MCon.PARENT_* value; addComp places children by MPos, optionally in a given
 * layer.
 */
package de.dravonor.edit.mgui.helper;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JComponent;

public interface IParent {
  Container getContentPane();

  void add(JComponent jComp);

  void addComp(JComponent comp, MPos mPos);

  void addComp(JComponent comp, MPos mPos, int layer);
  
  int getWidth();
  
  int getHeight();

  void actComp();

  ArrayList<MPos> getCompList();

  void requestFocus();
  
  void setName(String name);

  String getName();

  IParent getIParent();

  int getIParentID();

  int getX();

  int getY();
  
}
