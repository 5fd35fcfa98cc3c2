/*
 * Describes a project's meta tags, with per-report overrides kept in reportMeta. toTagString puts
 * the project's valid name-based tags and included property-based tags into maps keyed by
 * lowercase name or property. collectReportTags then lays the tags of the one matching report over
 * those maps. The two inherited append methods write the name entries and then the property
 * entries into one string. Equality, hashing and copying extend the parent's with reportMeta.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.util.Locales;
import com.quarelia.util.StringTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@ComponentTypeAnnotation
@TypeInfo(value="ProjectMetaTagDescriptor", group="CommonApi")
@BeanOptions(serialization=Visibility.EXCLUDE, naming=Visibility.INCLUDE)
public class ProjectMetaTagDescriptor
		extends AbstractMetaTagAppDescriptor<ProjectMetaTagDescriptor> {

	/**
	 * The default constructor sets this to an empty list. toTagString needs it non-null whenever
	 * it gets a non-empty report name, because collectReportTags streams it.
	 */
	public ArrayList<ReportMeta> reportMeta;

	public String toTagString(String reportName) {

		final StringBuilder builder = new StringBuilder();

		// use maps keyed on name for easy merging of report-specific
		// tags. (map is keyed on lowercase key)
		Map<String, MetaNameBasedTag> objectBased = new LinkedHashMap<>();
		// This local map shadows the inherited propertyBased field, which is why the loop below
		// reaches the field through this.
		Map<String, PropertyFilter> propertyBased = new LinkedHashMap<>();

		// Tags failing isValid are skipped. A later tag with the same lowercase name replaces an
		// earlier one but keeps its place in the LinkedHashMap, so "Title" followed by "title"
		// gives one entry at the first position holding the second tag.
		nameBased.forEach(tag -> {
			if (tag.isValid()) {
				objectBased.put(tag.name.toLowerCase(Locales.NEUTRAL), tag);
			}
		});

		this.propertyBased.forEach(tag -> {
			if (tag.isIncluded()) {
				propertyBased.put(tag.property.toLowerCase(Locales.NEUTRAL),
						tag);
			}
		});

		// add report-specific tags
		collectReportTags(reportName, objectBased, propertyBased);

		// Name-based tags are always written before property-based ones, each group in map
		// insertion order.
		appendNameTags(builder, objectBased.values());
		appendPropertyTags(builder, propertyBased.values());

		return builder.toString();
	}

	private void collectReportTags(String reportName,
			Map<String, MetaNameBasedTag> objectBased,
			Map<String, PropertyFilter> propertyBased) {
		// A null or empty reportName skips the lookup. Otherwise entries are matched ignoring
		// case, and entries with a null reportName never match.
		List<ReportMeta> reportMetaList = (StringTools.isNullOrEmpty(reportName)
				? Collections.<ReportMeta>emptyList()
				: reportMeta.stream()
						.filter(s -> (s.reportName != null
								&& s.reportName.equalsIgnoreCase(reportName)))
						.collect(Collectors.toList()));

		// Only the first matching entry is used; later entries with the same report name are
		// ignored.
		if (reportMetaList.size() > 0) {
			ReportMeta reportMeta = reportMetaList.get(0);

			// Report tags are put after the project tags, so a report tag replaces a project tag
			// with the same lowercase key, and a new key is added at the end.
			reportMeta.nameBased.forEach(tag -> {
				if (tag.isValid()) {
					objectBased.put(tag.name.toLowerCase(Locales.NEUTRAL), tag);
				}
			});

			reportMeta.propertyBased.forEach(tag -> {
				if (tag.isIncluded()) {
					propertyBased.put(tag.property.toLowerCase(Locales.NEUTRAL),
							tag);
				}
			});
		}
	}

	@MethodAnnotation
	@Override
	public boolean equalsFiltered(Bean o, NullResultPolicy nullPolicy) {
		if (!super.equalsFiltered(o, nullPolicy)) {
			return false;
		}
		ProjectMetaTagDescriptor that = (ProjectMetaTagDescriptor) o;
		// After the parent fields match, the lists are compared by identity, then null, then
		// runtime class, then element-wise through BeanUtils3.getField under nullPolicy.
		if (this.reportMeta != that.reportMeta) {
			if (this.reportMeta == null || that.reportMeta == null) {
				return false;
			}
			if (this.reportMeta.getClass() != that.reportMeta.getClass()) {
				return false;
			}
			if (!BeanUtils3.getField(this.reportMeta, that.reportMeta,
					nullPolicy)) {
				return false;
			}
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsContent(Bean o) {
		// Same order as equalsFiltered, with content equality and getField called without a
		// policy.
		if (!super.equalsContent(o)) {
			return false;
		}
		ProjectMetaTagDescriptor that = (ProjectMetaTagDescriptor) o;
		if (this.reportMeta != that.reportMeta) {
			if (this.reportMeta == null || that.reportMeta == null) {
				return false;
			}
			if (this.reportMeta.getClass() != that.reportMeta.getClass()) {
				return false;
			}
			if (!BeanUtils3.getField(this.reportMeta, that.reportMeta)) {
				return false;
			}
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// Seeds with the parent's hash and folds in the list's hash, with null adding 0.
		int result = super.hashCode();
		result = 31 * result + (reportMeta == null ? 0 : reportMeta.hashCode());
		return result;
	}

	public ProjectMetaTagDescriptor() {
		super();
		this.reportMeta = new ArrayList<ReportMeta>();
	}

	public ProjectMetaTagDescriptor(ProjectMetaTagDescriptor copyFrom,
			ArgumentHolder temp) {
		// The parent copy constructor fills the inherited tag state before reportMeta is handled.
		// A null source list stays null; otherwise the result of ListCopier.copy is stored.
		super(copyFrom, null);
		this.reportMeta = (copyFrom.reportMeta == null ? null
				: ListCopier.copy(copyFrom.reportMeta));
	}

	@MethodAnnotation
	protected void copyFields(ProjectMetaTagDescriptor copyFrom) {
		// Overwrites the parent fields first, then reportMeta, in the same way as the copy
		// constructor.
		super.copyFields(copyFrom);
		this.reportMeta = (copyFrom.reportMeta == null ? null
				: ListCopier.copy(copyFrom.reportMeta));
	}

	/**
	 * Returns a copy of this instance made with the copy constructor.
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Passes null as the ArgumentHolder argument.
		return new ProjectMetaTagDescriptor(this, null);
	}

}
