package com.quarelia;

/** A text label that wraps its text over as many lines as it needs (fewer where setMaxLines says so). */
public class MultiLineLabel extends TextLabel {

  public MultiLineLabel(String text)
  {
    super(text);
    setMaxLines(Integer.MAX_VALUE);
  }
}
