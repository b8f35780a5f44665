package org.galnelia.kwitte.md5sum.ui;

import java.io.File;

/**
 * Interface specifying user manipulations and requests.
 */
public interface UIConfig {


  /**
   * Get a reference to the panel containing the main part of the UI.
   * @return the main panel
   */
  MainPanel getMainPanel();
  
  /**
   * Set the file to be processed.
   *
   * @param selectedFile
   *          The file to be processed.
   */
  void setInfile(File selectedFile);

}
