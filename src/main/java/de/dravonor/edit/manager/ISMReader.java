/*
 * Decodes the block body of a structure file into a grid, using the sizes already parsed into a
 * Structure. It re-opens the file, skips the header, reads the palette, then fills cells in Y, X,
 * Z order into a grid padded by one cell on each side. The count of placed blocks stays in a
 * static field that getCount reads after read returns.
 */
package de.dravonor.edit.manager;

import de.dravonor.edit.anim.Block;
import de.dravonor.edit.anim.Blocks;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This Class reads a structure file.
 */
class ISMReader implements IStrHeader {
  private static int sCount;

  static Block[][][] read(final Structure pStr, final String pPath) throws IOException, IndexOutOfBoundsException {
    sCount = 0;
    // Codes 0 and 1 stand for empty and escape, so palette entries start at index 2; for example,
    // 3 distinct blocks give a length of 5.
    final Block[] palette = new Block[pStr.getDifBlocks() + 2];
    final DataInputStream in = new DataInputStream(new CBInputStream(new FileInputStream(pPath)));
    char prev = '\0';
    char ch;
    // skip the header
    while (true) {
      ch = in.readChar();
      if (ch == HEADER_END && prev == SEP)
        break;
      prev = ch;
    }
    for (int i = 2; i < palette.length; i++) {
      palette[i] = Blocks.sBlocks[in.readChar()];
    }
    final int maxY = pStr.getMaxY(), maxX = pStr.getMaxX(), maxZ = pStr.getMaxZ();
    final Block[][][] field = new Block[maxX + 2][maxY + 2][maxZ + 2];
    for (int posY = 0; posY < maxY; posY++) {
      for (int posX = 0; posX < maxX; posX++) {
        for (int posZ = 0; posZ < maxZ; posZ++) {
          int code = in.readChar();
          // After the escape, mode 0 skips arg cells, mode 1 places arg stone blocks and discards
          // two chars for each, and any other mode repeats palette[arg] mode times.
          if (code == 1) {
            int mode = in.readChar();
            int arg = in.readChar();
            if (mode == 0) {
              // skip empty blocks
              posZ += arg - 1;
              continue;
            }
            if (mode == 1) {
              for (int i = 0; i < arg; i++) {
                in.readChar();
                in.readChar();
                field[posX + 1][posY + 1][posZ++ + 1] = Blocks.STONE;
                sCount++;
              }
              // Undoes the last increment, so the loop's own posZ++ lands on the next unread cell.
              posZ--;
            } else {
              // run of the same block
              for (int i = 0; i < mode; i++) {
                field[posX + 1][posY + 1][posZ++ + 1] = palette[arg];
                sCount++;
              }
              posZ--;
            }
          } else if (code != 0) {
            field[posX + 1][posY + 1][posZ + 1] = palette[code];
            sCount++;
          }
        }
      }
    }
    in.close();
    return field;
  }

  static int getCount() {
    return sCount;
  }
}
