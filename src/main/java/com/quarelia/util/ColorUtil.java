package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.ResourceException;
import com.quarelia.RuntimeEnv;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ColorUtil {

    private final static Pattern rgbaPattern;

    private final static Pattern rgbPattern;

    public static final int defaultDistance = 30;

    public static final int closeThreshold = 10;

    public static final int minimumSpread = 10;

    private static final float[] hsbScratch = new float[3];

    private static int[] scratchInts = null;


    private static final String[] strings = new String[15];

    static {
        ColorUtil.setScratchInts(new int[3]);
    }
    static {
        // Decodes the string table; chunk lengths are stored inline and every character is XOR-masked.
        String[] table = strings;
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int key = 125;
        char chunkLength = '\u0002';
        boolean lastSection = false;
        int pos = -1;
        while (!data.isEmpty()) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 120;
                        break;
                    }
                    case 1: {
                        mask = 14;
                        break;
                    }
                    case 2: {
                        mask = 54;
                        break;
                    }
                    case 3: {
                        mask = 16;
                        break;
                    }
                    case 4: {
                        mask = 65;
                        break;
                    }
                    case 5: {
                        mask = 72;
                        break;
                    }
                    default: {
                        mask = 48;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastSection) {
                break;
            }
            lastSection = true;
            data = "";
            dataLength = data.length();
            chunkLength = '3';
            pos = -1;
            key = 26;
        }
        rgbaPattern = Pattern.compile(strings[11]);
        rgbPattern = Pattern.compile(strings[2]);
    }

    public static Color darkenSlightly(Color color) {
        return ColorUtil.darken(color, 0.9F);
    }

    public static Color darken(Color color, float f) {
        float f2 = 1.0F - (1.0F - f) / 2.0F;
        float[] fArr = color.getRGBColorComponents(null);
        return new Color(fArr[0] * f, fArr[1] * f, fArr[2] * f2);
    }

    public static Color darkenMore(Color color) {
        return ColorUtil.darken(color, 0.80999994F);
    }

    public static Color mixHsb(Color color, Color color2) {
        HsbColor hsbColor = new HsbColor(color);
        HsbColor hsbColor2 = new HsbColor(color2);
        hsbColor.hue = hsbColor2.hue;
        hsbColor.brightness = hsbColor2.brightness;
        return hsbColor.toColor();
    }

    public static Paint overlayPaint(Paint paint, Color color) {
        return (paint instanceof Color) ? alphaBlend((Color) paint, color) : (paint instanceof GradientPaint) ? overlayGradient((GradientPaint) paint, color) : null;
    }

    public static Color alphaBlend(Color color, Color color2) {
        if (color == null) {
            return color2;
        }

        int alpha = color2.getAlpha();
        if (alpha == 0) {
            return color;
        }

        if (alpha == 255) {
            return color2;
        }

        float f = alpha / 255.0F;

        return interpolate(color, new Color(color2.getRed(), color2.getGreen(), color2.getBlue()), f);
    }

    public static Paint overlayGradient(GradientPaint gradientPaint, Color color) {
        int alpha = color.getAlpha();
        return alpha == 0 ? gradientPaint : alpha == 255 ? color : tintGradient(gradientPaint, new Color(color.getRed(), color.getGreen(), color.getBlue()), ((float) alpha) / 255.0F);
    }

    public static Color scaleAlpha(Color color, double d) {
        if (d == 1.0d) {
            return color;
        }
        int min = Math.min(Math.max((int) (((double) color.getAlpha()) * d), 0), 255);
        return new Color((min << 24 & -16777216) + (color.getRGB() & 16777215), true);
    }

    /** The colour at the given share of its opacity: the same as {@link #scaleAlpha(Color, double)}. */
    public static Color derive(Color color, double d) {
        return scaleAlpha(color, d);
    }

    public static Paint scalePaintAlpha(Paint paint, double d) {

        return (paint instanceof Color) ? ColorUtil.scaleAlpha((Color) paint, d) : (paint instanceof GradientPaint) ? ColorUtil.scaleGradientAlpha((GradientPaint) paint, d) : null;
    }

    public static Paint scaleGradientAlpha(GradientPaint gradientPaint, double d) {
        return new GradientPaint(gradientPaint.getPoint1(), ColorUtil.scaleAlpha(gradientPaint.getColor1(), d), gradientPaint.getPoint2(), ColorUtil.scaleAlpha(gradientPaint.getColor2(), d), gradientPaint.isCyclic());
    }

    public static Color overlayScaled(Color color, Color color2, float f) {
        if (f == 1.0F) {
            return color2;
        }
        Color scaleAlpha = scaleAlpha(color2, f);
        return color == null ? scaleAlpha : alphaBlend(color, scaleAlpha);
    }

    public static Color withAlpha(Color color, float f) {
        return color == null ? null : new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (255.0F * f));
    }

    public static Color withAlpha(Color color, double d) {
        return withAlpha(color, (float) d);
    }

    public static Color scaleSaturation(Color color, float f) {
        if (f == 1.0F) {
            return color;
        }
        HsbColor hsbColor = new HsbColor(color);
        hsbColor.saturation *= f;
        hsbColor.saturation = Math.min(hsbColor.saturation, 1.0F);
        return hsbColor.toColor();
    }

    public static Color desaturate(Color color) {
        return scaleSaturation(color, 0.0F);
    }

    public static Color midpoint(Color color, Color color2) {
        return interpolate(color, color2, 0.5F);
    }

    public static Color mix(Color color, Color color2) {
        return midpoint(color, color2);
    }

    public static Color blend(Color color, Color color2) {
        return midpoint(color, color2);
    }

    public static Color blend(Color color, Color color2, float f) {
        return interpolate(color, color2, f);
    }

    public static Color interpolate(Color color, Color color2, float f) {
        if (f <= 0.0F) {
            return color;
        }
        if (f >= 1.0F) {
            return color2;
        }
        if (color == null) {
            return color2;
        }
        if (color2 == null) {
            return color;
        }
        float[] rGBComponents = color.getRGBComponents(null);
        float[] rGBComponents2 = color2.getRGBComponents(null);
        return new Color(rGBComponents[0] + ((rGBComponents2[0] - rGBComponents[0]) * f), rGBComponents[1] + ((rGBComponents2[1] - rGBComponents[1]) * f), rGBComponents[2] + ((rGBComponents2[2] - rGBComponents[2]) * f), rGBComponents[3] + ((rGBComponents2[3] - rGBComponents[3]) * f));
    }

    public static float lerp(float f, float f2, float f3) {
        return f + ((f2 - f) * f3);
    }

    public static boolean isColorOrGradient(Paint paint) {
        return (paint instanceof Color) || (paint instanceof GradientPaint);
    }

    public static Paint tintPaint(Paint paint, Color color, float f) {
        return (paint instanceof Color) ? interpolate((Color) paint, color, f) : (paint instanceof GradientPaint) ? tintGradient((GradientPaint) paint, color, f) : null;
    }

    public static Paint tintGradient(GradientPaint gradientPaint, Color color, float f) {
        if (f <= 0.0F) {
            return gradientPaint;
        }
        if (f >= 1.0F) {
            return color;
        }
        return new GradientPaint(gradientPaint.getPoint1(), interpolate(gradientPaint.getColor1(), color, f), gradientPaint.getPoint2(), interpolate(gradientPaint.getColor2(), color, f), gradientPaint.isCyclic());
    }

    public static Color adjustHsb(Color color, float f, float f2, float f3, float f4) {
        int rgb;
        if (f == 1.0F && f2 == 0.0F && f3 == 1.0F && f4 == 1.0F) {
            return color;
        }
        int rgb2 = color.getRGB();
        int i = rgb2 & -16777216;
        Color.RGBtoHSB((rgb2 & 16711680) >> 16, (rgb2 & 65280) >> 8, rgb2 & 255, hsbScratch);
        hsbScratch[0] = hsbScratch[0] + (f2 / 360.0F);
        hsbScratch[1] = Math.max(Math.min(1.0F, hsbScratch[1] * f), 0.0F);
        hsbScratch[2] = Math.max(0.0F, Math.min((0.5F + ((hsbScratch[2] - 0.5F) * f4)) * f3, 1.0F));
        rgb = (Color.HSBtoRGB(hsbScratch[0], hsbScratch[1], hsbScratch[2]) & 16777215) + i;
        return new Color(rgb);
    }

    public static Color textColorFor(Color color) {
        return textColorForThreshold(color, 128);
    }

    /** The text colour that reads on the background, faded towards the background by the fraction (0: full text colour). */
    public static Color fade(Color background, float f) {
        return interpolate(textColorFor(background), background, f);
    }

    public static Color textColorForThreshold(Color color, int i) {
        return ((int) (255.0F * luminance(color))) >= i ? Color.black :Color.white;
    }

    public static float luminance(Color color) {
        return (float) Math.sqrt((Math.pow(color.getRed() / 255.0F, 2.0) * 0.241) + (Math.pow(color.getGreen() / 255.0F, 2.0) * 0.691) + (Math.pow(color.getBlue() / 255.0F, 2.0) * 0.068));
    }

    public static Color shadeSubtle(Color color) {
        return shadeLight(color, 0.3F);
    }

    public static Color shadeLight(Color color, float f) {
        return shadeByThreshold(color, f, 110);
    }

    public static Color shadeMid(Color color, float f) {
        return shadeByThreshold(color, f, 128);
    }

    /** The colour shaded as {@link #shadeMid(Color, float)} does, toward the given colour in place of its text colour. */
    public static Color shadeMid(Color color, Color toward, float f) {
        return interpolate(toward, color, f);
    }

    public static Color shadeByThreshold(Color color, float f, int i) {
        return interpolate(textColorForThreshold(color, i), color, f);
    }

    public static Color shadeStrong(Color color) {
        return shadeByThreshold(color, 0.9F, 50);
    }

    public static float saturation(Color color) {
        return Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), new float[3])[1];
    }

    public static Color shiftBrightnessDefault(Color color) {
        return shiftBrightness(color, 90);
    }

    public static Color shiftBrightness(Color color, int i) {
        int red = color.getRed();
        int[] chkAuth = getScratchInts();

        int green = color.getGreen();
        int blue = color.getBlue();
        if (((((red * 2) + (green * 2) + (blue * 2)) / 6) + Math.max(red, Math.max(green, blue))) / 2 < 50) {
            red = Math.min(red + (((i * 3) / 2)), 255);
            green = Math.min(green + (((i * 3) / 2)), 255);
            blue = Math.min(blue + (((i * 3) / 2)), 255);
            if (chkAuth == null) {
                red = Math.max(red - (((i * 3) / 2)), 0);
                green = Math.max(green - (((i * 3) / 2)), 0);
                blue = Math.max(blue - (((i * 3) / 2)), 0);
            }
        } else {
            red = Math.max(red - (((i * 3) / 2)), 0);
            green = Math.max(green - (((i * 3) / 2)), 0);
            blue = Math.max(blue - (((i * 3) / 2)), 0);
        }
        HsbColor hsbColor = new HsbColor(color);
        float f = hsbColor.hue;
        float f2 = hsbColor.saturation;
        hsbColor.setRgb(red, green, blue);
        hsbColor.hue = f;
        hsbColor.saturation = f2;
        Color color2 = hsbColor.toColor();
        if (Bean.getRegistryInstance() == null) {
            ColorUtil.setScratchInts(new int[1]);
        }
        return color2;
    }

    public static String toHex(Color color) {
        return color == null ? null : toHex6(color.getRGB());
    }

    public static String toHex6(int i) {
        String hexString = Integer.toHexString(i);
        String padded = strings[6] + hexString;
        return "" + padded.substring(padded.length() - 6);
    }

    public static String toCssString(Color color) {
        return color == null ? null : color.getAlpha() == 255 ? toHex(color) : toRgbaString(color);
    }

    public static String toHexWithAlpha(Color color) {
        if (color == null) {
            return null;
        }
        if (color.getAlpha() == 255) {
            return toHex(color);
        }
        String hexString = Integer.toHexString(color.getRGB());
        String padded = strings[14] + hexString;
        return "" + padded.substring(padded.length() - 8);
    }

    public static Color parseNamedColor(String str) {
        return RuntimeEnv.parseColor(str);
    }

    public static Color parseColor(String str, boolean z) throws ResourceException {
        if (str == null) {
            return null;
        }
        String trim = str.trim();
        if (trim.startsWith("")) {
            logParseWarning(z, strings[1], trim);
            return parseNamedColor(trim);
        }
        try {
            return parseRgbFunction(trim, z);
        } catch (ResourceException unused) {
            Color parseRgbTriplet = parseRgbTriplet(trim);
            logParseWarning(z, strings[10], trim);
            return parseRgbTriplet;
        }
    }

    private static void logParseWarning(boolean z, String str, String... strArr) {
        if (z && DebugFlags3.isEnabled()) {
            ErrorReporter2.log(str + strings[7] + Stream.of(strArr).collect(Collectors.joining(strings[0])));
        }
    }

    public static String toRgbaString(Color color) {
        if (color == null) {
            return null;
        }
        return strings[8] + color.getRed() + "" + color.getGreen() + "" + color.getBlue() + "" + formatAlpha(color.getAlpha() / 255.0d) + "";
    }

    static String formatAlpha(double d) {
        double max = Math.max(0.0d, Math.min(((double) Math.round(255.0d * d)) / 255.0d, 1.0d));
        if (max == 0.0d) {
            return "";
        }
        if (max == 1.0d) {
            return "";
        }
        return FormatUtil.format(SizeAndTimeFormatter.forLocale(Locales.DEFAULT).getCachedFormat(strings[5]), max);
    }

    public static Color parseHex(String str) {
        if (str == null) {
            return null;
        }
        String trim = str.trim();
        if (trim.length() == 0) {
            return null;
        }
        if (trim.startsWith(strings[4])) {
            trim = trim.substring(2);
        }
        if (trim.startsWith("")) {
            trim = trim.substring(1);
        }
        try {
            int parseLong = (int) Long.parseLong(trim, 16);
            if (trim.length() == 6) {
                return new Color(parseLong);
            }
            if (trim.length() == 8) {
                return new Color(parseLong, true);
            }
            ErrorReporter2.warn((Object) (strings[3] + trim));
            return new Color(parseLong);
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            throw new ResourceException(trim, e);
        }
    }

    public static Color parseRgbFunction(String str, boolean z) {
        String trim = str.trim();
        Matcher matcher = rgbaPattern.matcher(trim);
        if (!matcher.matches()) {
            throw new ResourceException(strings[12] + trim, (Exception) null);
        }
        Color color = new Color(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), alphaToByte(matcher.group(4)));
        if (z && DebugFlags3.isEnabled()) {
            String rgbaString = toRgbaString(color);
            if (!trim.equals(rgbaString)) {
                logParseWarning(z, strings[13], trim, rgbaString);
            }
        }
        return color;
    }

    static int alphaToByte(String str) {
        return (int) Math.round(255.0d * Double.parseDouble(str));
    }

    public static Color parseRgbTriplet(String str) {
        String trim = str.trim();
        Matcher matcher = rgbPattern.matcher(trim);
        if (matcher.matches()) {
            return new Color(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
        }
        throw new ResourceException(strings[9] + trim, (Exception) null);
    }

    public static Color ensureContrast(Color color, Color color2) {
        return ensureContrastWithDistance(color, color2, defaultDistance);
    }

    public static Color ensureContrastWithDistance(Color color, Color color2, float f) {
        Color color3;
        if (color == null) {
            return color2;
        }
        float f2 = 0.4f;
        if (!isWithinDistance(color, color2, f)) {
            return color2;
        }
        HsbColor hsbColor = new HsbColor();
        hsbColor.setColor(color);
        float f3 = hsbColor.brightness;
        hsbColor.setColor(color2);
        float f4 = hsbColor.brightness;
        if (Math.abs(f4 - f3) < 0.4f) {
            if (f4 > f3 && f3 < 0.4f) {
                hsbColor.brightness = f3 + 0.4f;
                return hsbColor.toColor();
            } else if (f4 < f3 && f3 > 0.4f) {
                hsbColor.brightness = f3 - 0.4f;
                return hsbColor.toColor();
            } else {
                if (f3 > 0.5f) {
                    f2 = -0.4f;
                }
                hsbColor.brightness = f3 + f2;
                return hsbColor.toColor();
            }
        } else {
            hsbColor.setColor(color2);
            hsbColor.brightness = Math.max(hsbColor.brightness - 0.2f, 0.0f);
            Color color4 = hsbColor.toColor();
            if (ColorDifference.difference(color, color4) > 50.0f) {
                return color4;
            }
            hsbColor.setColor(color2);
            hsbColor.brightness = Math.min(hsbColor.brightness + 0.2f, 1.0f);
            Color color5 = hsbColor.toColor();
            if (ColorDifference.difference(color, color5) > 50.0f) {
                return color5;
            }
            hsbColor.setColor(color2);
            hsbColor.brightness = Math.max(hsbColor.brightness - 0.4f, 0.0f);
            Color color6 = hsbColor.toColor();
            if (ColorDifference.difference(color, color6) > 30.0f) {
                return color6;
            }
            hsbColor.setColor(color2);
            hsbColor.brightness = Math.min(hsbColor.brightness + 0.4f, 1.0f);
            Color color7 = hsbColor.toColor();
            if (ColorDifference.difference(color, color7) > 30.0f) {
                return color7;
            }
            hsbColor.setColor(color2);
            hsbColor.brightness = Math.min(hsbColor.brightness + 0.6f, 1.0f);
            Color color8 = hsbColor.toColor();
            if (ColorDifference.difference(color, color8) > 20.0f) {
                return color8;
            }
            hsbColor.setColor(color2);
            hsbColor.brightness = Math.max(hsbColor.brightness - 0.6f, 0.0f);
            color3 = hsbColor.toColor();

        }
        return color3;
    }

    private static boolean isWithinDistance(Color color, Color color2, float f) {
        return color == color2 ? true : (color == null || color2 == null) ? false : ColorDifference.difference(color, color2) < f;
    }

    public static boolean isNearlySame(Color color, Color color2) {
        return isClose(color, color2);
    }

    public static boolean isClose(Color color, Color color2) {
        return isWithinDistance(color, color2, 20.0F);
    }

    public static boolean isCloseEnough(Color color, Color color2) {
        return isWithinDistance(color, color2, 30.0F);
    }

    public static boolean isAlmostSame(Color color, Color color2) {
        return isWithinDistance(color, color2, 10.0F);
    }

    public static boolean isVeryClose(Color color, Color color2) {
        return isWithinDistance(color, color2, 10.0F);
    }

    public static float hueWeight(float f) {
        if (f < 0.16666667F) {
            return 1.0F - (Math.abs(f - 0.0F) / 0.16666667F);
        }
        if (f < 0.5F) {
            return 1.0F - (Math.abs(f - 0.33333334F) / 0.16666667F);
        }
        if (f < 0.8333333F) {
            return 1.0F - (Math.abs(f - 0.6666667F) / 0.16666667F);
        }
        return 1.0F - (Math.abs(f - 1.0F) / 0.16666667F);
    }

    public static float hueDistance(float f, float f2) {
        int[] chkAuth = getScratchInts();
        float abs = Math.abs(f - f2);
        if (abs > 0.5F) {
            if (f > f2) {
                abs = Math.abs(f - 1.0F - f2);
                if (chkAuth != null) {
                    return abs;
                }
            }
            abs = Math.abs(f - (f2 - 1.0F));
            return abs;
        }
        return abs;
    }

    public static Color shadeByDepth(Color color, int i) {
        return interpolate(color, Color.black, 0.2F + (0.2F * Math.min(i / 60.0F, 1.0F)));
    }

    public static Color randomColor() {
        return randomColorFrom(new Random());
    }

    public static Color randomColorFrom(Random random) {
        return new Color(random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }

    public static Color randomColorFromSeed(long j) {
        return randomColorFrom(new Random(j));
    }

    public static Color randomHueColor(float f, float f2) {
        return new HsbColor(new Random().nextFloat(), f, f2).toColor();
    }

    public static void refreshPaint(Graphics graphics) {
        Graphics2D graphics2D = (Graphics2D) graphics;
        graphics2D.setPaint(graphics2D.getPaint());
    }

    public static Color representativeColor(Paint paint) {
        return (paint instanceof Color) ? (Color) paint : (paint instanceof GradientPaint) ? midpoint(((GradientPaint) paint).getColor1(), ((GradientPaint) paint).getColor2()) : null;
    }

    public static float rotateHue(float f, float f2) {
        if (f2 == 0.0F) {
            return f;
        }
        float f3 = f - 0.16666667f;
        float round = Math.round((f3 * 3.0f)) / 3.0f;
        return (f3 - round) * (1.0F - f2) + round + 0.16666667F;
    }

    public static float hueSweep(float f, float f2) {
        return f2 <= 1.0F ? lerp(0.0F, f, f2) : lerp(f, 1.0F, f2 - 1.0F);
    }

    public static float remapRange(float f, float f2, float f3) {
        return f > f2 ? f3 + ((f - f2) / (1.0F - f2)) * (1.0F - f3) : (f / f2) * f3;
    }

    public static Paint blendPaintWith(Paint paint, float f, Color color) {
        int[] chkAuth = getScratchInts();
        Paint paint2 = (isColorOrGradient(paint) ? paint : Color.WHITE);
        if (color == null) {
            color = Color.BLACK;
        }
        Color color2;
        if (paint2 instanceof Color) {
            color2 = (Color) paint2;
            if (chkAuth == null) {
                color2 = midpoint(((GradientPaint) paint2).getColor1(), ((GradientPaint) paint2).getColor2());
            }
        } else {
            color2 = midpoint(((GradientPaint) paint2).getColor1(), ((GradientPaint) paint2).getColor2());
        }
        Color contrastWithWhite = ensureContrast(color2, color);
        if (!isColorOrGradient(paint2)) {
            return scaleAlpha(contrastWithWhite, f);
        }
        return tintPaint(paint2, contrastWithWhite, f);
    }

    public static Color contrastWithWhite(Color color) {
        return ensureContrast(Color.WHITE, color);
    }

    public static Paint rotatePaint(Paint paint, float f) {
        return transformPaint(paint, AffineTransform.getRotateInstance((double) f));
    }

    public static Paint transformPaint(Paint paint, AffineTransform affineTransform) {
        if (paint instanceof GradientPaint) {
            GradientPaint gradientPaint = (GradientPaint) paint;
            Point2D point1 = gradientPaint.getPoint1();
            Point2D point2 = gradientPaint.getPoint2();
            affineTransform.transform(point1, point1);
            affineTransform.transform(point2, point2);
            paint = new GradientPaint(point1, gradientPaint.getColor1(), point2, gradientPaint.getColor2(), gradientPaint.isCyclic());
        }
        return paint;
    }

    public static boolean isHarmonious(Color color, Color color2) {
        if (color == null || color2 == null) {
            return false;
        }
        HsbColor hsbColor = new HsbColor(color);
        HsbColor hsbColor2 = new HsbColor(color2);
        if (!isNeutralLightness(hsbColor.hue)) {
            return false;
        }
        if (!isNeutralLightness(hsbColor2.hue)) {
            return false;
        }
        float abs = Math.abs(hsbColor.brightness - hsbColor2.brightness);
        if (abs > 0.3f) {
            return false;
        }
        if (hsbColor.brightness < 0.2f) {
            return false;
        }
        float abs2 = Math.abs(hsbColor.saturation - hsbColor2.saturation);
        if (abs2 > 0.5f) {
            return false;
        }
        if (abs2 > 0.3f && (hsbColor.saturation < 0.2f || hsbColor2.saturation < 0.2f)) {
            return false;
        }
        if (abs2 > 0.2f && (hsbColor.saturation < 0.1f || hsbColor2.saturation < 0.1f)) {
            return false;
        }
        if (abs2 > 0.1f && (hsbColor.saturation < 0.05f || hsbColor2.saturation < 0.05f)) {
            return false;
        }
        return true;
    }

    private static boolean isNeutralLightness(float f) {
        return f >= 0.9166667F || f <= 0.41666666F;
    }

    public static Color makeBackground(Color base, Color fallbackShade) {
        if (fallbackShade == null) {
            fallbackShade = Color.BLACK;
        }
        Color result = scaleAlpha(desaturate(fallbackShade), 0.5);
        if (base != null && base.getTransparency() == 1) {
            result = alphaBlend(base, result);
        }
        return result;
    }

    public static double[] toLab(Color color) {
        return xyzToLab(toCieXyz(color));
    }

    public static double[] toCieXyz(Color color) {
        float[] c = color.getColorComponents(ColorSpace.getInstance(1001), new float[3]);
        return new double[]{(double) c[0], (double) c[1], (double) c[2]};
    }

    public static double[] xyzToLab(double[] xyz) {
        double x = xyz[0] * 100.0d;
        double y = xyz[1] * 100.0d;
        double z = xyz[2] * 100.0d;
        double x2 = x / 95.047d;
        double y2 = y / 100.0d;
        double z2 = z / 108.883d;
        if (x2 > 0.008856d) {
            x2 = Math.pow(x2, 0.3333333333333333d);
        } else {
            x2 = (7.787d * x2) + 0.13793103448275862d;
        }
        if (y2 > 0.008856d) {
            y2 = Math.pow(y2, 0.3333333333333333d);
        } else {
            y2 = (7.787d * y2) + 0.13793103448275862d;
        }
        if (z2 > 0.008856d) {
            z2 = Math.pow(z2, 0.3333333333333333d);
        } else {
            z2 = (7.787d * z2) + 0.13793103448275862d;
        }
        return new double[]{(116.0d * y2) - 16.0d, (x2 - y2) * 500.0d, (y2 - z2) * 200.0d};
    }

    public static void setScratchInts(int[] intArr) {
        scratchInts = intArr;
    }

    public static int[] getScratchInts() {
        return scratchInts;
    }

}
