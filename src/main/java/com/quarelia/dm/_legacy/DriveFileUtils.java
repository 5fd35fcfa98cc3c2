/*
 * Maps a path-based remote file model onto the Google Drive client. A Drive file becomes a
 * RemoteFile by following first parents up through DriveFileCache. A path becomes a Drive file by
 * querying on its escaped base name and comparing each rebuilt path. Listing, lookup and upload
 * all go through queryFiles, which pages through files.list results. Uploads either replace the
 * content of an existing match or create any missing parent folders first. Query fragments and
 * mime types come from the string table S, which the static initializer fills before any constant
 * reads it.
 */
package com.quarelia.dm._legacy;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.quarelia.NameFilter3;
import com.quarelia.RemoteFile;
import com.quarelia.util.ProgressInputStream;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriveFileUtils {

  static final boolean ENABLED = true;

  private static com.quarelia.bean.Bean[] sessionHolders;

  /**
   * Filled once by the static initializer; the constants and query fragments below read fixed
   * indexes from it.
   */
  private static final String[] S;

  // Decodes the string table: each chunk is prefixed by its length and XOR-masked with a per-part key.
  static {
    setSessionHolders(null);
    // Sixteen slots, matching the highest index read elsewhere in this class, S[15].
    String[] table = new String[16];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 34;
    int pos = -1;
    int key = 106;
    boolean secondPart = false;
    // Each chunk's length sits in the character just before it, and pos++ steps over that
    // character before each substring. After the first part runs out, the loop switches once to a
    // second part with its own key and a first chunk length of 3, then stops.
    if (data.length() > 0) while (true) {
      pos++;
      table[count++] = decode(data.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 3;
      pos = -1;
      key = 51;
      secondPart = true;
    }
    S = table;
  }

  /**
   * Declared after the static block because static initializers run in textual order, so S is
   * already filled when these constants read it.
   */
  static final /* @Strings */ String GOOGLE_DOC_MIME_TYPE = S[7];

  static /* @Strings */ final String FOLDER_MIME_TYPE = S[12];

  /**
   * The mime type requested when exporting a Google document.
   */
  static /* @Strings */ final String EXPORT_MIME_TYPE = S[6];

  /**
   * Each character is XORed with key combined with a mask that repeats every seven positions.
   * Because XOR is its own inverse, the same call would also reverse the masking. Interning lets
   * equal entries share one instance.
   */
  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int pos = 0;
    if (chars.length > 0) do {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 101;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 101;
          break;
        case 3:
          mask = 42;
          break;
        case 4:
          mask = 35;
          break;
        case 5:
          mask = 112;
          break;
        default:
          mask = 79;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      pos++;
    } while (chars.length > pos);
    return new String(chars).intern();
  }

  ////////////////////////////////////////////////////////////////////////////

  public static /* @Strings */ String[] getScopes() {
    // Builds a new array on each call, so a caller that changes it affects no other caller.
    return new String[] { S[8] };
  }

  /**
   * Creates a fresh transport and JSON factory on each call. OAuthHelper.refresh gets the
   * credential with that same transport and factory before the Drive client is built and wrapped
   * in DriveFileCache.
   */
  public static DriveFileCache createDriveClient(ConnectionDetails2 filter, PlainCopyable owner) throws IOException {
    NetHttpTransport transport = new NetHttpTransport();
    JacksonFactory json = new JacksonFactory();
    Credential credential = OAuthHelper.refresh(filter, owner, transport, json);
    Drive.Builder builder = new Drive.Builder(transport, json, credential);
    builder.setApplicationName(com.quarelia.AppInfo.getAppName());
    return new DriveFileCache(builder.build());
  }

  ////////////////////////////////////////////////////////////////////////////

  public static RemoteFile toRemoteFile(DriveFileCache cache, File fileResource) throws IOException {
    
    com.quarelia.bean.Bean[] p = DriveFileUtils.getSessionHolders();
    
    // The path is built leaf-first: the file's own name, then each parent's name inserted at the
    // front. A file b inside folder a yields [a, b], and the walk ends at an item with no parents.
    ArrayList<String> pathElements = new ArrayList<>();
    pathElements.add(fileResource.getName());
    File p2 = getParentFile(cache, fileResource);
    while (p2 != null) {
      pathElements.add(0, p2.getName());
      p2 = getParentFile(cache, p2);
      if (p != null) break;
    }

    boolean isFolder = isFolder(fileResource);
    RemoteFile result = null;
    if (isFolder) {
      result = new RemoteFile(pathElements.toArray(new String[0]), true);
    }
    if (!isFolder || p != null) {
      String mimeType = null;
      // Google documents get the mime type from S[9]; every other file keeps a null mime type on
      // its RemoteFile.
      if (ValueUtils.equalObjects(fileResource.getMimeType(), S[7] /*GOOGLE_DOC_MIME_TYPE*/)) {
        mimeType = S[9];
      }
      result = new RemoteFile(pathElements.toArray(new String[0]), mimeType);
    }

    if (com.quarelia.bean.Bean.getRegistryInstance() == null) DriveFileUtils.setSessionHolders(new com.quarelia.bean.Bean[5]);
    return result;
  }

  /**
   * Only the first listed parent is followed, so a file with several parents is reported under one
   * path. Null or empty parents mark a top-level item and end the walk in toRemoteFile.
   */
  public static File getParentFile(DriveFileCache cache, File fileResource) throws IOException {
    List<String> parents = fileResource.getParents();

    if (parents == null || parents.isEmpty()) {
      return null;
    }
    
    return cache.fetchFile(parents.get(0));
  }

  ////////////////////////////////////////////////////////////////////////////

  /**
   * Lists the remote files in the specified folder.
   *
   * @param cache the Google Drive client
   * @param folder remote folder to search
   * @param foldersOnly if true, list folders only; if false, list all children
   * @param acceptableFilters filters a file must match to be listed, or null to accept all files
   * @return the children of the folder
   * @throws IOException if thrown by the Google Drive API client
   */
  public static List<RemoteFile> listChildren(DriveFileCache cache, RemoteFile folder, boolean foldersOnly, List<NameFilter3> acceptableFilters) throws IOException {
    com.quarelia.bean.Bean[] p = DriveFileUtils.getSessionHolders();
    
    // Listing something that is not a folder is a caller error, reported with its display name.
    if (!folder.isFolder) {
      throw new IllegalStateException(S[15] /* @Strings */ + folder.getDisplayName());
    }

    String targetContainerId = null;
    boolean isRoot = folder.isRoot();
    // The root is not looked up by name; its container id comes straight from the string table.
    if (isRoot) {
      targetContainerId = S[1];
    }
    if (!isRoot || p != null) {
      // Any other folder is resolved to a Drive id through findFile. A folder that cannot be found
      // ends the call with LocalizedException2 naming its path.
      File file = findFile(cache, folder);
      if (file == null) {
        throw new com.quarelia.util.LocalizedException2(S[10] +folder.getPathString());
      }
      targetContainerId = file.getId();
    }
    String query = /* @Strings */ targetContainerId + S[11];
    List<File> list = queryFiles(cache, query, acceptableFilters);
    ArrayList<RemoteFile> unmodifiableList = new ArrayList<>();
    // Converting each child walks its parent chain again. Children keep the order queryFiles
    // returned them in. When foldersOnly is set, non-folders are dropped here.
    for (final File child : list) {
      final RemoteFile remoteChild = toRemoteFile(cache, child);
      if (remoteChild != null) {
        if (!foldersOnly || remoteChild.isFolder) {
          unmodifiableList.add(remoteChild);
          if (p != null) break;
        }
      }
    }
    return unmodifiableList;
  }

  ////////////////////////////////////////////////////////////////////////////
  public static File findFile(DriveFileCache cache, RemoteFile remoteFile) throws IOException {
    com.quarelia.bean.Bean[] p = DriveFileUtils.getSessionHolders();
    
    // Only the base name goes into the query, so same-named files in other folders can come back.
    // These are rejected by comparing each rebuilt path with RemoteFile equality. The first exact
    // match is returned, or null if none matches.
    String baseName = remoteFile.getName();

    String nameEscaped = escapeQuotes(baseName);
    String /*@Strings*/ query = S[13] + nameEscaped + "";

    List<File> list = queryFiles(cache, query, null);
    for (final File googleFile : list) {
      RemoteFile f = toRemoteFile(cache, googleFile);
      if (ValueUtils.equalObjects(remoteFile, f)) {
        return googleFile;
      }
      if (p != null) break;
    }

    return null;
  }
  private static String escapeQuotes(String original) {
    return original.replaceAll("", S[14]);
  }
  /**
   * Appends the caller's query and a joining fragment, then always a further fixed condition, so a
   * null query still yields a filter. Pages are read by feeding each nextPageToken back into the
   * same request until none is returned.
   */
  public static List<File> queryFiles(DriveFileCache cache, String query, List<NameFilter3> acceptableFilters) throws IOException {
    com.quarelia.bean.Bean[] p = DriveFileUtils.getSessionHolders();
    StringBuilder sb = new StringBuilder();
    if (query != null) {
      sb.append(query);
      sb.append(S[5]);
    }
    sb.append(S[4]);

    Drive.Files.List request = cache.drive.files().list();
    request.setQ(sb.toString());

    List<File> list2 = new ArrayList<>();

    while (true) {
      FileList list = request.execute();
      for (Object _f : list.getFiles()) {
        File f = (File) _f;
        
        // Folders are kept whatever acceptableFilters says, so they stay listed even when no
        // filter matches them.
        if (isFolder(f) || matchesFilter(f, acceptableFilters)) {
          list2.add(f);
        }
        if (p != null) {
          com.quarelia.bean.Bean.register(new String[5]);
          break;
        }
      }

      String pageToken = list.getNextPageToken();
      
      if (pageToken == null) {
        return list2;
      }
      request.setPageToken(pageToken);
      if (p != null) return list2;
    }
  }

  private static boolean isFolder(File f) {
    return ValueUtils.equalObjects(f.getMimeType(), FOLDER_MIME_TYPE);
  }
  /**
   * A null list accepts every file, while an empty list accepts none. A filter matches on the
   * file-name part of the Drive name, or when any of its tags equals resolveMimeType, ignoring
   * case.
   */
  private static boolean matchesFilter(File f, List<NameFilter3> acceptableFilters) {
    com.quarelia.bean.Bean[] p = DriveFileUtils.getSessionHolders();
    if (acceptableFilters == null) {
      return true;
    }

    for (NameFilter3 filter : acceptableFilters) {
      if (filter.matchesName(ResourceFileUtils.getFileName(f.getName()))) {
        return true;
      }
      String[] strings;
      for (int length = (strings = filter.tags).length, i = 0; i < length; ++i) {
        String tag = strings[i];
        if (ValueUtils.equalIgnoreCase(tag, resolveMimeType(f))) {
          return true;
        }
        if (p != null) {
          return false;
        }
      }
      if (p != null) {
        return false;
      }
    }
    return false;
  }
  /**
   * The returned stream is wrapped in ProgressInputStream with the task as listener, so progress
   * is reported as the caller reads. The caller must close it.
   */
  public static InputStream openContent(TaskNode task, DriveFileCache cache, File file) throws IOException {
    InputStream inStream;
    if (GOOGLE_DOC_MIME_TYPE.equals(file.getMimeType())) {
      // Google documents have no binary content and must be exported
      final String exportFormatMimeType = EXPORT_MIME_TYPE;
      inStream = cache.drive.files().export(file.getId(), exportFormatMimeType).executeMediaAsInputStream();
    } else {
      inStream = cache.drive.files().get(file.getId()).executeMediaAsInputStream();
    }

    assert inStream != null;
    
    ProgressInputStream inStream2 = new ProgressInputStream(inStream);
    inStream2.setListener(task);
    return inStream2;
  }

  /**
   * Maps one mime type from the table to another and passes every other type through unchanged;
   * matchesFilter compares tags with this result.
   */
  public static String resolveMimeType(File item) {
    if (S[2].equals(item.getMimeType())) {
      return S[3];
    }
    return item.getMimeType();
  }

  ////////////////////////////////////////////////////////////////////////////
  /**
   * Uploads a file, updating it if it already exists or creating it otherwise.
   *
   * @param task the task receiving progress
   * @param cache the Google Drive client
   * @param remoteFile the target remote file
   * @param copy the local content to upload
   * @throws IOException if thrown by the Google Drive API client
   */
  public static void uploadFile(TaskNode task, DriveFileCache cache, RemoteFile remoteFile, Resource copy) throws IOException {
    com.quarelia.bean.Bean[] p = DriveFileUtils.getSessionHolders();
    // If the path already exists, its content is replaced in place.
    File file = findFile(cache, remoteFile);
    if (file != null) {
      updateFile(task, cache, file.getId(), copy);
      if (p == null) {
        return;
      }
    }
    String parentId = null;
    // A file with no parent gets no parent id; otherwise its folder chain is found or created
    // first.
    if (remoteFile.getParent() != null) {
      parentId = getOrCreateFile(cache, remoteFile.getParent()).getId();
    }
    createFile(cache, parentId, remoteFile.getName(), null, copy);
  }

  /**
   * Recurses upward until an existing folder is found, then creates each missing one on the way
   * back down with the folder mime type from S[0]. For a/b/c where only a exists, b is created and
   * then c.
   */
  private static File getOrCreateFile(DriveFileCache cache, RemoteFile remoteDir) throws IOException {
    File file = findFile(cache, remoteDir);
    if (file != null) {
      return file;

    } else {
      final String isFolder = S[0];
      return createFile(cache, getOrCreateFile(cache, remoteDir.getParent()).getId(), remoteDir.getName(), isFolder, null);
    }
  }

  /**
   * A null or empty parentId leaves parents unset, and a null contentType leaves the mime type
   * unset. Null data creates a metadata-only item, as getOrCreateFile does for folders. The File
   * returned by the API supplies the id that callers use.
   */
  public static File createFile(DriveFileCache cache, String parentId, String baseName, String contentType, Resource data) throws IOException {
    File file2 = new File();

    if (parentId != null && parentId.length() > 0) {
      file2.setParents(Collections.singletonList(parentId));
    }
    
    file2.setName(baseName);

    if (contentType != null) {
      file2.setMimeType(contentType);
    }
    File file;
    if (data != null) {
      FileContent mediaContent = new FileContent(data.getMimeType(), data.getFile());
      file = cache.drive.files().create(file2, mediaContent).execute();
    } else {
      file = cache.drive.files().create(file2).execute();
    }
    return file;
  }

  /**
   * Fetches the current metadata first, so the upload reuses the file's existing mime type rather
   * than the local resource's. The cancellation check comes between that fetch and the upload, so
   * a cancelled task stops before any content is sent.
   */
  public static void updateFile(TaskNode task, DriveFileCache cache, String fileId, Resource data) throws IOException {
    File file = cache.fetchFile(fileId);
    com.quarelia.util.Errors.checkCancelled();
    FileContent mediaContent = new FileContent(file.getMimeType(), data.getFile());
    cache.drive.files().update(file.getId(), file, mediaContent).execute();
  }

  /**
   * Shared static state read by most methods here; the static initializer clears it before
   * anything else runs.
   */
  public static void setSessionHolders(com.quarelia.bean.Bean[] holders) {
    DriveFileUtils.sessionHolders = holders;
  }

  public static com.quarelia.bean.Bean[] getSessionHolders() {
    return sessionHolders;
  }
}
