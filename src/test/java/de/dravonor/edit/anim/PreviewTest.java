/*
 * Starts the program with the preview on and a written tower structure. It then checks the built
 * blocks, the field read with them, the camera placement and the mouse-wheel zoom.
 */
package de.dravonor.edit.anim;

import static de.dravonor.edit.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravonor.edit.StrEdit;
import de.dravonor.edit.TestSupport;
import de.dravonor.edit.manager.Structure;
import de.dravonor.edit.mgui.MFEditor;

import java.awt.event.MouseWheelEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewTest {

  @TempDir
  Path mHome;

  @Test
  void previewBuildsTheBlocksAndTheWheelZooms() throws Exception {
    final Path input = Files.createDirectories(mHome.resolve("in"));
    TestSupport.writeStr(input.resolve("tower.str"), "Tower", "A small tower");
    TestSupport.home(mHome, input, "English", true);

    StrEdit.initBasics();

    // The GL context builds the blocks and the structure is read again with them.
    waitFor("the blocks in the field", () -> Blocks.STONE != null && Structure.getField()[1][1][1] == Blocks.STONE);
    assertNotNull(TestSupport.shownFrame("tower"));
    // Leaves and glass are built with the transparent flag, stone without it.
    assertTrue(Blocks.sBlocks[20].isTransparent());
    assertTrue(Blocks.sBlocks[18].isTransparent());
    assertFalse(Blocks.STONE.isTransparent());
    assertNotNull(Blocks.DEPTH.getTexture());
    final Block[][][] field = Structure.getField();
    // Field indices are one above the structure's coordinates because of the border, so the grass
    // at x 1, y 0, z 0 sits at field[2][1][1].
    assertSame(Blocks.sBlocks[2], field[2][1][1]);
    assertSame(Blocks.sBlocks[45], field[1][2][1]);
    assertSame(Blocks.sBlocks[20], field[1][2][6]);
    // An id without a texture of its own is stone; a mode-1 entry too.
    assertSame(Blocks.STONE, field[1][2][5]);
    assertSame(Blocks.STONE, field[1][4][6]);
    // The first cell of layer 3 is skipped, so it stays null as air.
    assertNull(field[1][4][1]);

    // The camera is placed from the size of the field with its border, 7 x 6 x 8.
    assertEquals(-0.5f, MFEditor.getViewY());
    assertEquals(-3.986f, MFEditor.getViewZ(), 0.001f);

    final float before = MFEditor.getViewZ();
    // The event carries a wheel rotation of -1 and a scroll amount of 3. AnimFrame's listener uses
    // only the rotation, so the camera moves by -(-1) x SCROLL_UNIT, one unit closer.
    // invokeAndWait makes the listener run before the assertion.
    SwingUtilities.invokeAndWait(() -> Animator.getCanvas().dispatchEvent(new MouseWheelEvent(Animator.getCanvas(),
        MouseWheelEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1)));
    assertEquals(before + Animator.SCROLL_UNIT, MFEditor.getViewZ());
  }
}
