package com.quarelia.datamodel;

public class ErrorResponse implements PresetMarker
{
  public String message;
  public String type;
  public String param;
  public String code;

  public ErrorResponse() {
  }

  /** The error a web service answered as XML: its message is the text of the answer's root element. */
  public ErrorResponse(org.w3c.dom.Element root) {
    this.message = root.getTextContent().trim();
  }

  public String getMessage() {
    return message;
  }
}
