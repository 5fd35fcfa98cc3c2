/*
 * Turns an SVG-style path string into a java.awt GeneralPath. parse repeatedly cuts the next
 * segment off the remaining text with nextSegment, splits off its command letter, reads the
 * numeric arguments through nextFloat, and dispatches to a helper that appends to the path. All
 * helpers share one Point2D currentPoint. It holds the end of the last drawn segment and is the
 * base that lowercase, relative commands are added to.
 */
package com.quarelia.util;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

public class SvgPathParser {
    private static final String[] strings;

    // Decodes the packed string table, which is stored in two parts.
    static {
        // The table holds five strings, used as tokenizer delimiters and error-message prefixes by
        // parse and nextSegment.
        final String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 14;
        int position = -1;
        int seed = 36;
        boolean secondPart = false;
        // Chunks are decoded as in a single table. When the first packed text runs out, the loop
        // restarts once on a second part with its own first chunk length and seed, and then stops.
        while (!packed.isEmpty()) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 46;
                        break;
                    case 4:
                        key = 78;
                        break;
                    case 5:
                        key = 23;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                packedLength = packed.length();
                chunkLength = 26;
                position = -1;
                seed = 37;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    public static GeneralPath parse(final String pathData) {
        final GeneralPath path = new GeneralPath();
        // Starts at the origin, so a relative move by (5, 5) before any absolute command lands at
        // (5, 5).
        Point2D.Float currentPoint = new Point2D.Float(0, 0);
        String remainingPathData = pathData;

        // Loops until only whitespace is left. A null pathData fails here with a
        // NullPointerException.
        while (remainingPathData.trim().length() > 0) {
            final String nextSegment = nextSegment(remainingPathData);
            // Removing exactly the segment's length leaves the rest for the next pass. The segment
            // is at most two tokens, the command and its argument text.
            remainingPathData = remainingPathData.substring(nextSegment.length());

            final char command = nextSegment.charAt(0);
            final String argumentString = nextSegment.substring(1);
            // Delimiters come back as tokens, so nextFloat has to skip them itself.
            final StringTokenizer tokens = new StringTokenizer(argumentString, strings[2], true);
            // Character.isLowerCase is false for uppercase letters and non-letters alike, so only
            // a lowercase command is relative.
            final boolean isAbsolute = !Character.isLowerCase(command);

            // Each case reads exactly as many numbers as its command takes: two for L and M, one
            // for H and V, six for C, four for S and none for Z.
            switch (command) {
                case 'L':
                case 'l':
                    lineTo(path, currentPoint, nextFloat(tokens), nextFloat(tokens), isAbsolute);
                    break;

                case 'H': // horizontal line to
                case 'h':
                    horizontalLineTo(path, currentPoint, nextFloat(tokens), isAbsolute);
                    break;

                case 'V': // vertical line to
                case 'v':
                    verticalLineTo(path, currentPoint, nextFloat(tokens), isAbsolute);
                    break;

                case 'M':
                case 'm':
                    moveTo(path, currentPoint, nextFloat(tokens), nextFloat(tokens), isAbsolute);
                    break;

                case 'C': // cubic bezier
                case 'c':
                    cubicTo(path, currentPoint, nextFloat(tokens), nextFloat(tokens), nextFloat(tokens), nextFloat(tokens),
                            nextFloat(tokens), nextFloat(tokens), isAbsolute);
                    break;

                case 'S': // smooth cubic bezier
                case 's':
                    smoothCubicTo(path, currentPoint, nextFloat(tokens), nextFloat(tokens), nextFloat(tokens),
                            nextFloat(tokens), isAbsolute);
                    break;

                case 'Z':
                case 'z':
                    closePath(path, currentPoint);
                    break;

                default:
                    // Any other command letter, such as A or Q, is rejected, with the command and
                    // its arguments in the message.
                    throw new RuntimeException(strings[3] + command + argumentString);
            }

            // Once the command's arguments are read, only blank tokens may remain. A leftover
            // number, such as extra coordinates after one L pair, throws here.
            while (tokens.hasMoreTokens()) {
                final String unexpectedToken = tokens.nextToken();
                if (!unexpectedToken.trim().equals("")) {
                    throw new RuntimeException(strings[1] + command + argumentString);
                }
            }
        }

        return path;
    }

    /**
     * StringTokenizer throws NoSuchElementException when the segment holds fewer numbers than the
     * command needs. Float.parseFloat throws NumberFormatException when the token is not a number.
     */
    private static float nextFloat(final StringTokenizer tokens) {
        boolean addPrefix = false;
        String floatToken = tokens.nextToken();
        // Separator tokens in front of the number are skipped. addPrefix records whether one of
        // them has to be put back before the number is parsed.
        while (floatToken.equals(" ") || floatToken.equals("") || floatToken.equals("")) {
            addPrefix = addPrefix || floatToken.equals("");
            floatToken = tokens.nextToken();
        }
        if (addPrefix) {
            floatToken = "" + floatToken;
        }
        return Float.parseFloat(floatToken);
    }

    private static void moveTo(final GeneralPath path, final Point2D.Float currentPoint, float x, float y,
                               final boolean isAbsolute) {
        // Relative coordinates are offsets from currentPoint. From (10, 4), a relative (2, 3)
        // moves to (12, 7).
        if (!isAbsolute) {
            x += currentPoint.x;
            y += currentPoint.y;
        }
        // currentPoint is changed in place, so the next command in parse starts from the new
        // position.
        currentPoint.x = x;
        currentPoint.y = y;
        path.moveTo(x, y);
    }

    private static void lineTo(final GeneralPath path, final Point2D.Float currentPoint, float x, float y,
                               final boolean isAbsolute) {
        if (!isAbsolute) {
            x += currentPoint.x;
            y += currentPoint.y;
        }
        currentPoint.x = x;
        currentPoint.y = y;
        path.lineTo(x, y);
    }

    private static void horizontalLineTo(final GeneralPath path, final Point2D.Float currentPoint, final float x,
                                         final boolean isAbsolute) {
        // Absolute H keeps the current y. Relative H passes a zero y offset, so from (10, 4) a
        // relative 3 ends at (13, 4).
        if (isAbsolute) {
            lineTo(path, currentPoint, x, currentPoint.y, true);
        } else {
            lineTo(path, currentPoint, x, 0, false);
        }
    }

    private static void verticalLineTo(final GeneralPath path, final Point2D.Float currentPoint, final float y,
                                       final boolean isAbsolute) {
        // V is the same with the axes swapped: from (10, 4) a relative 3 ends at (10, 7).
        if (isAbsolute) {
            lineTo(path, currentPoint, currentPoint.x, y, true);
        } else {
            lineTo(path, currentPoint, 0, y, false);
        }
    }

    private static void cubicTo(final GeneralPath path, final Point2D.Float currentPoint, float cx1, float cy1,
                                float cx2, float cy2, float x, float y, final boolean isAbsolute) {
        // In relative mode the two control points and the end point are all offsets from the
        // starting point, because currentPoint only moves after all six values are shifted.
        if (!isAbsolute) {
            x += currentPoint.x;
            y += currentPoint.y;
            cx1 += currentPoint.x;
            cy1 += currentPoint.y;
            cx2 += currentPoint.x;
            cy2 += currentPoint.y;
        }
        currentPoint.x = x;
        currentPoint.y = y;
        path.curveTo(cx1, cy1, cx2, cy2, x, y);
    }

    private static void smoothCubicTo(final GeneralPath path, final Point2D.Float currentPoint, float cx, float cy,
                                      float x, float y, final boolean isAbsolute) {
        // Both points are offset from the starting position before currentPoint is moved.
        if (!isAbsolute) {
            x += currentPoint.x;
            y += currentPoint.y;
            cx += currentPoint.x;
            cy += currentPoint.y;
        }
        currentPoint.x = x;
        currentPoint.y = y;
        path.curveTo(x, y, cx, cy, x, y);
    }

    private static void closePath(final GeneralPath path, final Point2D.Float currentPoint) {
        path.closePath();
    }

    private static String nextSegment(final String pathData) {
        // The first token and, if there is one, the second are joined into one segment.
        final StringTokenizer segmentTokens = new StringTokenizer(pathData, strings[0], true);
        // Because delimiters are returned as tokens, only an empty string has no tokens. parse
        // never passes one, since its loop requires non-blank text.
        if (!segmentTokens.hasMoreTokens()) {
            throw new RuntimeException(strings[4] + pathData);
        }

        String result = segmentTokens.nextToken();
        if (segmentTokens.hasMoreTokens()) {
            result += segmentTokens.nextToken();
        }
        return result;
    }


}
