/*
 * Singleton model for file sources: each call makes a fresh MdbConnection for settings and a fresh
 * MdbFileSourcePanel for the given context. The private constructor keeps INSTANCE the only
 * object.
 */
package com.quarelia.dm._legacy;

public class FileReportType extends DatabaseModelBase<FileReportType, MdbConnection, MdbFileSourcePanel> {

  private static final String label = "".intern();

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public MdbConnection createSettings() {
    return new MdbConnection();
  }

  @Override
  public MdbFileSourcePanel create(ParentContext context) {
    return new MdbFileSourcePanel(context);
  }

  public static final FileReportType INSTANCE = new FileReportType();

  private FileReportType() {
  };
}
