package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.Place;
import twitter4j.JSONException;
import twitter4j.JSONObject;
import twitter4j.TwitterObjectFactory;

/**
 * The region of the place in a tweet (PlaceColumnProvider), read from its attributes (Twitter's JSON of the place), as
 * PlaceAddressColumn reads the street address.
 */
final class PlaceRegionColumn extends AbstractNamedColumn {

  /** The column's title: a hidden string whose packed table is not in the tree, so it reads empty. */
  private static final String columnTitle = "";

  /** The key of the value in the place's attributes: a hidden string, lost with the title's table, so it reads empty. */
  private static final String attributeKey = "";

  public PlaceRegionColumn(final ResponsePath responsePath) {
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
    return attribute(place, attributeKey);
  }

  /** The key of the attributes object in a place's JSON: a hidden string (lost with the table), so it reads empty. */
  static final String ATTRIBUTES = "";

  /**
   * The value of the place's attribute of the given key, read from the place's JSON as Twitter sent it (the client
   * keeps it, TwitterService.createTwitter); null where it has none.
   */
  static Object attribute(final Place place, final String key) {
    final String json = TwitterObjectFactory.getRawJSON(place);
    if (json == null) {
      return null;
    }
    try {
      final JSONObject attributes = new JSONObject(json).optJSONObject(ATTRIBUTES);
      return attributes == null ? null : attributes.opt(key);
    } catch (final JSONException e) {
      return null;
    }
  }
}
