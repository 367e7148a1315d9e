/*
 * Char constants for the structure file header. Each field starts with a tag from STR_NAME to
 * DIF_BLOCKS after a SEP, and SEP followed by HEADER_END ends the header.
 */
package de.dravonor.edit.manager;

public interface IStrHeader {
  char SCANNER_ID = '1';

  char STR_NAME = 236;
  char CREATOR = 237;
  char GENRE = 238;
  char TAGS = 239;
  char DESC = 240;
  char URL = 242;
  char MC_VERS = 243;
  char ISM_VERS = 244;
  char SCANNER_VERS = 245;
  char DATE = 246;
  char BLOCKS_QUAN = 247;
  char DIR = 248;
  char DEPTH = 249;
  char MAX_X = 250;
  char MAX_Y = 251;
  char MAX_Z = 252;
  char DIF_BLOCKS = 253;
  char HEADER_END = 254;
  char SEP = 255;
}
