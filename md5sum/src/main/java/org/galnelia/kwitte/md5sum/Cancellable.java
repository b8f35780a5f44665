package org.galnelia.kwitte.md5sum;

/**
 * Work that can be aborted; ProgressDialog calls stop() when the user cancels.
 */
public interface Cancellable {

  /**
   * Abort computing the checksum.
   */
  void stop();

}
