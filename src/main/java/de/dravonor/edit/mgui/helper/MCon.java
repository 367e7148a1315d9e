/*
 * Holds shared UI constants (resource paths, fonts, window sizes, parent-kind IDs, colors) and
 * static settings: operating system, settings path, window border sizes, and the active and
 * default language bundles. The settings must be set in order: setOs before createPath,
 * setMessagesDefault and reloadLang before getText, and setBorderSize before the border getters.
 * getText turns keys into display text and is used by initLang, getWidthM and decimalMark.
 */
package de.dravonor.edit.mgui.helper;

import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.mgui.MFEditor;
import de.dravonor.edit.mgui.MFOriginal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class MCon {
  public static final String TEXTURES_PATH = "/resource/textures/";
  public static final String GUI_PATH = TEXTURES_PATH + "gui/";
  public static final String LINE_SEP = System.getProperty("line.separator");
  public static final String STR_F = ".str";
  public static final Font FONT_BUTTON = new Font(Font.SANS_SERIF, Font.BOLD, 17);
  public static final Font FONT_CHECKBOX = new Font(Font.SANS_SERIF, Font.PLAIN, 16);
  public static final Font FONT_TEXTAREA = new Font(Font.SANS_SERIF, Font.PLAIN, 16);
  public static final Font FONT_TEXTFIELD = new Font(Font.SANS_SERIF, Font.ITALIC, 16);
  public static final Font FONT_COMBOBOX = new Font(Font.SANS_SERIF, Font.PLAIN, 16);
  public static final Dimension DIM_LARGE = new Dimension(960, 540);
  public static final Dimension DIM_MEDIUM = new Dimension(640, 360);
  public static final Dimension DIM_SMALL = new Dimension(400, 225);
  /**
   * Values returned by IParent.getIParentID; PARENT_MFRAME is where the parent-chain walks in
   * MToolTip stop.
   */
  public static final int PARENT_MFRAME = 0, PARENT_MPANEL = 1, PARENT_MINTERFRAME = 3, 
      PARENT_MSCROLLPANE = 4;
  public static final String TXT_PROP = "property.txt", TXT_CREATORS = "creators.txt", 
      TXT_PATH = "path.txt";
  private static final String WINDOWS_10 = "windows 10";
  public static MFOriginal sFrameOriginal;

  private static String os, path;
  private static int borderSizeX, borderSizeY;
  public static final FilenameFilter FILTER_STR = (dir, name) -> name.endsWith(STR_F);

  public static Border getFocusBorder() {
    return BorderFactory.createLineBorder(COLOR_ACCENT, 2);
  }

  public static Color COLOR_ACCENT = new Color(255, 100, 0);

  public static Color COLOR_BACKGROUND = new Color(55, 55, 55);
  public static Color COLOR_BACKGROUND_DARK = new Color(25, 25, 25);
  /**
   * Computed once from COLOR_BACKGROUND_DARK when the class loads, so later reassigning that field
   * does not change it. The same holds for COLOR_BUTTON and COLOR_COMBOBOX.
   */
  public static Color COLOR_MINTERNAL = COLOR_BACKGROUND_DARK.brighter();

  public static Color COLOR_CLOSE_BUTTON = new Color(230, 20, 35);
  public static Color COLOR_TITLE_BAR = new Color(185, 185, 185);

  public static Color COLOR_TEXT = new Color(185, 185, 185);
  public static Color COLOR_TEXT_DARK = new Color(165, 165, 165);
  public static Color COLOR_TEXT_ROLLOVER = new Color(255, 255, 255);
  public static Color COLOR_TEXT_FIELD = new Color(40, 40, 40);
  public static Color COLOR_TEXT_FIELD_DARK = new Color(10, 10, 10);

  public static Color COLOR_BUTTON = COLOR_BACKGROUND;
  public static Color COLOR_BUTTON_ROLLOVER = new Color(65, 65, 65);
  public static Color COLOR_BUTTON_PRESSED = new Color(40, 40, 40);
  public static Color COLOR_BUTTON_DISABLED = new Color(75, 75, 75);

  public static Color COLOR_SCROLL_THUMB = new Color(80, 80, 80);
  public static Color COLOR_SCROLL_TRACK = new Color(15, 15, 15);

  public static Color COLOR_COMBOBOX = COLOR_BACKGROUND;

  public static Color COLOR_LINE = new Color(45, 45, 45);

  /**
   * Measures window decorations by packing a throwaway frame around a 100-by-100 panel. The extra
   * width, halved, is one side's border, and the whole extra height is the top and bottom
   * together; on Windows 10 the side border is reduced by 2.
   */
  public static void setBorderSize() {
    JFrame jf = new JFrame();
    JPanel jp = new JPanel();

    jp.setPreferredSize(new Dimension(100, 100));

    jf.getContentPane().add(jp);
    jf.pack();// causes this Window to be sized to fit the preferred size and layouts of its
              // subcomponents.

    borderSizeX = (jf.getWidth() - 100) / 2;
    if (System.getProperty("os.name").toLowerCase().equals(WINDOWS_10)) {
      borderSizeX = borderSizeX - 2;
    }
    borderSizeY = (jf.getHeight() - 100);
    jf.dispose();
  }


  private static ResourceBundle messages;
  private static ResourceBundle messagesDefault;

  public static void setMessagesDefault(ResourceBundle messagesDefault) {
    MCon.messagesDefault = messagesDefault;
  }

  /**
   * Loads lang_ plus the LANG property value through UTF8Control; getText reads the bundle stored
   * here.
   */
  public static void reloadLang() {
    messages = ResourceBundle.getBundle("resource/lang/lang_" + MProperty.getPropertyString(MProperty.LANG),
        new UTF8Control());
  }

  public static String getText(String pKey) {
    // keys ending in "-1-" carry literal text instead of a bundle key
    if (pKey.endsWith("-1-")) {
      // Drops the first four characters and the trailing -1-, so abcdHello-1- gives Hello.
      return pKey.substring(4, pKey.length() - 3);
    } else {
      try {
        return messages.getString(pKey);
      } catch (MissingResourceException e) {
        // A miss in the English bundle is printed and logged with no further fallback. Any other
        // language tries the default bundle first and logs only if that misses too.
        if (messages.getBaseBundleName().equals("resource/lang/lang_English")) {
          System.out.println("**" + pKey + "**");
          ISMError.write("lang: " + messages.getBaseBundleName() + " missing key: " + pKey);
          return "missing key: " + pKey;
        } else {
          try {
            return messagesDefault.getString(pKey);
          } catch (MissingResourceException en) {
            ISMError.write("lang: " + messages.getBaseBundleName() + " missing key: " + pKey);
            return "missing key: " + pKey;
          }
        }
      }
    }
  }

  public static void initLang() {
    // Genre names are translated with whichever bundle is loaded when this runs.
    String[] genres = {MCon.getText("gen.ModernHouses"), MCon.getText("gen.ModernStrs"),
        MCon.getText("gen.Medieval"),
        MCon.getText("gen.Castles"), MCon.getText("gen.Asia"), MCon.getText("gen.Oriental"),
        MCon.getText("gen.Ships"),
        MCon.getText("gen.Vehicles"), MCon.getText("gen.SciFi"), MCon.getText("gen.3DArt"),
        MCon.getText("gen.PixelArt")};
    MFEditor.setGenres(genres);
  }

  public static int getWidth(String... text) {
    return getWidth(FONT_TEXTAREA, text);
  }

  public static int getWidthM(String... text) {
    // Each key is translated first, so the width is that of the shown text, not of the key.
    String[] str = new String[text.length];
    for (int i = 0; i < str.length; i++) {
      str[i] = MCon.getText(text[i]);
    }

    return getWidth(FONT_TEXTAREA, str);
  }

  public static int getWidthM(Font pFont, String... text) {
    String[] str = new String[text.length];
    for (int i = 0; i < str.length; i++) {
      str[i] = MCon.getText(text[i]);
    }

    return getWidth(pFont, str);
  }

  /**
   * Widest string in pixels, plus the pixel of a text area's caret, so a text area of this width
   * holds the text on one line; an empty array gives 1.
   */
  public static int getWidth(Font pFont, String... pText) {
    // A fresh JTextArea supplies the metrics, so the widths match how text areas draw pFont.
    FontMetrics metric = new JTextArea().getFontMetrics(pFont);
    int minWidth = 0;
    for (String aText : pText) {
      int width = metric.stringWidth(aText);
      if (width > minWidth) {
        minWidth = width;
      }
    }

    return minWidth + 1;
  }

  public static Font getFont(int pSize) {
    return new Font(Font.SANS_SERIF, Font.PLAIN, pSize);
  }

  public static Font getFontBold(int pSize) {
    return new Font(Font.SANS_SERIF, Font.BOLD, pSize);
  }

  public static Font getFontUnderline(Font pFont) {
    Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
    map.put(TextAttribute.FONT, pFont);
    map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    return Font.getFont(map);
  }

  public static void setOs(String pOs) {
    os = pOs;
  }

  public static String getOs() {
    return os;
  }

  public static void createPath() {
    // The path depends on the os value set by setOs. Each branch ends with a separator, so file
    // names can be appended directly.
    if (os.equals("windows")) {
      path = System.getenv("AppData") + "\\str_editor\\";
    } else if (os.equals("mac")) {
      path = System.getProperty("user.home") + "/Library/Application Support/str_editor/";
    } else {
      path = System.getProperty("user.home") + File.separator + "str_editor" + File.separator;
    }
  }

  public static String decimalMark(int pNum) {
    // The sign is put back in front after grouping, so -123 gives "-123".
    String n = Long.toString(Math.abs((long) pNum));
    String mark = getText("decimalMark");
    String[] arr;
    // Digits are split into threes from the right, with any shorter group leading. For example,
    // 1234567 gives firstLength 1, groups 3 and arr [1, 234, 567], joined with the mark between
    // them.
    int firstLength = n.length() - (n.length() / 3 * 3);
    int shortGroup = 0;
    int groups = n.length() / 3;
    if (n.length() - (n.length() / 3 * 3) != 0) {
      groups++;
      shortGroup = 1;
    }
    arr = new String[groups];
    // Fills the full three-digit groups from the end of arr; any short leading group goes into
    // arr[0] below.
    for (int i = 0; i < groups - shortGroup; i++) {
      arr[arr.length - i - 1] = n.substring(n.length() - 3 * (i + 1), n.length() - 3 * i);
    }
    if (firstLength != 0) {
      arr[0] = n.substring(0, firstLength);
    }
    n = "";
    for (int i = 0; i < arr.length; i++) {
      n = n.concat(arr[i]);
      if (arr.length - 1 != i) {
        n = n.concat(mark);
      }
    }
    return pNum < 0 ? "-" + n : n;
  }

  public static String getPath() {
    return path;
  }

  /**
   * Package-private and zero until setBorderSize runs.
   */
  static int getBorderSizeX() {
    return borderSizeX;
  }

  static int getBorderSizeY() {
    return borderSizeY;
  }
}
