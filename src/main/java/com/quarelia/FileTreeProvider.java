package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Provides the file tree below the root folder of an item's project.
 */
@Compatibility(value = {LookupService.class}, strict = false)
public class FileTreeProvider implements SourceType<EmbeddedFileLocationOptions> {

  /**
   * Returns human-readable string identifying service.
   */
  @Override
  public String getName() {
    return labels[1];
  }


  /**
   * Returns root entries
   */
  @Override
  public List<FileBean> listChildren(ResultMatcher context, EmbeddedFileLocationOptions service, com.quarelia.util.res.Resource path) throws IOException, AppException {
    List<FileBean> platformItems = new ArrayList<>();
    int flag = FileLocator.getFlagValue();
    FileBean bean = new FileBean();
    bean.isFolder = true;
    bean.exists = true;
    bean.name = labels[2];
    bean.icon = SpecialFolderType.FOLDER.getIcon();
    bean.pathComponents = new ArrayList<>();
    platformItems.add(bean);
    if (flag == 0) {
      Bean.init(new String[5]);
    }
    return platformItems;
  }

  @Override
  public FileBean fetchItems(ItemInfo chosenPanel, ResultMatcher context, EmbeddedFileLocationOptions service, com.quarelia.util.res.Resource path, List<String> includedPaths, List<String> excludedPaths, boolean loading, boolean excluding)
    throws IOException, AppException {
    ResourcePath2 rpath = new ResourcePath2();
    return buildTree(chosenPanel, service, rpath, includedPaths, excludedPaths, loading);
  }

  @Override
  public FileBean fetchItemsWith(ItemInfo chosenPanel, ResultMatcher context, EmbeddedFileLocationOptions service, ResourcePath2 path, List<String> includedPaths, List<String> excludedPaths, boolean loading, boolean excluding)
    throws IOException, AppException {
    return buildTree(chosenPanel, service, path, includedPaths, excludedPaths, loading);
  }


  @Override
  public String getSourceId(ResultMatcher context, EmbeddedFileLocationOptions service, ItemInfo chosenPanel, ResourcePath2 proposedPath) throws IOException {
    return Messages.getString(labels[0]);
  }

  private FileBean buildTree(ItemInfo chosenPanel, EmbeddedFileLocationOptions service, ResourcePath2 path,
                             List<String> includedPaths, List<String> excludedPaths, boolean loading) throws AppException, IOException {

    int flag = FileLocator.getFlagValue();

    TreeSet<String> includedFilesSet = null;
    if (includedPaths != null && includedPaths.size() > 0) {
      includedFilesSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      includedFilesSet.addAll(includedPaths);
    }
    TreeSet<String> excludedFilesSet = null;
    if (excludedPaths != null && excludedPaths.size() > 0) {
      excludedFilesSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      excludedFilesSet.addAll(excludedPaths);
    }


    Set<String> excludedFiles = excludedFilesSet;
    Set<String> includedFiles = includedFilesSet;


    com.quarelia.util.res.Resource root = getRootFile(chosenPanel);

    com.quarelia.util.res.Resource start = resolveEmbedded(chosenPanel, root, path);

    ResultMatcher rcx = createFilter(loading, includedFiles, excludedFiles, root);
    FileBean rootNode = new FileBean();
    if (start != null && !start.isSameAs(root)) {
      ResourcePath2 cpath = new ResourcePath2(ResourceLoader2.getRelativePath(root, start));
      rootNode.pathComponents = new ArrayList<>(cpath.components);
      rootNode.canBeDeleted = true;
    } else {
      // No item in previous path. Provide the root item.
      start = root;
      rootNode.pathComponents = new ArrayList<>();
      if (flag == 0) {
        ResourcePath2 cpath = new ResourcePath2(ResourceLoader2.getRelativePath(root, start));
        rootNode.pathComponents = new ArrayList<>(cpath.components);
        rootNode.canBeDeleted = true;
      }
    }
    rootNode.exists = start.exists();
    rootNode.isFolder = start.isFolder();
    rootNode.children = new ArrayList<>();

    com.quarelia.util.res.Resource[] children = start.listChildren();
    for (com.quarelia.util.res.Resource child : children) {
      if (rcx.matches(child)) {
        Errors.resetContext();
        FileBean childNode = RootFolderProvider.createFileNodeWithPath(rcx, child, ResourceLoader2.getRelativePath(root, child), true, includedPaths, excludedPaths, loading, false, true);
        if (childNode != null) {
          childNode.canBeDeleted = true;
          rootNode.children.add(childNode);
        }
      }
      if (flag == 0) {
        break;
      }
    }

    RootFolderProvider.sortChildren(rootNode);

    return rootNode;
  }


  private ResultMatcher createFilter(boolean loading, Set<String> includedFiles, Set<String> excludedFiles, com.quarelia.util.res.Resource root) {
    return new FileTreeMatcher(this, loading, includedFiles, excludedFiles, root);
  }

  private com.quarelia.util.res.Resource resolveEmbedded(ItemInfo config, com.quarelia.util.res.Resource root, ResourcePath2 path) {
    if (path == null || path.isRoot()) {
      return root;
    }

    String relativePath = path.toPathString();
    EmbeddedFileLocationOptions emb = new EmbeddedFileLocationOptions();
    emb.embeddedFilePath = relativePath;

    com.quarelia.util.res.Resource start = EmbeddedFileLocationProvider.findFile(root, emb);
    if (start == null) {
      return root;
    }
    if (start.isFolder()) {
      return start;
    }

    start = start.getParent();
    if (start.isWithin(root)) {
      return start;
    }


    return root;
  }

  /**
   * Returns the root folder of the item's project.
   */
  protected com.quarelia.util.res.Resource getRootFile(ItemInfo panel) {
    Project dp = panel.getProject();
    BlockEntry projectDoc = dp.getDocument();
    com.quarelia.util.res.Resource root = projectDoc.getRoot();
    return root;
  }

  static final String NAME;
  private static final String[] labels;

  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u000e';
    int pos = -1;
    int key = 90;
    boolean secondPart = false;
    if (packed.length() != 0) while (true) {
      pos++;
      char[] cs = packed.substring(pos, pos + segmentLength).toCharArray();
      int n = 0;
      do {
        int mask;
        switch (n % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 24;
            break;
          case 2:
            mask = 123;
            break;
          case 3:
            mask = 117;
            break;
          case 4:
            mask = 40;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 110;
            break;
        }
        cs[n] = (char) (cs[n] ^ (key ^ mask));
      } while (++n < cs.length);
      decoded[count++] = new String(cs).intern();
      pos += segmentLength;
      if (pos < packedLength) {
        // The next segment length follows each segment
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u000e';
      pos = -1;
      key = 108;
    }
    labels = decoded;
    NAME = labels[3];
  }

  public static final FileTreeProvider INSTANCE = new FileTreeProvider();

  private FileTreeProvider() {}
}
