package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.UrlUtil;
import com.quarelia.pub.EditorFactory;

public class TileUtils implements MercatorConstants {

    private static int[] buffer;
    private static final String[] STRINGS;

    // Decodes the masked string constants.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '+';
        TileUtils.setBuffer(null);
        int position = -1;
        if (encoded.length() == 0) STRINGS = decoded; else nextChunk: while (true) {
            int seed = 88;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break nextChunk;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue nextChunk;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0005';
                                    position = -1;
                                    break;
                            }
                            seed = 60;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int writeIndex = index;
                    while (true) {
                        char original = chars[writeIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 124;
                                break;
                            case 1:
                                mask = 100;
                                break;
                            case 2:
                                mask = 48;
                                break;
                            case 3:
                                mask = 60;
                                break;
                            case 4:
                                mask = 5;
                                break;
                            case 5:
                                mask = 48;
                                break;
                            default:
                                mask = 116;
                                break;
                        }
                        chars[writeIndex] = (char) (original ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        writeIndex = key;
                    }
                }
            }
        }
    }

    public static int getMinZoom() {
        return 0;
    }

    public static int getMaxTileIndex(int zoom) {
        return (int)Math.pow(2.0, zoom) - 1;
    }

    public static float tileToLongitude(int x, int zoom) {
        TileUtils.getBuffer();
        try {
            float longitude = (float)(x / Math.pow(2.0, zoom) * 360.0 - 180.0);
            if (Bean.getRegistryInstance() == null) {
                TileUtils.setBuffer(new int[3]);
            }
            return longitude;
        }
        catch (RuntimeException runtimeException) {
            throw TileUtils.unwrap(runtimeException);
        }
    }

    public static float tileToLatitude(int y, int zoom) {
        int[] currentBuffer = TileUtils.getBuffer();
        double mercatorY = 3.141592653589793 - 6.283185307179586 * y / Math.pow(2.0, zoom);
        int[] savedBuffer = currentBuffer;
        try {
            float latitude = (float)Math.toDegrees(Math.atan(Math.sinh(mercatorY)));
            if (savedBuffer != null) {
                Bean.setStrings(new String[3]);
            }
            return latitude;
        }
        catch (RuntimeException runtimeException) {
            throw TileUtils.unwrap(runtimeException);
        }
    }

    public static HttpResponse2 handleTileRequest(EditorFactory editorFactory, HttpRequest2 request) {
        try {
            String path = UrlUtil.decode(request.path);
            if (!path.startsWith(STRINGS[3])) {
                return null;
            }
            path = path.replaceFirst(STRINGS[2], "");
            path = path.substring(0, path.length() - 4);
            if (path.startsWith("")) {
                path = path.substring(1);
            }
            VersionInfo versionInfo = new ViewSpecParser().parseSpec(path);
            HttpResponse2 response = HttpResponse2.withStatus(AccessRule.handler.handle(editorFactory, versionInfo), STRINGS[1]);
            if (response != null) {
                response = response.withContentLength(31536000);
            }
            return response;
        }
        catch (StandardViewException e) {
            String message = e.getMessage();
            message = STRINGS[0] + message;
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, message, false);
        }
        catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public static void setBuffer(int[] buffer) {
        TileUtils.buffer = buffer;
    }

    public static int[] getBuffer() {
        return buffer;
    }

    private static RuntimeException unwrap(RuntimeException runtimeException) {
        return runtimeException;
    }
}
