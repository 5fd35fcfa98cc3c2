/*
 * Supplies the columns for tables of twitter4j Place responses. fetch builds eleven column objects
 * in a fixed order, all sharing the given ResponsePath.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Place;

public class PlaceColumnProvider extends ResponseTableBuilder<Place> {
  
  public PlaceColumnProvider() {
  }
  
  @Override
  public List<AbstractPlaceColumn> fetch(ResponsePath path) {
    // A new list is built on each call, so callers can change it freely.
    ArrayList columns = new ArrayList();
    columns.add(new PlaceNameColumn(path));
    columns.add(new PlaceAddressColumn(path));
    columns.add(new PlaceUrlColumn((path)));
    columns.add(new PlaceTypeColumn(path));
    columns.add(new CountryColumn(path));
    columns.add(new PlaceRegionColumn(path));
    columns.add(new PlacePostalColumn(path));
    columns.add(new PlaceLocalityColumn(path));
    columns.add(new BoundingBoxTypeValue(path));
    columns.add(new PlaceCoordinatesColumn(path));
    columns.add(new PlaceCoordinatesParser(path));
    return columns;
  }
}
