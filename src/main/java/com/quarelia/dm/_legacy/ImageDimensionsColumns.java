/*
 * Derives width, height and megapixel columns for image resources. The static block fills the
 * label and key table and builds a cache key from the image kind name and the lower-cased list of
 * supported image format names. The constructor creates three column specs that share that key.
 * apply reads a resource's dimensions and writes all three values into the document context, while
 * collect contributes nothing and returns false.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

import java.awt.Dimension;
import java.util.Map;

public class ImageDimensionsColumns extends AbstractEvaluator {
    /**
     * Shared by all three columns; it is set once in the static block after strings is ready,
     * because it reads entries 7 and 10.
     */
    private static final String cacheKey;
    private final ColumnSpec widthColumn;
    private final ColumnSpec heightColumn;
    private final ColumnSpec megapixelsColumn;
    /**
     * Thirteen entries filled in order by the static block; the constructor and cacheKey index
     * into it.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[13];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Each chunk in the source is preceded by a character giving its length; the first length
        // is fixed here, and later ones are read from the source after each chunk.
        char chunkLength = '\u0012';
        int position = -1;
        // Shortcut branch: publishes the array without transforming anything and builds cacheKey
        // the same way the end of the loop does.
        if (encoded.length() == 0) {
            strings = decoded;
            String joined = null;
            // Joins format names with strings[7] between them; e.g. names A, B and C give A,
            // separator, B, separator, C, while no names leaves joined null and the suffix empty.
            for (Object item : com.quarelia.util.ImageUtilities.getFormatNames()) {
                if (joined == null) {
                    joined = (String) item;
                    continue;
                }
                String name = (String) item;
                joined = joined + ImageDimensionsColumns.strings[7] + name;
            }
            String kindName = com.quarelia.util.res.ResourceKinds.IMAGE.getName();
            String suffix = joined == null ? "" : joined.toLowerCase(com.quarelia.util.Locales.INVARIANT);
            cacheKey = kindName + ImageDimensionsColumns.strings[10] + suffix;
        } else outer: while (true) {
            // The first source is processed with key 74 in mode -1; when it runs out, the code
            // switches to a second source with key 44 and mode 0.
            int key = 74;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int pending;
                // One character starts in the transform state and longer chunks start by checking
                // whether they are done; after that the two states alternate.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            // Mode 0 means the second source: when it is used up, the array is
                            // published, cacheKey is built and the whole loop exits; otherwise the
                            // next chunk starts with the same key.
                            switch (currentMode) {
                                case 0:
                                    {
                                        decoded[index++] = value;
                                        if ((position += chunkLength) < encodedLength) {
                                            chunkLength = encoded.charAt(position);
                                            break;
                                        }
                                        strings = decoded;
                                        String joined = null;
                                        for (Object item : com.quarelia.util.ImageUtilities.getFormatNames()) {
                                            if (joined == null) {
                                                joined = (String) item;
                                                continue;
                                            }
                                            String name = (String) item;
                                            joined = joined + ImageDimensionsColumns.strings[7] + name;
                                        }
                                        String kindName = com.quarelia.util.res.ResourceKinds.IMAGE.getName();
                                        String suffix = joined == null ? "" : joined.toLowerCase(com.quarelia.util.Locales.INVARIANT);
                                        cacheKey = kindName + ImageDimensionsColumns.strings[10] + suffix;
                                        break outer;
                                    }
                                // The default mode covers the first source: when it is used up,
                                // the source, length and position are reset for the second source,
                                // and the code after the switch starts its first chunk.
                                default:
                                    decoded[index++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            // The position is -1 here or points at a length character, so the
                            // increment moves it to the first character of the next chunk.
                            key = 44;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int keyValue = xorKey;
                        char original = target[targetIndex];
                        int salt;
                        // The salt is picked by character index modulo 7, e.g. index 10 gives 3
                        // and salt 5, and is combined with the chunk's key by XOR.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 84;
                                break;
                            case 1:
                                salt = 90;
                                break;
                            case 2:
                                salt = 119;
                                break;
                            case 3:
                                salt = 5;
                                break;
                            case 4:
                                salt = 51;
                                break;
                            case 5:
                                salt = 117;
                                break;
                            default:
                                salt = 21;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (keyValue ^ salt));
                        charIndex++;
                        // A non-zero key means one character per pass before going back to the
                        // done check.
                        if (currentKey != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    /**
     * Each column takes the factory's next id and post-increments it, so width, height and
     * megapixels get three consecutive ids in that order; width and height are longs, megapixels a
     * double.
     */
    public ImageDimensionsColumns(FieldFactory fieldFactory) {
        super(fieldFactory);
        com.quarelia.bean.BeanMarker[] markers = MarkerStore.getMarkers();
        String str = strings[8];
        widthColumn = new ColumnSpec(fieldFactory, str, com.quarelia.util.Messages.get(strings[1]) + strings[2] + com.quarelia.util.res.ResourceKinds.IMAGE.getName() + "", com.quarelia.util.Messages.get(strings[11]), cacheKey, com.quarelia.util.TypeTokens.LONG, fieldFactory.nextId++, false, false, true, null, null, true);
        heightColumn = new ColumnSpec(fieldFactory, strings[12], com.quarelia.util.Messages.get(strings[5]) + strings[9] + com.quarelia.util.res.ResourceKinds.IMAGE.getName() + "", com.quarelia.util.Messages.get(strings[6]), cacheKey, com.quarelia.util.TypeTokens.LONG, fieldFactory.nextId++, false, false, true, null, null, true);
        megapixelsColumn = new ColumnSpec(fieldFactory, strings[4], com.quarelia.util.Messages.get(strings[0]) + strings[9] + com.quarelia.util.res.ResourceKinds.IMAGE.getName() + "", com.quarelia.util.Messages.get(strings[3]), cacheKey, com.quarelia.util.TypeTokens.DOUBLE, fieldFactory.nextId++, false, false, true, null, null, true);
        // When no bean markers are current, a four-slot marker array is installed in MarkerStore.
        if (com.quarelia.bean.BeanMarkers.current() == null) {
            MarkerStore.setMarkers(new com.quarelia.bean.BeanMarker[4]);
        }
    }

    @Override
    public void apply(FileResourceHolder holder, DocumentContext documentContext) {
        try {
            // A null dimension result leaves the holder without values; any exception is
            // swallowed, and one thrown after the first putValue keeps the values already written.
            Dimension imageDimensions = com.quarelia.util.ImageUtilities.getImageDimensions((Object) holder.resource);
            if (imageDimensions == null) {
                return;
            }
            documentContext.putValue(holder, this.widthColumn, new Long((long) imageDimensions.width), false);
            documentContext.putValue(holder, this.heightColumn, new Long((long) imageDimensions.height), false);
            // Megapixels divide the pixel count by 1048576 (1024 * 1024); e.g. 1920 by 1080 is
            // 2073600 pixels, about 1.98.
            documentContext.putValue(holder, this.megapixelsColumn, new Double(((double) (imageDimensions.width * imageDimensions.height)) / 1048576.0d), false);
        } catch (Exception e) {
        }

    }

    /**
     * This evaluator contributes nothing on the collect path.
     */
    @Override
    public boolean collect(DataTable2 context2, int i, Map<String, Integer> map, com.quarelia.util.res.Resource resource, ReportBuilder reportBuilder) {
        return false;
    }
}
