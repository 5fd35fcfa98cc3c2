/*
 * Singleton relational report type: it is never embedded and reports type code 1521. Each call
 * builds a fresh OracleConnection for settings and a fresh RelationalSourcePanel for the given
 * context.
 */
package com.quarelia.dm._legacy;

public class RelationalReportType extends AbstractReportType<RelationalReportType, OracleConnection, RelationalSourcePanel> {
  private static final String label = "".intern();

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public boolean isEmbedded() {
    return false;
  }

  @Override
  public int getTypeCode() {
    return 1521;
  }

  @Override
  public OracleConnection createSettings() {
    return new OracleConnection();
  }

  @Override
  public RelationalSourcePanel create(ParentContext context) {
    return new RelationalSourcePanel(context);
  }

  public static final RelationalReportType INSTANCE = new RelationalReportType();

  /**
   * Private, so INSTANCE is the only object.
   */
  private RelationalReportType() {
  };
}
