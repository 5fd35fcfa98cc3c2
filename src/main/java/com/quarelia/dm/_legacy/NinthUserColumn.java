package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.User;

/**
 * A column of {@link UserColumnFactory}: the user's {@link User#getBiggerProfileImageURL()}.
 */
final class NinthUserColumn extends AbstractUserColumn {

  /** The column's title: hidden, as the titles of the other user columns (UserProfileImageColumn); none is in the tree, so it reads empty. */
  private static final String columnTitle = "";

  public NinthUserColumn(final ResponsePath responsePath) {
    super(responsePath);
  }

  @Override
  public Class getValueClass() {
    return TypeTokens.STRING;
  }

  @Override
  protected String getColumnTitle() {
    return columnTitle;
  }

  @Override
  protected Object extractValue(final User user) {
    return user.getBiggerProfileImageURL();
  }
}
