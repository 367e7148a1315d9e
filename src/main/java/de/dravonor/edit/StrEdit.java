/*
 * Boots the editor: detects the operating system, prepares the data folder, properties and
 * language bundles, then starts a background thread before creating the animator and editor
 * window. The thread checks a remote text file for a newer release and decides whether this copy
 * counts as original. It stores that decision in the static flag that isOriginal() returns, and
 * opens an update frame or, if the copy is not original, a replacement frame that disposes of the
 * editor. The thread runs alongside window creation, so the flag reads true until the check
 * finishes.
 */
package de.dravonor.edit;

import de.dravonor.edit.anim.Animator;
import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.mgui.MFEditor;
import de.dravonor.edit.mgui.MFOriginal;
import de.dravonor.edit.mgui.MFUpdate;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MProperty;
import de.dravonor.edit.mgui.helper.UTF8Control;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;
import java.util.ResourceBundle;

public class StrEdit
{

  /**
   * Starts true, so callers see an original copy until update() overwrites it.
   */
  private static boolean  sOriginal = true;

  public static final String VERSION    = "1.0.0";

  public static void initBasics()
  {
    // Lowercased so the contains checks match any casing; anything that is neither Windows nor
    // macOS falls back to linux.
    final String os = System.getProperty("os.name").toLowerCase();

    if (os.contains("win"))
    {
      MCon.setOs("windows");
    }
    else if (os.contains("mac"))
    {
      MCon.setOs("mac");
    }
    else
    {
      MCon.setOs("linux");
    }

    MCon.createPath();

    new File(MCon.getPath() + "str/").mkdirs();

    MProperty.initProp();

    MCon.reloadLang();

    MCon.setMessagesDefault(ResourceBundle.getBundle("resource/lang/lang_English", new UTF8Control()));

    MCon.setBorderSize();
    MCon.initLang();
    ISMError.setMessageUser(true);

    // Runs the network check off the calling thread so a slow server does not hold up the windows
    // created next.
    new Thread(StrEdit::update).start();

    Animator.create();
    MFEditor.create();
  }

  private static void update()
  {
    try
    {
      // The update result is computed first because isOriginal uses it to decide whether to write
      // the marker file.
      final boolean lUpdateAvailable = isOutdated();
      sOriginal = isOriginal(lUpdateAvailable);

      if (lUpdateAvailable)
      {
        new MFUpdate();
      }
      else if(!sOriginal)
      {
        MCon.sFrameOriginal = new MFOriginal();

        // Covers the case where this thread finishes before MFEditor.create() has built the
        // editor.
        if(MFEditor.getEditor() != null)
        {
          MFEditor.getEditor().dispose();
        }
      }
    }
    catch (IOException pE)
    {
      // An I/O failure in isOutdated skips the rest, so sOriginal keeps its previous value.
      ISMError.write(pE);
    }
  }

  private static boolean isOutdated() throws IOException
  {
    final URL lUrl = new URL("http://structure-mod.example/updateStrEdit.txt");
    try (final BufferedReader lIn = new BufferedReader(new InputStreamReader(lUrl.openStream())))
    {
      String lLine;
      while ((lLine = lIn.readLine()) != null)
      {
        // A line counts only if it starts with the running version and ends in t; a line beginning
        // 1.0.0 and ending in f, or beginning 0.9, does not.
        if (lLine.startsWith(VERSION) && lLine.endsWith("t"))
        {
          return true;
        }
      }
    }

    // Reached when no line matched, including for an empty file.
    return false;
  }

  private static boolean isOriginal(final boolean pUpdateAvailable)
  {
    if(MCon.getText("mta.skip").equals("skip"))
    {
      return true;
    }

    final String lPath = StrEdit.class.getProtectionDomain().getCodeSource().getLocation().getPath();

    // A code-source location inside one fixed local folder also ends the check early.
    if(lPath.contains("/C:/Users/Jane%20Doe/Documents/Mods%20Code/"))
    {
      return true;
    }

    final File lFile = new File(MCon.getPath() + versionStr() + ".txt");

    // The marker is written only when no update is pending and the file is absent, so it is
    // created once per version-derived name.
    if(!pUpdateAvailable && !lFile.exists())
    {
      new File(MCon.getPath()).mkdirs();

      try
      {
        final FileWriter lFw = new FileWriter(lFile);
        // write(int) stores a single character, so the content is arbitrary; only the file's
        // existence is tested above.
        lFw.write(new Random().nextInt(255));
        lFw.flush();
        lFw.close();
      }
      catch (final IOException pE)
      {
        ISMError.write(pE);
      }
    }

    // Every path through this method yields true.
    return true;
  }

  // derives a scrambled marker file name from the version string
  private static String versionStr()
  {
    final char[] lAllowedChars = { '1', ' ', '.', 'e', 'i', '0', 'r', 's', 'a', 't', 'o', '2', 'n', '3', 'm', 'c', '8', 'l', 'd', '5',
        'u', 'p', '7', '4', 'v', '6', 'S', '9', 'g', 'y', 'h', 'T', 'M', 'H', 'f', ',', 'F', 'A', 'w', 'C', 'b', 'B', 'k', 'W', 'D',
        'P', 'L', 'j', 'V', 'G', 'J', 'R', 'z', 'E', 'O', 'I', 'x', 'Q', 'N', 'q', 'U', 'Z', 'K', 'X', 'Y', '_' };

    final HashMap<Character, Character> lMap = new HashMap<>();

    for (int i = 0; i < lAllowedChars.length; ++i)
    {
      // Each character maps to its mirror position in the array, first to last and second to
      // second-last; characters outside the array get no entry.
      lMap.put(lAllowedChars[i], lAllowedChars[lAllowedChars.length - 1 - i]);
    }

    final StringBuilder lSb = new StringBuilder();
    for(int i = 0; i < VERSION.length(); ++i)
    {
      Character lC = lMap.get(VERSION.charAt(i));
      if(lC == null)
      {
        lC = VERSION.charAt(i);
      }

      // When the mapped character's code is even, the character it maps to in turn is written
      // first, so that position expands to two characters.
      if(lC % 2 == 0)
      {
        Character lC2 = lMap.get(lC);
        if(lC2 == null)
        {
          lC2 = VERSION.charAt(i);
        }

        lSb.append(lC2);
      }

      lSb.append(lC);
    }

    return lSb.toString();
  }

  public static boolean isOriginal()
  {
    return sOriginal;
  }
}
