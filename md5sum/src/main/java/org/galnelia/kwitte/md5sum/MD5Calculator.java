package org.galnelia.kwitte.md5sum;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Observable;

/**
 * MD5 Calculator.
 */
public class MD5Calculator
    extends Observable
    implements ChecksumCalculator, Cancellable {

  /** Name of the MD5 algorithm. */
  private static final String ALGORITHM = "MD5";

  /** Minimun number of steps to inform about. */
  private static final int MIN_STEPS = 1;

  /** Max progress indicator. */
  private static final int MAX_PROGRESS = 100;

  /** End of stream indicator for the JDK. */
  private static final int EOF = -1;

  /** Size of the read buffer in bytes. */
  private static final int BUFFERSIZE = 1024;

  /** The stop flag. */
  private volatile boolean isStopRequested;

  /** The size of the input to compute the checksum for. */
  private final long length;

  /**
   * Create a new MD5 calculator for an specified length.
   * @param length total length of the input data
   */
  public MD5Calculator(long length) {
    this.length = length;
  }

  /** {@inheritDoc} */
  public byte[] compute(InputStream in) throws IOException {
    if (in == null) {
      throw new NullPointerException();
    }
    // Cleared so an instance stopped earlier can compute again; a stop() made before this line is
    // lost.
    isStopRequested = false;
    try {
      BufferedInputStream bis = new BufferedInputStream(in);

      MessageDigest algorithm;
      try {
        algorithm = MessageDigest.getInstance(ALGORITHM);
      } catch (NoSuchAlgorithmException nsa) {
        // Every Java platform must provide MD5, so this is not expected to happen.
        throw new AssertionError("Algorithm " + ALGORITHM + " is not supported");
      }
      algorithm.reset();

      long endPosition = length;
      // Buffers read per progress message, so about 100 messages cover the input. E.g. length
      // 10,240,000: 10,240,000 / 100 / 1024 = 100, plus 1 gives 101. Any length under 102,400
      // gives 1.
      long stepsBetweenProgressMessages = ((endPosition / MAX_PROGRESS) / BUFFERSIZE) + MIN_STEPS;

      assert stepsBetweenProgressMessages > 0;

      byte[] buffer = new byte[BUFFERSIZE];
      // Counts progress messages (outer loop rounds), not bytes.
      int currentPosition = 0; // expressed in buffers
      int bytesRead = 0;

      while (bytesRead != EOF && !isStopRequested) {
        for (long step = 0; step < stepsBetweenProgressMessages; step++) {
          bytesRead = bis.read(buffer);
          if (bytesRead != EOF && !isStopRequested) {
            algorithm.update(buffer, 0, bytesRead);
          } else {
            break;
          }
        }
        // The observer only gets 0 to 99, within ProgressDialog's accepted 0..100.
        if (currentPosition < MAX_PROGRESS) {
          setChanged();
          notifyObservers(currentPosition);
        }
        currentPosition++;
      }

      // A stopped run returns an empty array, never a partial digest.
      if (isStopRequested) {
        return new byte[0];
      }

      return algorithm.digest();
    } finally {
      // Closes the caller's stream on success, stop or failure; it cannot be reused afterwards.
      in.close();
    }
  }

  /** {@inheritDoc} */
  public void stop() {
    isStopRequested = true;
  }
}
