package org.galnelia.kwitte.md5sum;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole input stream into a binary checksum; ChecksumFormatter turns it into text.
 */
public interface ChecksumCalculator {

  /**
   * Compute checksum.
   * @param in The input to compute the checksum for. Must not be null.
   * @throws NullPointerException if in is null.
   * @throws IOException if reading the input information fails.
   */
  byte[] compute(InputStream in) throws IOException;

}
