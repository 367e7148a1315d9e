package de.dravonor.edit.manager;

import de.dravonor.edit.anim.Block;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;

/**
 * This Class is a structure and is used to store all the data that belongs to a structure.
 * It also sets all the values given from the structure file.
 */
public class Structure implements IStrHeader {
  /**
   * Static, so all instances share one field, and the most recently constructed structure replaces
   * it.
   */
  private static Block[][][] sField;
  private String mPath, mCreator, mFileName, mStrName, mDateStr, mDate, mTags, mUniqueID;
  private String mLink, mDepth, mDir, mDesc;
  private String mMCVers, mISMVers, mScannerVers;

  private int mBlocksQuan;
  private int mGenreId;
  private int mMaxX, mMaxY, mMaxZ;
  private int mDifBlocks;

  /**
   * Creates a new Structure.
   *
   * @param pPath     the path to the structure
   * @param pFileName the file name of the structure
   * @throws IOException               if the structure file can't be read
   * @throws ArrayIndexOutOfBoundsException if a value in the header isn't correct
   */
  public Structure(final String pPath, final String pFileName) throws IOException, ArrayIndexOutOfBoundsException {
    mPath = pPath;
    mFileName = pFileName;
    // Only the header is read here; ISMReader opens the file again and skips the header itself.
    final String[] parts;
    try (final DataInputStream in = new DataInputStream(new CBInputStream(new FileInputStream(pPath)))) {
      parts = split(in);
    }
    // The first part is the text before the first marker.
    mUniqueID = parts[0];
    for (final String pa : parts) {
      if (pa.charAt(0) == STR_NAME) {
        mStrName = pa.substring(1);
      } else if (pa.charAt(0) == CREATOR) {
        mCreator = pa.substring(1);
      } else if (pa.charAt(0) == GENRE) {
        mGenreId = Integer.parseInt(pa.substring(1));
      } else if (pa.charAt(0) == TAGS) {
        mTags = pa.substring(1);
      } else if (pa.charAt(0) == DATE) {
        mDate = pa.substring(1);
        // DATE holds two day digits, two month digits and then the year; month digits "03" give
        // the third month name of the default locale.
        mDateStr = pa.substring(1, 3) + '.' + new DateFormatSymbols().getMonths()[Integer.parseInt(pa.substring(3, 5)) - 1] + '.' + pa.substring(5);
      } else if (pa.charAt(0) == BLOCKS_QUAN) {
        mBlocksQuan = Integer.parseInt(pa.substring(1));
      } else if (pa.charAt(0) == DEPTH) {
        mDepth = pa.substring(1);
      } else if (pa.charAt(0) == MAX_X) {
        // The sizes and DIF_BLOCKS are stored as a single char value, not as digits, so each is at
        // most 65535.
        mMaxX = pa.charAt(1);
      } else if (pa.charAt(0) == MAX_Y) {
        mMaxY = pa.charAt(1);
      } else if (pa.charAt(0) == MAX_Z) {
        mMaxZ = pa.charAt(1);
      } else if (pa.charAt(0) == DIF_BLOCKS) {
        mDifBlocks = pa.charAt(1);
      } else if (pa.charAt(0) == URL) {
        mLink = pa.substring(1);
      } else if (pa.charAt(0) == DIR) {
        mDir = pa.substring(1);
      } else if (pa.charAt(0) == DESC) {
        mDesc = pa.substring(1);
      } else if (pa.charAt(0) == MC_VERS) {
        mMCVers = pa.substring(1);
      } else if (pa.charAt(0) == ISM_VERS) {
        mISMVers = pa.substring(1);
      } else if (pa.charAt(0) == SCANNER_VERS) {
        mScannerVers = pa.substring(1);
      }
    }
    // Must run after the header loop, because read sizes its arrays from getMaxX/Y/Z and
    // getDifBlocks.
    sField = ISMReader.read(this, pPath);
    // The header's block count is replaced by the number of blocks actually placed.
    mBlocksQuan = ISMReader.getCount();
  }

  /**
   * Splits the Header of the structure.
   *
   * @param pIn The inputStream of the structure
   * @return returns The splitted header
   * @throws IOException if the header can't be read
   */
  private static String[] split(final DataInputStream pIn) throws IOException {
    StringBuilder sb = new StringBuilder();
    char prev = '\0', t;
    // Stops at SEP followed by HEADER_END; that SEP is appended and ends up as the last char of
    // the header.
    while (!((t = pIn.readChar()) == HEADER_END && prev == SEP)) {
      sb.append(t);
      prev = t;
    }
    final String header = sb.toString();
    final ArrayList<StringBuilder> list = new ArrayList<>(20);
    final int len = header.length();
    sb = new StringBuilder();
    for (int i = 0; i < len; i++) {
      final char cur = header.charAt(i);
      // A SEP starts a new part only when the next char is a marker from 236 to 254; any other SEP
      // stays in the value. The marker char itself is appended on the next pass, so each later
      // part begins with its marker. The trailing SEP closes the last part and is dropped.
      if ((i < len - 1 && cur == SEP && header.charAt(i + 1) >= STR_NAME && header.charAt(i + 1) < SEP) || i == len - 1) {
        list.add(sb);
        sb = new StringBuilder();
      } else {
        sb.append(cur);
      }
    }
    final String arr[] = new String[list.size()];
    for (int i = 0; i < arr.length; i++) {
      arr[i] = list.get(i).toString();
    }
    return arr;
  }

  /**
   * @return returns the field of this structure
   */
  public static Block[][][] getField() {
    return sField;
  }

  /**
   * @return returns the path of this structure
   */
  public String getPath() {
    return mPath;
  }

  /**
   * @return returns the blocksQuantity of this structure
   */
  public int getBlocksQuan() {
    return mBlocksQuan;
  }

  /**
   * @return returns the creator of this structure
   */
  public String getCreator() {
    return mCreator;
  }

  /**
   * @return returns the date as a String of this structure
   */
  public String getDateStr() {
    return mDateStr;
  }

  /**
   * @return returns the date of this structure as stored in the header
   */
  public String getDate() {
    return mDate;
  }

  /**
   * @return returns the depth of this structure
   */
  public String getDepth() {
    return mDepth;
  }

  /**
   * @return returns the description of this structure
   */
  public String getDesc() {
    return mDesc;
  }

  /**
   * @return returns the Direction of this structure
   */
  public String getDir() {
    return mDir;
  }

  /**
   * @return returns the FileName of this structure
   */
  public String getFileName() {
    return mFileName;
  }

  /**
   * @return returns the genreID of this structure
   */
  public int getGenreId() {
    return mGenreId;
  }

  /**
   * @return returns the Instant-Structures-Mod version of this structure
   */
  public String getISMVers() {
    return mISMVers;
  }

  /**
   * @return returns the link of this structure
   */
  public String getLink() {
    return mLink;
  }

  /**
   * @return returns the Minecraft version of this structure
   */
  public String getMCVers() {
    return mMCVers;
  }

  /**
   * @return returns the UniqueID of this structure
   */
  public String getUniqueID() {
    return mUniqueID;
  }

  /**
   * @return returns the Vanilla-Scanner version of this structure
   */
  public String getScannerVers() {
    return mScannerVers;
  }

  /**
   * @return returns the name of this structure
   */
  public String getStrName() {
    return mStrName;
  }

  /**
   * @return returns the tags of this structure
   */
  public String getTags() {
    return mTags;
  }

  /**
   * @return returns the numbers of different blocks of this structure
   */
  public int getDifBlocks() {
    return mDifBlocks;
  }

  /**
   * @return returns the X size of this structure
   */
  public int getMaxX() {
    return mMaxX;
  }

  /**
   * @return returns the Y size of this structure
   */
  public int getMaxY() {
    return mMaxY;
  }

  /**
   * @return returns the Z size of this structure
   */
  public int getMaxZ() {
    return mMaxZ;
  }
}
