package com.quarelia;

/** The filter of the files that a file chooser item offers (LabeledFileChooserItem hands it to its chooser). */
public abstract class AcceptFilter extends javax.swing.filechooser.FileFilter
{
}
