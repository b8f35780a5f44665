/*
 * Builds the configuration frame, with a navigation tree on the west side and an option panel in
 * the center. The tree has a hidden root, "Configuration", and two children, "Sound" and "more
 * options". ConfigDialogCommand receives the tree selections and calls back showSoundOptions,
 * which replaces whatever is in the center. Only the Sound choice puts a panel in the center.
 */
package org.galnelia.kwitte.sm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings({"serial"})
public class ConfigDialogGUI extends JInternalFrame
  {
  ConfigDialogCommand windowCommand;
  
  ConfigDialogGUI()
    {
    super("Configuration",true,true);
    // Must run before getTree, which registers this command as the tree's selection listener.
    windowCommand = new ConfigDialogCommand(this);
    
    setIconifiable(true);
    setMaximizable(true);
    
    getContentPane().setLayout(new BorderLayout());

    getContentPane().add(getTree(), "West");
    }
  
  private JTree getTree()
    {
    DefaultMutableTreeNode ref = new DefaultMutableTreeNode("Configuration");
    ref.add(new DefaultMutableTreeNode("Sound"));
    ref.add(new DefaultMutableTreeNode("more options"));
    
    JTree tree = new JTree(ref);
    TreeSelectionModel tsm = new DefaultTreeSelectionModel();
    
    // With single selection, each event carries exactly one path for the command to compare.
    tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setSelectionModel(tsm);
    // The root is hidden, so only "Sound" and "more options" are visible, though paths still begin
    // with "Configuration".
    tree.setRootVisible(false);
    
    // Added without a constraint, so the BorderLayout places this scroll pane in its center slot.
    getContentPane().add(new JScrollPane(tree));
    
    tree.addTreeSelectionListener(windowCommand);
    
    return tree;
    }
    
  /** Shows the sound options panel in the center of the dialog. */
  public void showSoundOptions()
    {
    JPanel center = new JPanel();
    // One row with two cells; only the first cell is filled below.
    center.setLayout(new GridLayout(1,2));

    JPanel checkPane = new JPanel();
    checkPane.setBorder(BorderFactory.createLineBorder(Color.black));
    // Preset with the name "message.wav" and sized to 10 columns.
    JTextField tf = new JTextField("message.wav", 10);
    tf.add(new JLabel("jojo"));
    tf.setEditable(true);
    tf.add(new JLabel("jojo"));
    checkPane.add(tf);

    center.add(checkPane);

    // the panel of an earlier selection gives way to this one
    Component old = ((BorderLayout)getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
    // Removing the old center first keeps a single component in that slot, including the scroll
    // pane from getTree on the first call.
    if (old != null) getContentPane().remove(old);
    getContentPane().add(center, BorderLayout.CENTER);
    // Lays out the frame again so the new center panel appears.
    validate();
    }
  }
