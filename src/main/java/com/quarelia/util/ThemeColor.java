package com.quarelia.util;

import com.quarelia.DisplayEnvironment;

import java.awt.Color;

public abstract class ThemeColor
{
  static
  {
    if ( getStrings() == null )
    {
      setStrings( new String[ 3 ] );
    }
  }

  public abstract Color colorFor( float position );

  public final Color getDefaultColor()
  {
    return colorFor( 0.4F );
  }

  /** The default colour, as {@link #getDefaultColor()}. */
  public Color getColor()
  {
    return getDefaultColor();
  }

  /** The colour at the position, as {@link #colorFor(float)}; {@code getColor( 0.4F )} is the default colour. */
  public Color getColor( float position )
  {
    return colorFor( position );
  }

  /** The default colour, as {@link #getColor()}. */
  public Color toColor()
  {
    return getColor();
  }

  /** The default colour, as {@link #getColor()}. */
  public Color getColour()
  {
    return getColor();
  }

  /** The colour at the position, as {@link #colorFor(float)}. */
  public final Color deriveColor( float position )
  {
    return colorFor( position );
  }

  /** The shade at the position (lighter towards 0, darker towards 1), as {@link #colorFor(float)}. */
  public final Color shade( float position )
  {
    return colorFor( position );
  }
  /** The default colour with its alpha scaled by the fraction. */
  public final Color withAlpha( float alpha )
  {
    return adjust( 0.4F, alpha, 1f );
  }

  /** The default colour faded to the fraction of its alpha, as {@link #withAlpha(float)}. */
  public Color getFade( float fraction )
  {
    return withAlpha( fraction );
  }

  public final Color adjust( float position, float alpha, float saturationAdjust )
  {
    Color color = colorFor( position );

    if ( alpha != 1f )
    {
      color = ColorUtil.scaleAlpha( color, (double) alpha );
    }

    if ( saturationAdjust != 1f )
    {
      color = ColorUtil.scaleSaturation( color, saturationAdjust );
    }

    return color;
  }

  public static final Color getTextColor()
  {
    return DisplayEnvironment.desktopSetting ? Color.white : Color.black;
  }

  /** The colour of the given hue, saturation and brightness. */
  public static Color fromHsb( final float hue, final float saturation, final float brightness )
  {
    return Color.getHSBColor( hue, saturation, brightness );
  }

  public static void setStrings( String[] strings )
  {
    ThemeColor.strings = strings;
  }

  public static String[] getStrings()
  {
    return strings;
  }

  private static String[] strings;
}
