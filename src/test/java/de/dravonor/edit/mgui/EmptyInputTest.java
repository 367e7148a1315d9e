/*
 * Starts the program on an empty input folder and checks that no Process click writes anything to
 * the output folder, neither after switching to free file names nor after a second folder has
 * filled the structure combo. A folder with two structures is typed in and then the empty one, so
 * the combo keeps two items while the input points at nothing.
 */
package de.dravonor.edit.mgui;

import static de.dravonor.edit.TestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravonor.edit.StrEdit;
import de.dravonor.edit.TestSupport;
import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MComboBox;
import de.dravonor.edit.mgui.comp.MSwitcher;
import de.dravonor.edit.mgui.comp.MTextField;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An editor started on an input folder that holds no structures.
 */
class EmptyInputTest {

  @TempDir
  Path mHome;

  @Test
  void withNoStructureListedProcessAndTheSwitchesWriteNothing() throws Exception {
    final Path empty = Files.createDirectories(mHome.resolve("empty"));
    final Path two = Files.createDirectories(mHome.resolve("two"));
    TestSupport.writeStr(two.resolve("tower.str"), "Tower", "A tower");
    TestSupport.writeStr(two.resolve("castle.str"), "Castle", "A castle");
    // File.list returns null for a missing folder, so the length checks below also need the output
    // folder to exist.
    final File output = TestSupport.home(mHome, empty, "English", false).resolve("output").toFile();
    StrEdit.initBasics();
    TestSupport.waitFor("the editor", () -> MFEditor.getEditor() != null && MFEditor.getEditor().isShowing());
    final MFEditor editor = MFEditor.getEditor();
    final MButton process = find(editor, MButton.class, ".mbu.Process");
    final MTextField fileName = TestSupport.staticField(MFEditor.class, "sFieldFileName");

    // Both clicks run in one event-thread task, so the switch to free file names happens before
    // Process.
    SwingUtilities.invokeAndWait(() -> {
      find(editor, MSwitcher.class, ".msw.Conven").doClick();
      process.doClick();
    });
    assertTrue(fileName.isFocusable());
    assertEquals(0, output.list().length);

    // A typed folder that lists nothing leaves the last folder's structures in the combo.
    final MTextField input = find(editor, MTextField.class, empty + "/-1-");
    final MComboBox strs = find(editor, MComboBox.class, ".mcb.Strs");
    SwingUtilities.invokeAndWait(() -> input.setText(two.toString()));
    SwingUtilities.invokeAndWait(() -> input.setText(empty.toString()));
    assertEquals(2, strs.getItemCount());
    // Even with the second listed structure chosen, Process leaves the output folder empty.
    SwingUtilities.invokeAndWait(() -> {
      strs.setSelectedIndex(1);
      process.doClick();
    });
    assertEquals(0, output.list().length);
  }
}
