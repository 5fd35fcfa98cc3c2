package com.quarelia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Subset of file chooser operations: current directory, selected file, file filters and
 * selection mode.
 */
public interface FileChooserAccess {

  File getCurrentDirectory();

  void setCurrentDirectory(File file);

  void setSelectedFile(File file);

  FileFilter[] getChoosableFileFilters();

  void setFileFilter(FileFilter filter);

  int getFileSelectionMode();

  void setFileSelectionMode(int mode);
}
