/*
 * Program entry point that starts the editor through StrEdit.initBasics and ignores its arguments.
 */
package de.dravonor.edit.main;

import de.dravonor.edit.StrEdit;

public class Main {

  public static void main(final String[] args) {
    StrEdit.initBasics();
  }

}
