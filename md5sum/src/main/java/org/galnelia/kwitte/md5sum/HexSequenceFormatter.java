/*
 * Renders a byte array as lowercase hex text, two digits per byte.
 */
package org.galnelia.kwitte.md5sum;

/**
 * Hexadecimal sequence formatter.
 */
public class HexSequenceFormatter implements ChecksumFormatter {

  /** Bitmask 1111 1111. */
  private static final int BITMASK = 0xFF;

  /**
   * {@inheritDoc}
   */
  public String format(byte[] b) {
    if (b == null) {
      throw new NullPointerException();
    }

    StringBuilder hexString = new StringBuilder();
    for (byte bb : b) {
      // Masking stops sign extension, so byte -1 yields ff, not ffffffff; a value like 0x0a gets a
      // leading zero below.
      String number = Integer.toHexString(bb & BITMASK);
      if (number.length() < 2) {
        hexString.append("0");
      }
      hexString.append(number);
    }
    return hexString.toString();
  }

}
