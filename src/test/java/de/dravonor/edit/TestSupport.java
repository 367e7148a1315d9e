package de.dravonor.edit;

import static org.junit.jupiter.api.Assertions.fail;

import de.dravonor.edit.manager.IStrHeader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Files, a home folder and waits shared by the tests.
 */
public final class TestSupport implements IStrHeader {

  /** Blocks in every structure written by writeStr; its header claims 99. */
  public static final int BLOCK_COUNT = 90;

  private TestSupport() {
  }

  /**
   * Writes a 5 x 4 x 6 structure with the palette ids 1, 2, 20, 18, 45 and 200 (codes 2 to 7). Layer
   * y 0 holds runs of six stones or grasses, layers 1 and 2 the row bricks, -, leaves, leaves, id
   * 200, glass, and layer 3 skips three cells, then bricks, -, one mode-1 stone.
   */
  public static void writeStr(final Path pFile, final String pName, final String pDesc) throws IOException {
    final StringBuilder sb = new StringBuilder("reg:" + pName);
    sb.append(SEP).append(STR_NAME).append(pName).append(SEP).append(CREATOR).append("Alice");
    sb.append(SEP).append(GENRE).append('3').append(SEP).append(TAGS).append("tower;stone");
    sb.append(SEP).append(DESC).append(pDesc).append(SEP).append(URL).append("http://example.org/t");
    sb.append(SEP).append(MC_VERS).append("1.12.2").append(SEP).append(ISM_VERS).append("4.0");
    sb.append(SEP).append(SCANNER_VERS).append('1').append(SEP).append(DATE).append("17032024");
    sb.append(SEP).append(BLOCKS_QUAN).append("99").append(SEP).append(DIR).append('N');
    sb.append(SEP).append(DEPTH).append("-1").append(SEP).append(MAX_X).append((char) 5);
    sb.append(SEP).append(MAX_Y).append((char) 4).append(SEP).append(MAX_Z).append((char) 6);
    sb.append(SEP).append(DIF_BLOCKS).append((char) 6).append(SEP).append(HEADER_END);
    sb.append(new char[] { 1, 2, 20, 18, 45, 200 });
    for (int x = 0; x < 5; x++) {
      sb.append(new char[] { 1, 6, (char) (2 + x % 2) });
    }
    for (int i = 0; i < 10; i++) {
      sb.append(new char[] { 6, 0, 5, 5, 7, 4 });
    }
    for (int x = 0; x < 5; x++) {
      sb.append(new char[] { 1, 0, 3, 6, 0, 1, 1, 1, 'a', 'b' });
    }
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pFile.toFile()))) {
      out.writeChars(sb.toString());
    }
  }

  /**
   * Points user.home at pHome and writes the program folder's path.txt (input pInput, output
   * pHome/out) and property.txt, as a user's earlier run would have left them.
   */
  public static Path home(final Path pHome, final Path pInput, final String pLang, final boolean pAnim) throws IOException {
    final Path dir = pHome.resolve("str_editor");
    Files.createDirectories(dir);
    Files.createDirectories(pHome.resolve("out"));
    Files.writeString(dir.resolve("path.txt"), "IN;" + pInput + "/\nOUT;" + pHome.resolve("out") + "/\n");
    Files.writeString(dir.resolve("property.txt"),
        "sDate=09.06.2016\nLang=" + pLang + "!English;German;Portuguese\nANIM=" + pAnim + "!false\n");
    System.setProperty("user.home", pHome.toString());
    return dir;
  }

  /** Waits up to 20 seconds for pCondition, checked on the event dispatch thread. */
  public static void waitFor(final String pWhat, final BooleanSupplier pCondition) throws Exception {
    final long end = System.currentTimeMillis() + 20000;
    final boolean[] ok = new boolean[1];
    while (System.currentTimeMillis() < end) {
      SwingUtilities.invokeAndWait(() -> ok[0] = pCondition.getAsBoolean());
      if (ok[0]) {
        return;
      }
      Thread.sleep(100);
    }
    fail("timed out waiting for " + pWhat);
  }

  public static Frame shownFrame(final String pTitle) {
    for (final Frame frame : Frame.getFrames()) {
      if (frame.isShowing() && frame.getTitle().equals(pTitle)) {
        return frame;
      }
    }
    return null;
  }

  /** First component below pParent of type pType whose name ends with pNameEnd. */
  public static <T extends Component> T find(final Container pParent, final Class<T> pType, final String pNameEnd) {
    for (final Component comp : pParent.getComponents()) {
      if (pType.isInstance(comp) && comp.getName() != null && comp.getName().endsWith(pNameEnd)) {
        return pType.cast(comp);
      }
      if (comp instanceof Container) {
        final T found = find((Container) comp, pType, pNameEnd);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T> T staticField(final Class<?> pClass, final String pName) throws ReflectiveOperationException {
    final Field field = pClass.getDeclaredField(pName);
    field.setAccessible(true);
    return (T) field.get(null);
  }

  /** The error file's text, or "" while there is none. */
  public static String errors() throws IOException {
    final Path file = Path.of(System.getProperty("user.home"), "str_editor", "str_editor_error.txt");
    return Files.exists(file) ? Files.readString(file) : "";
  }
}
