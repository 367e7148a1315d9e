/*
 * Tests Util's file helpers and MCon's program path inside a temporary home. The program folder is
 * created empty before each test, so the defaults are written fresh every time.
 */
package de.dravonor.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.dravonor.edit.mgui.helper.MCon;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

  @TempDir
  Path mHome;

  private Path mDir;

  @BeforeEach
  void programFolder() throws Exception {
    System.setProperty("user.home", mHome.toString());
    MCon.setOs("linux");
    MCon.createPath();
    mDir = mHome.resolve("str_editor");
    Files.createDirectories(mDir);
  }

  @Test
  void programFolderIsInTheHome() {
    assertEquals(mHome + File.separator + "str_editor" + File.separator, MCon.getPath());
  }

  @Test
  void readPathWritesDefaultsAndTakesTheLastLineOfEachKind() throws Exception {
    final String out = MCon.getPath() + "output" + File.separator;
    // With no path.txt yet, readPath writes one. Its input is the program folder and its output is
    // the folder's output subfolder, joined by MCon.LINE_SEP with no trailing separator.
    assertArrayEquals(new String[] { MCon.getPath(), out }, Util.readPath());
    assertEquals("IN;" + MCon.getPath() + MCon.LINE_SEP + "OUT;" + out, Files.readString(mDir.resolve("path.txt")));

    Files.writeString(mDir.resolve("path.txt"), "IN;/a/\nIN;/b/\n");
    // Of two IN lines the later one wins, and the missing OUT line falls back to the default
    // output.
    assertArrayEquals(new String[] { "/b/", out }, Util.readPath());
  }

  @Test
  void firstSavedCreatorReplacesThePlaceholder() throws Exception {
    final String[] creators = Util.readCreators();
    assertArrayEquals(new String[] { "BlockSmith" }, creators);

    // Saving Alice replaces the placeholder instead of adding to it. Bob is then appended, and
    // readCreators returns the saved list, so saveCreator also persists it.
    final String[] saved = Util.saveCreator(creators, "Alice");
    assertArrayEquals(new String[] { "Alice" }, saved);
    assertArrayEquals(new String[] { "Alice", "Bob" }, Util.saveCreator(saved, "Bob"));
    assertArrayEquals(new String[] { "Alice", "Bob" }, Util.readCreators());
  }

  @Test
  void listStrsNamesOnlyStructureFiles() throws Exception {
    // Here the home holds only the str_editor folder. A folder without .str files gives null, and
    // names come back without the extension.
    assertNull(Util.listStrs(mHome.toString()));
    Files.writeString(mHome.resolve("a.str"), "");
    Files.writeString(mHome.resolve("b.txt"), "");
    assertArrayEquals(new String[] { "a" }, Util.listStrs(mHome.toString()));
  }
}
