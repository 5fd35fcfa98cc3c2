package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.Place;

/**
 * The postal code of the place in a tweet (PlaceColumnProvider), read from its attributes (Twitter's JSON of the place), as
 * PlaceAddressColumn reads the street address.
 */
final class PlacePostalColumn extends AbstractNamedColumn {

  /** The column's title: a hidden string whose packed table is not in the tree, so it reads empty. */
  private static final String columnTitle = "";

  /** The key of the value in the place's attributes: a hidden string, lost with the title's table, so it reads empty. */
  private static final String attributeKey = "";

  public PlacePostalColumn(final ResponsePath responsePath) {
    super(responsePath);
  }

  @Override
  public boolean isSortable() {
    return true;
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
  protected Object extractValue(Place place) {
    return PlaceRegionColumn.attribute(place, attributeKey);
  }
}
