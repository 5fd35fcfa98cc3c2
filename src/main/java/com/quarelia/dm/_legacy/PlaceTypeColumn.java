package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.Place;

/**
 * The kind (city, country ...) of the place in a tweet (PlaceColumnProvider), as PlaceAddressColumn reads the street address.
 */
final class PlaceTypeColumn extends AbstractNamedColumn {

  /** The column's title: a hidden string whose packed table is not in the tree, so it reads empty. */
  private static final String columnTitle = "";

  public PlaceTypeColumn(final ResponsePath responsePath) {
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
    return place.getPlaceType();
  }
}
