/*
 * Reads structure files made by TestSupport.writeStr and checks what the Structure loader returns,
 * then rewrites one through Util.saveStr and reloads the copy. The first test compares each header
 * getter with the values writeStr puts in. The second checks that only the header changes, and
 * that the block data after the header end marker is kept character for character.
 */
package de.dravonor.edit.manager;

import static de.dravonor.edit.TestSupport.BLOCK_COUNT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dravonor.edit.TestSupport;
import de.dravonor.edit.Util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormatSymbols;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StructureTest {

  @TempDir
  Path mDir;

  @Test
  void loadsHeaderAndCountsEveryPlacedBlock() throws Exception {
    final Path file = mDir.resolve("tower.str");
    // A separator inside a value that no marker follows stays in the value.
    TestSupport.writeStr(file, "Tower", "A small\u00ffx tower");

    final Structure str = new Structure(file.toString(), "tower");

    assertEquals("reg:Tower", str.getUniqueID());
    assertEquals("Tower", str.getStrName());
    assertEquals("Alice", str.getCreator());
    assertEquals(3, str.getGenreId());
    assertEquals("A small\u00ffx tower", str.getDesc());
    assertEquals("http://example.org/t", str.getLink());
    assertEquals("-1", str.getDepth());
    // The month is written as its full name, taken at index 2 of the default locale's month names,
    // so the expected text depends on the machine's locale.
    assertEquals("17." + new DateFormatSymbols().getMonths()[2] + ".2024", str.getDateStr());
    assertEquals(5, str.getMaxX());
    assertEquals(4, str.getMaxY());
    assertEquals(6, str.getMaxZ());
    assertEquals(6, str.getDifBlocks());
    // Runs, skips and mode-1 entries are counted, not the header's 99.
    assertEquals(BLOCK_COUNT, str.getBlocksQuan());
    assertEquals(7, Structure.getField().length);
  }

  @Test
  void processWritesNewHeaderWithTheSameBlocks() throws Exception {
    final Path in = mDir.resolve("tower.str");
    TestSupport.writeStr(in, "Tower", "old");
    final Structure str = new Structure(in.toString(), "tower");
    final Path out = mDir.resolve("Keep (Bob).str");

    // The arguments after the two paths are the new name, creator, genre id, tags, description,
    // link and depth, matching the checks on the reloaded copy below.
    Util.saveStr(str, out.toString(), in.toString(), "Keep", "Bob", 7, "new;tags", "new desc", "http://example.org/k", "-12");

    final Structure saved = new Structure(out.toString(), "Keep (Bob)");
    assertEquals("Keep", saved.getStrName());
    assertEquals("Bob", saved.getCreator());
    assertEquals(7, saved.getGenreId());
    assertEquals("new;tags", saved.getTags());
    assertEquals("new desc", saved.getDesc());
    assertEquals("http://example.org/k", saved.getLink());
    assertEquals("-12", saved.getDepth());
    // The unique ID and the date are not among the new values, so both must come over unchanged
    // from the loaded structure.
    assertEquals(str.getUniqueID(), saved.getUniqueID());
    assertEquals(str.getDateStr(), saved.getDateStr());
    assertEquals(BLOCK_COUNT, saved.getBlocksQuan());
    final String before = Files.readString(in, java.nio.charset.StandardCharsets.UTF_16BE);
    final String after = Files.readString(out, java.nio.charset.StandardCharsets.UTF_16BE);
    // Both files are read as UTF-16BE, and everything from the first header end marker onward must
    // be identical.
    assertEquals(before.substring(before.indexOf(IStrHeader.HEADER_END)), after.substring(after.indexOf(IStrHeader.HEADER_END)));
  }
}
