package org.galnelia.kwitte.md5sum;

/**
 * Turns checksum bytes into text, e.g. HexSequenceFormatter's lowercase hex.
 */
public interface ChecksumFormatter {

  /**
   * Format a binary checksum to a textual representation.
   */
  String format(byte[] b);

}
