package com.quarelia.datamodel;

public class ErrorResponse implements PresetMarker
{
  public String message;
  public String type;
  public String param;
  public String code;
}
