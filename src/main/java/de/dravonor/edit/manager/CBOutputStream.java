package de.dravonor.edit.manager;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * Writing side of the stream pair every structure file goes through; CBInputStream reads back
 * what this writes, byte for byte.
 */
public class CBOutputStream extends BufferedOutputStream {
  public CBOutputStream(final OutputStream pOut) {
    super(pOut);
  }
}
