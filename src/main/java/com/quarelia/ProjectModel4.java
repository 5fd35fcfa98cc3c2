package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@com.quarelia.bean.Marker
public final class ProjectModel4 implements com.quarelia.bean.BeanSerializer
{
  private IndexedEntry root = new IndexedEntry(0, this);

  private int nextId = 1;
  private final Map<Integer, IndexedEntry> nodes = new TreeMap<>();
  private final Map<Container2, DataCell> cells = new TreeMap<>();

  /**
   * Persister that stores the cells of this model.
   */
  private transient CellPersister persister;

  private transient List<com.quarelia.pub.ChildBuilder> extraSources = new ArrayList<com.quarelia.pub.ChildBuilder>();

  /** The records whose value is filled in later (their key is a DeferredValue), as the nodes make them. */
  private transient List<Record> deferredRecords = new ArrayList<Record>();

  /** The records of the item field (ItemRegistry4.ITEM_C), as the nodes make them. */
  private transient List<Record> itemRecords = new ArrayList<Record>();

  /** Keeps a record whose value is filled in later (IndexedEntry.getOrCreate). */
  public void addDeferredRecord(Record record)
  {
    deferredRecords.add(record);
  }

  /** Keeps a record of the item field (IndexedEntry.getOrCreate). */
  public void addItemRecord(Record record)
  {
    itemRecords.add(record);
  }

  public int getNextId()
  {
    return nextId;
  }

  public void setNextId(int nextId)
  {
    this.nextId = nextId;
  }

  public Map<Integer, IndexedEntry> getNodes()
  {
    return nodes;
  }

  public void dump()
  {
    this.dumpTo("");
  }

  public void dumpTo(String prefix)
  {
    System.err.println(prefix + STRINGS[15] + nextId);
    prefix += STRINGS[13];

    System.err.println(prefix + STRINGS[4]);
    root.dumpDebug(prefix + STRINGS[10]);

    for (int nid : new TreeMap<>(nodes).keySet()) {
      IndexedEntry ie = nodes.get(nid);
      System.err.println(prefix + STRINGS[9] + nid);
      ie.dumpDebug(prefix + STRINGS[12]);
    }

    for (Container2 ds : new TreeMap<>(cells).keySet())
    {
      DataCell dv = cells.get(ds);
      System.err.println(prefix + STRINGS[14] + ds + STRINGS[5] + dv);
    }
  }


  @Override
  public ProjectModel4 get2()
  {
    ProjectModel4 ret = new ProjectModel4();
    ret.nextId = nextId;

    ret.root = copyNode(root, ret);
    for (int nid : nodes.keySet())
    {
      IndexedEntry ie = nodes.get(nid);
      ie = copyNode(ie, ret);
      ret.nodes.put(nid, ie);
    }

    ret.cells.putAll(cells);

    return ret;
  }

  private IndexedEntry copyNode(IndexedEntry entry, ProjectModel4 model)
  {
    IndexedEntry ret = entry.clone();
    ret.setSettings(model);
    return ret;
  }


  public ProjectModel4()
  {
    // Constructor used when persister associated later
  }

  public ProjectModel4(CellPersister persister, boolean loadNow)
  {
    this.persister = persister;
    this.persister.attach(this);
    if (loadNow)
      this.persister.loadAll();
  }

  private IndexedEntry nodeOf(NodeHandle h)
  {
    return getOrCreateNode(h.getNodeId());
  }

  public IndexedEntry getOrCreateNode(int nodeId)
  {
    IndexedEntry ie = this.nodes.get(new Integer(nodeId));
    if (ie == null)
    {
      ie = createNode();
      this.nodes.put(new Integer(nodeId), ie);
      ie.lastIndex = nodeId; // make sure it has an index
    }
    return ie;
  }

  public IndexedEntry findNode(int nodeId)
  {
    for (IndexedEntry ie : new ArrayList<>(this.nodes.values())) {
      if (ie.index == nodeId) return ie;
    }
    return null;
  }

  /** The reference to the view's column at the index, of the format. */
  public ColumnRef createColumn(DvrType format, int index)
  {
    return new ColumnRef(index, format);
  }

  /** The reference to the view's column that the setting's value indexes, of the format. */
  public ColumnRef createColumnFor(DvrType format, ConnectionOptionsDefault column)
  {
    return createColumn(format, column.getValue());
  }

  private IndexedEntry createNode()
  {
    return new IndexedEntry(this.nextId++, this);
  }

  boolean containsEqualCell(DataCell cell) {
    Container2 ds = cell.key;
    for (IndexedEntry nodeDvc : this.nodes.values()) {
      DataCell test = nodeDvc.lookup(ds);
      if (test==null) continue;
      if (test.equals(cell)) return true;
    }
    return false;
  }

  /**
   * Move a node from one id to another.
   */
  public void moveNode(int oldNodeId, int newNodeId)
  {
    IndexedEntry nodeDvc = this.nodes.remove(new Integer(oldNodeId));
    if (nodeDvc == null) return;
    nodeDvc.lastIndex = newNodeId;
    this.nodes.put(new Integer(newNodeId), nodeDvc);
  }

  public void removeNodeOf(NodeHandle h)
  {
    removeNode(h.getNodeId());
  }

  public void removeNode(int nodeId)
  {
    IndexedEntry nodeDvc = this.nodes.remove(new Integer(nodeId));
    if (nodeDvc == null) return;
    nodeDvc.lastIndex = -1;
    for (DataCell cell : nodeDvc.entries.values()) {
      if (cells.containsValue(cell)) continue; // still held at top level
      persistCell(cell);
    }
  }

  public void addCell(DataCell daf)
  {
    putCell(daf);
  }

  private void putCell(DataCell daf)
  {
    Container2 ds = daf.key;

    // Cells for devices are not kept
    if (com.quarelia.pub.Catalog2.DEVICES.matches(ds))
      return;

    DataCell cell = this.cells.get(ds);
    if (cell != null && cell.equals(daf))
      return; // same thing. no need to persist again

    if (cell != null && !containsEqualCell(cell))
      // only persist the cell if we're not already storing an identical cell
      if (cell.index!=0) {
        persistCell(cell);
      }

    // replace
    this.cells.put(ds, daf);
  }

  private DataCell createCell(Container2 key)
  {
    if (key instanceof DataViewSingletonTypeRef)
      return ((DataViewSingletonTypeRef) key).singletonRef;
    IndexedEntry ie = createNode();
    DataCell cell = ie.get(key);
    putCell(cell);
    return cell;
  }

  private void persistCell(DataCell cell) {
    persister.persist(cell);
  }

  public DataCell getCell(Container2 key)
  {
    return this.root.get(key);
  }

  public DataCell getCellAtNode(Container2 ds, NodeHandle h)
  {
    if (ds instanceof DataViewSingletonTypeRef) throw new IllegalArgumentException(STRINGS[6] + ds);
    IndexedEntry ie = nodeOf(h);
    return ie.get(ds);
  }

  public DataCell getCellById(Container2 ds, int id)
  {
    if (ds instanceof DataViewSingletonTypeRef) throw new IllegalArgumentException(STRINGS[8] + ds);
    IndexedEntry ie = getOrCreateNode(id);
    return ie.get(ds);
  }

  void addToDetails(DataCell cell)
  {
    DataCell h4 = this.root.get(com.quarelia.pub.Catalog2.DETAILS.typeDvr);
    if (h4==null) h4 = findCell(com.quarelia.pub.Catalog2.DETAILS.typeDvr);
    if (h4!=null)
      persister.merge(h4, cell, null);
  }

  public void updateCell(DataCell daf)
  {
    Container2 ds = daf.key;

    // if no change, do nothing
    DataCell cell = this.cells.get(ds);
    if (cell == null || cell.equals(daf))
      return;

    // merge into the existing cell
    persister.merge(cell, daf, NO_FILTER);
  }

  /**
   * Takes in the nodes and cells kept in the preferences (a model made by PreferencesMap.createModel is
   * filled so). The preferences' own model holds them already.
   */
  public void load(PreferencesMap preferences)
  {
    takeIn(preferences.getModel());
  }

  /** Takes in the nodes and cells of the data set's model, as {@link #load(PreferencesMap)} does those of preferences. */
  public void bind(DataSetRef dataSet)
  {
    takeIn(dataSet.getProjectModel());
  }

  private void takeIn(ProjectModel4 source)
  {
    if (source == this)
      return;
    nextId = Math.max(nextId, source.nextId);
    root = copyNode(source.root, this);
    for (int nid : source.nodes.keySet())
      nodes.put(nid, copyNode(source.nodes.get(nid), this));
    cells.putAll(source.cells);
  }

  /** Takes in the cells kept in the preferences, as {@link #load(PreferencesMap)}. */
  public void attach(PreferencesMap preferences)
  {
    load(preferences);
  }

  /** Takes in the cells kept in the preferences, as {@link #load(PreferencesMap)}. */
  public void attachRoot(PreferencesMap preferences)
  {
    load(preferences);
  }

  /** Takes in the cells kept in the preferences, as {@link #load(PreferencesMap)}. */
  public void apply(PreferencesMap preferences)
  {
    load(preferences);
  }

  public void setPersister(CellPersister persister)
  {
    this.persister = persister;
    this.persister.attach(this);
  }

  public java.util.ArrayList<DataCell> collectCells(Collection<Container2> keys)
  {
    return collectInternal(keys, false, null);
  }

  public java.util.ArrayList<DataCell> collectCellsWith(Collection<Container2> keys, Filter3 filter)
  {
    return collectInternal(keys, false, filter);
  }

  /**
   * @return the cells for the given keys, creating top-level cells that are missing.
   */
  public java.util.ArrayList<DataCell> collectOrCreate(Collection<Container2> keys)
  {
    return collectInternal(keys, true, null);
  }

  public java.util.ArrayList<DataCell> collectOrCreateWith(Collection<Container2> keys, Filter3 filter)
  {
    return collectInternal(keys, true, filter);
  }

  private ArrayList<DataCell> collectInternal(Collection<Container2> keys, boolean create, Filter3 filter)
  {
    ArrayList<DataCell> ret = new ArrayList<>();

    // collect the ones for each node
    for (IndexedEntry ie : this.nodes.values()) {
      for (Container2 k : keys) {
        DataCell cell = ie.entries.get(k);
        if (cell==null) continue;
        if (filter!=null && !filter.accepts(cell)) continue;
        ret.add(cell);
      }
    }

    // top level collection
    for (Container2 key : keys) {
      DataCell cell = this.cells.get(key);
      if (cell==null && create) {
        cell = getOrAddCell(key);
      }
      if (cell==null || ret.contains(cell)) continue;
      if (filter!=null && !filter.accepts(cell)) continue;
      ret.add(cell);
    }

    // Extra sources of cells
    for (com.quarelia.pub.ChildBuilder dv : this.extraSources) {
      ret.addAll(dv.buildChildren(keys, filter));
    }

    return ret;
  }

  /** The model's elements of the type: its cells whose key names the type. */
  public ArrayList<DataCell> getItemsOfType(DvrType type)
  {
    final ArrayList<DataCell> items = new ArrayList<>();
    for (DataCell cell : getAllCells()) {
      if (cell.key.typeName.equals(type.id)) items.add(cell);
    }
    return items;
  }

  public ArrayList<DataCell> getAllCells()
  {
    return collectCells(ProviderRegistry2.getAll());
  }

  public ArrayList<DataCell> getAllCellsFiltered()
  {
    return collectOrCreate(ProviderRegistry2.getAll());
  }

  public ArrayList<DataCell> getCellsFor(Container2 key)
  {
    return collectCells(Collections.singleton(key));
  }

  /** The cells of the layout's key; none where the layout is no key of the model's cells (see {@link #getCellsFor(Container2)}). */
  public ArrayList<DataCell> getItems(LayoutInfo layout)
  {
    return layout instanceof Container2 ? getCellsFor((Container2) layout) : new ArrayList<DataCell>();
  }

  /** The node of the given id, or null (as {@link #findNode(int)}). */
  public IndexedEntry getEntry(int nodeId)
  {
    return findNode(nodeId);
  }

  public ArrayList<DataCell> getOrCreateCells(Container2 ds)
  {
    ArrayList<DataCell> ret = getCellsFor(ds);
    if (ret.isEmpty()) ret.add(createCell(ds));
    return ret;
  }

  public DataCell getOrAddCell(Container2 ds)
  {
    if (ds instanceof DataViewSingletonTypeRef) return ((DataViewSingletonTypeRef) ds).singletonRef; // singleton keys carry their own cell
    DataCell dv = this.cells.get(ds);
    if (dv!=null) return dv;
    dv = createCell(ds);
    return dv;
  }

  public DataCell findCell(Container2 ds)
  {
    if (ds instanceof DataViewSingletonTypeRef) return ((DataViewSingletonTypeRef) ds).singletonRef; // singleton keys carry their own cell
    return this.cells.get(ds);
  }


  public void removeCell(DataCell cell)
  {
    persister.persist(cell);
  }

  /**
   * Replace the other cells for the key with the given cell. If nth is supplied, only cells equal to it are replaced.
   */
  public void replaceCellFor(DataCell old, Container2 ds, DataCell nth)
  {
    if (old.key.equals(ds)) this.putCell(old); // make sure it's known as the singleton

    for (DataCell other : getCellsFor(ds))
    {
      if (other.equals(old)) continue;
      if (nth!=null && !nth.equals(other)) continue;
      persister.persist(other);
      persister.merge(old, other, null);
    }
  }

  public void putCellMap(java.util.Map<String, Object> values, DataCell dest, Container2 dsIgnored)
  {
    persister.putValues(values, dest, null);
  }

  public void updateCellMap(java.util.Map<String, Object> values, DataCell dest, Container2 dsIgnored)
  {
    persister.persist(dest);
    persister.updateValues(values, dest, null);
  }

  public void copyCells(CellPersister persister, ProjectModel4 source, DataCell daf, Filter3 filter)
  {
    for (DataCell dv : getOrCreateCells(daf.key)) {
      persister.importCell(dv, filter);
      persister.importFrom(source.persister, daf, dv, filter);
    }
  }

  public void copyCellWith(DataCell child, int newIndex)
  {
    DataCell copy = new DataCell(newIndex, child.key);
    persister.merge(child, copy, null);
  }

  // ============================================================
  // save/restore

  @Override
  public com.quarelia.bean.NamedElement resolve(com.quarelia.bean.SerializerOptions opts)
  {
    com.quarelia.bean.NamedElement ret = new com.quarelia.bean.NamedElement(this, opts);
    org.jdom2.Element nodesEl = new org.jdom2.Element(STRINGS[3]);
    ret.addContent(nodesEl);
    for (IndexedEntry inf : this.nodes.values()) {
      nodesEl.addContent(inf.resolve(opts));
    }
    org.jdom2.Element rootEl = new org.jdom2.Element(STRINGS[7]);
    ret.addContent(rootEl);
    rootEl.addContent(root.resolve(opts));
    for (Container2 ds : this.cells.keySet()) {
      DataCell dv = cells.get(ds);
      org.jdom2.Element cellEl = new org.jdom2.Element(STRINGS[17]);
      ret.addContent(cellEl);
      cellEl.setAttribute(STRINGS[11], ds.id);
      cellEl.setAttribute(STRINGS[18], String.valueOf(dv.index));
    }
    return ret;
  }

  @Override
  public void save(com.quarelia.util.ObjectWriter os) {
    for (IndexedEntry nd : this.nodes.values()) {
      os.writeObject(nd);
    }
    os.writeObject(this.root);
    for (Container2 ds : this.cells.keySet()) {
      DataCell dv = cells.get(ds);
      os.writeString(ds.id);
      os.writeInt(dv.index);
    }
  }

  @Override
  public void load(com.quarelia.bean.SerializerOptions opts, org.jdom2.Element el) throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    this.nextId = 1;
    this.nodes.clear();
    this.cells.clear();

    // nodes
    Map<Integer, IndexedEntry> newNodesMap = new HashMap<>();
    org.jdom2.Element nodesEl = el.getChild(TAG_NODES);
    for (org.jdom2.Element nodeEl : nodesEl.getChildren()) {
      IndexedEntry nd = (IndexedEntry) com.quarelia.bean.BeanXml.readBean(opts, nodeEl);
      nd.applySettings(this);
      this.nextId = Math.max(this.nextId, nd.index);
      this.nodes.put(new Integer(nd.lastIndex), nd);
      newNodesMap.put(new Integer(nd.index), nd);
    }

    // root
    org.jdom2.Element rootEl = el.getChild(TAG_ROOT);
    if (rootEl != null)
      for (org.jdom2.Element nodeEl : rootEl.getChildren()) {
        IndexedEntry nd = (IndexedEntry) com.quarelia.bean.BeanXml.readBean(opts, nodeEl);
        root.copyFrom(nd);
      }

    // cells
    for (org.jdom2.Element cellEl : el.getChildren(TAG_CELL)) {
      String dsId = cellEl.getAttributeValue(ATTR_KEY);
      String dvIdStr = cellEl.getAttributeValue(ATTR_ID);
      Container2 ds = ProviderRegistry2.find(dsId);
      if (ds == null) continue; // unknown key
      int cellId = Integer.parseInt(dvIdStr);
      DataCell dv = null;
      {
        IndexedEntry nd = newNodesMap.get(new Integer(cellId));
        if (nd != null)
          dv = nd.lookup(ds);
      }
      if (dv == null)
        dv = ds.newCell(cellId);
      this.cells.put(ds, dv);
      this.nextId = Math.max(this.nextId, cellId);
    }
    this.nextId++;
  }


  public DataCell createCellFor(com.quarelia.pub.Catalog2 catalog, int index, String values, String sortDir)
  {
    return createCellForKey(catalog.typeDvr, index, values, sortDir);
  }

  @Deprecated
  private DataCell createCellForKey(Container2 key, int index, String values, String sortDir)
  {
    DataCell ie = getCellById(key, 0);
    putCell(ie);
    com.quarelia.pub.ColumnSettings.setSettings(persister, key, new ChooserValues(Integer.valueOf(index), values, null, null), com.quarelia.pub.ColumnSettings.sortOptions.getKey(), sortDir);
    return ie;
  }

  public DataCell createCellWithId(com.quarelia.pub.Catalog2 catalog, int startNode, int nodeId, String source)
  {
    return createCellWithIdFor(catalog.typeDvr, startNode, nodeId, source);
  }

  @Deprecated
  public DataCell createCellWithIdFor(Container2 key, int startNode, int nodeId, String source)
  {
    DataCell child = getCellById(key, nodeId);
    putCell(child);
    com.quarelia.pub.ColumnSettings.setSettingsAt(persister, key, new ChooserValues(Integer.valueOf(startNode), null, null, null), nodeId, com.quarelia.pub.ColumnSettings.sortOptions.getKey(), source);
    return child;
  }

  public void loadRegisteredConstants()
  {
    for (Object constant : ItemRegistry4.getItems()) {
      getOrAddCell((DataViewSingletonTypeRef) constant);
    }
  }

  public boolean sameNodeIds(ProjectModel4 other) {
    for (Integer ne : new HashSet<Integer>(){{addAll(nodes.keySet()); addAll(other.nodes.keySet());}}) {
      IndexedEntry nd1 = nodes.get(ne);
      IndexedEntry nd2 = other.nodes.get(ne);
      if (nd1==nd2) continue;
      if (nd1==null || nd2==null) return false;
      if (nd1.index!=nd2.index) return false;
    }
    return true;
  }


  private static final Filter3 NO_FILTER;
  private static final String TAG_NODES;
  private static final String TAG_ROOT;
  private static final String TAG_CELL;
  private static final String ATTR_KEY;
  private static final String ATTR_ID;
  private static final String[] STRINGS;

  // Decodes the string table: every block is XOR-ed with the key of its part and a seven-entry mask.
  static {
    String[] decoded = new String[20];
    int stringIndex = 0;
    String encoded = "";
    int encodedLen = "".length();

    char blockLen = '\u0006';
    int inputPos = -1;

    int xorKey = 24;
    inputPos++;
    String block = encodedLen > 0 ? encoded.substring(inputPos, inputPos + blockLen) : encoded;
    boolean secondPart = false;

    if (encodedLen > 0) while (true)
    {
      char[] chars = block.toCharArray();
      int pos = 0;
      do
      {
        int mask;
        switch (pos % 7)
        {
          case 0:
            mask = 32;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 85;
            break;
          case 5:
            mask = 43;
            break;
          default:
            mask = 115;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
        pos++;
      } while (pos < chars.length);

      decoded[stringIndex++] = new String(chars).intern();
      inputPos += blockLen;
      if (inputPos < encodedLen)
      {
        blockLen = encoded.charAt(inputPos);
        if (!secondPart)
        {
          xorKey = 24;
          inputPos++;
          block = encoded.substring(inputPos, inputPos + blockLen);
          continue;
        }
      }
      else
      {
        if (secondPart)
          break;
        encoded = "";
        encodedLen = "".length();
        blockLen = '\u0006';
        inputPos = -1;
      }

      xorKey = 10;
      inputPos++;
      block = encoded.substring(inputPos, inputPos + blockLen);
      secondPart = true;
    }

    STRINGS = decoded;
    ATTR_ID = STRINGS[0];
    TAG_ROOT = STRINGS[1];
    TAG_CELL = STRINGS[2];
    TAG_NODES = STRINGS[19];
    ATTR_KEY = STRINGS[16];
    NO_FILTER = new Filter3() { };
  }
}
