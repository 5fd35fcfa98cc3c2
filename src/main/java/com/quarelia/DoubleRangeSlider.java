package com.quarelia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseMotionListener;
import com.quarelia.util.Alignment;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.ThemeColor;

/**
   Represents a range slider with lower and upper handles.
 **/
class DoubleRangeSlider
       implements PointResolver, ElementListener
{
  private final CheckedPanel factory;

  private ComponentBase leftHandle; // Lower-bound slider handle
  private ComponentBase rightHandle; // Upper-bound slider handle
  private ComponentBase rangeBar; // Ranging bar between thumbs
  private ComponentBase leftFill; // Filler to the left of the lower-handle
  private ComponentBase rightFill; // Filler to the right of the upper-handle
  
  protected boolean labelVisible; // True to show labels; false for tool-tip value
  
  protected ScaleValue lowerPos = new ScaleValue(); // Mapper from scaled value to lower bound pixel
  protected ScaleValue upperPos = new ScaleValue(); // Mapper from scaled value to upper bound pixel
  protected ScaleValue barPos = new ScaleValue(); // Mapper from scaled value to pixels shared by bar thumb

  protected boolean defaulted = true; // Lower and upper bounds follow the data range
  protected boolean lowerExplicit = false; // TRUE if lowerValue was set
  protected boolean upperExplicit = false; // TRUE if upperValue was set
  protected boolean cached = false; // TRUE if lowerValue/upperValue were derived from the current pixel positions
  private double lowerValue; // Cached entered value of lower bound
  private double upperValue; // Cached entered value of upper bound

  private MouseMotionListener mouseListener = new SliderCursorListener(this);

  /**
     Returns TRUE if the bounds follow the data range.
   **/
  public boolean isUnrestricted()
  {
    return defaulted;
  }

  // CTOR
  DoubleRangeSlider(CheckedPanel factory)
  {
    this.factory = factory;

    leftFill = factory.createPart(6, this);
    rightFill = factory.createPart(6, this);
    
    leftHandle = factory.createPart(10, this, factory.padding, factory.padding);
    leftHandle.addListener(this);
    leftHandle.setActive(true);

    rightHandle = factory.createPart(9, this, factory.padding, factory.padding);
    rightHandle.addListener(this);
    rightHandle.setActive(true);
    
    rangeBar = factory.createPart(6, this);
    rangeBar.addListener(this);
    rangeBar.setActive(true);

    ComponentUtils.addMouseMotionListener(factory, mouseListener);
  }

  // Rectangle of the range bar
  Rectangle getBarBounds()
  {
    return new Rectangle(rangeBar.getX(), rangeBar.getY(), rangeBar.getWidth(), rangeBar.getHeight());
  }

  /**
     Updates range.

     @param allowOutsideFcmRange If flag is true then the bounds are reset to the validated data range.

     @return TRUE if bounds were modified to fit the statistics.
   **/
  boolean updateRange(double lowerValue,
                      double upperValue,
                      boolean allowOutsideFcmRange,
                      boolean fire)
  {
    this.defaulted = allowOutsideFcmRange;
    cached = false;
    upperExplicit = false;
    lowerExplicit = false;

    AbstractStatistics stats = factory.currentValue;
      
    rangeBar.setActive(factory.allowSelecting && factory.allowEditing);

    // Get min and max of data values
    double min = stats.getMin().doubleValue();
    double max = stats.getMax().doubleValue();

    // Use the global values when the flag is set and the slider is fully open
    if (factory.currentFlag != null
        && factory.currentFlag == true
        && !isUsingDefaultBounds()
        && isFullySet())
    {
      min = factory.minValue;
      max = factory.maxValue;
    }
    
    // Move each limit until its rounded value no longer passes the other bound
    double min2 = searchLimit(stats, min, min, max, true);
    double max2 = searchLimit(stats, max, max, min, false);

    // Update the scaled values to span the validated domain
    lowerPos.setRange(min2, max2, true);
    upperPos.setRange(min2, max2, false);
    barPos.setRange(min2, max2, true);

    if (allowOutsideFcmRange)
    {
      // Adopt the updated bounds
      lowerValue = min2;
      upperValue = max2;
    }

    // Normalize the slider ends, the will never be below the lower pixel if we enable editing
    double nlt = (this.factory.allowEditing) 
                  ? Math.max(min2, lowerValue)
                  : min2;
    // Nor will the slider end be above the upper pixel if we allow user selection
    double nrt = (this.factory.allowSelecting) 
                  ? Math.min(upperValue, max2)
                  : max2;
    // Never push the right side beyond the max
    nrt = Math.min(Math.max(min2, nrt), max2);
    
    // Assert the right and left individual slider ends
    lowerPos.setFraction(nlt);
    upperPos.setFraction(nrt);

    factory.refresh(fire);

    return lowerValue != nlt
              || upperValue != nrt;
  }

  /**
     Detects if this is a flagged value scale and if the flag type is excluded.
   **/
  private boolean isUsingDefaultBounds()
  {
    String fieldName = FieldFactory2.keyOf(factory.currentValue.getColumn().getField().getName());
    return SettingsHelper.isShowExcluded(fieldName, factory.context.reportContext);
  }

  /**
     Search for limit of valid value range, stepping the value until its rounded form no longer
     lies beyond the given bound.
   **/
  private double searchLimit(AbstractStatistics stats,
                             double value,
                             double min,
                             double max,
                             boolean seekMax)
  {
    boolean seekMin = !seekMax;

    // Scale the base validation value
    double target = ValueFormatter2.roundTripValue(stats, value);

    // Only search when the rounded value lies beyond the bound
    if ((seekMax && target > min)
        || (seekMin && target < min))
    {
      double step = Math.min(Math.abs(max - value) / 500d, Math.abs(value - target));

      // Avoid a zero step
      if (step == 0d)
      {
        step = 1d;
      }

      // Grow the step until it changes the rounded value
      long startTime = System.currentTimeMillis();
      while (ValueFormatter2.roundTripValue(stats, (seekMax) ? value - step : value + step) == target)
      {
        step *= 2d;

        Errors.enforceNoStall();

        if (System.currentTimeMillis() - startTime > 20000L
            || Double.isInfinite(step)
            || Double.isNaN(step)
            || step == 0.0d)
        {
          ErrorReporter2.report(messages[4]
                               + value
                               + messages[3]
                               + step
                               + messages[1]
                               + target
                               + messages[1]
                               + ValueFormatter2.formatValue(stats, (seekMax) ? value - step : value + step));
          break;
        }
      }

      // Step while the rounded value keeps moving toward the bound
      startTime = System.currentTimeMillis();
      for (double last = target;; last = target)
      {
        value = (seekMax) ? value - step : value + step;

        target = ValueFormatter2.roundTripValue(stats, value);

        Errors.enforceNoStall();

        if (System.currentTimeMillis() - startTime > 20000L
            || Double.isInfinite(step)
            || Double.isNaN(step)
            || step == 0.0d)
        {
          ErrorReporter2.report(messages[2]
                               + value
                               + messages[1]
                               + step
                               + messages[1]
                               + target
                               + messages[1]
                               + last
                               + messages[1]
                               + min
                               + messages[1]
                               + ValueFormatter2.formatValue(stats, value));
          break;
        }

        if (!((seekMax && target > min && target < last)
              || (seekMin && target < min && target > last)))
        {
          break;
        }
      }
    }

    return value;
  }

  /**
     Updates bounds of thumbs, and layout of components.
  
     @param fire TRUE to also refresh the checkbox state and slider colors
   **/
  void layoutThumbs(boolean fire)
  {
    Rectangle contentRectangle = factory.getContentBounds();

    int labelDepth = factory.getTextHeight();
    
    labelVisible = (factory.showLabel && contentRectangle.height >= labelDepth + factory.padding);

    int right = contentRectangle.width;

    int bottom = contentRectangle.height - (labelVisible ? labelDepth : 0);
    int barTop = (labelVisible && !factory.isCheckBoxVisible()) ? labelDepth : 0;
    int barHeight = (bottom - factory.padding) / 2;
    int barLeft = 2 
                   + ((factory.allowEditing) ? factory.padding : 0);
    int barRight = right - 3 
                   - ((factory.allowSelecting) ? factory.padding : 0);
    
    lowerPos.setBounds(barLeft, barRight);
    upperPos.setBounds(barLeft, barRight);
    barPos.setBounds(barLeft, barRight);

    // Padding for gradient thumb
    int grad = Math.max(factory.padding / 8, 2);

    // Arrange components
    if(factory.allowEditing) 
    {
      leftHandle.setBounds(contentRectangle.x + lowerPos.getValue() - factory.padding,
                           contentRectangle.y + barTop + barHeight,
                           factory.padding,
                           factory.padding);
    }
    else
    {
      leftHandle.setBounds(0,0,0,0);
    }

    if(factory.allowSelecting) 
    {
      rightHandle.setBounds(contentRectangle.x + upperPos.getValue() + 1,
                            contentRectangle.y + barTop + barHeight,
                            factory.padding,
                            factory.padding);
    }
    else
    {
      rightHandle.setBounds(0,0,0,0);
    }

    rangeBar.setBounds(contentRectangle.x + lowerPos.getValue() - 1,
                       contentRectangle.y + barTop + 3,
                       (upperPos.getValue() - lowerPos.getValue()) + 3,
                       bottom - 6);

    if(factory.allowEditing) 
    {
      leftFill.setBounds(contentRectangle.x + 2,
                         contentRectangle.y + barTop + barHeight + grad,
                         lowerPos.getValue() - factory.padding - 1,
                         factory.padding - 2 * grad);
    }
    else
    {
      leftFill.setBounds(0,0,0,0);
    }

    if(factory.allowSelecting) 
    {
      int surplus = rightHandle.getX() + factory.padding - 1;    
      rightFill.setBounds(surplus,
                          contentRectangle.y + barTop + barHeight + grad,
                          contentRectangle.width - 2 - surplus + contentRectangle.x,
                          factory.padding - 2 * grad);
    }
    else
    {
      rightFill.setBounds(0,0,0,0);
    }

    // Bar tool-tip only displayed when no limit values are displayed
    factory.setToolTipText((labelVisible)
                            ? null
                            : Messages.format(messages[0],
                                                 getLowerText(),
                                                 getUpperText()));

    if (fire)
    {
      refreshState();
    }
    
    cached = false;
  }
  
  /**
     Refreshes the checkbox state and slider colors.
   **/
  void refreshState()
  {
    if (factory.hasListener)
    {
      if(factory.checkBox != null) 
      {
        factory.checkBox.setIcons(Alignment.activeStyle,
                         Alignment.activeStyle,
                         true, // Enabled
                         !factory.hasListener);
      }
    }
    else
    {
      if(factory.checkBox != null) 
      {
        factory.checkBox.setIcons(ColorStyle.secondaryStyle,
                         Alignment.inactiveStyle,
                         false, // Disabled
                         !factory.hasListener);
      }
    }

    if(factory.expanded) 
    {
      this.resetVisuals();
    }
    else if (factory.hasListener)
    {
      // Gradient mode fill down sides of the data section
      leftFill.setBright(true);
      rightFill.setBright(true);
      if(factory.allowEditing) 
      {
        leftHandle.setInverted(false);
        leftHandle.setPalette(this.getLowerLabel());
      }
      if (factory.allowSelecting)
      {
        rightHandle.setInverted(false);
        rightHandle.setPalette(this.getUpperLabel());
      }
      rangeBar.setInverted(false);
    }
    else
    {
      if(factory.allowEditing) 
      {
        leftHandle.setInverted(true);
        leftHandle.setPalette(Alignment.HsbColor);
      }
      if (factory.allowSelecting)
      {
        rightHandle.setInverted(true);
        rightHandle.setPalette(Alignment.HsbColor);
      }
      rangeBar.setPalette(Alignment.HsbColor);
      rangeBar.setInverted(true);
      leftFill.setBright(false);
      rightFill.setBright(false);
      leftFill.setPalette(ColorStyle.primaryStyle);
      rightFill.setPalette(ColorStyle.primaryStyle);
    }
  }

  void setAlpha(float alpha)
  {
    leftHandle.setAlpha(alpha);
    rightHandle.setAlpha(alpha);
    rangeBar.setAlpha(alpha);
    leftFill.setAlpha(alpha);
    rightFill.setAlpha(alpha);
  }

  private ThemeColor getLowerLabel()
  {
    return factory.colorFor(this.getLower());
  }

  private ThemeColor getUpperLabel()
  {
    return factory.colorFor(this.getUpper());
  }

  private ThemeColor labelFor(double r)
  {
    if (factory.expanded)
    {
      return ColorStyle.primaryStyle;
    }
    else
    {
      return factory.colorFor(ValueFormatter2.roundTripValue(factory.currentValue, r));
    }
  }

  protected boolean isFullySet()
  {
    return isLowerAtMin()
           && isUpperAtMax();
  }

  /**
     Returns TRUE if the lower bound is at the minimum.
   **/
  protected boolean isLowerAtMin()
  {
    return defaulted
      || lowerPos.getNormalized() <= 0.0d;
  }

  /**
     Resets the slider to default.
   **/
  protected void reset()
  {
    lowerPos.setNormalized(0d);
    upperPos.setNormalized(1d);

    defaulted = true;
    upperExplicit = false;
    lowerExplicit = false;
    cached = false;
  }

  /**
     Resets the lower bound.

     @return TRUE if the lower range value updated
   **/
  protected boolean resetLower(boolean fireEvents)
  {
    if (isLowerAtMin())
    {
      return false;
    }
    else
    {
      lowerExplicit = false;
      lowerPos.setNormalized(0d);

      if (fireEvents)
      {
        factory.refresh(true);
        factory.onSelectionChanged();
      }

      return true;
    }
  }

  /**
     Returns TRUE if the upper bound is at the maximum.
   **/
  protected boolean isUpperAtMax()
  {
    return defaulted
      || upperPos.getNormalized() >= 1.0d;
  }

  /**
     Resets the upper bound.

     @return TRUE if the upper range value updated
   **/
  protected boolean resetUpper(boolean fireEvents)
  {
    if (isUpperAtMax())
    {
      return false;
    }
    else
    {
      upperExplicit = false;
      upperPos.setNormalized(1d);

      if (fireEvents)
      {
        factory.refresh(true);
        factory.onSelectionChanged();
      }

      return true;
    }
  }

  /**
     Sets lower and upper bounds.

     @return TRUE if any value was updated.
   **/
  protected boolean setBounds(double newLower,
                              double newUpper,
                              boolean fireEvents)
  {
    boolean updated = false;

    if (applyLower(newLower, false))
    {
      updated = true;
    }

    if (applyUpper(newUpper, false))
    {
      updated = true;
    }

    if (updated && fireEvents)
    {
      factory.refresh(true);
      factory.setActive4(true);
      factory.onSelectionChanged();
    }

    return updated;
  }

  /**
     Updates lower value and fires change events if it is modified.
   **/
  public void setLower(double newLower)
  {
    applyLower(newLower, true);
  }

  protected boolean applyLower(double newLower,
                               boolean fireEvents)
  {
    double oldLower = getLower();
    lowerValue = newLower;
    lowerExplicit = true;
    if (oldLower != newLower)
    {
      defaulted = false;
      lowerPos.setFraction(newLower);
      if (fireEvents)
      {
        factory.refresh(true);
        factory.setActive4(true);
        factory.onSelectionChanged();
      }
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
     Updates upper value and fires change events if it is modified.
   **/
  public void setUpper(double newUpper)
  {
    applyUpper(newUpper, true);
  }

  protected boolean applyUpper(double newUpper,
                               boolean fireEvents)
  {
    double oldUpper = getUpper();
    upperValue = newUpper;
    upperExplicit = true;
    if (oldUpper != newUpper)
    {
      defaulted = false;
      upperPos.setFraction(newUpper);
      if (fireEvents)
      {
        factory.refresh(true);
        factory.setActive4(true);
        factory.onSelectionChanged();
      }
      return true;
    }
    else
    {
      return false;
    }
  }

  public double getLower()
  {
    if (defaulted)
    {
      return factory.currentValue.getMin().doubleValue();
    }
    
    if (lowerExplicit)
    {
      return lowerValue;
    }
    else
    {
      if (!cached)
      {
        refreshCache();
      }
      return lowerValue;
    }
  }

  public double getUpper()
  {    
    if (defaulted)
    {
      return factory.currentValue.getMax().doubleValue();
    }
    
    if (upperExplicit)
    {
      return upperValue;
    }
    else
    {
      if (!cached)
      {
        refreshCache();
      }
      return upperValue;
    }
  }

  private void refreshCache()
  {
    if (!lowerExplicit)
    {
      lowerValue = ValueFormatter2.parseValue(factory.currentValue, getLowerText(), lowerValue);
    }
    if (!upperExplicit)
    {
      upperValue = ValueFormatter2.parseValue(factory.currentValue, getUpperText(), upperValue);
    }
    if (factory.getWidth() == 0)
    {
      return; // Don't cache if component does not have a width yet
    }
    cached = true;
  }

  /**
     Gets the minimum pixel of the lower position.
   **/
  public int getLowerMin()
  {
    return lowerPos.getMin();
  }

  /**
     Sets the lower slider pixel.
   **/
  public void setLowerPixel(int pixel)
  {
    int max = lowerPos.getMax();

    lowerPos.setBounds(pixel, max);
    upperPos.setBounds(pixel, max);
    barPos.setBounds(pixel, max);
  }

  /**
     Gets maximum pixel of adjustable range.
   **/
  public int getLowerPixel()
  {
    return lowerPos.getMax();
  }

  /**
     Sets the upper slider pixel.
   **/
  public void setUpperPixel(int pixel)
  {
    int min = lowerPos.getMin();

    lowerPos.setBounds(min, pixel);
    upperPos.setBounds(min, pixel);
    barPos.setBounds(min, pixel);
  }
  
  /**
     Adjusts the position of the range to the specified offset while maintaining the
     current width.
   **/
  public void shiftBy(int leftPixel)
  {
    int span = this.getSpan();

    lowerPos.setValue(leftPixel);
    setUpperOffset(span);
  }

  /**
     Gets the left edge pixel of the current range.
   **/
  public int getLowerLeft()
  {
    return lowerPos.getValue();
  }
  
  /**
     Set the upper to lower offset.
   **/
  public void setUpperOffset(int span )
  {
    upperPos.setValue(lowerPos.getValue() + span);
  }
  
  /**
     Gets the span of the current range in pixels.
   **/
  public int getSpan()
  {
    return upperPos.getValue() - lowerPos.getValue();
  }

  /**
     Gets the lower range value formatted as text.
   **/
  protected String getLowerText()
  {
    double rounded = roundValue(lowerPos.getScaledValue());
    return ValueFormatter2.formatValue(factory.currentValue, rounded);
  }

  /**
     Gets the upper range value formatted as text.
   **/
  protected String getUpperText()
  {
    double rounded = roundValue(upperPos.getScaledValue());
    return ValueFormatter2.formatValue(factory.currentValue, rounded);
  }

  private double roundValue(double value)
  {
    if (factory.currentValue.isContinuous()) // If continuous
    {
      return value;
    }
    else
    {
      return Math.round(value);
    }
  }

  /**
     Paints a slider part, with a gradient for the bar and fillers when a listener is present,
     and an overlay marking the flagged range on the bar.
   **/
  boolean paintPart(Graphics graphics, ComponentBase part)
  {
    Rectangle contentRectangle = factory.getContentBounds();

    if (part == rangeBar && factory.hasListener)
    {
      paintGradient(graphics, part, contentRectangle, contentRectangle.x);
    }
    else if (part == leftFill && factory.hasListener)
    {
      paintGradient(graphics, part, contentRectangle, contentRectangle.x - factory.padding);
    }
    else if (part == rightFill && factory.hasListener)
    {
      paintGradient(graphics, part, contentRectangle, contentRectangle.x + factory.padding);
    }
    else
    {
      part.paint(graphics);
    }

    if (part == rangeBar && factory.currentFlag != null && factory.currentFlag)
    {
      if (factory.hasListener)
      {
        graphics.setColor(ColorUtil.withAlpha(Color.WHITE, 0.699999988079071));
      }
      else
      {
        graphics.setColor(ColorUtil.blend(rangeBar.getForeground(), rangeBar.getBackground(), 0.5F));
      }

      barPos.setScaled(factory.minValue, true);
      int minPixel = barPos.getValue();
      barPos.setScaled(factory.maxValue, false);
      int maxPixel = barPos.getValue();

      int left = minPixel + contentRectangle.x;
      int right = maxPixel + contentRectangle.x;
      int start = Math.max(left, part.getX());
      int end = Math.min(right, part.getX() + part.getWidth());
      end++;

      int margin = (int) Math.ceil(part.getHeight() * 0.2F);
      int top = part.getY() + (int) Math.floor(part.getHeight() / 2.0F) - margin;
      graphics.fillRect(start,
                        top,
                        end - start,
                        part.getY() + (int) Math.ceil(part.getHeight() / 2.0F) + margin - top);
    }

    return true;
  }

  // Paints the part one pixel column at a time, colored by the value at that column
  private void paintGradient(Graphics graphics, ComponentBase part, Rectangle contentRectangle, int offset)
  {
    Shape clip = graphics.getClip();
    int column = part.getX();
    while (column < part.getX() + part.getWidth())
    {
      graphics.setClip(clip);
      graphics.clipRect(column, 0, 1, contentRectangle.height);
      barPos.setValue(column - offset);
      part.setPalette(labelFor(barPos.getScaledValue()));
      part.paint(graphics);
      column++;
    }
    graphics.setClip(clip);
  }

  /**
     Restores the default colors of all parts.
   **/
  void resetVisuals()
  {
    if (factory.allowEditing)
    {
      leftHandle.setPalette(ColorStyle.primaryStyle);
    }
    if (factory.allowSelecting)
    {
      rightHandle.setPalette(ColorStyle.primaryStyle);
    }
    leftHandle.setInverted(true);
    rightHandle.setInverted(true);
    rangeBar.setPalette(ColorStyle.primaryStyle);
    rangeBar.setInverted(true);
    leftFill.setBright(false);
    rightFill.setBright(false);
    leftFill.setPalette(ColorStyle.primaryStyle);
    rightFill.setPalette(ColorStyle.primaryStyle);
  }

  /**
     Sets the cursor for the part under the given point.
   **/
  void updateCursor(Point point)
  {
    if (leftHandle.contains(point))
    {
      factory.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
    }
    else if (rightHandle.contains(point))
    {
      factory.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    }
    else if (rangeBar.contains(point))
    {
      factory.setCursor(Cursors.getDragCursor());
    }
    else
    {
      factory.setCursor(null);
    }
  }

  /**
     Moves the dragged part horizontally by the given offset, within the slider bounds.

     @return the applied offset, or NULL if the part cannot be dragged
   **/
  @Override
  public Point resolvePoint(ComponentBase part, Point offset, boolean adjusting)
  {
    Point delta = new Point(offset);
    int lowerPixel = lowerPos.getValue();
    int upperPixel = upperPos.getValue();
    delta.y = 0;
    double oldLower = getLower();
    double oldUpper = getUpper();
    boolean wasActive = factory.isFilterActive();
    cached = false;

    if (part == rangeBar && factory.allowEditing && factory.allowSelecting)
    {
      int leftRoom = lowerPixel - lowerPos.getMin();
      int rightRoom = upperPos.getMax() - upperPixel;
      lowerPos.setValue(lowerPixel + Math.max(Math.min(delta.x, rightRoom), -leftRoom));
      upperPos.setValue(upperPixel + Math.max(Math.min(delta.x, rightRoom), -leftRoom));
      lowerExplicit = false;
      upperExplicit = false;
      defaulted = false;
    }
    else if (part == leftHandle && factory.allowEditing)
    {
      int leftRoom = lowerPixel - lowerPos.getMin();
      lowerPos.setValue(lowerPixel + Math.max(Math.min(delta.x, upperPixel - lowerPixel), -leftRoom));
      lowerExplicit = false;
      defaulted = false;
    }
    else if (part == rightHandle && factory.allowSelecting)
    {
      int span = upperPixel - lowerPixel;
      int rightRoom = upperPos.getMax() - upperPixel;
      upperPos.setValue(upperPixel + Math.max(Math.min(delta.x, rightRoom), -span));
      upperExplicit = false;
      defaulted = false;
    }
    else
    {
      return null;
    }

    if (delta.x != 0)
    {
      factory.refresh(true);
    }

    double newLower = getLower();
    double newUpper = getUpper();
    boolean isActive = factory.isFilterActive();
    boolean notify = false;

    if (newLower != oldLower || newUpper != oldUpper)
    {
      if (factory.currentFlag != null && factory.currentFlag)
      {
        if (newLower >= factory.lowerRangeMin
            && newLower <= factory.lowerRangeMax
            && newUpper >= factory.upperRangeMin
            && newUpper <= factory.upperRangeMax)
        {
          factory.refreshFlagState();
        }
        else
        {
          notify = true;
        }
      }
      else
      {
        notify = true;
      }
    }

    if (!notify && isActive != wasActive)
    {
      notify = true;
    }

    if (isLiveUpdate() && !adjusting)
    {
      notify = true;
    }

    if (notify)
    {
      factory.setActive4(true);
      if (!adjusting || !isLiveUpdate())
      {
        factory.onSelectionChanged();
      }
    }

    return delta;
  }

  private boolean isLiveUpdate()
  {
    if (UpdateMode.isForced())
    {
      return true;
    }
    return factory.context.reportContext.isLiveUpdate();
  }

  @Override
  public boolean accepts(ComponentBase part)
  {
    return false;
  }

  @Override
  public void onChange(ElementEvent event)
  {
  }

  private static final String[] messages;

  static
  {
    String[] parts = new String[5];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\n';
    int position = -1;
    int seed = 17;
    boolean lastSource = false;
    if (source.length() != 0) while (true)
    {
      position++;
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 40;
            break;
          case 1:
            mask = 30;
            break;
          case 2:
            mask = 90;
            break;
          case 3:
            mask = 23;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 100;
            break;
          default:
            mask = 41;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
      }
      while (++index < chars.length);
      parts[count++] = new String(chars).intern();
      if ((position += chunkLength) < sourceLength)
      {
        chunkLength = source.charAt(position);
        continue;
      }
      if (lastSource)
      {
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\u0002';
      position = -1;
      seed = 13;
      lastSource = true;
    }
    messages = parts;
  }
}
