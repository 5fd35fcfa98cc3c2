package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.bean.BeanLauncher;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class StandardViewButton extends GuidelineZoneButton {

  public static final Color guidelineColour;
  private static final String[] strings;

  static {
    String[] decoded = new String[6];
    int count = unpack("", '\u0006', 74, decoded, 0);
    unpack("", '\u0010', 5, decoded, count);
    strings = decoded;
    guidelineColour = new Color(0x5F6780);
  }

  // Splits a packed string into length-prefixed chunks and decodes each one.
  private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
    if (packed.isEmpty()) return count;
    int length = packed.length();
    char chunkLength = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      out[count++] = decode(packed.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos >= length) {
        return count;
      }
      chunkLength = packed.charAt(pos);
    }
  }

  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 66;
          break;
        case 1:
          mask = 52;
          break;
        case 2:
          mask = 28;
          break;
        case 3:
          mask = 123;
          break;
        case 4:
          mask = 4;
          break;
        case 5:
          mask = 15;
          break;
        default:
          mask = 21;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  public StandardViewButton(ChartCanvas renderer) {
    super("", renderer);
    setText(buildText());
  }

  protected String buildText() { // Description/display text on button.
    return Messages.get(strings[4]) + strings[5] + getSource().getDisplayName() + "";
  }

  protected abstract AbstractAttribute getSource(); // Attribute whose descriptor key positions the guidelines and zones

  @Override
  protected List<Guideline> createPrimaryGuidelines() {
    FunctionValueGuideline position = new FunctionValueGuideline();
    position.functionName = getSource().getDescriptorKey();
    Guideline guideline = new Guideline();
    guideline.guidelinePosition = position;
    guideline.guidlineColour = guidelineColour;
    guideline.lineThickness = 2;
    List<Guideline> list = Collections.singletonList(guideline);
    return list;
  }

  @Override
  protected List<Guideline> createSecondaryGuidelines() {
    FunctionValueGuideline position = new FunctionValueGuideline();
    position.functionName = getSource().getDescriptorKey();
    Guideline guideline = new Guideline();
    guideline.guidelinePosition = position;
    guideline.guidlineColour = guidelineColour;
    guideline.lineThickness = 2;
    List<Guideline> list = Collections.singletonList(guideline);
    return list;
  }

  @Override
  protected List<Zone> createZones() {
    List<Zone> list = new ArrayList<Zone>();
    {
      Zone zone1 = new Zone();
      zone1.xRange = new AxisRange();
      FunctionAxisPosition functionUpper = new FunctionAxisPosition();
      functionUpper.functionName = getSource().getDescriptorKey();
      zone1.xRange.upperBound = functionUpper;
      zone1.xRange.lowerBound = null;
      zone1.yRange = new AxisRange();
      FunctionAxisPosition functionLower = new FunctionAxisPosition();
      functionLower.functionName = getSource().getDescriptorKey();
      zone1.yRange.upperBound = null;
      zone1.yRange.lowerBound = functionLower;

      zone1.colour = new Color(0x0055FF); // Blue
      zone1.opacity = (float) 0.2;
      zone1.zoneLabel.text = Messages.get(strings[1]);
      zone1.zoneLabel.fontSize = (float) 5.0;
      list.add(zone1);
    }

    {
      Zone zone2 = new Zone();
      zone2.xRange = new AxisRange();
      FunctionAxisPosition functionLower = new FunctionAxisPosition();
      functionLower.functionName = getSource().getDescriptorKey();
      zone2.xRange.upperBound = null;
      zone2.xRange.lowerBound = functionLower;

      FunctionAxisPosition functionLower2 = new FunctionAxisPosition();
      functionLower2.functionName = getSource().getDescriptorKey();
      zone2.yRange = new AxisRange();
      zone2.yRange.upperBound = null;
      zone2.yRange.lowerBound = functionLower2;

      zone2.colour = new Color(0x09FF00); // Green
      zone2.opacity = (float) 0.2;
      zone2.zoneLabel.text = Messages.get(strings[2]);
      zone2.zoneLabel.fontSize = (float) 5.0;
      list.add(zone2);
    }

    {
      Zone zone3 = new Zone();
      zone3.xRange = new AxisRange();
      FunctionAxisPosition functionUpper = new FunctionAxisPosition();
      functionUpper.functionName = getSource().getDescriptorKey();
      zone3.xRange.upperBound = functionUpper;
      zone3.xRange.lowerBound = null;

      zone3.yRange = new AxisRange();
      FunctionAxisPosition functionUpper2 = new FunctionAxisPosition();
      functionUpper2.functionName = getSource().getDescriptorKey();
      zone3.yRange.upperBound = functionUpper2;
      zone3.yRange.lowerBound = null;

      zone3.colour = new Color(0xFFC400);
      zone3.opacity = (float) 0.2;
      zone3.zoneLabel.text = Messages.get(strings[0]);
      zone3.zoneLabel.fontSize = (float) 5.0;
      list.add(zone3);
    }

    Zone zone4 = new Zone();
    int kk = GuidelineZoneButton.getInitCode();
    zone4.xRange = new AxisRange();
    FunctionAxisPosition functionLower = new FunctionAxisPosition();
    functionLower.functionName = getSource().getDescriptorKey();
    zone4.xRange.upperBound = null;
    zone4.xRange.lowerBound = functionLower;

    zone4.yRange = new AxisRange();
    FunctionAxisPosition yLabel = new FunctionAxisPosition();
    yLabel.functionName = getSource().getDescriptorKey();
    zone4.yRange.upperBound = yLabel;
    zone4.yRange.lowerBound = null;

    zone4.colour = new Color(0xFF0000);
    zone4.opacity = (float) 0.2;
    zone4.zoneLabel.text = Messages.get(strings[3]);
    zone4.zoneLabel.fontSize = (float) 5.0;
    list.add(zone4);
    if (kk == 0) {
      BeanLauncher.launch(new String[3]);
    }

    return list;
  }

}
