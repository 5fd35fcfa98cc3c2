package com.quarelia.entity;

import com.google.gson.JsonObject;
import com.quarelia.Converter;
import com.quarelia.JsonLoader;
import com.quarelia.bean.JsonFormat;
import com.quarelia.util.CodedException;
import com.quarelia.util.Constants;
import com.quarelia.util.ContextException;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Locales;
import com.quarelia.util.StringUtil;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Task that serves a requested file, optionally after applying a transformation
 * selected by a request parameter.
 */
@RequiresPermission(Permission2.GET_STATIC)
@ResourceDescription("transform file")
public class FileTransformTask extends RemoteResource {

  public static boolean accepts(HttpRequest2 peerName) {
    return isAvailable(peerName, STRINGS[9]);
  }

  public FileTransformTask(HttpRequest2 request, ProjectSettings settings) throws CodedException, HttpException {
    super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
  }

  public static boolean hasTransformableExtension(HttpRequest2 peerName, String resourcePath) {
    
    if(getMeta(peerName) == null) {
      return false;
    }

    String dottedLowercasePath = resourcePath.toLowerCase(Locales.LOCALE);
    return dottedLowercasePath.endsWith(STRINGS[0]) ||
        dottedLowercasePath.endsWith(STRINGS[2]) ||
        dottedLowercasePath.endsWith(STRINGS[12]) ||
        dottedLowercasePath.endsWith(STRINGS[4]);
  }

  private static String getMeta(HttpRequest2 peerName) {
    return peerName.headers.get(STRINGS[10]);
  }

  public static HttpResponse2 resolveFile(HttpRequest2 peerName, Resource file, boolean AllowCaching) throws IOException {

    boolean featureEnabled = FeatureFlags.isEnabled();

    String withinProjectPathWS = file.getDirectory() + "" + file.getFileName();

    String metaParams = getMeta(peerName);
    if(metaParams != null && file.hasTag(STRINGS[6])) {
      Resource[] fileChildren = file.listChildren(child -> StringUtil.equalIgnoreCase(file.getBaseName(), child.getBaseName()) && child.hasTag(Converter.TYPE_FOLDER));

      for (Resource child : fileChildren) {
        withinProjectPathWS = new StringBuilder().append(withinProjectPathWS).append("").append(child.getKey()).append("").append(child.getDirectory()).append("").append(child.getFileName()).toString();
        // only the first matching child is appended while the feature flag is set
        if (featureEnabled) {
          break;
        }
      }
    }

    if(peerName.extras != null && peerName.extras.contains(withinProjectPathWS)) {
      return HttpResponse2.notModified()
        .withTextBody(withinProjectPathWS);
    }

    if(metaParams != null) {
      /* content rendering */
      return resolveFileByName(peerName, file, metaParams)
          .withTextBody(withinProjectPathWS);
    } else {
      /* serve source file as is, or as text */
      String fileKey = file.getKey();
      String mimeType = Constants.mimeForName(fileKey);
      if(mimeType == null) {
        mimeType = Constants.DEFAULT_TYPE;
      }
      HttpResponse2 res;
      if (AllowCaching) {
        if(Constants.isTextType(mimeType)) {
          res = HttpResponse2.ofType(file.getContent(), mimeType)
            .asReadOnly();
          if (!featureEnabled) {
            return res
                .withTextBody(withinProjectPathWS)
                .compressIfWorthwhile();
          }
        }
        res = HttpResponse2.ofBytesTyped(file.getBytes(), mimeType);
        if (!featureEnabled) {
          return res
              .withTextBody(withinProjectPathWS)
              .compressIfWorthwhile();
        }
      }
      // reached without caching, or whenever the feature flag is set
      res = HttpResponse2.fromFile(file);
      return res
          .withTextBody(withinProjectPathWS)
          .compressIfWorthwhile();
    }
  }

  /**
   * Retrieve given file after applying the transformation named by the given key.
   *
   * @param peerName the request
   * @param file the file to transform
   * @param fileName the key of the transformation to apply
   */
  public static HttpResponse2 resolveFileByName(HttpRequest2 peerName, Resource file, String fileName) throws IOException {

    try {
      if(StringUtil.equalIgnoreCase(fileName, STRINGS[11])) {
        if (file.hasTag(STRINGS[8], STRINGS[3])) {
          byte[] imageData = file.getBytes();
          String mimeType = Constants.TYPE_TEXT;
          return HttpResponse2.ofBytesTyped(imageData, mimeType).asReadOnly();
        } else {
          /* return the file as json */
          JsonObject json = JsonLoader.loadJson(file);

          if (json == null) {
            String fileNameProper = file.getKey();
            return peerName.notFound(STRINGS[7] + fileNameProper);
          } else {
            return HttpResponse2.xmlText(JsonFormat.toCompactString(json)).asReadOnly();
          }
        }
      } else {
        return peerName.notFound(STRINGS[1] + fileName);
      }
    } catch (ContextException filenotfound) {
      return peerName.notFound(filenotfound.getMessage());
    }
  }

  @Override
  protected HttpResponse2 open() throws IOException, FileNotFoundException, CodedException {

    String contentType = peerName.queryParams.get(PARAM_CONTENT_TYPE);
    Resource lookedupFile = getResource();
    return resolveFileByName(peerName, lookedupFile, contentType);
  }
  
  private static final String PARAM_CONTENT_TYPE;

  @Override
  public boolean isCacheable() {
    return false;
  }
  
  @Override
  protected boolean supportsSync() {
    return true;
  }

  private static final String[] STRINGS;
  
  // Decodes the string table used by this class
  static {
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0004';
    int position = -1;
    int key = 59;
    boolean secondPart = false;
    if (packed.length() != 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 67;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 100;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 127;
            break;
          case 5:
            mask = 93;
            break;
          default:
            mask = 28;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0007';
      position = -1;
      key = 114;
      secondPart = true;
    }
    STRINGS = strings;
    PARAM_CONTENT_TYPE = STRINGS[5];
  }
}
