/*
 * Two fixed database variants, standard and Amazon Redshift, told apart by one flag. The flag
 * picks the label and the type code (5439 for Redshift, 5432 otherwise), and is copied into each
 * new RedshiftConnection.
 */
package com.quarelia.dm._legacy;

public class DatabaseVariant extends DatabaseModel<DatabaseVariant, RedshiftConnection, AccountDetailsPanel> {
  private final static String labels[] = { "".intern(), "".intern() };
  public static final DatabaseVariant STANDARD = new DatabaseVariant(false);
  public static final DatabaseVariant AMAZON_REDSHIFT = new DatabaseVariant(true);

  /**
   * Fixed per instance; the private constructor leaves STANDARD and AMAZON_REDSHIFT as the only
   * two objects.
   */
  private final boolean amazonRedshift;

  private DatabaseVariant(boolean amazonRedshift) {
    this.amazonRedshift = amazonRedshift;
  }

  @Override
  public String getLabel() {
    if (this.amazonRedshift) {
      return labels[0];
    } else {
      return labels[1];
    }
  }

  @Override
  public boolean isEmbedded() {
    return false;
  }

  @Override
  public int getTypeCode() {
    return amazonRedshift ? 5439 : 5432;
  }

  @Override
  public RedshiftConnection createSettings() {
    RedshiftConnection redshiftConnection = new RedshiftConnection();
    // Copying the flag lets the settings carry which variant made them.
    redshiftConnection.isAmazonRedshift = this.amazonRedshift;
    return redshiftConnection;
  }

  @Override
  public AccountDetailsPanel create(ParentContext context) {
    return new AccountDetailsPanel(this, context);
  }
}
