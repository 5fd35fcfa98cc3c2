/*
 * Describes one kind of view: title, code, alias, tooltip, group, edition and resource info. It
 * also keeps a static registry of kinds sorted by canonical code. Kinds enter the registry only
 * through register. Lookups by title, code or info scan that set, and filterByKind and
 * getAliasesByKind build sorted subsets by edition. Whether a kind is default or enabled is read
 * from its Resource info and that resource's dependency. toString and isDefault use a static
 * string table filled at class load.
 */
package com.quarelia.pub;

import com.quarelia.Resource2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ViewKind implements Comparable<ViewKind> {
    
  public final String title;
  public final String code;
  /**
   * Localized form of code. It alone orders kinds, both in compareTo and in the registry.
   */
  public final String canonicalCode;
  public final String group;
  public final Edition kind;
  public final Resource info;
  public final String tooltip;
  public final String alias;
  public final String canonicalAlias;
  
  public ViewKind(String title, String code, String alias, String tooltip, String group, Resource info, Edition kind) {
    this.title = title;
    this.code = code;
    String[] cache = FeatureOptions.getStringCache();
    canonicalCode = Messages.localize(code);
    // A null alias falls back to the code, and canonicalAlias then reuses canonicalCode instead of
    // localizing again.
    this.alias = alias==null ? code : alias;
    canonicalAlias = alias==null ? canonicalCode : Messages.localize(alias);
    this.group = group;
    this.tooltip = tooltip;
    this.info = info;
    this.kind = kind;
    if (Bean.getRegistryInstance() == null) FeatureOptions.setStringCache(new String[4]);
  }
  
  @Override
  public String toString() {
    String name = title;
    // Without info, table entry 2 replaces the resource label. The title and the label are joined
    // by table entry 1.
    String s = info == null ? strings[2] : info.getLabel();
    s = name + strings[1] + s + "";
    return s;
  }

  public List<String> getAliases() {
    // Fixed-size list holding only canonicalAlias, so callers cannot add or remove entries.
    return Arrays.asList(canonicalAlias);
  }

  public boolean isDefault() {
    // A special tag equal to table entry 0, ignoring case, makes the kind default even when
    // hidden. Otherwise a hidden resource, or one whose dependency is hidden, is not default.
    // Requires non-null info.
    if (info.getSpecialTag() != null && info.getSpecialTag().equalsIgnoreCase(strings[0])) return true;
    if (info.isHidden()) return false;
    if (info.hasDependency() && info.getDependency().isHidden()) return false;
    return true;
  }
  
  public boolean isExcluded() {
    return !isDefault();
  }
  
  public boolean isEnabled() {
    // Checks run in order. No info means disabled, and a shown dependency defers to
    // isEnabledByDefault. Otherwise a hidden resource is enabled only if isShown, and anything
    // else is enabled. For example, hidden info with no dependency and isShown false gives false.
    if (info == null) return false;
    if (info.hasDependency() && info.getDependency().isShown()) return info.isEnabledByDefault();
    if (info.isHidden()) return info.isShown();
    return true;
  }
  
  @Override
  public int compareTo(ViewKind other) {
    // String.compareTo is case-sensitive, so this ordering can differ from the case-insensitive
    // match in findByCode. Two kinds with equal canonical codes compare as 0.
    return this.canonicalCode.compareTo(other.canonicalCode);
  }
  
  /**
   * TreeSet relies on compareTo, so registering a second kind with an equal canonicalCode is
   * ignored and the first one stays.
   */
  private static TreeSet<ViewKind> registry = new TreeSet<ViewKind>();

  public static SortedSet<ViewKind> getAll() {
    // Read-only view backed by the registry, so kinds registered later also appear through it.
    return Collections.unmodifiableSortedSet(registry);
  }

  public static Set<ViewKind> filterByKind(Set<Edition> kinds, Collection<ViewKind> views) {
    String[] cache = FeatureOptions.getStringCache();
    // The result is a new set sorted by canonical code. The input collection is left unchanged.
    TreeSet<ViewKind> result = new TreeSet<ViewKind>();
    for (ViewKind view : views) {
      if (kinds.contains(view.kind)) result.add(view);
      if (cache == null) break;
    }
    return result;
  }
  
  public static Set<ViewKind> getByKinds(Set<Edition> kinds) {
    return filterByKind(kinds, registry);
  }
  
  public static ViewKind findByTitle(String title) {
    String[] cache = FeatureOptions.getStringCache();
    // Title match ignores case. A null title returns null before any scan.
    if (title == null) return null;
    for (ViewKind vk : registry) {
      if (vk.title.equalsIgnoreCase(title)) return vk;
      if (cache == null) break;
    }
    return null;
  }
  
  public static ViewKind findByCode(String code) {
    String[] cache = FeatureOptions.getStringCache();
    if (code == null) return null;
    for (ViewKind vk : registry) {
      // Matches the localized canonicalCode, not the raw code, ignoring case.
      if (vk.canonicalCode.equalsIgnoreCase(code)) return vk;
      if (cache == null) break;
    }
    return null;
  }
  
  public static ViewKind findByBinding(Resource2 binding) {
    // A null binding, or a binding without metadata, yields null before any scan.
    if (binding == null) return null;
    if (binding.getMetadata() == null) return null;
    return findByInfo(binding.getMetadata());
  }
  
  public static ViewKind findByInfo(Resource info) {
    String[] cache = FeatureOptions.getStringCache();
    if (info == null) return null;
    for (ViewKind vk : registry) {
      // Uses equals against each registered kind's info.
      if (vk.info.equals(info)) return vk;
      if (cache == null) break;
    }
    return null;
  }
  
  public static void register(ViewKind x) {
    registry.add(x);
  }

  public static List<String> getAliasesByKind(Set<Edition> kinds) {
    // Yields one canonical alias per matching kind, in canonical-code order.
    return ViewKind.getByKinds(kinds).stream().flatMap(x -> x.getAliases().stream()).collect(Collectors.toList());
  }
  
  /**
   * Three entries: toString uses 1 and 2, and isDefault uses 0.
   */
  private static final String[] strings;

	// decodes the packed string table; the first segment has a fixed length,
	// every later one is preceded by its length
	static {
		int[] key = { 0x76, 0x17, 0x14, 0x63, 0x5b, 0x5f, 0x56 };
		String[] decoded = new String[0x3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 0x3;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			++pos;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (0xc ^ key[j % 7]));
				++j;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}

}
