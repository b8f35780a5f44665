package org.galnelia.kwitte.md5sum.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.galnelia.kwitte.md5sum.Cancellable;

/**
 * A dialog to keep the user informed about what is going on.
 */
@SuppressWarnings("serial")
public final class ProgressDialog extends JDialog implements Observer {

  /** Progress bar to indicate progress. */
  private JProgressBar progressBar;

  /** list of Cancellables to stop in case the user wants to cancel a request. */
  private final List<Cancellable> cancellables
      = Collections.synchronizedList(new ArrayList<Cancellable>());

  /** the maximum progress value. */
  private static final int MAX_PROGRESS = 100;

  /** the minimum progress value. */
  private static final int MIN_PROGRESS = 0;

  /**
   * Create a new progress dialog.
   *
   * @param owner
   *          The dialogs owner.
   */
  public ProgressDialog(Frame owner) {
    // Modal, so showProgress blocks its caller until the dialog is hidden; the work must run on
    // another thread.
    super(owner, "stand by ...");
    setModal(true);
    arrangeComponents();
  }

  /**
   * Create a new progress dialog.
   *
   * @param owner
   *          The dialogs owner.
   */
  public ProgressDialog(Dialog owner) {
    super(owner, "stand by ...");
    setModal(true);
    arrangeComponents();
  }


  /**
   * Put the components of the dialog together.
   */
  private void arrangeComponents() {
    getContentPane().setLayout(new BorderLayout());
    final JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new DisposeAction());
    progressBar = new JProgressBar();
    progressBar.setStringPainted(true);
    progressBar.setString("");
    getContentPane().add(cancelButton, BorderLayout.PAGE_END);
    getContentPane().add(progressBar, BorderLayout.CENTER);

    setResizable(false);
    // The close button goes through DisposeAction, so closing the window also stops the registered
    // work.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            // DisposeAction ignores its event, so null is fine here.
            new DisposeAction().actionPerformed(null);
          }

        });
    pack();
  }

  /**
   * Display an progress indicator to indicate progress.
   *
   * @param msg
   *          the message to display in the progress bar
   */
  public void showProgress(String msg) {
    // The message is set first because setVisible blocks for a modal dialog.
    progressBar.setString(msg);
    setVisible(true);
  }

  /**
   * called when an observable notifies about changes. If this is an integer between 0 and 100,
   * inclusive it updates the progress bar.
   *
   * @param arg
   *          an integer between <code>MIN_PROGRESS</code> and <code>MAX_PROGRESS</code>,
   *          inclusive
   */
  public void update(Observable o, Object arg) {
    // Any non-Integer argument, including null, throws.
    if (!(arg instanceof Integer)) {
      throw new IllegalArgumentException("expected instance of integer, found " + arg.getClass());
    }

    int value = (Integer) arg;

    // Accepted range is 0 to 100, both ends inclusive.
    if (value < MIN_PROGRESS || value > MAX_PROGRESS) {
      throw new IndexOutOfBoundsException("illegal value: "
                                          + value + " - must be < " + MAX_PROGRESS + " and > "
                                          + MIN_PROGRESS);
    }
    progressBar.setValue(value);
  }


  /**
   * Called when the user cancels.
   */
  private class DisposeAction implements ActionListener {

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
      // Every registered Cancellable is stopped. None is removed, so a later cancel stops them all
      // again.
      for (Cancellable cancellable : cancellables) {
        cancellable.stop();
      }
      // Hiding the modal dialog returns control to the showProgress caller.
      setVisible(false);
    }
  }

  /**
   * Add cancellables to be stopped in case the user selects the cancel button.
   *
   * @param c
   *          The cancellable to be stopped.
   */
  public void addCancellable(Cancellable c) {
    // Duplicates are kept, and each entry is stopped once per cancel.
    cancellables.add(c);
  }

}
