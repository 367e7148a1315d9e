/*
 * Starts the whole program once against a temporary home and drives its editor window through
 * ordered steps, each test relying on what the earlier ones left behind. The shared editor and
 * folders sit in static fields set by start. Test 2 switches the input to the folder holding only
 * castle, so the later steps restore, rename and preview that structure. Actions run on the Swing
 * event thread through edt, and fields are reached through MFEditor's static fields or by
 * component name.
 */
package de.dravonor.edit.mgui;

import static de.dravonor.edit.TestSupport.find;
import static de.dravonor.edit.TestSupport.staticField;
import static de.dravonor.edit.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravonor.edit.StrEdit;
import de.dravonor.edit.TestSupport;
import de.dravonor.edit.manager.Structure;
import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MComboBox;
import de.dravonor.edit.mgui.comp.MEditorPane;
import de.dravonor.edit.mgui.comp.MSwitcher;
import de.dravonor.edit.mgui.comp.MTextArea;
import de.dravonor.edit.mgui.comp.MTextField;
import de.dravonor.edit.mgui.parents.MScrollPane;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * One editor, started as the program starts, used step by step as a user would.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EditorTest {

  /**
   * Static, so the folder is made once for the class and can be used in the BeforeAll method.
   */
  @TempDir
  static Path sHome;

  private static Path sDir;
  private static MFEditor sEditor;

  @BeforeAll
  static void start() throws Exception {
    // Two input folders, each with one structure file, give test 2 a second folder to switch to.
    final Path input = Files.createDirectories(sHome.resolve("in"));
    TestSupport.writeStr(input.resolve("tower.str"), "Tower", "A small tower");
    final Path other = Files.createDirectories(sHome.resolve("other"));
    TestSupport.writeStr(other.resolve("castle.str"), "Castle", "A castle");
    // The returned directory is where the program keeps property.txt, str, output and
    // creators.txt, as the later checks show.
    sDir = TestSupport.home(sHome, input, "English", false);

    StrEdit.initBasics();

    // waitFor polls until the editor exists and is showing, before any test looks at it.
    waitFor("the editor", () -> MFEditor.getEditor() != null && MFEditor.getEditor().isShowing());
    sEditor = MFEditor.getEditor();
  }

  /**
   * invokeAndWait blocks until pRun has run on the event thread, so the assertions after a call
   * see whatever its listeners changed during it.
   */
  private static void edt(final Runnable pRun) throws Exception {
    SwingUtilities.invokeAndWait(pRun);
  }

  @Test
  @Order(1)
  void startOpensTheEditorWithTheFirstStructure() throws Exception {
    assertTrue(Files.exists(sDir.resolve("property.txt")));
    assertTrue(Files.exists(sDir.resolve("str")));
    final MTextArea info = staticField(MFEditor.class, "sTextInfo");
    assertTrue(info.getText().contains("Blocks: " + TestSupport.BLOCK_COUNT), info.getText());
    assertEquals("Tower", ((MTextField) staticField(MFEditor.class, "sFieldStrName")).getText());
    // The file name field shows the structure name followed by the creator in brackets.
    assertEquals("Tower (Alice)", ((MTextField) staticField(MFEditor.class, "sFieldFileName")).getText());

    final MButton process = find(sEditor, MButton.class, ".mbu.Process");
    assertTrue(process.getWidth() > 0 && process.getHeight() > 0);
    final MScrollPane scroll = find(sEditor, MScrollPane.class, ".msp.");
    // The panel is taller than the window, so it scrolls.
    assertTrue(scroll.getViewport().getView().getHeight() > scroll.getViewport().getHeight());
    assertTrue(scroll.getVerticalScrollBar().isShowing());
  }

  @Test
  @Order(2)
  void typedInputFolderListsItsStructures() throws Exception {
    // The input field is found by a name built from its folder path plus -1-.
    final MTextField input = find(sEditor, MTextField.class, sHome.resolve("in") + "/-1-");
    final MComboBox strs = find(sEditor, MComboBox.class, ".mcb.Strs");

    // A folder that does not exist only marks the field with the error border, and the combo still
    // lists tower.
    edt(() -> input.setText(sHome.resolve("nothing").toString()));
    assertEquals(MTextField.BORDER_ERROR, input.getBorder());
    assertEquals("tower", strs.getItemAt(0));

    // A real folder replaces the list with its one structure and loads that structure into the
    // fields.
    edt(() -> input.setText(sHome.resolve("other").toString()));
    assertEquals(1, strs.getItemCount());
    assertEquals("castle", strs.getItemAt(0));
    assertEquals("Castle", ((MTextField) staticField(MFEditor.class, "sFieldStrName")).getText());
  }

  @Test
  @Order(3)
  void choosingACreatorFillsTheCreatorField() throws Exception {
    final MComboBox creators = find(sEditor, MComboBox.class, ".mcb.Cres");
    final MTextField creator = staticField(MFEditor.class, "sFieldCreator");
    assertEquals("Alice", creator.getText());

    edt(() -> creators.setSelectedItem("BlockSmith"));

    assertEquals("BlockSmith", creator.getText());
  }

  @Test
  @Order(4)
  void processWritesTheEditedStructureAndSavesItsCreator() throws Exception {
    final MTextField name = staticField(MFEditor.class, "sFieldStrName");
    final MTextField creator = staticField(MFEditor.class, "sFieldCreator");
    final MComboBox creators = find(sEditor, MComboBox.class, ".mcb.Cres");
    edt(() -> {
      creator.setText("Bob");
      name.setText("Keep");
      find(sEditor, MButton.class, ".mbu.Process").doClick();
    });

    // The output file name is built from the new name and creator, so it lands in the output
    // folder as Keep (Bob).str.
    final Path out = sDir.resolve("output").resolve("Keep (Bob).str");
    final Structure saved = new Structure(out.toString(), "Keep (Bob)");
    assertEquals("Keep", saved.getStrName());
    assertEquals("Bob", saved.getCreator());
    // The link field was never touched, so the loaded link is kept.
    assertEquals("http://example.org/t", saved.getLink());
    assertEquals(TestSupport.BLOCK_COUNT, saved.getBlocksQuan());
    // creators.txt then holds only Bob, and Bob becomes the first entry of the creators combo.
    assertEquals("Bob", Files.readString(sDir.resolve("creators.txt")).trim());
    assertEquals("Bob", creators.getItemAt(0));
  }

  @Test
  @Order(5)
  void restoreReloadsTheFieldsFromTheStructure() throws Exception {
    final MTextField desc = staticField(MFEditor.class, "sFieldDesc");
    final MTextField creator = staticField(MFEditor.class, "sFieldCreator");
    edt(() -> {
      desc.setText("changed");
      // The creator field holds at most 30 characters; a full field still takes the shorter name.
      creator.setText("c".repeat(30));
    });
    assertEquals(30, creator.getText().length());

    edt(() -> find(sEditor, MButton.class, ".mbu.Restore").doClick());

    // Restore brings back castle, the structure loaded in test 2, whose creator is Alice.
    assertEquals("A castle", desc.getText());
    assertEquals("Alice", creator.getText());
  }

  @Test
  @Order(6)
  void conventionSwitchGivesTheStoredFileNameToEdit() throws Exception {
    final MSwitcher conven = find(sEditor, MSwitcher.class, ".msw.Conven");
    final MTextField fileName = staticField(MFEditor.class, "sFieldFileName");
    // Before the switch, the file name field is not focusable.
    assertFalse(fileName.isFocusable());

    edt(conven::doClick);

    // In free mode the field shows the stored file name castle and becomes focusable.
    assertEquals("File name: free", conven.getText());
    assertEquals("castle", fileName.getText());
    assertTrue(fileName.isFocusable());
  }

  @Test
  @Order(7)
  void creditsButtonOpensTheCredits() throws Exception {
    edt(() -> find(sEditor, MButton.class, ".mbu.Credits").doClick());

    waitFor("the credits", () -> TestSupport.shownFrame("Credits") != null);
    final MEditorPane text = find(TestSupport.shownFrame("Credits"), MEditorPane.class, ".mep.textCredit");
    assertTrue(text.getText().contains("StrEdit"));
    assertTrue(text.getHeight() > 0);
    // The errors text is passed as the message, so a failure shows what was collected.
    assertFalse(TestSupport.errors().contains("missing key"), TestSupport.errors());
  }

  @Test
  @Order(8)
  void animSwitchShowsThePreviewAndKeepsTheChoice() throws Exception {
    final MSwitcher anim = find(sEditor, MSwitcher.class, ".msw.Anim");
    assertEquals("3D preview: off", anim.getText());

    edt(anim::doClick);

    assertEquals("3D preview: on", anim.getText());
    // The property line keeps the current value before the '!' and the default after it.
    assertTrue(Files.readString(sDir.resolve("property.txt")).contains("ANIM=true!false"));
    // The preview opens in its own frame, titled with the current structure's name.
    waitFor("the preview", () -> TestSupport.shownFrame("castle") != null);
  }
}
