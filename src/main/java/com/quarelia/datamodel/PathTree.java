package com.quarelia.datamodel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import com.quarelia.DataSource2;
import com.quarelia.util.ContextualException;

public abstract class PathTree<PATH extends AbstractPath, TREE extends PathTree<PATH, TREE, NODE>, NODE extends TreeNode2<PATH, TREE, NODE>> {

  private final String rootName;

  private final LinkedHashMap<String, NODE> nodesByName = new LinkedHashMap<>();

  protected final List<PATH> paths;

  protected final List<ValueList> results = new ArrayList<>();

  /**
   * Number of remaining rows to parse, or null for no limit.
   */
  protected Integer remaining = null;

  protected PathTree(String rootName, List<PATH> paths) throws ContextualException {
    this.rootName = rootName;
    this.paths = paths;

    registerPaths(paths);

    insertPath(rootName);
  }

  private void registerPaths(List<PATH> paths) {
    for (final AbstractPath abstractPath : paths) {
      String[] components = split(abstractPath.path);
      NODE childGetter = ensureNode(components, IterationState.OUTSIDE);
      addResult((PATH) abstractPath, childGetter);
    }
  }

  protected void addResult(PATH abstractPath, NODE childGetter) {
    childGetter.setDirty(true);
    results.add(childGetter.getContext());
  }

  /**
   * Parse the document contained within the data stream.
   *
   * @param stream the document.
   */
  protected abstract void parse(InputStream stream) throws IOException, ContextualException;

  /**
   * Create a node representing a single element in a JSON path.
   */
  protected abstract NODE createNode(String pathElement);

  /**
   * Called by implementations to signal a row has been parsed.
   *
   * @param values the values.
   */
  final void acceptRow(List values) throws IOException {
    if (remaining != null) {
      remaining--;
    }
    addRow(values);
  }

  /**
   * Implement this method to handle parsed rows.
   *
   * @param values the values from parsing.
   */
  protected abstract void addRow(List values) throws IOException;

  /**
   * Insert a path into the registry of interesting paths.
   *
   * @param path The JSONPath string of the target
   */
  private void insertPath(String path) throws ContextualException {
    // TODO validate path
    String[] pathParts;
    String pathStart;
    if (path.trim().equals("")) {
      // Special case for root path
      pathParts = new String[0];
      pathStart = "";
    } else {
      // 'Normal' relative or absolute path
      pathParts = split(path);
      pathStart = pathParts[0];
    }

    NODE nextNode = nodesByName.remove(pathStart);
    if (nextNode == null) {
      nextNode = createNode(pathStart);
    }
    nodesByName.put(pathStart, nextNode);

    for (int pathIndex = 1; pathIndex < pathParts.length; pathIndex++) {
      nextNode.state = IterationState.BEFORE;
      NODE potentialChild = nextNode.getChild(pathParts[pathIndex],true);
      if (potentialChild == null) {
        potentialChild = nextNode.getOrCreateChild(pathParts[pathIndex]);
      }
      nextNode.reattach(pathParts[pathIndex]);
      nextNode = potentialChild;
    }
    nextNode.activate();
  }

  /**
   * Parses the source with no row limit.
   */
  public final void read(DataSource2 source) throws IOException, ContextualException {
    read(source, null);
  }

  /**
   * Parses up to the limit of rows.
   *
   * @param source a JSON source
   * @param limit  the maximum number of rows or null for no limit
   */
  public final void read(DataSource2 source, Integer limit) throws IOException, ContextualException {
    try (final InputStream input = source.open()) {
      read(input, limit);
    }
  }

  /**
   * Parses the stream with no row limit.
   */
  public final void read(InputStream stream) throws IOException, ContextualException {
    read(stream, null);
  }

  /**
   * Parses up to the limit of rows.
   *
   * @param stream a JSON stream.
   * @param limit  the maximum number of rows or null for no limit
   */
  public final void read(InputStream stream, Integer limit) throws IOException, ContextualException {
    remaining = limit;
    parse(stream);
  }

  /**
   * Find or create a node to represent the specified path.
   *
   * @param path The element part
   * @return the node for the last element of the path
   */
  protected NODE ensureNode(String[] path, IterationState state) {
    NODE nextNode = getNode(path[0]);
    if (nextNode == null) {
      nextNode = createNode(path[0]);
      nodesByName.put(path[0], nextNode);
    }
    nextNode.state = state;
    for (int i = 1; i < path.length; i++) {
      nextNode = nextNode.getOrCreateChild(path[i]);
      nextNode.state = state;
    }
    return nextNode;
  }

  protected Collection<NODE> nodes() {
    return nodesByName.values();
  }

  protected NODE getNode(String name) {
    return nodesByName.get(name);
  }

  /**
   * If set, JSON parsers should continue parsing.
   *
   * @return true unless the parser has a limit and has exhausted the available rows.
   */
  boolean canContinue() {
    // True if number of remaining rows is not set or set with value greater than zero
    return (remaining == null || remaining > 0);
  }

  public String getRootName() {
    return rootName;
  }

  public static String[] split(String path) {
    if (path.startsWith("")) {
      path = path.substring(1);
    }
    String[] pathComponents = path.split("");
    if (pathComponents.length == 0) {
      throw new IllegalArgumentException(emptyPathMessage);
    }
    return pathComponents;
  }

  private static final String emptyPathMessage;

  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 97;
          break;
        case 2:
          mask = 57;
          break;
        case 3:
          mask = 76;
          break;
        case 4:
          mask = 52;
          break;
        case 5:
          mask = 125;
          break;
        default:
          mask = 124;
          break;
      }
      chars[i] = (char) (chars[i] ^ (85 ^ mask));
    }
    emptyPathMessage = new String(chars).intern();
  }

  private static int[] intKeys;

  public static int[] getIntKeys() {
    return intKeys;
  }

  public static void setIntKeys(int[] intKeys) {
    PathTree.intKeys = intKeys;
  }
}
