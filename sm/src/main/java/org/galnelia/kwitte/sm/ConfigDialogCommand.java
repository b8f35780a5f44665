/*
 * Reacts to selections in the configuration tree. Selecting the Sound node makes the dialog show
 * its sound panel; any other path is printed to standard error. Exceptions are printed as well, so
 * the tree keeps working.
 */
package org.galnelia.kwitte.sm;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ConfigDialogCommand implements TreeSelectionListener
  {
  private ConfigDialogGUI source;
  
  ConfigDialogCommand(ConfigDialogGUI viewref)
    {
    source = viewref;
    }
  
  public void valueChanged(TreeSelectionEvent tse)
    {
    try
      {
      // The hidden root is still part of the path, so the path for Sound prints as
      // "[Configuration, Sound]".
      if (tse.getPath().toString().equals("[Configuration, Sound]"))
        {
        source.showSoundOptions();
        }
      else
        System.err.println(tse.getPath().toString());
      }
    catch (Exception e)
      {
      System.err.println("@valueChanged " + e);
      }
    }
  }
