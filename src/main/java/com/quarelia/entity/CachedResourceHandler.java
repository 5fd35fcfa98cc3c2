package com.quarelia.entity;

import com.quarelia.AppStyle;
import com.quarelia.ProductRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerLog;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ThrowingFunction;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFile;
import com.quarelia.util.res.ResourceLoader2;
import lombok.SneakyThrows;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CachedResourceHandler extends AbstractRequestHandler {

  final String fallbackPath;
  private static final Map<Resource, BrandingResources> handlerCache = new HashMap<>();
  private static final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

  private static String rootPath = "";

  public CachedResourceHandler(ItemSync context) {
    this(context, null);
  }

  @SneakyThrows
  public CachedResourceHandler(ItemSync context, String fallbackPath) {
    super(context);
    String routeRoot = getRootPath();
    this.fallbackPath = fallbackPath;
    if (Bean.getRegistryInstance() == null) {
      setRootPath("");
    }
  }

  @Override
  @SneakyThrows
  public HttpResponse2 load(HttpRequest2 request) {
    String routeRoot = getRootPath();

    String fileName = Paths.get(request.path).getFileName().toString();

    boolean isAllowedFile;
    if ((fileName.toLowerCase(Locales.ROOT).startsWith(stringTable[1]) && FileResolver.hasKnownExtension(fileName)) ||
        fileName.equals(stringTable[3])) {
      isAllowedFile = true;
    } else {
      isAllowedFile = AllowedFiles.names().contains(fileName);
    }

    if (!isAllowedFile) {
      ErrorReporter2.report((Object) (stringTable[2] + fileName));
      throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(stringTable[4]));
    }

    if (fallbackPath != null) {
      try {
        HttpResponse2 fallbackResponse = tryFallback(request);
        if (fallbackResponse != null) {
          return fallbackResponse;
        }
      } catch (Exception e) {
        context.config.getLogger().error(stringTable[5], e);
      }
    }

    HttpResponse2 response = FileResolver.serveFile(request, context.report, context.config.getRootResource());
    if (routeRoot == null) {
      Bean.initialize(new String[4]);
    }
    return response;
  }

  private HttpResponse2 tryFallback(HttpRequest2 request) throws Exception {
    return withHandler(context.config.getRootResource(), fallbackPath, file -> file.openFile(request));
  }

  public static AppStyle lookupHandler(Resource root, String path) {
    try {
      return withHandler(root, path, file -> file.loadConfig());
    } catch (Exception e) {
      ServerLog.logger.error(stringTable[0], e);
      return null;
    }
  }

  /**
   * Looks up a {@link BrandingResources} object by file path, creating and caching one if necessary.
   *
   * @param root     The root resource, whose parent will be used to resolve 'path'.
   * @param path     A file path resolved against the parent of the specified root.
   * @param function A lambda operation that processes the brandingResources or returns a value
   * @param <T>      What type of return value the function returns.
   * @return The result of 'function', or null if path fails validation.
   * @throws Exception Can throw anything.
   */
  private static <T> T withHandler(Resource root, String path,
                                   ThrowingFunction<BrandingResources, T, Exception> function) throws Exception {
    if (root == null) {
      return null;
    }
    Resource base = root.getParent();

    Resource file = ResourceLoader2.resolve(base, path);

    if (!file.isFile() || !file.hasExtension(ProductRegistry.basic.extension)) {
      return null;
    }
    if (!file.isChildOf(base)) {
      return null;
    }

    T response;

    cacheLock.readLock().lock();
    try {
      // First try to load the BrandingResources from cache
      BrandingResources handler = handlerCache.get(file);
      if (handler != null && handler.isUnchanged()) {
        response = function.apply(handler);  // Apply operation with cached BrandingResources
        return response;
      }
    } finally {
      cacheLock.readLock().unlock();
    }

    cacheLock.writeLock().lock();
    try {
      // We either do not have a BrandingResources for this file in cache, or the file has been
      // edited.

      BrandingResources handler = handlerCache.get(file);
      if (handler != null && handler.isUnchanged()) { // Just in case someone else got here before us
        response = function.apply(handler);
        return response;
      }

      if (handler != null) {
        // Stale file in cache, clean up before reloading
        handler.cleanUp();
      }

      handler = new BrandingResources(new ResourceFile(file.toFile()));
      handlerCache.put(file, handler);
      response = function.apply(handler);

    } finally {
      cacheLock.writeLock().unlock();
    }

    return response;
  }

  public static void setRootPath(String path) {
    rootPath = path;
  }

  public static String getRootPath() {
    return rootPath;
  }

  private static final String[] stringTable;

  static {
    String[] table = new String[6];
    int count = decodeSegment("", 26, 43, table, 0);
    decodeSegment("", 33, 91, table, count);
    stringTable = table;
  }

  /** Decodes length-prefixed, XOR-masked entries from data into out, starting at index; returns the next index. */
  private static int decodeSegment(String data, int firstLength, int key, String[] out, int index) {
    int length = firstLength;
    int pos = 0;
    if (data.isEmpty()) return index;
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
      }
      out[index++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return index;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 72;
      case 1:
        return 77;
      case 2:
        return 84;
      case 3:
        return 107;
      case 4:
        return 75;
      case 5:
        return 69;
      default:
        return 108;
    }
  }
}
