/*
 * Collects error text and stack traces, echoes them to standard error while display is on, and
 * appends them to an error file in the application path. Each write flushes at once, and the first
 * flush with content in a run prepends a time, OS and version header. A user-message flag set
 * through setMessageUser makes the next flush with content open an error window, and then the flag
 * clears.
 */
package de.dravonor.edit.manager;

import de.dravonor.edit.StrEdit;
import de.dravonor.edit.mgui.MFError;
import de.dravonor.edit.mgui.helper.MCon;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ISMError {
  public static final String F_ERROR = "str_editor_error.txt";
  private static final String LINE_SEP = System.getProperty("line.separator");
  private static boolean DISPLAY_MESSAGES = true;
  private static StringBuilder sOutput = new StringBuilder();
  private static String sHeader = "";
  private static boolean sFirst = true;

  private static boolean sMessageUser;

  private static String getHeader() {
    return "time: " + new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()) + " - os: " + MCon.getOs() + " - StrEditor: " + StrEdit.VERSION + MCon.LINE_SEP;
  }

  public static void write(final Throwable pThrowable) {
    final Writer result = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(result);
    pThrowable.printStackTrace(printWriter);
    write(result + LINE_SEP);
  }

  public static void write(final String pStr) {
    sOutput.append(pStr).append(LINE_SEP);
    if (DISPLAY_MESSAGES) {
      System.err.print(pStr);
    }
    flush();
  }

  public static void flush() {
    String output = sOutput.toString();
    // sHeader is only ever empty, so the file write is skipped only when nothing was buffered, for
    // example on a direct flush() call.
    if (!output.equals(sHeader)) {
      if (sFirst) {
        sFirst = false;
        output = getHeader() + output;
      }
      // The file opens in append mode, so errors from earlier runs are kept.
      try (final FileWriter fw = new FileWriter(MCon.getPath() + F_ERROR, true)) {
        fw.write(output);
        fw.flush();
      } catch (final IOException pE) {
        if (DISPLAY_MESSAGES) {
          pE.printStackTrace();
        }
      }
      if (sMessageUser) {
        sMessageUser = false;
        new MFError();
      }
    }
    sOutput = new StringBuilder();
    sHeader = "";
  }

  public static void setMessageUser(final boolean pMessageUser) {
    sMessageUser = pMessageUser;
  }
}
