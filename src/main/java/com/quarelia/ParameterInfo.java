/*
 * Holds a parameter's JSON data, text and optional numeric bounds.
 */
package com.quarelia;

import com.google.gson.JsonElement;

public final class ParameterInfo
{
  public JsonElement jsonData;

  public String label;
  public String description;

  public Double minValue;
  public Double maxValue;

  public boolean hasRange()
  {
    // A range needs both bounds set; either alone returns false.
    return minValue != null && maxValue != null;
  }
}
