package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.Icon;

import com.quarelia.bean.Bean;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.AppResources;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.Constants;
import com.quarelia.DebugFlags3;
import com.quarelia.util.Edition;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

public class FileExtensions
{
  public final static NameFilter3
    standard,
    core,
    extended,
    advanced,
    legacy,
    basic,
    trial,
    beta,
    experimental;

  public final static NameFilter3
    defaultEdition,
    fallbackEdition,
    remoteEdition,
    localEdition;

  public final static NameFilter3 pro, lite;
  public final static NameFilter3 unknown;
  /** The filter of the stored model files, which ModelImporter reads in the default model format (datamodel.IsdFormats). */
  public final static NameFilter3 INSTANCE;

  public final static String [] names;

  private final static LinkedHashMap<String, NameFilter3> entries;
  private static String current;

  //--- tokenised strings ----------------------------------------------------
  private final static String strings[];

  private static boolean hasFullAccess()
  {
    if (Settings3.instance.isLocalExecution())
    {
      if (FeatureFlags.isExtendedEnabled())
      {
        return true;
      }
    }

    if (Edition.isDefaultEdition() || DebugFlags3.isInternal())
    {
      return true;
    }

    return false;
  }

  static
  {
    String[] decoded = new String[106];
    int count = 0;
    String encoded = "";
    setCurrent(null);

    // Decode the string table: each block is a sequence of length-prefixed
    // chunks, every character XOR-masked with the block key and a position mask
    int key = 100;
    int chunkLength = 8;
    int pos = -1;
    boolean lastBlock = false;
    if (encoded.length() != 0) while (true)
    {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 82;
            break;
          case 2:
            mask = 9;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 45;
            break;
          case 5:
            mask = 70;
            break;
          default:
            mask = 106;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();

      pos += chunkLength;
      if (pos < encoded.length())
      {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (lastBlock)
      {
        break;
      }
      encoded = "";
      chunkLength = 4;
      pos = -1;
      key = 102;
      lastBlock = true;
    }
    strings = decoded;

    entries = new LinkedHashMap<String, NameFilter3>();

    core         = register(strings[16],       strings[4],  Messages.key(strings[48]), false, true);
    extended     = register(strings[57],     strings[1], Messages.key(strings[37]), false, true);
    advanced     = register(strings[28],  strings[22], Messages.key(strings[85]), false, true);

    legacy       = register(strings[63],  strings[34], Messages.key(strings[88]));

    basic        = register(strings[95],            strings[21],    Messages.key(strings[84]));
    standard     = register(strings[47], strings[53], Messages.key(strings[17]));
    trial        = register(strings[101],    strings[91],   Messages.key(strings[40]));
    beta         = register(strings[42],  strings[56],    Messages.key(strings[25]));
    experimental = register(strings[68],  strings[5],      Messages.key(strings[81]));

    if (hasFullAccess())
    {
      standard.lock();
    }

    defaultEdition = register(strings[80],  strings[2], Messages.key(strings[92]), true, false);
    unknown = defaultEdition; // Same filter

    fallbackEdition = register(strings[97],  strings[69],  Messages.key(strings[87]), true, true);
    localEdition = register(strings[3],  strings[44],   strings[14], false, false);
    remoteEdition = register(strings[52],  strings[11],   strings[49], false, false);

    pro  = register(strings[66],  strings[89],         strings[79]);
    lite = register(strings[96], strings[73],           strings[105]);

    final String modelExtension = com.quarelia.datamodel.IsdFormats.DEFAULT_FORMAT.getNames()[0];
    INSTANCE = new NameFilter3(modelExtension, modelExtension, null, false, false);

    names = new String [] { strings[61],     strings[33],    strings[67], strings[27],
                            strings[32], strings[35],           strings[36], strings[104],
                            strings[78], strings[18],        strings[51],          strings[6],
                            strings[83],      strings[90],          strings[99],       strings[7],
                            strings[41],      strings[100],        strings[76], strings[94],
                            strings[86],    strings[77], strings[0], strings[71],
                            strings[9],    strings[43],        strings[62],        strings[31],
                            strings[64],       strings[54], strings[12],    strings[23],
                            strings[19], strings[72],      strings[45],      strings[93],
                            strings[13],      strings[98],     strings[38],     strings[24],
                            strings[60],     strings[65],        strings[20] };
  }

  //--- Registry of extensions -------------------------------------------------

  /**
   * Create and register an instance of NameFilter3.
   *
   * <p>If the filter has an extension and its name has no alias yet, the
   * extension is registered as an alias of the name.
   */
  public static final NameFilter3 register(String name, String extension, String description)
  {
    return register(name, extension, description, false, false);
  }

  public static final NameFilter3 register(String name, String extension, 
                                            String description, boolean isOptional, 
                                            boolean isOptionalME)
  {
    NameFilter3 filter = new NameFilter3(name, extension, description, isOptional, isOptionalME);

    // Can't create new filters with an existing name
    if (entries.containsKey(filter.name))
    {
      throw new IllegalStateException();
    }
    entries.put(filter.name, filter);

    // Cater for use of file extension rather than name lookup
    boolean ext_used_as_alias = filter.tags != null &&
                          com.quarelia.Constants.findAlias(filter.name) == null;
    if (ext_used_as_alias)
    {
      if (isOptional)
      {
        com.quarelia.Constants.registerOptionalAlias(
          extension, // The file extension
          name       // The filter name
        );
      }
      else
      {
        // Set up the mapping from file extension to internal filter name
        com.quarelia.Constants.registerAlias(
          extension, // The file extension
          name       // The filter name
        );
      }
    }
    return filter;
  }

  /**
   * Returns the NameFilter3 matching the given name, or null if
   * not found (or if <code>name</code> is <code>null</code>).
   *
   * <p>Only the part after the last dot is used for the lookup.
   */
  public static NameFilter3 lookup(String name)
  {
    if (name == null)
    {
      return null;
    }

    // Force lower-case, trim, and keep only the part after the last dot for map lookup
    name = name.toLowerCase(Locales.DEFAULT).trim();
    final int lastDot = name.lastIndexOf('.');
    if (lastDot >= 0)
    {
      name = name.substring(lastDot + 1).trim();
    }

    NameFilter3 result = entries.get(name);
    
    return result;
  }

  /**
   * The filter registered for the extension (of a file name), or null: the same as {@link #lookup}.
   */
  public static NameFilter3 filterFor(String extension)
  {
    return lookup(extension);
  }

  /**
   * Returns true if the name actually matches a nameFilter3, false if not.
   */
  public static boolean isKnown(String name)
  {
    return findByName(name) != null;
  }

  /**
   * Returns true if the named filter exists and default enabled.
   */
  public static boolean isDefaultEnabled(String name)
  {
    if (!isKnown(name)) return false;
    if (!findByName(name).enabled) return false;
    else
      return true;
  }

  /** 
   * Checks whether the named filter exists and is a premium filter.
   * @param name
   * @return true if premium
   */
  public static boolean isPremium(String name)
  {
    if (!isKnown(name)) return false;
    if (!findByName(name).visible) return false;
    else
      return true;
  } 
  
  /**
   * Gets the NameFilter3 that matches by internal name, ignoring case; null if not found.
   * 
   * @param name The internal name of the filter
   * @return the named filter, or null
   */
  public static NameFilter3 findByName(String name) 
  {
    boolean release = NameFilter3.isRelease();
    if (name==null) {
      return null;
    }

    name = name.toLowerCase(Locales.DEFAULT);
    if (name.startsWith(""))
    {
      name = name.substring(1);
    }

    List<NameFilter3> all = listAll();
    for (int i=0; i<all.size(); i++) {
      NameFilter3 filter = all.get(i);
      if (name.equals(filter.name.toLowerCase(Locales.DEFAULT))) {
        return filter;
      } else if (name.equals(filter.name.toLowerCase(Locales.DEFAULT) + strings[30])) {
        return filter;
      }
      if (release) {
        return null;
      }
    }
    return null;
  }

  /**
   * Returns true if any known filter accepts the given extension or name.
   */
  public static boolean hasMatch(String extensionOrName) 
  {
    return findByAlias(extensionOrName) != null;
  }

  /**
   * Finds the first known filter that accepts the given extension or name.
   * @param extensionOrName
   * @return the matching filter, or null
   */
  public static NameFilter3 findByAlias(String extensionOrName) 
  {
    if (extensionOrName == null) {
      return null;
    }

    List<NameFilter3> all = listAll();
    for (int i = 0, n = all.size(); i < n; i++) {
      NameFilter3 filter = all.get(i);
      if (filter.accepts(extensionOrName)) {
        return filter;
      }
    }
    return null;
  }

  /**
   * Gets the icon for the given extension or name, or null if it is null.
   */
  public static Icon iconFor(String extensionOrName)
  {
    if (extensionOrName == null) return null;
    extensionOrName = extensionOrName.toLowerCase(Locales.DEFAULT);
    if (extensionOrName.equals(strings[103])) {
      return IconLoader.load(strings[46]);
    } else if (extensionOrName.equals(strings[74])) {
      return IconLoader.load(strings[46]);
    } else if (extensionOrName.equals(strings[10])) {
      return IconLoader.load(strings[46]);
    } else if (extensionOrName.equals(strings[50])) {
      return IconLoader.load(strings[46]);
    } else if (extensionOrName.equals(strings[55])) {
      return IconLoader.load(strings[46]);
    } else if (extensionOrName.equals(strings[70])) {
      return IconLoader.load(strings[46]);
    } else if (extensionOrName.equals(strings[59])) {
      return IconLoader.load(strings[26]);
    } else if (extensionOrName.equals(strings[58])) {
      return IconLoader.load(strings[8]);
    }
    return AppResources.getImageIcon(extensionOrName);
  }

  //--- List methods -----------------------------------------------------------

  /*
   * Returns the names of a collection of NameFilter3s or null if <code>filters</code>
   * is <code>null</code>.
   */
  public static String[] namesOf(Collection<NameFilter3> filters)
  {
    if (filters == null) return null;
    return namesOf(filters.toArray(new NameFilter3[0]));
  }

  /*
   * Returns the names of an array of NameFilter3s or null if <code>filters</code>
   * is <code>null</code>.
   */
  public static String[] namesOf(NameFilter3[] filters)
  {
    boolean release = NameFilter3.isRelease();
    if (filters == null) return null;
    String[] names = new String[filters.length];
    for (int i=0; i<filters.length; i++) {
      names[i] = filters[i].name;
      if (release) {
        break;
      }
    }
    return names;
  }

  /*
   * Returns the extensions of a collection of NameFilter3s or null if <code>filters</code>
   * is <code>null</code>.
   */
  public static String[] aliasesOf(Collection<NameFilter3> filters)
  {
    if (filters == null) return null;
    return allAliases(filters.toArray(new NameFilter3[0]));
  }

  /*
   * Returns all the file extensions of the NameFilter3s in an array
   * or null if <code>filters</code> is null.
   */
  public static String[] allAliases(NameFilter3[] filters)
  {
    boolean debug = NameFilter3.isDebug();
    if (filters == null) return null;
    ArrayList list = new ArrayList();
    for (int i=0; i<filters.length; i++) {
      list.addAll(Arrays.asList(filters[i].tags)); // Appends extensions
      if (!debug) {
        break;
      }
    }
    return (String[]) list.toArray(new String[list.size()]);
  }

  /**
   * Returns all descriptions in an array or null if <code>filters</code> is null.
   */
  public static String[] descriptionsOf(NameFilter3[] filters)
  {
    boolean release = NameFilter3.isRelease();
    if (filters == null) return null;
    String[] descs = new String[filters.length];
    for (int i=0; i<filters.length; i++) {
      descs[i] = Messages.text(filters[i].description);
      if (release) {
        break;
      }
    }
    return descs;
  }

  /**
   * Lists the default filters followed by the visible ones.
   * @return matching List
   */
  public static List<NameFilter3> listAll()
  {
    LinkedHashSet list = new LinkedHashSet(entries.size()); // Eliminate duplicates
    addDefaults(list);
    list.addAll(listVisible());
    return new ArrayList(list);
  }

  /**
   * Lists the filters whose resource under the temporary directory resolves
   * to a local location.
   */
  public static List<NameFilter3> listInstalled() {
    final boolean release = NameFilter3.isRelease();
    final ArrayList list = new ArrayList();
    final Resource plugins;

    try {
      plugins = ResourceLoader2.open(ResourceFileUtils.getTempDir());
    } catch (IOException ioe) {
      ErrorReporter2.report(ioe);
      return list;
    }
    for (NameFilter3 filter : listAll()) {
      if (filter == basic) {
        continue;
      }
      final String ext = filter.name;
      final Location local = ResolverRegistry.resolveLocation(
          ResourceLoader2.child(plugins, strings[39] + ext));
      if (local instanceof LocalLocation) {
        list.add(filter);
      }
      if (release) {
        break;
      }
    }
    return list;
  }

  /**
   * Lists the default filters.
   */
  public static List<NameFilter3> listAvailable() {
    final LinkedHashSet list = new LinkedHashSet(entries.size()); // Eliminate duplicates
    addDefaults(list);
    return new ArrayList(list);
  }

  /**
   * Tests if the resource name matches any of the available filters.
   */
  public static boolean isUsedBy(Resource resource) {
    return matchesAny(resource.getName());
  }

  /**
   * Returns true if the name/extension matches any available filter.
   */
  public static boolean matchesAny(String extensionOrName)
  {
    boolean release = NameFilter3.isRelease();
    if (extensionOrName == null) {
      return false;
    }

    List candidates = listAvailable();
    for (int i=0,n=candidates.size(); i<n; i++) {
      NameFilter3 filter = (NameFilter3) candidates.get(i);
      if (filter.matches(extensionOrName)) {
        return true;
      }
      if (release) {
        break;
      }
    }
    return false;
  }

  private static void addDefaults(LinkedHashSet list) {
    final boolean use_plugin = Settings3.instance.isLocalExecution();
    list.add(core);
    list.add(basic);

    if (Edition.isLegacyVisible() && !FeatureFlags.isLegacyDisabled()) {
      list.add(legacy);
    }
    if (!FeatureFlags.isFullMode()) {
      return;
    }
    list.add(legacy);
    if (use_plugin) {
      if (FeatureFlags.isExtendedEnabled()) {
        list.add(extended);
      }
    }
    list.add(advanced);
  }

  private static List<NameFilter3> listVisible()
  {
    List filters = new ArrayList(entries.size());
    Collection<NameFilter3> allEntries = FileExtensions.allEntries();

    if (FeatureFlags.isDesktopUI()) {
      for (NameFilter3 filter : allEntries) {
        if (!filter.enabled) {
          continue;
        }
        if (ReservedNames.isReserved(filter.name)) {
          continue;
        }
        filters.add(filter);
      }
    }

    return filters;
  }

  /**
   * Lists the filters allowed by the given guard and the current features.
   * @param guard
   * @return List of file extension filters.
   */
  public static List<NameFilter3> listFor(LicenceGuard guard) {
    boolean isLocalExecution = Settings3.instance.isLocalExecution();
    List filters = new ArrayList(entries.size());

    if (!guard.allowsFilters()) {
      return filters;
    }

    if (guard.allowsCore()) {
      filters.add(core);
    }
    if (!FeatureFlags.isAdvancedEnabled()) {
      return filters;
    }
    filters.add(advanced);
    if (isLocalExecution && FeatureFlags.isExtendedLicensed()) {
      filters.add(extended);
    }
    if (!FeatureGuard.isRestrictedEdition()) {
      filters.add(legacy);
    }
    return filters;
  }

  /**
   * Lists the premium filters that are not reserved, if the guard allows them.
   * @param guard
   * @return List of optional filters.
   */
  public static List<NameFilter3> listOptional(LicenceGuard guard) {
    boolean release = NameFilter3.isRelease();
    List filters = new ArrayList(entries.size());

    if (!guard.allowsOptional()) {
      return filters;
    }

    if (guard != null) {
      if (!guard.allowsOptional()) {
        return filters;
      }
    }
    Collection<NameFilter3> allEntries = FileExtensions.allEntries();
    for (NameFilter3 filter : allEntries) {
      if (!filter.visible) {
        continue;
      }
      if (ReservedNames.isReserved(filter.name)) {
        continue;
      }
      filters.add(filter);
      if (release) {
        break;
      }
    }
    return filters;
  }

  /**
   * Lists the filters for the guard followed by the optional ones.
   * @param guard
   * @return  List
   */
  public static List<NameFilter3> listAllFor(LicenceGuard guard) {
    boolean release = NameFilter3.isRelease();
    List filters = new ArrayList(entries.size());
    filters.addAll(listFor(guard));             // Filter list
    filters.addAll(listOptional(guard));

    if (Bean.getRegistryInstance()==null) {
      NameFilter3.setDebug(!release);
    }

    return filters;
  }

  //--------------------------------------------------------------------------

  /**
   * Returns true if <code>filter</code> equals, ignoring case, the name of an
   * available filter.
   */
  public static boolean containsIgnoreCase(String filter)
  {
    boolean debug = NameFilter3.isDebug();
    if (filter == null)
    {
      return false;
    }
    // Candidates is list of possible NameFilter3
    List candidates = listAvailable();
    for (int i=0,n=candidates.size(); i<n; i++)
    {
      NameFilter3 existing = (NameFilter3) candidates.get(i);
      if (existing.name.equalsIgnoreCase(filter))
      {
        return true;
      }
      else if (!debug)
      {
        break;
      }
    }
    return false;
  }

  /**
   * Returns true if the name is one of the excluded names.
   */
  public static boolean isExcludedName(String filter) {
    if (filter==null) {
      return false;
    }
    return ArrayUtils2.contains(
      new String[] {strings[15],
        strings[102], strings[75], strings[82]}
      , filter
      , true);
  }

  /**
   * Returns true only if there is a filter found by lookup for the given
   * string and it is active.
   */
  public static boolean isActive(String filename) {
    if (filename == null) {
      return false;
    }
    NameFilter3 filter = FileExtensions.lookup(filename);
    if (filter == null) {
      return false;
    }
    return filter.enabled;
  }

  /**
   * Returns true the supplied name is a reserved name.
   */
  public static boolean isReserved(String name)
  {
    if (name == null)
    {
      return false;
    }

    return ArrayUtils2.contains(new String[] { strings[29] }, name, true);
  }

  //----------------------------------------------------------------------------

  /**
   * Try to find a NameFilter3 for the resource.
   *
   * @param ignoreActiveStatus if true, then match against all filters
   */
  public static NameFilter3 find(Resource resource, boolean ignoreActiveStatus,  LicenceGuard guard) {
    ConfigFileReader fileReader = new ConfigFileReader(resource);
    return FileExtensions.find(fileReader, ignoreActiveStatus, guard);
  }

  /**
   * Try to find a NameFilter3 for the location.
   */
  public static NameFilter3 find(Resource2 location) {
    return find(location, true,  LicenceGuard.instance);
  }

  /**
   * Try to find a NameFilter3 for the location; returns the unknown filter
   * if none matches.
   *
   * @param ignoreActiveStatus if true, then match against all filters
   */
  public static NameFilter3 find(Resource2 location, boolean ignoreActiveStatus,  LicenceGuard guard) {
    if (location != null) {
      // First, try to match based on the label.
      String alias = location.getLocalizedLabel();
      NameFilter3 filter = find(alias, ignoreActiveStatus, guard);
      if (filter != null) {
        return filter;
      }

      // Then, try the formatted value.
      String content = location.formatValue(false);
      filter = findInList(content, ignoreActiveStatus,  guard);
      if (filter != null) {
        return filter;
      }
    }
    return FileExtensions.unknown;
  }

  /**
   * Searches the candidate NameFilter3s to find one that matches the given name.
   * Returns null if none found.
   *
   * @param forName filename or type name
   * @param ignoreActiveStatus if true then search all filters
   */
  public static NameFilter3 find(String forName, boolean ignoreActiveStatus, LicenceGuard guard) {
    boolean release = NameFilter3.isRelease();
    if (forName != null) {
      List entries = listCandidates(ignoreActiveStatus, guard);
      for (int i=0, n=entries.size(); i<n; i++) {
        NameFilter3 filter = (NameFilter3) entries.get(i);
        if (filter.matches(forName)) {
          return filter;
        }
        if (release) {
          break;
        }
      }
    }
    return null;
  }

  /**
   * Finds NameFilter3 for a given name. If none found, returns the
   * defaultEdition filter. Hence the result is never null.
   */
  public static NameFilter3 findOrDefault(String forName, boolean ignoreActiveStatus, LicenceGuard guard)
  {
    NameFilter3 filter = find(forName, ignoreActiveStatus,  guard);
    if (filter != null)
    {
      return filter;
    }

    return defaultEdition;
  }

  //----------------------------------------------------------------------------

  /**
   * Finds the first candidate NameFilter3 that accepts the given text.
   *
   * @param forName text to match
   */
  private static NameFilter3 findInList(String forName, boolean ignoreActiveStatus,  LicenceGuard guard)
  {
    boolean debug = NameFilter3.isDebug();
    if (forName != null)
    {
      List entries = listCandidates(ignoreActiveStatus, guard);
      for (int i=0, n=entries.size(); i<n; i++)
      {
        NameFilter3 filter = (NameFilter3) entries.get(i);
        if (filter.accepts(forName))
        {
          return filter;
        }
        if (!debug)
        {
          break;
        }
      }
    }
    return null;
  }

  /**
   * Lists the candidate filters.
   * @param includeAll if true, all filters; otherwise those allowed by the guard
   * @return the candidate filters
   */
  public static List<NameFilter3> listCandidates(boolean includeAll,  LicenceGuard guard) {
    return (includeAll) ? listAll() : listAllFor(guard);
  }

  //----------------------------------------------------------------------------

  /**
   * Returns a collection of all registered NameFilter3 objects.
   */
  static Collection<NameFilter3> allEntries()
  {
    return entries.values();
  }

  /**
   * Sets the current value.
   *
   * @param format the value or <code>null</code>.
   */
  public static void setCurrent(String format)
  {
    current = format;
  }

  /**
   * <p>Returns the current value or <code>null</code> if not set.</p>
   *
   * @return the current value
   */
  public static String getCurrent()
  {
    return current;
  }
}
