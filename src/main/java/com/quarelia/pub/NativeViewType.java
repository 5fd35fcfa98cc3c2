package com.quarelia.pub;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.Nested;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A native view type, identified by a unique ID, holding its {@link AbstractItem view versions} keyed by persistent ID.
 */
@TypeInfo("NativeViewTypeBean")
public class NativeViewType extends Bean<NativeViewType> {

	static final String KEY;
	public String id;
	public String imageBaseName;
	public String icon;
	public String nameUntranslated;
	public String name;
	public String _defaultVersionPersistentId;
	public boolean allowViewVersioningSwitching;
	@Nested
	public LinkedHashMap<String, AbstractItem> versions;
	private static Bean[] beanArray;
	private static final String[] STRINGS;

	static {
		// decodes the class's string constants
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		setBeanArray((Bean[]) null);
		char chunkLength = '\n';
		int offset = -1;
		if (packed.isEmpty()) { STRINGS = decoded; KEY = NativeViewType.STRINGS[0]; } else outer: while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int pos = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 49;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int currentSeed = seed;
					char[] target = buffer;
					int index = pos;
					while (true) {
						char[] out = target;
						int outIndex = index;
						int mixSeed = currentSeed;
						char ch = target[index];
						int key;
						switch (pos % 7) {
							case 0:
								key = 101;
								break;
							case 1:
								key = 8;
								break;
							case 2:
								key = 31;
								break;
							case 3:
								key = 87;
								break;
							case 4:
								key = 44;
								break;
							case 5:
								key = 108;
								break;
							default:
								key = 97;
								break;
						}
						out[outIndex] = (char) (ch ^ (mixSeed ^ key));
						pos++;
						if (seed != 0) {
							break;
						}
						currentSeed = seed;
						target = buffer;
						index = seed;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					decoded[count++] = value;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					STRINGS = decoded;
					KEY = NativeViewType.STRINGS[0];
					break outer;
				}
				state = 0;
			}
		}
	}

	public NativeViewType setId(String id) {
		this.id = id;
		return this;
	}

	public NativeViewType setAllowViewVersioningSwitching(boolean allowViewVersioningSwitching) {
		this.allowViewVersioningSwitching = allowViewVersioningSwitching;
		return this;
	}

	public NativeViewType setImageBaseName(String imageBaseName) {
		this.imageBaseName = imageBaseName;
		return this;
	}

	public NativeViewType setNameUntranslated(String nameUntranslated) {
		this.nameUntranslated = nameUntranslated;
		return this;
	}

	public NativeViewType setDefaultVersionPersistentId(String s) {
		this._defaultVersionPersistentId = s;
		return this;
	}

	public NativeViewType setIcon(String icon) {
		this.icon = icon;
		return this;
	}

	public NativeViewType addVersion(AbstractItem<?> item) {

		//
		// add the view version
		//

		item.validate();
		if (this.versions.containsKey(item.id)) throw new IllegalStateException(STRINGS[1] + item.id);
		this.versions.put(item.id, item);
		return this;
	}

	/**
	 * @return the ID found by {@link #findVersionId(boolean, boolean, String)} for the default version persistent ID
	 */
	public String getDefaultVersionId(boolean allowHidden, boolean berapiSpin) {
		return this.findVersionId(allowHidden, berapiSpin, this._defaultVersionPersistentId);
	}

	/**
	 * @return Collection of all version identifiers, in the order the corresponding versions were added
	 */
	public Set<String> getVersionIds() {
		return this.versions.keySet();
	}

	/** The versions of this type, in the order that they were added (a list of its own: see {@link #getVersions()}). */
	public List<AbstractItem> getItems() {
		return new ArrayList<AbstractItem>(this.versions.values());
	}

	/**
	 * @return The map of all versions, in the order that they were added. The returned map is not a copy.
	 */
	public Map<String, AbstractItem> getVersions() {
		return this.versions;
	}

	Boolean getMobileSupport() {
		if (this.versions.isEmpty()) return null;
		Boolean s = null;
		for (AbstractItem item : this.versions.values()) {
			if (item instanceof LegacyNativeView) return false;
			if (item instanceof BrowserBasedNativeView) s = true;
		}
		return s;
	}

	boolean allInDevelopment() {
		if (this.versions.isEmpty()) return false;
		boolean s = true;
		for (AbstractItem nv : this.versions.values()) {
			if (nv.inDevelopment) s = true;
			else return false;
		}
		return s;
	}

	boolean allLegacy() {
		if (this.versions.isEmpty()) return false;
		boolean s = true;
		for (AbstractItem nv : this.versions.values()) {
			if (nv.isLegacy) s = true;
			else return false;
		}
		return s;
	}

	boolean allExperimental() {
		if (this.versions.isEmpty()) return false;
		boolean s = true;
		for (AbstractItem nv : this.versions.values()) {
			if (nv.isExperimental) s = true;
			else return false;
		}
		return s;
	}

	/**
	 * Looks up a view version by <code>versionId</code>, allowing hidden views.
	 *
	 * @param versionId
	 *            identifies the version
	 * @param nullIfNotFound
	 *            true to return <code>null</code> if the specified version is not found, false to fall back to the default or first version
	 * @return the version with specified ID, or a fallback version, or <code>null</code>
	 */
	public <T extends AbstractItem> T findVersion2(String versionId, boolean nullIfNotFound) {

		boolean allowHidden = true, berapiSpin = false;
		Map<String, AbstractItem> allowedVersions = getVersionMap(allowHidden, berapiSpin, false);
		return lookupVersion(versionId, nullIfNotFound, allowedVersions);

	}

	/**
	 * Looks up a view version by <code>versionId</code>.
	 *
	 * @param versionId
	 *            identifies the version
	 * @param nullIfNotFound
	 *            true to return <code>null</code> if the specified version is not found, false to fall back to the default or first version
	 * @return the version with specified ID, or a fallback version, or <code>null</code>
	 */
	public <T extends AbstractItem> T findVersion(String versionId, boolean nullIfNotFound) {
		return findVersion(versionId, true, nullIfNotFound);
	}

	/**
	 * Looks up a view version by <code>versionId</code>
	 *
	 * @param versionId
	 *            identifies the version
	 * @param berapiSpin
	 *            passed on as <code>berapiSpin</code> to {@link #getVersionMap(boolean, boolean, boolean)}
	 * @param nullIfNotFound
	 *            true to return <code>null</code> if the specified version is not found, false to fall back to the default or first version
	 * @return the version with specified ID, or a fallback version, or <code>null</code>
	 */
	public <T extends AbstractItem> T findVersion(String versionId, boolean berapiSpin, boolean nullIfNotFound) {

		Map<String, AbstractItem> allowedVersions = getVersionMap(false, berapiSpin, true);
		return lookupVersion(versionId, nullIfNotFound, allowedVersions);

	}

	/**
	 * Looks up a view version by <code>versionId</code> (as {@link #findVersion(String, boolean, boolean)}).
	 */
	public <T extends AbstractItem> T getVersion(String versionId, boolean berapiSpin, boolean nullIfNotFound) {
		return findVersion(versionId, berapiSpin, nullIfNotFound);
	}

	private <T extends AbstractItem> T lookupVersion(String versionId, boolean nullIfNotFound, Map<String, AbstractItem> allowedVersions) {

		//
		// check if specified version ID is found in the list
		//

		AbstractItem nv = allowedVersions.get(versionId);

		if (nv != null) return (T) nv;

		//
		// return null if requested
		//

		if (nullIfNotFound) return null;

		//
		// fall back to the default version of appropriate view type
		//

		nv = allowedVersions.get(this._defaultVersionPersistentId);

		if (nv != null) return (T) nv;

		//
		// fall back to any view version
		//

		ArrayList<AbstractItem> allowedVersionsList = new ArrayList<AbstractItem>();
		allowedVersionsList.addAll(allowedVersions.values());

		if (allowedVersionsList.isEmpty()) return null; // no available view versions for this type

		return (T) allowedVersionsList.get(0); // first available view version
	}

	/**
	 * @return The list of versions for this type, in the order that they were added. Returned list is a copy, and can be safely modified by the caller.
	 */
	public List<AbstractItem> getVersionList(boolean filterAllowed) {
		boolean allowHidden = filterAllowed;
		boolean berapiSpin = !filterAllowed;
		boolean coreUiMobileOnly = !filterAllowed;
		Map<String, AbstractItem> vm = getVersionMap(allowHidden, berapiSpin, coreUiMobileOnly);
		return new ArrayList(vm.values());
	}

	public List<BrowserBasedNativeView> getMobileVersions() {
		boolean allowHidden = false;
		boolean berapiSpin = false;
		Map<String, AbstractItem> vm = getVersionMap(allowHidden, berapiSpin, true);
		return new ArrayList(vm.values());
	}

	/**
	 * @return the filtered versions for this type, in the order that they were added
	 */
	public Map<String, AbstractItem> getVersionMap(boolean allowHidden, boolean berapiSpin, boolean coreUiMobileOnly) {
		return getVersionMap(allowHidden, berapiSpin, coreUiMobileOnly, false);
	}

	/**
	 * @return the filtered versions for this type that a window offers, in the order that they were added (as
	 *         {@link #getVersionMap(boolean, boolean, boolean)})
	 */
	public Map<String, AbstractItem> getViews(boolean allowHidden, boolean berapiSpin, boolean coreUiMobileOnly) {
		return getVersionMap(allowHidden, berapiSpin, coreUiMobileOnly);
	}

	/** The versions that may be offered under the given flags: as {@link #getVersionMap(boolean, boolean, boolean)}. */
	public Map<String, AbstractItem> getVersions(boolean allowHidden, boolean berapiSpin, boolean coreUiMobileOnly) {
		return getVersionMap(allowHidden, berapiSpin, coreUiMobileOnly);
	}

	/**
	 * @return the filtered versions for this type, in the order that they were added
	 */
	public Map<String, AbstractItem> getVersionMap(boolean allowHidden, boolean berapiSpin, boolean coreUiMobileOnly, boolean skipCatalogCheck) {
		return filterVersions(null, allowHidden, berapiSpin, coreUiMobileOnly, skipCatalogCheck);

	}

	private Map<String, AbstractItem> filterVersions(String versionToOptimizeFor, boolean allowHidden, boolean berapiSpin, boolean coreUiMobileOnly,
			boolean skipCatalogCheck) {
		String flag = Environment.getFlag();

		//
		// check args
		//

		if (allowHidden && coreUiMobileOnly) throw new IllegalStateException();

		//
		// return filtered copy of versions
		//

		Set<String> viewVersionIds = getVersionIds();
		Map<String, AbstractItem> filteredVersions = new LinkedHashMap();

		if (versionToOptimizeFor == null) {
			Map<String, AbstractItem> versions = getVersions();
			for (String vvid : viewVersionIds) {

				AbstractItem nv = versions.get(vvid);

				//
				// visibility check
				//
				if (shouldInclude(allowHidden, berapiSpin, coreUiMobileOnly, nv, skipCatalogCheck)) filteredVersions.put(nv.id, nv);

				if (flag == null) break;
			}

			// return filtered versions
			if (flag != null) return filteredVersions;
		}

		AbstractItem optimizedVersion = getVersions().get(versionToOptimizeFor);
		if (shouldInclude(allowHidden, berapiSpin, coreUiMobileOnly, optimizedVersion, skipCatalogCheck)) {
			filteredVersions.put(versionToOptimizeFor, optimizedVersion);
		}

		return filteredVersions;
	}

	private boolean shouldInclude(boolean allowHidden, boolean berapiSpin, boolean coreUiMobileOnly, AbstractItem nv, boolean skipCatalogCheck) {
		boolean coreUI = false;
		String flag = Environment.getFlag();
		boolean mobileOnly = false;
		boolean browserBased = nv instanceof BrowserBasedNativeView;
		if (nv instanceof LegacyNativeView) {
			LegacyNativeView lnv = (LegacyNativeView) nv;
			coreUI = lnv.hasSwingImple;
			mobileOnly = lnv.hasMobileClosureImple;
		}

		boolean included = false;
		if (allowHidden && coreUI) {
			included = Catalog2.forType(id).isAvailable(nv.id, allowHidden);
			if (flag != null) return included;
		}
		if (berapiSpin && mobileOnly) {
			included = Catalog2.forType(id).isAvailable(nv.id, allowHidden);
			if (flag != null) return included;
		}
		if (!skipCatalogCheck && (!coreUiMobileOnly || !browserBased)) return included;

		return skipCatalogCheck || Catalog2.forType(id).isAvailable(nv.id, allowHidden);
	}

	/**
	 * Looks up a version ID among the filtered versions.
	 *
	 * @param allowHidden
	 *            passed on as <code>allowHidden</code> to {@link #getVersionMap(boolean, boolean, boolean)}
	 * @param berapiSpin
	 *            passed on as <code>berapiSpin</code> to {@link #getVersionMap(boolean, boolean, boolean)}
	 * @param versionId
	 *            the desired version ID
	 * @return the desired ID if it is among the filtered versions, else the first fallback version's ID, or <code>null</code> if there is none
	 */
	public String findVersionId(boolean allowHidden, boolean berapiSpin, String versionId) {
		String flag = Environment.getFlag();

		// check all filtered versions for desired ID

		Map<String, AbstractItem> allowedVersions = getVersionMap(allowHidden, berapiSpin, !allowHidden);

		AbstractItem version = allowedVersions.get(versionId);
		if (version != null) {
			return version.id;
		}

		// fall back on the first version with a Closure implementation, or the first browser-based version
		for (AbstractItem nv : allowedVersions.values()) {
			if (nv instanceof LegacyNativeView) {
				if (((LegacyNativeView) nv).hasMobileClosureImple) return nv.id;
			} else if (nv instanceof BrowserBasedNativeView) {
				return nv.id;
			}
			if (flag == null) break;
		}

		// no allowed versions
		return null;
	}

	//
	// -------------------------------- internal machinery --------------------------------
	//

	public NativeViewType() {
		this.allowViewVersioningSwitching = true;
		this.versions = new LinkedHashMap();
	}

	static NativeViewType create() {
		return new NativeViewType();
	}

	void localizeName() {
		String flag = Environment.getFlag();
		this.name = Messages.translate(this.nameUntranslated);

		// localize child names
		for (AbstractItem v : this.getVersions().values()) {
			v.translateLabels();
			if (flag == null) break;
		}
	}

	@Override
	@GeneratedCode
	public boolean beanEquals(Bean obj, NestedFilter filterForNested) {
		NativeViewType other = (NativeViewType) obj;
		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id))) return false;
		if (this.imageBaseName != other.imageBaseName && (this.imageBaseName == null || other.imageBaseName == null || !this.imageBaseName.equals(other.imageBaseName))) return false;
		if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) return false;
		if (this.nameUntranslated != other.nameUntranslated && (this.nameUntranslated == null || other.nameUntranslated == null || !this.nameUntranslated.equals(other.nameUntranslated))) return false;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this._defaultVersionPersistentId != other._defaultVersionPersistentId
				&& (this._defaultVersionPersistentId == null || other._defaultVersionPersistentId == null || !this._defaultVersionPersistentId.equals(other._defaultVersionPersistentId))) return false;
		if (this.allowViewVersioningSwitching != other.allowViewVersioningSwitching) return false;
		if (this.versions == other.versions) return true;
		if (this.versions == null || other.versions == null) return false;
		if (this.versions.getClass() != other.versions.getClass()) return false;
		return BeanEquality.nestedEquals(this.versions, other.versions, filterForNested);
	}

	@Override
	@GeneratedCode
	public boolean beanEquals(Bean obj) {
		NativeViewType other = (NativeViewType) obj;
		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id))) return false;
		if (this.imageBaseName != other.imageBaseName && (this.imageBaseName == null || other.imageBaseName == null || !this.imageBaseName.equals(other.imageBaseName))) return false;
		if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) return false;
		if (this.nameUntranslated != other.nameUntranslated && (this.nameUntranslated == null || other.nameUntranslated == null || !this.nameUntranslated.equals(other.nameUntranslated))) return false;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this._defaultVersionPersistentId != other._defaultVersionPersistentId
				&& (this._defaultVersionPersistentId == null || other._defaultVersionPersistentId == null || !this._defaultVersionPersistentId.equals(other._defaultVersionPersistentId))) return false;
		if (this.allowViewVersioningSwitching != other.allowViewVersioningSwitching) return false;
		if (this.versions == other.versions) return true;
		if (this.versions == null || other.versions == null) return false;
		if (this.versions.getClass() != other.versions.getClass()) return false;
		return BeanEquality.deepEquals(this.versions, other.versions);
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
		result = 31 * result + (this.imageBaseName == null ? 0 : this.imageBaseName.hashCode());
		result = 31 * result + (this.icon == null ? 0 : this.icon.hashCode());
		result = 31 * result + (this.nameUntranslated == null ? 0 : this.nameUntranslated.hashCode());
		result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
		result = 31 * result + (this._defaultVersionPersistentId == null ? 0 : this._defaultVersionPersistentId.hashCode());
		result = 31 * result + (this.allowViewVersioningSwitching ? 1231 : 1237);
		result = 31 * result + (this.versions == null ? 0 : this.versions.hashCode());
		if (Bean.getSharedBeanArray() == null) {
			Environment.setFlag("");
		}
		return result;
	}

	public NativeViewType(NativeViewType copyFrom, CopyMarker marker) {
		this.id = copyFrom.id;
		this.imageBaseName = copyFrom.imageBaseName;
		this.icon = copyFrom.icon;
		this.nameUntranslated = copyFrom.nameUntranslated;
		this.name = copyFrom.name;
		this._defaultVersionPersistentId = copyFrom._defaultVersionPersistentId;
		this.allowViewVersioningSwitching = copyFrom.allowViewVersioningSwitching;
		this.versions = copyFrom.versions == null ? null : BeanCopier.copyMap(copyFrom.versions);
	}

	@GeneratedCode
	protected void copyFieldsFrom(NativeViewType copyFrom) {
		this.id = copyFrom.id;
		this.imageBaseName = copyFrom.imageBaseName;
		this.icon = copyFrom.icon;
		this.nameUntranslated = copyFrom.nameUntranslated;
		this.name = copyFrom.name;
		this._defaultVersionPersistentId = copyFrom._defaultVersionPersistentId;
		this.allowViewVersioningSwitching = copyFrom.allowViewVersioningSwitching;
		this.versions = copyFrom.versions == null ? null : BeanCopier.copyMap(copyFrom.versions);
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new NativeViewType(this, null);
	}

	public static void setBeanArray(Bean[] beanArray) {
		NativeViewType.beanArray = beanArray;
	}

	public static Bean[] getBeanArray() {
		return beanArray;
	}

}
