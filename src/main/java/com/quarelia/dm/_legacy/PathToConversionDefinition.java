package com.quarelia.dm._legacy;

import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.SortedDimension;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextualException;

import java.util.ArrayList;
import java.util.List;

public class PathToConversionDefinition extends AbstractReport<FormatDescriptor, PathToConversionDefinition, DataItem> {

	public ConfigurableSetting floodlightConfigId;

	public ConfigurableSetting[] activityGroups;
	/** Activity Filter: Activities. */
	public GroupedItem[] activities;

	public Integer clicksLookbackWindow;
	public Integer impressionsLookbackWindow;
	public Integer maxInteractionGap;
	public Integer maxClickInteractions;
	public Integer maxImpressionInteractions;
	public Boolean pivotOnInteractionPath;
	public Boolean includeAttributedIPConversions;
	public Boolean includeUnattributedCookieConversions;
	public Boolean includeUnattributedIPConversions;

	public TypedName[] conversionDimensions;
	public TypedName[] perInteractionDimensions;
	public TypedName[] metrics;
	public TypedName[] customFloodlightVariables;

	public PathToConversionDefinition() { 
		super();
	}

	@Override
	public FormatDescriptor getReportType() {
		return FormatDescriptor.instance;
	}

	@Override
	public void validate() throws ContextualException {
		if (floodlightConfigId == null) throw new ContextualException(strings[4]);
		if ((metrics == null) || (metrics.length == 0)) throw new ContextualException(strings[1]);
	}

	@Override
	protected Report toReport() {

		Report report = new Report();
		report.setType(strings[0]);
		Report.PathToConversionCriteria repCriteria = new Report.PathToConversionCriteria();
		report.setPathToConversionCriteria(repCriteria);

		repCriteria.setDateRange(getDateRange());

		if (floodlightConfigId != null) {
			DimensionValue floodlightConfig = new DimensionValue();
			floodlightConfig.setDimensionName(strings[2]);
			floodlightConfig.setId(floodlightConfigId.id);
			floodlightConfig.setValue(floodlightConfigId.value);
			repCriteria.setFloodlightConfigId(floodlightConfig);
		}

		if (activities != null) {
			List<DimensionValue> activityFilters = DfaReportMapper.toEventDimensionValues(activities);
			repCriteria.setActivityFilters(activityFilters);
		}

		// Report properties are only attached when at least one option is set
		Report.PathToConversionCriteria.ReportProperties props = new Report.PathToConversionCriteria.ReportProperties();
		boolean setProps = false;
		if (clicksLookbackWindow != null) {
			setProps = true;
			props.setClicksLookbackWindow(clicksLookbackWindow);
		}
		if (impressionsLookbackWindow != null) {
			setProps = true;
			props.setImpressionsLookbackWindow(impressionsLookbackWindow);
		}
		if (maxInteractionGap != null) {
			setProps = true;
			props.setMaximumInteractionGap(maxInteractionGap);
		}
		if (maxClickInteractions != null) {
			setProps = true;
			props.setMaximumClickInteractions(maxClickInteractions);
		}
		if (maxImpressionInteractions != null) {
			setProps = true;
			props.setMaximumImpressionInteractions(maxImpressionInteractions);
		}
		if (pivotOnInteractionPath != null) {
			setProps = true;
			props.setPivotOnInteractionPath(pivotOnInteractionPath);
		}
		if (includeAttributedIPConversions != null) {
			setProps = true;
			props.setIncludeAttributedIPConversions(includeAttributedIPConversions);
		}
		if (includeUnattributedCookieConversions != null) {
			setProps = true;
			props.setIncludeUnattributedCookieConversions(includeUnattributedCookieConversions);
		}
		if (includeUnattributedIPConversions != null) {
			setProps = true;
			props.setIncludeUnattributedIPConversions(includeUnattributedIPConversions);
		}
		if (setProps) repCriteria.setReportProperties(props);

		List<SortedDimension> conversionDimensionsProperties = new ArrayList<SortedDimension>();
		conversionDimensionsProperties.add(DfaReportMapper.toSortedDimension(strings[3]));
		if (conversionDimensions != null) {
			conversionDimensionsProperties.addAll(DfaReportMapper.toSortedDimensions(conversionDimensions));
		}
		repCriteria.setConversionDimensions(conversionDimensionsProperties);

		List<SortedDimension> perInteractionDimensionsProperties = new ArrayList<SortedDimension>();
		perInteractionDimensionsProperties.add(DfaReportMapper.toSortedDimension(strings[6]));
		perInteractionDimensionsProperties.add(DfaReportMapper.toSortedDimension(strings[5]));
		if (perInteractionDimensions != null) {
			perInteractionDimensionsProperties.addAll(DfaReportMapper.toSortedDimensions(perInteractionDimensions));
		}
		repCriteria.setPerInteractionDimensions(perInteractionDimensionsProperties);

		if (metrics != null) {
			List<String> metricsProperties = DfaReportMapper.toMetricNames(metrics);
			repCriteria.setMetricNames(metricsProperties);
		}

		if (customFloodlightVariables != null) {
			List<SortedDimension> customFloodlightVariableProperties = DfaReportMapper.toSortedDimensions(customFloodlightVariables);
			repCriteria.setCustomFloodlightVariables(customFloodlightVariableProperties);
		}

		return report;
	}

	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj,filterForNested)) return false;
		PathToConversionDefinition castedOtherBean = (PathToConversionDefinition)obj;

		if (floodlightConfigId!=castedOtherBean.floodlightConfigId) {
			if (floodlightConfigId==null || castedOtherBean.floodlightConfigId==null || floodlightConfigId.getClass()!=castedOtherBean.floodlightConfigId.getClass()) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(floodlightConfigId,castedOtherBean.floodlightConfigId,filterForNested)) return false;
		}
		if (activityGroups!=castedOtherBean.activityGroups) {
			if (activityGroups==null || castedOtherBean.activityGroups==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(activityGroups,castedOtherBean.activityGroups,filterForNested)) return false;
		}
		if (activities!=castedOtherBean.activities) {
			if (activities==null || castedOtherBean.activities==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(activities,castedOtherBean.activities,filterForNested)) return false;
		}
		if (clicksLookbackWindow!=castedOtherBean.clicksLookbackWindow) {
			if (clicksLookbackWindow==null || castedOtherBean.clicksLookbackWindow==null) return false;
			if (!clicksLookbackWindow.equals(castedOtherBean.clicksLookbackWindow)) return false;
		}
		if (impressionsLookbackWindow!=castedOtherBean.impressionsLookbackWindow) {
			if (impressionsLookbackWindow==null || castedOtherBean.impressionsLookbackWindow==null) return false;
			if (!impressionsLookbackWindow.equals(castedOtherBean.impressionsLookbackWindow)) return false;
		}
		if (maxInteractionGap!=castedOtherBean.maxInteractionGap) {
			if (maxInteractionGap==null || castedOtherBean.maxInteractionGap==null) return false;
			if (!maxInteractionGap.equals(castedOtherBean.maxInteractionGap)) return false;
		}
		if (maxClickInteractions!=castedOtherBean.maxClickInteractions) {
			if (maxClickInteractions==null || castedOtherBean.maxClickInteractions==null) return false;
			if (!maxClickInteractions.equals(castedOtherBean.maxClickInteractions)) return false;
		}
		if (maxImpressionInteractions!=castedOtherBean.maxImpressionInteractions) {
			if (maxImpressionInteractions==null || castedOtherBean.maxImpressionInteractions==null) return false;
			if (!maxImpressionInteractions.equals(castedOtherBean.maxImpressionInteractions)) return false;
		}
		if (pivotOnInteractionPath!=castedOtherBean.pivotOnInteractionPath) {
			if (pivotOnInteractionPath==null || castedOtherBean.pivotOnInteractionPath==null) return false;
			if (!pivotOnInteractionPath.equals(castedOtherBean.pivotOnInteractionPath)) return false;
		}
		if (includeAttributedIPConversions!=castedOtherBean.includeAttributedIPConversions) {
			if (includeAttributedIPConversions==null || castedOtherBean.includeAttributedIPConversions==null) return false;
			if (!includeAttributedIPConversions.equals(castedOtherBean.includeAttributedIPConversions)) return false;
		}
		if (includeUnattributedCookieConversions!=castedOtherBean.includeUnattributedCookieConversions) {
			if (includeUnattributedCookieConversions==null || castedOtherBean.includeUnattributedCookieConversions==null) return false;
			if (!includeUnattributedCookieConversions.equals(castedOtherBean.includeUnattributedCookieConversions)) return false;
		}
		if (includeUnattributedIPConversions!=castedOtherBean.includeUnattributedIPConversions) {
			if (includeUnattributedIPConversions==null || castedOtherBean.includeUnattributedIPConversions==null) return false;
			if (!includeUnattributedIPConversions.equals(castedOtherBean.includeUnattributedIPConversions)) return false;
		}
		if (conversionDimensions!=castedOtherBean.conversionDimensions) {
			if (conversionDimensions==null || castedOtherBean.conversionDimensions==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(conversionDimensions,castedOtherBean.conversionDimensions,filterForNested)) return false;
		}
		if (perInteractionDimensions!=castedOtherBean.perInteractionDimensions) {
			if (perInteractionDimensions==null || castedOtherBean.perInteractionDimensions==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(perInteractionDimensions,castedOtherBean.perInteractionDimensions,filterForNested)) return false;
		}
		if (metrics!=castedOtherBean.metrics) {
			if (metrics==null || castedOtherBean.metrics==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(metrics,castedOtherBean.metrics,filterForNested)) return false;
		}
		if (customFloodlightVariables!=castedOtherBean.customFloodlightVariables) {
			if (customFloodlightVariables==null || castedOtherBean.customFloodlightVariables==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(customFloodlightVariables,castedOtherBean.customFloodlightVariables,filterForNested)) return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) return false;
		PathToConversionDefinition castedOtherBean = (PathToConversionDefinition)obj;

		if (floodlightConfigId!=castedOtherBean.floodlightConfigId) {
			if (floodlightConfigId==null || castedOtherBean.floodlightConfigId==null || floodlightConfigId.getClass()!=castedOtherBean.floodlightConfigId.getClass()) return false;
			if (!floodlightConfigId.equalsBean((Bean) castedOtherBean.floodlightConfigId)) return false;
		}
		if (activityGroups!=castedOtherBean.activityGroups) {
			if (activityGroups==null || castedOtherBean.activityGroups==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsArray(activityGroups,castedOtherBean.activityGroups)) return false;
		}
		if (activities!=castedOtherBean.activities) {
			if (activities==null || castedOtherBean.activities==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsArray(activities,castedOtherBean.activities)) return false;
		}
		if (clicksLookbackWindow!=castedOtherBean.clicksLookbackWindow) {
			if (clicksLookbackWindow==null || castedOtherBean.clicksLookbackWindow==null) return false;
			if (!clicksLookbackWindow.equals(castedOtherBean.clicksLookbackWindow)) return false;
		}
		if (impressionsLookbackWindow!=castedOtherBean.impressionsLookbackWindow) {
			if (impressionsLookbackWindow==null || castedOtherBean.impressionsLookbackWindow==null) return false;
			if (!impressionsLookbackWindow.equals(castedOtherBean.impressionsLookbackWindow)) return false;
		}
		if (maxInteractionGap!=castedOtherBean.maxInteractionGap) {
			if (maxInteractionGap==null || castedOtherBean.maxInteractionGap==null) return false;
			if (!maxInteractionGap.equals(castedOtherBean.maxInteractionGap)) return false;
		}
		if (maxClickInteractions!=castedOtherBean.maxClickInteractions) {
			if (maxClickInteractions==null || castedOtherBean.maxClickInteractions==null) return false;
			if (!maxClickInteractions.equals(castedOtherBean.maxClickInteractions)) return false;
		}
		if (maxImpressionInteractions!=castedOtherBean.maxImpressionInteractions) {
			if (maxImpressionInteractions==null || castedOtherBean.maxImpressionInteractions==null) return false;
			if (!maxImpressionInteractions.equals(castedOtherBean.maxImpressionInteractions)) return false;
		}
		if (pivotOnInteractionPath!=castedOtherBean.pivotOnInteractionPath) {
			if (pivotOnInteractionPath==null || castedOtherBean.pivotOnInteractionPath==null) return false;
			if (!pivotOnInteractionPath.equals(castedOtherBean.pivotOnInteractionPath)) return false;
		}
		if (includeAttributedIPConversions!=castedOtherBean.includeAttributedIPConversions) {
			if (includeAttributedIPConversions==null || castedOtherBean.includeAttributedIPConversions==null) return false;
			if (!includeAttributedIPConversions.equals(castedOtherBean.includeAttributedIPConversions)) return false;
		}
		if (includeUnattributedCookieConversions!=castedOtherBean.includeUnattributedCookieConversions) {
			if (includeUnattributedCookieConversions==null || castedOtherBean.includeUnattributedCookieConversions==null) return false;
			if (!includeUnattributedCookieConversions.equals(castedOtherBean.includeUnattributedCookieConversions)) return false;
		}
		if (includeUnattributedIPConversions!=castedOtherBean.includeUnattributedIPConversions) {
			if (includeUnattributedIPConversions==null || castedOtherBean.includeUnattributedIPConversions==null) return false;
			if (!includeUnattributedIPConversions.equals(castedOtherBean.includeUnattributedIPConversions)) return false;
		}
		if (conversionDimensions!=castedOtherBean.conversionDimensions) {
			if (conversionDimensions==null || castedOtherBean.conversionDimensions==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsArray(conversionDimensions,castedOtherBean.conversionDimensions)) return false;
		}
		if (perInteractionDimensions!=castedOtherBean.perInteractionDimensions) {
			if (perInteractionDimensions==null || castedOtherBean.perInteractionDimensions==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsArray(perInteractionDimensions,castedOtherBean.perInteractionDimensions)) return false;
		}
		if (metrics!=castedOtherBean.metrics) {
			if (metrics==null || castedOtherBean.metrics==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsArray(metrics,castedOtherBean.metrics)) return false;
		}
		if (customFloodlightVariables!=castedOtherBean.customFloodlightVariables) {
			if (customFloodlightVariables==null || castedOtherBean.customFloodlightVariables==null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsArray(customFloodlightVariables,castedOtherBean.customFloodlightVariables)) return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		FormatDescriptor.getTag();
		int hash = super.hashCode();
		hash = 31*hash + ((floodlightConfigId==null)  ? 0 : floodlightConfigId.hashCode());
		hash = 31*hash + ((activityGroups==null)  ? 0 : com.quarelia.bean.BeanUtils3.getField(activityGroups));
		hash = 31*hash + ((activities==null)  ? 0 : com.quarelia.bean.BeanUtils3.getField(activities));
		hash = 31*hash + ((clicksLookbackWindow==null)  ? 0 : clicksLookbackWindow.hashCode());
		hash = 31*hash + ((impressionsLookbackWindow==null)  ? 0 : impressionsLookbackWindow.hashCode());
		hash = 31*hash + ((maxInteractionGap==null)  ? 0 : maxInteractionGap.hashCode());
		hash = 31*hash + ((maxClickInteractions==null)  ? 0 : maxClickInteractions.hashCode());
		hash = 31*hash + ((maxImpressionInteractions==null)  ? 0 : maxImpressionInteractions.hashCode());
		hash = 31*hash + ((pivotOnInteractionPath==null)  ? 0 : pivotOnInteractionPath.hashCode());
		hash = 31*hash + ((includeAttributedIPConversions==null)  ? 0 : includeAttributedIPConversions.hashCode());
		hash = 31*hash + ((includeUnattributedCookieConversions==null)  ? 0 : includeUnattributedCookieConversions.hashCode());
		hash = 31*hash + ((includeUnattributedIPConversions==null)  ? 0 : includeUnattributedIPConversions.hashCode());
		hash = 31*hash + ((conversionDimensions==null)  ? 0 : com.quarelia.bean.BeanUtils3.getField(conversionDimensions));
		hash = 31*hash + ((perInteractionDimensions==null)  ? 0 : com.quarelia.bean.BeanUtils3.getField(perInteractionDimensions));
		hash = 31*hash + ((metrics==null)  ? 0 : com.quarelia.bean.BeanUtils3.getField(metrics));
		hash = 31*hash + ((customFloodlightVariables==null)  ? 0 : com.quarelia.bean.BeanUtils3.getField(customFloodlightVariables));
		if (Bean.getRegistryInstance()==null) FormatDescriptor.setTag("");
		return hash;
	}


	// Duplicate using copy-constructor
	public PathToConversionDefinition(PathToConversionDefinition copyFrom, ArgumentHolder marker) {
		super(copyFrom,null);
		floodlightConfigId = (copyFrom.floodlightConfigId==null) ? null : (ConfigurableSetting) copyFrom.floodlightConfigId.copy();
		activityGroups = (copyFrom.activityGroups==null) ? null : (ConfigurableSetting[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.activityGroups,copyFrom.activityGroups.clone());
		activities = (copyFrom.activities==null) ? null : (GroupedItem[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.activities,copyFrom.activities.clone());
		clicksLookbackWindow = copyFrom.clicksLookbackWindow;
		impressionsLookbackWindow = copyFrom.impressionsLookbackWindow;
		maxInteractionGap = copyFrom.maxInteractionGap;
		maxClickInteractions = copyFrom.maxClickInteractions;
		maxImpressionInteractions = copyFrom.maxImpressionInteractions;
		pivotOnInteractionPath = copyFrom.pivotOnInteractionPath;
		includeAttributedIPConversions = copyFrom.includeAttributedIPConversions;
		includeUnattributedCookieConversions = copyFrom.includeUnattributedCookieConversions;
		includeUnattributedIPConversions = copyFrom.includeUnattributedIPConversions;
		conversionDimensions = (copyFrom.conversionDimensions==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.conversionDimensions,copyFrom.conversionDimensions.clone());
		perInteractionDimensions = (copyFrom.perInteractionDimensions==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.perInteractionDimensions,copyFrom.perInteractionDimensions.clone());
		metrics = (copyFrom.metrics==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.metrics,copyFrom.metrics.clone());
		customFloodlightVariables = (copyFrom.customFloodlightVariables==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.customFloodlightVariables,copyFrom.customFloodlightVariables.clone());
	}

	@MethodAnnotation
	protected void copyFields(PathToConversionDefinition copyFrom) {
		super.copyFields(copyFrom);
		floodlightConfigId = (copyFrom.floodlightConfigId==null) ? null : (ConfigurableSetting) copyFrom.floodlightConfigId.copy();
		activityGroups = (copyFrom.activityGroups==null) ? null : (ConfigurableSetting[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.activityGroups,copyFrom.activityGroups.clone());
		activities = (copyFrom.activities==null) ? null : (GroupedItem[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.activities,copyFrom.activities.clone());
		clicksLookbackWindow = copyFrom.clicksLookbackWindow;
		impressionsLookbackWindow = copyFrom.impressionsLookbackWindow;
		maxInteractionGap = copyFrom.maxInteractionGap;
		maxClickInteractions = copyFrom.maxClickInteractions;
		maxImpressionInteractions = copyFrom.maxImpressionInteractions;
		pivotOnInteractionPath = copyFrom.pivotOnInteractionPath;
		includeAttributedIPConversions = copyFrom.includeAttributedIPConversions;
		includeUnattributedCookieConversions = copyFrom.includeUnattributedCookieConversions;
		includeUnattributedIPConversions = copyFrom.includeUnattributedIPConversions;
		conversionDimensions = (copyFrom.conversionDimensions==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.conversionDimensions,copyFrom.conversionDimensions.clone());
		perInteractionDimensions = (copyFrom.perInteractionDimensions==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.perInteractionDimensions,copyFrom.perInteractionDimensions.clone());
		metrics = (copyFrom.metrics==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.metrics,copyFrom.metrics.clone());
		customFloodlightVariables = (copyFrom.customFloodlightVariables==null) ? null : (TypedName[]) com.quarelia.bean.ListCopier.copyElements(copyFrom.customFloodlightVariables,copyFrom.customFloodlightVariables.clone());
	}

	@MethodAnnotation
	@Override
	public Bean copy() { return new PathToConversionDefinition(this,null); }

	

	static private final String[] strings;
	static {
		String[] tmpStrings = new String[7];
		int tmpStringsCounter = 0;
		// Two blocks of length-prefixed entries, each XOR-decoded with its own key
		String stringsBlock = "";
		int stringsBlockLength = stringsBlock.length();
		char entryLength = '\u0012';
		int position = -1;
		int stringsKey = 10;
		boolean lastBlock = false;
		if (stringsBlock.length() > 0) while (true) {
			position++;
			char[] stringChars = stringsBlock.substring(position, position + entryLength).toCharArray();
			int index = 0;
			do {
				stringChars[index] ^= (char)(stringsKey ^ (index % 7 == 0 ? 0x1A : index % 7 == 1 ? 0x24 : index % 7 == 2 ? 0x62 : index % 7 == 3 ? 0x4E : index % 7 == 4 ? 0x2B : index % 7 == 5 ? 0x69 : 0x21));
				index++;
			} while (index < stringChars.length);
			tmpStrings[tmpStringsCounter++] = new String(stringChars).intern();
			position += entryLength;
			if (position < stringsBlockLength) {
				entryLength = stringsBlock.charAt(position);
				continue;
			}
			if (lastBlock) break;
			stringsBlock = "";
			stringsBlockLength = stringsBlock.length();
			entryLength = '\u000f';
			position = -1;
			stringsKey = 88;
			lastBlock = true;
		}
		strings = tmpStrings;
	}
}
