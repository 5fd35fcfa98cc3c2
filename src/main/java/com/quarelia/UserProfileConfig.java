/*
 * Bean holding a user's profile: an auto-save report variant id, recent files, bookmarks,
 * settings, and two maps of ResourceServerIntegrationInfo keyed by strings. The constructor fills
 * every collection and nested bean, so a fresh profile is missing only the variant id. load clears
 * settings, delegates to ReflectiveBean's load, and supplies default settings with multiple view
 * selection when the stored data leaves settings empty. Equality, hashing and copying each walk
 * the same six fields in the same order, so a new field must be added to every one of them.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.KnownSubtypes;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

import org.jdom2.Element;

@TypeInfo(group="CommonApi", value="UserProfileConfig")
@BeanOptions(serialization=Visibility.EXCLUDE)
@KnownSubtypes({Bookmarks.class, UserProfileSettings2.class})
public class UserProfileConfig extends ReflectiveBean {

	// Only userAutoSaveReportVariantId starts null, while the copy constructor mirrors whatever
	// the source holds, nulls included.
	public UserProfileConfig () {
		super();
		this.recentFiles = new ArrayList<>();
		this.bookmarks = new Bookmarks();
		this.settings = new UserProfileSettings2();
		this.integrationToResourceServerTokenMap = new HashMap<>();
		this.aiAgentToResourceServerTokenMap = new HashMap<>();
	}

	public String userAutoSaveReportVariantId;

	public ArrayList<RecentFileInfo> recentFiles;

	public Bookmarks bookmarks;

	public UserProfileSettings2 settings;

	public HashMap<String, ResourceServerIntegrationInfo> integrationToResourceServerTokenMap;

	public HashMap<String, ResourceServerIntegrationInfo> aiAgentToResourceServerTokenMap;

	@Override
	public void load(SerializerOptions itemKind, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		try {
			// Clear settings so that profiles stored without them can be detected after loading
			settings = null;

			// If super.load throws, the default-settings step below is skipped and settings may
			// remain null.
			super.load(itemKind, element);

			// Profiles without stored settings default to multiple view selection
			if (settings == null) {
				settings = new UserProfileSettings2();
				settings.viewSelectionMode = ViewSelectionMode2.MULTIPLE;
			}
		}
		catch (ClassNotFoundException e) {
			// rethrow returns the caught exception unchanged, so callers see the same
			// ClassNotFoundException; the other declared exceptions propagate without passing
			// through this catch.
			throw rethrow(e);
		}
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		// Fields are checked one by one, and the first mismatch returns false; collections and
		// nested beans go through BeanUtils3 with filterForNested passed along.
		UserProfileConfig other = (UserProfileConfig) obj;
		if (userAutoSaveReportVariantId != other.userAutoSaveReportVariantId && (userAutoSaveReportVariantId == null
				|| other.userAutoSaveReportVariantId == null
				|| !userAutoSaveReportVariantId.equals(other.userAutoSaveReportVariantId))) {
			return false;
		}
		if (recentFiles != other.recentFiles && (recentFiles == null || other.recentFiles == null
				|| recentFiles.getClass() != other.recentFiles.getClass()
				|| !BeanUtils3.nestedEquals(recentFiles, other.recentFiles, filterForNested))) {
			return false;
		}
		// Bookmarks and settings skip the runtime-class check that the collections get, so
		// beansEqual alone decides.
		if (bookmarks != other.bookmarks && (bookmarks == null || other.bookmarks == null
				|| !BeanUtils3.beansEqual(bookmarks, other.bookmarks, filterForNested))) {
			return false;
		}
		if (settings != other.settings && (settings == null || other.settings == null
				|| !BeanUtils3.beansEqual(settings, other.settings, filterForNested))) {
			return false;
		}
		if (integrationToResourceServerTokenMap != other.integrationToResourceServerTokenMap
				&& (integrationToResourceServerTokenMap == null || other.integrationToResourceServerTokenMap == null
				|| integrationToResourceServerTokenMap.getClass()
				!= other.integrationToResourceServerTokenMap.getClass()
				|| !BeanUtils3.nestedEquals(integrationToResourceServerTokenMap,
				other.integrationToResourceServerTokenMap, filterForNested))) {
			return false;
		}
		if (aiAgentToResourceServerTokenMap != other.aiAgentToResourceServerTokenMap && (aiAgentToResourceServerTokenMap
				== null || other.aiAgentToResourceServerTokenMap == null
				|| aiAgentToResourceServerTokenMap.getClass() != other.aiAgentToResourceServerTokenMap.getClass()
				|| !BeanUtils3.nestedEquals(aiAgentToResourceServerTokenMap, other.aiAgentToResourceServerTokenMap,
				filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		// The fields are the same as in fieldsEqual, but there is no null-result policy: lists go
		// through listsEqual, maps through mapsEqual, and nested beans through their own
		// valueEquals.
		UserProfileConfig other = (UserProfileConfig) obj;
		if (userAutoSaveReportVariantId != other.userAutoSaveReportVariantId && (userAutoSaveReportVariantId == null
				|| other.userAutoSaveReportVariantId == null
				|| !userAutoSaveReportVariantId.equals(other.userAutoSaveReportVariantId))) {
			return false;
		}
		if (recentFiles != other.recentFiles && (recentFiles == null || other.recentFiles == null
				|| recentFiles.getClass() != other.recentFiles.getClass()
				|| !BeanUtils3.listsEqual(recentFiles, other.recentFiles))) {
			return false;
		}
		// valueEquals is called on this profile's bookmarks, so that object's override governs the
		// comparison.
		if (bookmarks != other.bookmarks && (bookmarks == null || other.bookmarks == null
				|| !bookmarks.valueEquals((Bean) other.bookmarks))) {
			return false;
		}
		if (settings != other.settings
				&& (settings == null || other.settings == null || !settings.valueEquals((Bean) other.settings))) {
			return false;
		}
		if (integrationToResourceServerTokenMap != other.integrationToResourceServerTokenMap
				&& (integrationToResourceServerTokenMap == null || other.integrationToResourceServerTokenMap == null
				|| integrationToResourceServerTokenMap.getClass()
				!= other.integrationToResourceServerTokenMap.getClass()
				|| !BeanUtils3.mapsEqual(integrationToResourceServerTokenMap,
				other.integrationToResourceServerTokenMap))) {
			return false;
		}
		if (aiAgentToResourceServerTokenMap != other.aiAgentToResourceServerTokenMap && (aiAgentToResourceServerTokenMap
				== null || other.aiAgentToResourceServerTokenMap == null
				|| aiAgentToResourceServerTokenMap.getClass() != other.aiAgentToResourceServerTokenMap.getClass()
				|| !BeanUtils3.mapsEqual(aiAgentToResourceServerTokenMap, other.aiAgentToResourceServerTokenMap))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		MessageDialogs.getFlowFlags();
		// Polynomial hash over the six fields with multiplier 31, where a null field counts as
		// zero; for example, all fields null gives 31^6 = 887503681.
		int i = (((((1 * 31 + (userAutoSaveReportVariantId == null ? 0 : userAutoSaveReportVariantId.hashCode())) * 31
				+ (recentFiles == null ? 0 : recentFiles.hashCode())) * 31
				+ (bookmarks == null ? 0 : bookmarks.hashCode())) * 31 + (settings == null ? 0 : settings.hashCode()))
				* 31
				+ (integrationToResourceServerTokenMap == null ? 0 : integrationToResourceServerTokenMap.hashCode()))
				* 31 + (aiAgentToResourceServerTokenMap == null ? 0 : aiAgentToResourceServerTokenMap.hashCode());
		if (Bean.getFlowMarkers() == null) {
			MessageDialogs.setFlowFlags(new int[3]);
		}
		return i;
	}

	public UserProfileConfig(UserProfileConfig copyFrom, ArgumentHolder marker) {
		userAutoSaveReportVariantId = copyFrom.userAutoSaveReportVariantId;
		// Recent files and both maps pass through ListCopier.copy, while bookmarks and settings
		// are rebuilt with their own copy constructors.
		recentFiles = copyFrom.recentFiles == null ? null : ListCopier.copy(copyFrom.recentFiles);
		bookmarks = copyFrom.bookmarks == null ? null : new Bookmarks(copyFrom.bookmarks, null);
		settings = copyFrom.settings == null ? null : new UserProfileSettings2(copyFrom.settings, null);
		integrationToResourceServerTokenMap = copyFrom.integrationToResourceServerTokenMap == null ? null
				: ListCopier.copy(copyFrom.integrationToResourceServerTokenMap);
		aiAgentToResourceServerTokenMap = copyFrom.aiAgentToResourceServerTokenMap == null ? null
				: ListCopier.copy(copyFrom.aiAgentToResourceServerTokenMap);
	}

	@MethodAnnotation
	protected void assignFrom(UserProfileConfig copyFrom) {
		userAutoSaveReportVariantId = copyFrom.userAutoSaveReportVariantId;
		// assignFrom replaces every field from copyFrom with the same per-field rules as the copy
		// constructor, so no earlier value of this profile survives.
		recentFiles = copyFrom.recentFiles == null ? null : ListCopier.copy(copyFrom.recentFiles);
		bookmarks = copyFrom.bookmarks == null ? null : new Bookmarks(copyFrom.bookmarks, null);
		settings = copyFrom.settings == null ? null : new UserProfileSettings2(copyFrom.settings, null);
		integrationToResourceServerTokenMap = copyFrom.integrationToResourceServerTokenMap == null ? null
				: ListCopier.copy(copyFrom.integrationToResourceServerTokenMap);
		aiAgentToResourceServerTokenMap = copyFrom.aiAgentToResourceServerTokenMap == null ? null
				: ListCopier.copy(copyFrom.aiAgentToResourceServerTokenMap);
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		// Cloning goes through the copy constructor, with null as the marker.
		return new UserProfileConfig(this, null);
	}

	// Returns its argument so that the catch block can write throw rethrow(e).
	private static ClassNotFoundException rethrow(ClassNotFoundException e) {
		return e;
	}

}
