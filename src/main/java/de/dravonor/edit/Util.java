/*
 * Helper routines for the editor's own files. They keep the creator names and the input/output
 * folder pair in small text files under the app path, list structure files in a folder, probe
 * whether a URL opens, and rewrite a structure file behind a fresh header. Reads go through
 * readStrings, which strips a leading BOM and returns null for a missing or unreadable file.
 * Writes go through saveString, which logs failures instead of throwing. The creator and path
 * readers fall back to defaults when nothing usable is stored.
 */
package de.dravonor.edit;

import de.dravonor.edit.manager.CBInputStream;
import de.dravonor.edit.manager.CBOutputStream;
import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.manager.IStrHeader;
import de.dravonor.edit.manager.Structure;
import de.dravonor.edit.mgui.helper.MCon;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class Util implements IStrHeader
{

  /**
   * Whitelist used by getCleanStr; any character not listed is dropped from creator names.
   */
  private static final char[] ALLOWED_CHARS = { '1', ' ', '.', 'e', 'i', '0', 'r', 's', ';', 'a', 't', 'o', '2', 'n', '3', 'm', 'c',
      '8', 'l', 'd', '5', 'u', 'p', '7', '4', '-', 'v', '6', 'S', '9', 'g', 'y', 'h', '(', ')', 'T', 'M', 'H', 'f', ',', 'F', 'A', 'w',
      'C', 'b', 'B', 'k', 'W', 'D', 'P', 'L', 'j', '/', 'V', 'G', 'J', 'R', 'z', 'E', 'O', 'I', 'x', 'Q', 'N', 'q', ':', 'U', 'Z', 'K',
      'X', 'Y', '_', '~', '?', '#', '[', ']', '@', '!', '$', '&', '\'', '*', '+', '=', '%' };

  /**
   * Prefixes that tag the input and output lines of the path file, for example IN;/home/x/.
   */
  private static final String INPUT_STR = "IN;";
  private static final String OUTPUT_STR = "OUT;";

  public static boolean isURL(final String pURL)
  {
    try
    {
      final URL lUrl = new URL(pURL);

      try
      {
        // Opening and closing the stream is the whole probe; unknown hosts, other I/O errors and
        // malformed URLs all yield false.
        final InputStream lI = lUrl.openStream();
        lI.close();

        return lI != null;
      }
      catch (UnknownHostException pE)
      {
        return false;
      }
      catch (final IOException pE)
      {
        return false;
      }
    }
    catch (MalformedURLException e)
    {
      return false;
    }
  }

  /**
   * Returns the cleaned lines of the creators file, or only BlockSmith when the file is missing,
   * unreadable or empty; blank lines survive as empty names.
   */
  public static String[] readCreators()
  {
    final File lFile = new File(MCon.getPath() + MCon.TXT_CREATORS);
    final ArrayList<String> lArr = new ArrayList<>();
    if (lFile.exists())
    {
      final ArrayList<String> lRead = readStrings(lFile);

      if (lRead != null)
      {
        for (final String lStr : lRead)
        {
          lArr.add(getCleanStr(lStr));
        }
      }
    }

    if (lArr.size() == 0)
    {
      return new String[] { "BlockSmith" };
    }

    final String[] lCreators = new String[lArr.size()];

    for (int i = 0; i < lCreators.length; i++)
    {
      lCreators[i] = lArr.get(i);
    }

    return lCreators;
  }

  /**
   * Keeps allowed characters in their order, so "Bob<3" becomes "Bob3"; null gives an empty
   * string.
   */
  private static String getCleanStr(String pStr)
  {
    final StringBuilder lSb = new StringBuilder();
    if (pStr != null)
    {
      for (int j = 0; j < pStr.length(); ++j)
      {
        for (final char lC : ALLOWED_CHARS)
        {
          if (lC == pStr.charAt(j))
          {
            lSb.append(pStr.charAt(j));
            break;
          }
        }
      }

      return lSb.toString();
    }
    return "";
  }

  /**
   * Returns {input, output}; a missing key falls back to the app path or its output subfolder, and
   * a missing file is first created with those defaults.
   */
  public static String[] readPath()
  {
    final File lFile = new File(MCon.getPath() + MCon.TXT_PATH);

    if (lFile.exists())
    {
      final ArrayList<String> lRead = readStrings(lFile);

      if (lRead != null)
      {
        String lIn = null;
        String lOut = null;

        for (final String lLine : lRead)
        {
          // If a prefix appears on several lines, the last one wins; lines with neither prefix are
          // ignored.
          if (lLine.startsWith(INPUT_STR))
          {
            lIn = lLine.substring(INPUT_STR.length(), lLine.length());
          }
          else if (lLine.startsWith(OUTPUT_STR))
          {
            lOut = lLine.substring(OUTPUT_STR.length(), lLine.length());
          }
        }

        if (lIn == null)
        {
          lIn = MCon.getPath();
        }
        if (lOut == null)
        {
          lOut = MCon.getPath() + "output" + File.separator;
        }

        return new String[] { lIn, lOut };
      }
    }
    else
    {
      savePath(MCon.getPath(), MCon.getPath() + "output" + File.separator);
    }

    // Also reached when the file exists but cannot be read, in which case nothing is saved.
    return new String[] { MCon.getPath(), MCon.getPath() + "output" + File.separator };
  }

  public static void savePath(final String pIn, final String pOut)
  {
    // Writes the two tagged lines in the format readPath parses back.
    saveString(new File(MCon.getPath() + MCon.TXT_PATH), INPUT_STR + pIn + MCon.LINE_SEP + OUTPUT_STR + pOut);
  }

  public static void saveString(final File pFile, final String pStr)
  {
    try
    {
      // FileWriter truncates the file, so each save replaces the whole content.
      final FileWriter lFW = new FileWriter(pFile);
      lFW.write(pStr);
      lFW.flush();
      lFW.close();
    }
    catch (final IOException pE)
    {
      ISMError.write(pE);
    }
  }

  public static ArrayList<String> readStrings(final File pFile)
  {
    if (pFile.exists())
    {
      try
      {
        final ArrayList<String> lArr = new ArrayList<>();
        final BufferedReader lBr = new BufferedReader(new FileReader(pFile));

        String lLine;
        while ((lLine = lBr.readLine()) != null)
        {
          // Stripping per line also removes the BOM that may open the first line.
          lArr.add(removeUTF8BOM(lLine));
        }

        lBr.close();

        return lArr;
      }
      catch (final IOException pE)
      {
        ISMError.write(pE);
      }
    }

    return null;
  }

  public static String removeUTF8BOM(String pS)
  {
    String lStr = pS;

    if (lStr.startsWith("\uFEFF"))
    {
      lStr = lStr.substring(1);
    }

    return lStr;
  }

  /**
   * Returns file names matching FILTER_STR with every occurrence of STR_F removed, or null for a
   * null path, a path that is not a directory, or no matches.
   */
  public static String[] listStrs(final String pPath)
  {
    if (pPath == null)
    {
      return null;
    }

    final File[] lFiles = new File(pPath).listFiles(MCon.FILTER_STR);

    if (lFiles == null || lFiles.length == 0)
    {
      return null;
    }

    final String[] lStrs = new String[lFiles.length];

    for (int i = 0; i < lFiles.length; ++i)
    {
      lStrs[i] = lFiles[i].getName().replace(MCon.STR_F, "");
    }

    return lStrs;
  }

  /**
   * Adds pCreator if absent and rewrites the creators file; returns the resulting list either way.
   */
  public static String[] saveCreator(final String[] pCreators, final String pCreator)
  {
    final ArrayList<String> lArr = new ArrayList<>(pCreators.length);

    for (String lStr : pCreators)
    {
      lArr.add(lStr);
    }

    if (!lArr.contains(pCreator))
    {
      // A one-element list is treated as the placeholder state: {BlockSmith} plus Ann becomes
      // {Ann}, while {Bob} plus Ann becomes {Bob, Ann} because remove finds nothing.
      if (lArr.size() == 1)
      {
        lArr.remove("BlockSmith");
      }

      lArr.add(pCreator);

      final StringBuilder lSb = new StringBuilder();

      for (String lC : lArr)
      {
        lSb.append(lC).append(MCon.LINE_SEP);
      }

      saveString(new File(MCon.getPath() + MCon.TXT_CREATORS), lSb.toString());
    }

    return lArr.toArray(new String[lArr.size()]);
  }



  /**
   * Builds a new header from the arguments and structure fields and appends the body of pInput
   * found after its HEADER_END. It then writes everything to pOutput as two-byte chars through
   * CBOutputStream.
   */
  public static void saveStr(final Structure pStr, final String pOutput, final String pInput, final String pStrName, final String pCreator,
      final int pGenreId, final String pTags, final String pDesc, final String pLink, final String pDepth) throws IOException
  {
    final StringBuilder lSb = new StringBuilder();

    // header fields: marker char, value, delimiter SEP; HEADER_END starts the content
    lSb.append(pStr.getUniqueID()).append(SEP);
    lSb.append(STR_NAME).append(pStrName).append(SEP);

    lSb.append(CREATOR).append(pCreator).append(SEP);
    lSb.append(GENRE).append(pGenreId).append(SEP);
    lSb.append(TAGS).append(pTags).append(SEP);
    lSb.append(DESC).append(pDesc).append(SEP);
    lSb.append(URL).append(pLink).append(SEP);

    lSb.append(MC_VERS).append(pStr.getMCVers()).append(SEP);
    lSb.append(ISM_VERS).append(pStr.getISMVers()).append(SEP);
    lSb.append(SCANNER_VERS).append(SCANNER_ID).append(SEP);

    lSb.append(DATE).append(pStr.getDate()).append(SEP);
    lSb.append(BLOCKS_QUAN).append(pStr.getBlocksQuan()).append(SEP);
    lSb.append(DIR).append(pStr.getDir()).append(SEP);
    // Depth always carries exactly one leading minus, because any minus signs in pDepth are
    // removed first; "-3" and "3" both become -3.
    lSb.append(DEPTH).append('-').append(pDepth.replace("-", "")).append(SEP);
    // Dimensions and the distinct block count are stored as one char each, so only values from 0
    // to 65535 survive the cast.
    lSb.append(MAX_X).append((char) pStr.getMaxX()).append(SEP);
    lSb.append(MAX_Y).append((char) pStr.getMaxY()).append(SEP);
    lSb.append(MAX_Z).append((char) pStr.getMaxZ()).append(SEP);
    lSb.append(DIF_BLOCKS).append((char) pStr.getDifBlocks()).append(SEP);

    lSb.append(HEADER_END);

    final DataInputStream lIn = new DataInputStream(new CBInputStream(new FileInputStream(pInput)));

    // skip the old header up to the content marker
    while (lIn.readChar() != HEADER_END);

    // EOFException ends the copy, so the entire remaining body is appended.
    while (true)
    {
      final char lC;
      try
      {
        lC = lIn.readChar();
      } catch (final EOFException pE)
      {
        break;
      }
      lSb.append(lC);
    }

    lIn.close();


    // The output is opened only after the input has been fully read and closed, so pOutput may
    // name the same file as pInput.
    final DataOutputStream lOut = new DataOutputStream(new CBOutputStream(new FileOutputStream(pOutput)));
    lOut.writeChars(lSb.toString());

    lOut.flush();
    lOut.close();
  }
}
