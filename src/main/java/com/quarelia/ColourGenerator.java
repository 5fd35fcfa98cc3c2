/*
 * Chooses a colour for a prefix name in three ways, in order: a named colour when named colours
 * are enabled, a gradient endpoint when gradients are enabled and the name marks one, or else a
 * colour generated from a hash seed of the name. generateColour picks a hue scheme from the
 * enabled categories by weighted position. varyBrightness then shifts the brightness with a Random
 * reseeded from the same seed, so a given name and settings give the same colour on each call.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorPalette;
import com.quarelia.util.ColorVariant;
import com.quarelia.util.ColourDialog;
import com.quarelia.util.ColourNames;
import com.quarelia.util.Locales;
import com.quarelia.util.ThemeColor;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ColourGenerator extends CachedGradient {
   protected final String prefix;
   protected final boolean useNamedColours;
   protected final boolean useGradient;
   /**
    * Shared by every createDelegate call; generateColour reseeds it before drawing, so earlier
    * draws do not change the result.
    */
   private final Random random = new Random();

   public ColourGenerator(HueCategorySettings primary, GradientSettings secondary, String prefix, boolean useNamedColours, boolean useGradient) {
      super(primary, secondary);
      this.prefix = prefix;
      String[] inits = getInitStrings();
      this.useNamedColours = useNamedColours;
      this.useGradient = useGradient;
      if (Bean.getRegistryInstance() == null) {
         String[] x = new String[3];
         setInitStrings(x);
      }

   }

   @Override
   protected ThemeColor createDelegate() {
      // Lower-cased with a fixed locale before all three lookups, so the mixed-case forms of a
      // name resolve alike.
      String name = this.prefix.toLowerCase(Locales.DEFAULT);
      Color colour;
      // The named colour wins over both the gradient and the generated colour; the lookup result
      // is assigned inside the condition.
      if (this.useNamedColours && (colour = ColourNames.lookup(name, true)) != null) {
         return new ColorVariant(colour);
      } else if (this.useGradient && ColourNames.isGradientName(name, true)) {
         // A gradient-end name takes the end colour of the secondary settings; any other gradient
         // name takes the start colour.
         boolean b = ColourNames.isGradientEnd(name, true);
         Color start = this.secondary.gradStartColour;
         Color end = this.secondary.gradEndColour;
         colour = b ? end : start;
         return new ColorVariant(colour);
      } else {
         // Hashing the name gives a seed that is fixed for that name, which makes the generated
         // colour repeatable.
         int seed = ColorPalette.hashSeed(name);
         return generateColour(this.primary, seed, this.random);
      }
   }

   public static ThemeColor generateColour(HueCategorySettings settings, int seed, Random random) {
      String[] flags = getInitStrings();
      Color base;
      float contrast;
      if (settings.showDifferentCategoriesWithHue) {
         float hue = ColorPalette.hueFromIndex(seed);
         // Shifts the hue by one twelfth of the circle and wraps once past 1.0, e.g. 0.95 becomes
         // about 0.0333.
         hue += 0.083333336F;
         if (hue > 1.0F) {
            --hue;
         }

         // Six hue schemes 60 degrees apart plus fixed white and black; list order sets which
         // slice of the weighted range each option covers.
         ArrayList options = new ArrayList();
         if (settings.includeReds) {
            options.add(new HueColorScheme(0.0F));
         }

         if (settings.includeYellows) {
            options.add(new HueColorScheme(60.0F));
         }

         if (settings.includeGreens) {
            options.add(new HueColorScheme(120.0F));
         }

         if (settings.includeCyans) {
            options.add(new HueColorScheme(180.0F));
         }

         if (settings.includeBlues) {
            options.add(new HueColorScheme(240.0F));
         }

         if (settings.includePurples) {
            options.add(new HueColorScheme(300.0F));
         }

         if (settings.includeWhite) {
            options.add(new FixedColorSource(Color.WHITE));
         }

         if (settings.includeBlack) {
            options.add(new FixedColorSource(Color.BLACK));
         }

         // With no category enabled there is nothing to weight, so the dialog default is returned.
         if (options.isEmpty()) {
            return ColourDialog.DEFAULT_COLOUR;
         }

         float total = 0.0F;
         Iterator opt = options.iterator();

         while(opt.hasNext()) {
            ColorScheme option = (ColorScheme)opt.next();
            total += option.alpha;
            if (flags != null) {
               Bean.setInitStrings(new String[1]);
               break;
            }
         }

         // Pick the scheme whose share of the total weight contains the hue position
         float position = hue * total;
         ColorScheme checked = null;
         opt = options.iterator();

         // Subtracts each weight until the position falls inside one; e.g. weights 1,1,1 and hue
         // 0.5 give position 1.5, the first is passed with 0.5 left, and the second is picked.
         while(opt.hasNext()) {
            ColorScheme option = (ColorScheme)opt.next();
            if (position < option.alpha) {
               checked = option;
               break;
            }

            position -= option.alpha;
         }

         // A hue of exactly 1.0 makes the position equal the total, so no slice matches; the last
         // option is used at its end.
         if (checked == null) {
            checked = (ColorScheme)options.get(options.size() - 1);
            position = 1.0F;
         }

         base = checked.colorFromHsb(position, settings.hueCategoriesSaturation, settings.hueCategoriesBrightness);
         // Zero contrast skips the random brightness step and returns the scheme colour unchanged.
         if (settings.hueCategoriesContrast == 0.0F) {
            return new ColorVariant(base);
         }

         // Contrast is scaled by the chosen scheme's weight.
         contrast = settings.hueCategoriesContrast * checked.getAlpha();
         if (flags != null) {
            base = settings.baseColour;
            contrast = settings.nonHueContrast;
         }
      } else {
         base = settings.baseColour;
         contrast = settings.nonHueContrast;
      }

      // Reseeding here makes the brightness draw depend only on the seed.
      random.setSeed(seed);
      Color colour = varyBrightness(random, contrast, base);
      return new ColorVariant(colour);
   }

   /**
    * A coin flip chooses a brighter or darker modifier around 0.4: with nonHueImp 1 and a second
    * draw of 0.5, the brighter modifier is 0.7 and the darker is 0.2; with nonHueImp 0 it stays
    * 0.4.
    */
   public static Color varyBrightness(Random random, float nonHueImp, Color base) {
      String[] flags = getInitStrings();
      boolean sign = random.nextFloat() < 0.5F;
      float brightnessMod;
      if (sign) {
         brightnessMod = 0.4F + 0.6F * random.nextFloat() * nonHueImp;
         if (flags != null) {
            brightnessMod = 0.4F - 0.4F * random.nextFloat() * nonHueImp;
         }
      } else {
         brightnessMod = 0.4F - 0.4F * random.nextFloat() * nonHueImp;
      }

      ColorVariant cv = new ColorVariant(base);
      return cv.colorFor(brightnessMod);
   }
}
