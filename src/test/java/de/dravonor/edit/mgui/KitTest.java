/*
 * Builds kit components inside a throwaway frame without starting the program, and checks how they
 * react to mouse events, typed text and clicks. basics prepares the static state in MCon and
 * MProperty before every test. frame builds and shows the content on the event thread, and mouse
 * sends synthetic events straight to a component. Property changes are read back from property.txt
 * in the temporary home.
 */
package de.dravonor.edit.mgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravonor.edit.TestSupport;
import de.dravonor.edit.mgui.comp.MButton;
import de.dravonor.edit.mgui.comp.MComboBox;
import de.dravonor.edit.mgui.comp.MRadioButton;
import de.dravonor.edit.mgui.comp.MSwitcher;
import de.dravonor.edit.mgui.comp.MTable;
import de.dravonor.edit.mgui.comp.MToolTip;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.helper.MProperty;
import de.dravonor.edit.mgui.helper.UTF8Control;
import de.dravonor.edit.mgui.parents.MFactory;
import de.dravonor.edit.mgui.parents.MFrame;
import de.dravonor.edit.mgui.parents.MInternalFrame;
import de.dravonor.edit.mgui.parents.MPanel;
import de.dravonor.edit.mgui.parents.MScrollPane;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The kit's parts as a caller of its own would build them.
 */
class KitTest {

  @TempDir
  Path mHome;

  private Path mDir;

  @BeforeEach
  void basics() throws Exception {
    // Every test gets a fresh temporary home, and the calls after it set the OS, paths, properties
    // and language in that order before any component is built.
    mDir = TestSupport.home(mHome, mHome, "English", true);
    MCon.setOs("linux");
    MCon.createPath();
    MProperty.initProp();
    MCon.reloadLang();
    // The English bundle, read through UTF8Control, is set as the default messages.
    MCon.setMessagesDefault(ResourceBundle.getBundle("resource/lang/lang_English", new UTF8Control()));
    MCon.setBorderSize();
  }

  /** A shown frame whose content pBuild adds to a panel. */
  private static MFrame frame(final Consumer<MPanel> pBuild) throws Exception {
    // A one-element array lets the lambda hand the frame it builds back out.
    final MFrame[] frame = new MFrame[1];
    SwingUtilities.invokeAndWait(() -> frame[0] = new MFrame("Kit-1-", MCon.DIM_LARGE) {
      @Override
      public void init(final IParent pParent) {
        pBuild.accept(new MPanel(new MPos(0, 0, 100, 100, 1920, 1080), MCon.COLOR_BACKGROUND_DARK, pParent));
      }
    });
    // Construction runs on the event thread, and waitFor then polls until the frame is showing.
    TestSupport.waitFor("the frame", frame[0]::isShowing);
    return frame[0];
  }

  private static void mouse(final Component pComp, final int pId) throws Exception {
    // The event is dispatched straight to the component at (5, 5) with one click of the first
    // button. It runs on the event thread, so listeners finish before the call returns.
    SwingUtilities.invokeAndWait(() -> pComp.dispatchEvent(new MouseEvent(pComp, pId, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
  }

  private static MToolTip toolTip(final MFrame pFrame) {
    // The tooltip is a direct child of the frame's layered pane, and null means none is shown.
    for (final Component comp : pFrame.getLayeredPane().getComponents()) {
      if (comp instanceof MToolTip) {
        return (MToolTip) comp;
      }
    }
    return null;
  }

  @Test
  void hoverShowsTheButtonsToolTipUntilTheMouseLeaves() throws Exception {
    final MButton[] button = new MButton[1];
    final MFrame frame = frame(p -> button[0] = new MButton(new MPos(0, 0, 150, 30), "Process", "Process", p, e -> { }));

    mouse(button[0], MouseEvent.MOUSE_ENTERED);
    TestSupport.waitFor("the tooltip", () -> toolTip(frame) != null);
    // The tooltip text comes from the key mbu.tt. followed by the button's name.
    assertEquals(MCon.getText("mbu.tt.Process"), toolTip(frame).getText());

    mouse(button[0], MouseEvent.MOUSE_EXITED);
    // No wait is needed here, because leaving removes the tooltip during the dispatch.
    assertNull(toolTip(frame));
  }

  @Test
  void tableSortsByTheClickedColumnAndShowsItsArrow() throws Exception {
    final MTable[] table = new MTable[1];
    frame(p -> {
      final MScrollPane scroll = new MScrollPane(new MPos(0, 0, 100, 100, 1920, 1080), p);
      // Each inner array is a column: Name holds 9, b, 10, abc and Other holds w, x, y, z.
      table[0] = new MTable(new MPos(0, 0, 100, 100, 1920, 1080), new String[][] { { "9", "b", "10", "abc" }, { "w", "x", "y", "z" } },
          new String[] { "Name-1-", "Other-1-" }, scroll);
    });
    final Component header = table[0].getTableHeader();

    // The click at (5, 5) falls in the first header cell, Name.
    mouse(header, MouseEvent.MOUSE_CLICKED);

    // Values sort as plain strings. 10 comes before 9 because '1' sorts before '9', and digits
    // come before lowercase letters, so b ends up last.
    assertEquals("10", table[0].getValueAt(0, 0));
    assertEquals("9", table[0].getValueAt(1, 0));
    assertEquals("abc", table[0].getValueAt(2, 0));
    final JButton cell = (JButton) table[0].getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table[0], "Name", false,
        false, -1, 0);
    // Only the sorted column's header renders with an icon.
    assertNotNull(cell.getIcon());
    assertNull(((JButton) table[0].getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table[0], "Other", false, false,
        -1, 1)).getIcon());
  }

  @Test
  void internalFrameIsCentredInItsFrame() throws Exception {
    final MFrame frame = frame(p -> { });
    final MInternalFrame[] inner = new MInternalFrame[1];
    SwingUtilities.invokeAndWait(() -> inner[0] = new MInternalFrame("Inner-1-", 300, 200, frame) {
      @Override
      public void init(final MInternalFrame pFrame) {
      }
    });

    assertTrue(inner[0].isVisible());
    // For example, a frame 1000 wide places the 300-wide inner frame at x 350.
    assertEquals((frame.getWidth() - 300) / 2, inner[0].getX());
    // The own title bar shows the title text, not its key.
    assertEquals("Inner", ((JLabel) inner[0].getContentPane().getComponent(0)).getText());
  }

  @Test
  void layeredChildrenOfAPanelGetThePanelsArea() throws Exception {
    final JLabel label = new JLabel("layered");
    final MPanel[] panel = new MPanel[1];
    frame(p -> {
      panel[0] = p;
      p.addComp(label, null, 1);
    });

    assertTrue(panel[0].getWidth() > 0);
    // A component added with a layer gets the panel's full size on its parent.
    assertEquals(panel[0].getSize(), label.getParent().getSize());
  }

  @Test
  void searchBarNarrowsTheComboToMatchingItems() throws Exception {
    final MComboBox[] combo = new MComboBox[1];
    final JTextField field = new JTextField();
    frame(p -> {
      combo[0] = new MComboBox(new MPos(0, 0, 200, 30), new String[] { "castle", "Tower", "hut" }, "Strs", p);
      MFactory.getSearchBar(new MPos(0, 3, 200, 30), field, p, combo[0]);
    });
    assertEquals(3, combo[0].getItemCount());

    SwingUtilities.invokeAndWait(() -> field.setText("tow"));
    // Matching ignores case: tow is found in Tower but not in castle or hut.
    assertEquals(1, combo[0].getItemCount());
    assertEquals("Tower", combo[0].getItemAt(0));

    // The placeholder is no search.
    SwingUtilities.invokeAndWait(() -> field.setText(MCon.getText("mtf.SearchBar")));
    assertEquals(3, combo[0].getItemCount());
  }

  @Test
  void propertySwitchesKeepTheirStateAndDefaultsComeBack() throws Exception {
    final MSwitcher[] anim = new MSwitcher[1];
    final MRadioButton[] german = new MRadioButton[1];
    frame(p -> {
      anim[0] = MProperty.getProp().getMCheckBox(MProperty.ANIM, new MPos(3), p);
      final ButtonGroup group = new ButtonGroup();
      MProperty.getProp().getMRadioButton(MProperty.LANG, "English", new MPos(3), group, p);
      german[0] = MProperty.getProp().getMRadioButton(MProperty.LANG, "German", new MPos(3), group, p);
    });
    assertEquals("3D preview: on", anim[0].getText());

    SwingUtilities.invokeAndWait(() -> {
      anim[0].doClick();
      german[0].doClick();
    });

    assertEquals("3D preview: off", anim[0].getText());
    // Clicking the German radio button switches the texts at once.
    assertEquals("Verarbeiten", MCon.getText("mbu.Process"));
    final String props = Files.readString(mDir.resolve("property.txt"));
    // The saved lines hold the new value before the '!', and ANIM keeps its default false after
    // it.
    assertTrue(props.contains("ANIM=false!false") && props.contains("Lang=German!"), props);

    // Each line keeps its default after the '!': ANIM=true!false falls back to false.
    SwingUtilities.invokeAndWait(anim[0]::doClick);
    MProperty.getProp().defaultStates();
    assertFalse(MProperty.getProperty(MProperty.ANIM));
    // defaultStates also resets the language to English.
    assertEquals("English", MProperty.getPropertyString(MProperty.LANG));
  }

  @Test
  void decimalMarkGroupsDigitsInThrees() {
    // Digits are grouped in threes from the right with commas, and 12 is too short to get a
    // separator.
    assertEquals("1,234,567", MCon.decimalMark(1234567));
    assertEquals("123,456", MCon.decimalMark(123456));
    assertEquals("12", MCon.decimalMark(12));
  }
}
