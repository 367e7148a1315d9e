package de.dravonor.edit.manager;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Reading side of the stream pair every structure file goes through; it passes the bytes on as
 * CBOutputStream wrote them.
 */
public class CBInputStream extends BufferedInputStream {
  public CBInputStream(final InputStream pIn) {
    super(pIn);
  }
}
