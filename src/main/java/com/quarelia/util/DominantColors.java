package com.quarelia.util;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DominantColors {
    public static final DirectColorModel rgbModel = new DirectColorModel(24, 16711680, 65280, 255);
    public static final DirectColorModel alphaModel = new DirectColorModel(25, 16711680, 65280, 255, 16777216);
    public static final DirectColorModel argbModel = new DirectColorModel(32, 16711680, 65280, 255, 0xFF000000);
    private static Comparator colorComparator = new PriorityComparator();
    private static int[] scratchPixels = null;
    private static final String[] messages;

    public static void dimImage(final BufferedImage bufferedImage) {
        final DataBuffer dataBuffer = bufferedImage.getRaster().getDataBuffer();
        if (dataBuffer instanceof DataBufferInt && isSupportedRaster(bufferedImage.getRaster())) {
            final int[] bankData = ((DataBufferInt)dataBuffer).getData();
            for (int k = 0; k < bankData.length; ++k) {
                bankData[k] = dimPixel(bankData[k]);
            }
        }
        else {
            dimImageSlow(bufferedImage);
        }
    }

    private static void dimImageSlow(final BufferedImage bufferedImage) {
        for (int x = 0; x < bufferedImage.getWidth(); ++x) {
            for (int y = 0; y < bufferedImage.getHeight(); ++y) {
                bufferedImage.setRGB(x, y, dimPixel(bufferedImage.getRGB(x, y)));
            }
        }
    }

    // Moves the colour halfway towards white, keeping alpha; fully transparent pixels become 0.
    public static int dimPixel(final int n) {
        final int n2 = n & 0xFF000000;
        if (n2 == 0) {
            return 0;
        }
        return ((n & 0xFEFEFE) >> 1 | 0x808080) + n2;
    }

    private static boolean isSupportedRaster(final Raster raster) {
        return DominantColors.rgbModel.isCompatibleRaster(raster) || DominantColors.alphaModel.isCompatibleRaster(raster) || DominantColors.argbModel.isCompatibleRaster(raster);
    }

    // Clears the image border and every pixel that does not have all eight neighbours with non-zero alpha.
    public static void removeSpeckles(final BufferedImage bufferedImage) {
        final WritableRaster raster = bufferedImage.getRaster();
        if (DominantColors.alphaModel.isCompatibleRaster(raster) || DominantColors.argbModel.isCompatibleRaster(raster)) {
            final int[] bankData = ((DataBufferInt)bufferedImage.getRaster().getDataBuffer()).getData();
            final int width = bufferedImage.getWidth();
            final int height = bufferedImage.getHeight();
            int[] targetRow = new int[width];
            int[] prevRow = new int[width];
            System.arraycopy(bankData, 0, prevRow, 0, width);
            Arrays.fill(bankData, 0, width, 0);
            for (int y = 1; y < height - 1; ++y) {
                System.arraycopy(bankData, y * width, targetRow, 0, width);
                for (int x = 1; x < width - 1; ++x) {
                    if ((targetRow[x - 1] & 0xFF000000) != 0x0 && (targetRow[x + 1] & 0xFF000000) != 0x0) {
                        if ((prevRow[x - 1] & 0xFF000000) != 0x0) {
                            if ((prevRow[x] & 0xFF000000) != 0x0 && (prevRow[x + 1] & 0xFF000000) != 0x0) {
                                if ((bankData[x - 1 + (y + 1) * width] & 0xFF000000) != 0x0) {
                                    if ((bankData[x + (y + 1) * width] & 0xFF000000) != 0x0 && (bankData[x + 1 + (y + 1) * width] & 0xFF000000) != 0x0) {
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    bankData[x + y * width] = 0;
                }
                bankData[0 + y * width] = 0;
                bankData[width - 1 + y * width] = 0;
                final int[] oldNewRow = prevRow;
                prevRow = targetRow;
                targetRow = oldNewRow;
            }
            Arrays.fill(bankData, bankData.length - width, bankData.length, 0);
            return;
        }
        throw new IllegalArgumentException(DominantColors.messages[1]);
    }

    public static Color averageColor(BufferedImage bufferedImage, final GraphicsConfiguration graphicsConfiguration) {
        final int width = bufferedImage.getWidth();
        final int height = bufferedImage.getHeight();
        if (width > 30 || height > 30) {
            bufferedImage = ImageFactory.scale(bufferedImage, 10, 10, graphicsConfiguration, ImageFactory.QUALITY_HIGH);
            final Color averageColor = averageColor(bufferedImage, graphicsConfiguration);
            ImageUtilities.releaseImage(DominantColors.messages[0], bufferedImage);
            return averageColor;
        }
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                final int rgb = bufferedImage.getRGB(i, j);
                final int n4 = (rgb & 0xFF0000) >> 16;
                final int n5 = (rgb & 0xFF00) >> 8;
                final int n6 = rgb & 0xFF;
                n += n4;
                n2 += n5;
                n3 += n6;
            }
        }
        final int n7 = width * height;
        return new Color(n / n7, n2 / n7, n3 / n7);
    }

    public static Color borderColor(final BufferedImage bufferedImage, final float n) {
        final int width = bufferedImage.getWidth();
        final int height = bufferedImage.getHeight();
        final int n2 = (width == 1 && height == 1) ? 1 : ((width * 2 + height * 2 - 4));
        final HashMap<Integer, IdentityHash> hashMap = new HashMap<Integer, IdentityHash>(n2, 1.0f);
        for (int i = 0; i < width; ++i) {
            countColor(hashMap, bufferedImage.getRGB(i, 0));
            countColor(hashMap, bufferedImage.getRGB(i, height - 1));
        }
        for (int j = 1; j < height - 1; ++j) {
            countColor(hashMap, bufferedImage.getRGB(0, j));
            countColor(hashMap, bufferedImage.getRGB(width - 1, j));
        }
        return dominantColor(hashMap, n2, n);
    }

    private static Color rowDominantColor(final BufferedImage bufferedImage, final int n, final float n2) {
        final int width = bufferedImage.getWidth();
        final HashMap<Integer, IdentityHash> hashMap = new HashMap<Integer, IdentityHash>(width, 1.0f);
        for (int i = 0; i < width; ++i) {
            countColor(hashMap, bufferedImage.getRGB(i, n));
        }
        return dominantColor(hashMap, width, n2);
    }

    private static Color columnDominantColor(final BufferedImage bufferedImage, final int n, final float n2) {
        final int height = bufferedImage.getHeight();
        final HashMap<Integer, IdentityHash> hashMap = new HashMap<Integer, IdentityHash>(height, 1.0f);
        for (int i = 0; i < height; ++i) {
            countColor(hashMap, bufferedImage.getRGB(n, i));
        }
        return dominantColor(hashMap, height, n2);
    }

    public static Color topDominantColor(final BufferedImage bufferedImage, final float n) {
        return rowDominantColor(bufferedImage, 0, n);
    }

    public static Color bottomDominantColor(final BufferedImage bufferedImage, final float n) {
        return rowDominantColor(bufferedImage, bufferedImage.getHeight() - 1, n);
    }

    public static Color leftDominantColor(final BufferedImage bufferedImage, final float n) {
        return columnDominantColor(bufferedImage, 0, n);
    }

    public static Color rightDominantColor(final BufferedImage bufferedImage, final float n) {
        return columnDominantColor(bufferedImage, bufferedImage.getWidth() - 1, n);
    }

    // Averages the most frequent colours covering 30% of the samples; returns null if they differ by more than the tolerance.
    private static Color dominantColor(final HashMap hashMap, final int n, final float n2) {
        final ArrayList<IdentityHash> list = new ArrayList<IdentityHash>(hashMap.values());
        hashMap.clear();
        Collections.sort(list, DominantColors.colorComparator);
        int n3;
        int n4 = n3 = 0;
        int n5 = 0;
        int greenSum = 0;
        int blueSum = 0;
        final int n6 = (int)Math.ceil(n * 0.3);
        int n7 = -1;
        int n8 = -1;
        int n9 = -1;
        while (n4 < n6) {
            final IdentityHash identityHash = list.get(n5++);
            final int min = Math.min(n6 - n4, identityHash.count);
            final int n10 = (identityHash.value & 0xFF0000) >> 16;
            final int n11 = (identityHash.value & 0xFF00) >> 8;
            final int n12 = identityHash.value & 0xFF;
            if (n7 < 0) {
                n7 = n10;
                n8 = n11;
                n9 = n12;
            }
            else if (n2 < 1.0f && Math.abs(n10 - n7) + Math.abs(n11 - n8) + Math.abs(n12 - n9) > n2 * 255.0f * 3.0f) {
                return null;
            }
            n3 += n10 * min;
            blueSum += n12 * min;
            greenSum += n11 * min;
            n4 += min;
        }
        return new Color((Math.min(n3 / n4, 255) << 16) + (Math.min(greenSum / n4, 255) << 8) + Math.min(blueSum / n4, 255));
    }

    private static void countColor(final HashMap<Integer, IdentityHash> hashMap, final int n) {
        final Integer key = new Integer(n);
        IdentityHash value = hashMap.get(key);
        if (value == null) {
            value = new IdentityHash(n);
            hashMap.put(key, value);
        }
        ++value.count;
    }

    public static void setScratchPixels(final int[] scratchPixels) {
        DominantColors.scratchPixels = scratchPixels;
    }

    public static int[] getScratchPixels() {
        return DominantColors.scratchPixels;
    }

    static {
        final String[] messages2 = new String[2];
        final int[] array = new int[2];
        int n = 0;
        setScratchPixels(array);
        final String s = "";
        final int length = s.length();
        int n2 = -1;
        char c = '\u0003';
        // Decodes the message table: each segment is XOR-ed with a repeating seven-entry key.
        while (!s.isEmpty()) {
            ++n2;
            final char[] charArray = s.substring(n2, n2 + c).toCharArray();
            int i = 0;
            do {
                final int key;
                switch (i % 7) {
                    case 0:
                        key = 64;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 95;
                        break;
                    case 4:
                        key = 95;
                        break;
                    case 5:
                        key = 64;
                        break;
                    default:
                        key = 121;
                        break;
                }
                charArray[i] = (char)(charArray[i] ^ (71 ^ key));
                ++i;
            } while (i < charArray.length);
            messages2[n++] = new String(charArray).intern();
            if ((n2 += c) < length) {
                c = s.charAt(n2);
                continue;
            }
            break;
        }
        messages = messages2;
    }
}
