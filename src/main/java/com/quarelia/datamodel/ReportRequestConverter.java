package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.DimensionValue;
import com.quarelia.ParamRegistry;
import com.quarelia.dm._legacy.DateRangeEnum;
import com.quarelia.dm._legacy.ConfigurableSetting;
import com.quarelia.dm._legacy.DefaultReportService;
import com.quarelia.dm._legacy.FloodlightReport;
import com.quarelia.dm.DoubleClickReachReportOptions;
import com.quarelia.dm.FloodlightReportOptions;
import com.quarelia.dm._legacy.GroupedItem;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.SourceBlock;
import com.quarelia.dm._legacy.Dimension;
import com.quarelia.dm._legacy.PathToConversionDefinition;
import com.quarelia.dm._legacy.StackTrace;
import com.quarelia.dm._legacy.ReportValue;
import com.quarelia.dm._legacy.TileActionNamed;
import com.quarelia.dm._legacy.ReportDefinition;
import com.quarelia.dm._legacy.TypedName;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemTimeZones;

public class ReportRequestConverter extends Diagnostics2<DoubleClickOptions, BlockBase> {

	private static final String[] STRINGS;
	public static final ReportRequestConverter INSTANCE;

	static {
		// Decodes the packed message strings.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0015';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 28;
					break;
				case 4:
					key = 106;
					break;
				case 5:
					key = 85;
					break;
				default:
					key = 101;
					break;
				}
				chars[index] = (char) (chars[index] ^ (38 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		STRINGS = decoded;
		INSTANCE = new ReportRequestConverter();
	}

	private ReportRequestConverter() {
	}

	@Override
	public BlockDefinition<DoubleClickOptions> getFactory() {
		return ReportFactory2.instance;
	}

	@Override
	public boolean canConvert(BlockBase anyLegacyNode) {
		if (anyLegacyNode instanceof SourceBlock == false) {
			return false;
		}
		SourceBlock reductionNode = (SourceBlock) anyLegacyNode;
		if (reductionNode.importMethodNameInternal == null || reductionNode.source == null) {
			return false;
		}
		return reductionNode.source instanceof ReportValue;
	}

	@Override
	protected Block<DoubleClickOptions> createNode(BlockBase anyLegacyNode, FormatSettings formatSettings,
			ParamRegistry paramRegistry) {

		Block node = ReportFactory2.instance.createBlock();
		SourceBlock reductionNode = (SourceBlock) anyLegacyNode;
		ReportValue source = (ReportValue) reductionNode.source;

		node.setOptions(buildRequest(source));
		return node;
	}

	private DoubleClickOptions buildRequest(ReportValue source) {

		DoubleClickOptions request = new DoubleClickOptions();
		if (source.service instanceof DefaultReportService) {
			MessageDialogs.showNotice(STRINGS[0], STRINGS[1]);
		}
		if (source.service instanceof TileActionNamed) {
			fillReportOptions((TileActionNamed) source.service, request);
		}
		return request;
	}

	private void fillReportOptions(TileActionNamed reportTask, DoubleClickOptions request) {

		if (reportTask.profile != null) {
			request.profile = Long.toString(reportTask.profile.profileId);
		}

		if (reportTask.report instanceof ReportDefinition) {
			ReportDefinition params = (ReportDefinition) reportTask.report;
			StandardReportOptions report = new StandardReportOptions();
			request.reportOptions = report;
			report.synchronous = reportTask.synchronous;
			report.dateRangeType = toDateRangeType(params.relativeDateRange);
			if (report.dateRangeType == DateRangeType2.CUSTOM && params.customDateRange != null) {
				DateRangeHelper.setRangeFromSelection(params.customDateRange, report.customDateRangeOptions,
						SystemTimeZones.fixedZone);
			}
			if (params.dimensionFilters != null) {
				for (Dimension filter : params.dimensionFilters) {
					DoubleClickStandardFilterOptions o = new DoubleClickStandardFilterOptions();
					o.dimension = filter.dimensionName;
					o.confirmed = true;
					o.filterType = FilterType4.ALL_VALUES;
					for (ConfigurableSetting dimensionValue : filter.values) {
						o.dimensionValues.add(resolveDimensionValue(dimensionValue));
					}
					report.dimensionFilters.add(o);
				}
			}
			if (params.dimensions != null) {
				for (TypedName typedName : params.dimensions) {
					report.dimensions.add(typedName.name);
				}
			}
			if (params.metrics != null) {
				for (TypedName typedName : params.metrics) {
					report.metrics.add(typedName.name);
				}
			}
			if (params.activityGroups != null) {
				for (ConfigurableSetting v : params.activityGroups) {
					report.activityOptions.activityGroups.add(resolveDimensionValue(v));
				}
			}
			if (params.activities != null) {
				for (GroupedItem v : params.activities) {
					report.activityOptions.activities.add(resolveDimensionValue(v));
				}
			}
			if (params.activityMetrics != null) {
				for (TypedName typedName : params.activityMetrics) {
					report.activityOptions.activityMetrics.add(typedName.name);
				}
			}
			if (report.activityOptions.activities.size() > 0) {
				report.activityOptions.activityType = ActivityType.SHOW_EACH_ACTIVITY;
			} else if (report.activityOptions.activityGroups.size() > 0) {
				report.activityOptions.activityType = ActivityType.ROLL_UP_BY_GROUP;
			} else {
				report.activityOptions.activityType = ActivityType.NONE;
			}
			if (params.richMedia != null) {
				for (ConfigurableSetting v : params.richMedia) {
					report.richMediaEvents.add(resolveDimensionValue(v));
				}
			}
			return;
		}
		if (reportTask.report instanceof FloodlightReport) {
			FloodlightReport params = (FloodlightReport) reportTask.report;
			FloodlightReportOptions report = new FloodlightReportOptions();
			request.reportOptions = report;
			report.synchronous = reportTask.synchronous;
			report.dateRangeType = toDateRangeType(params.relativeDateRange);
			if (report.dateRangeType == DateRangeType2.CUSTOM && params.customDateRange != null) {
				DateRangeHelper.setRangeFromSelection(params.customDateRange, report.customDateRangeOptions,
						SystemTimeZones.fixedZone);
			}
			if (params.floodlightConfigId != null) {
				report.floodlightId = resolveDimensionValue(params.floodlightConfigId);
			}
			if (params.includeAttributedIPConversions != null) {
				report.includeAttributedIPConversions = params.includeAttributedIPConversions;
			}
			if (params.includeUnattributedCookieConversions != null) {
				report.includeUnattributedCookieConversions = params.includeUnattributedCookieConversions;
			}
			if (params.includeUnattributedIPConversions != null) {
				report.includeUnattributedIPConversions = params.includeUnattributedIPConversions;
			}
			if (params.dimensionFilters != null) {
				for (Dimension filter : params.dimensionFilters) {
					FloodlightReportFilterOptions o = new FloodlightReportFilterOptions();
					o.dimension = filter.dimensionName;
					o.confirmed = true;
					o.filterType = FilterType4.ALL_VALUES;
					for (ConfigurableSetting dimensionValue : filter.values) {
						o.dimensionValues.add(resolveDimensionValue(dimensionValue));
					}
					report.dimensionFilters.add(o);
				}
			}
			if (params.dimensions != null) {
				for (TypedName typedName : params.dimensions) {
					report.dimensions.add(typedName.name);
				}
			}
			if (params.metrics != null) {
				for (TypedName typedName : params.metrics) {
					report.metrics.add(typedName.name);
				}
			}
			return;
		}
		if (reportTask.report instanceof StackTrace) {
			StackTrace params = (StackTrace) reportTask.report;
			DoubleClickReachReportOptions report = new DoubleClickReachReportOptions();
			request.reportOptions = report;
			report.synchronous = reportTask.synchronous;
			report.dateRangeType = toDateRangeType(params.relativeDateRange);
			if (report.dateRangeType == DateRangeType2.CUSTOM && params.customDateRange != null) {
				DateRangeHelper.setRangeFromSelection(params.customDateRange, report.customDateRangeOptions,
						SystemTimeZones.fixedZone);
			}
			if (params.dimensionFilters != null) {
				for (Dimension filter : params.dimensionFilters) {
					DoubleClickReachReportFilterOptions o = new DoubleClickReachReportFilterOptions();
					o.dimension = filter.dimensionName;
					o.confirmed = true;
					o.filterType = FilterType4.ALL_VALUES;
					for (ConfigurableSetting dimensionValue : filter.values) {
						o.dimensionValues.add(resolveDimensionValue(dimensionValue));
					}
					report.dimensionFilters.add(o);
				}
			}
			if (params.dimensions != null) {
				for (TypedName typedName : params.dimensions) {
					report.dimensions.add(typedName.name);
				}
			}
			if (params.metrics != null) {
				for (TypedName typedName : params.metrics) {
					report.metrics.add(typedName.name);
				}
			}
			if (params.reachByFrequencyMetrics != null) {
				for (TypedName typedName : params.reachByFrequencyMetrics) {
					report.reachByFrequencyMetrics.add(typedName.name);
				}
			}
			if (params.activityGroups != null) {
				for (ConfigurableSetting v : params.activityGroups) {
					report.activityOptions.activityGroups.add(resolveDimensionValue(v));
				}
			}
			if (params.activities != null) {
				for (GroupedItem v : params.activities) {
					report.activityOptions.activities.add(resolveDimensionValue(v));
				}
			}
			if (params.activityMetrics != null) {
				for (TypedName typedName : params.activityMetrics) {
					report.activityOptions.activityMetrics.add(typedName.name);
				}
			}
			if (report.activityOptions.activities.size() > 0) {
				report.activityOptions.activityType = ActivityType2.SHOW_EACH_ACTIVITY;
			} else if (report.activityOptions.activityGroups.size() > 0) {
				report.activityOptions.activityType = ActivityType2.ROLL_UP_BY_GROUP;
			} else {
				report.activityOptions.activityType = ActivityType2.NONE;
			}
			if (params.richMedia != null) {
				for (ConfigurableSetting v : params.richMedia) {
					report.richMediaEvents.add(resolveDimensionValue(v));
				}
			}
			return;
		}
		if (reportTask.report instanceof PathToConversionDefinition) {
			PathToConversionDefinition params = (PathToConversionDefinition) reportTask.report;
			PathToConversionReportOptions report = new PathToConversionReportOptions();
			request.reportOptions = report;
			report.synchronous = reportTask.synchronous;
			report.dateRangeType = toDateRangeType(params.relativeDateRange);
			if (report.dateRangeType == DateRangeType2.CUSTOM && params.customDateRange != null) {
				DateRangeHelper.setRangeFromSelection(params.customDateRange, report.customDateRangeOptions,
						SystemTimeZones.fixedZone);
			}
			if (params.floodlightConfigId != null) {
				report.floodlightId = resolveDimensionValue(params.floodlightConfigId);
			}
			if (params.activityGroups != null) {
				for (ConfigurableSetting v : params.activityGroups) {
					report.activityGroups.add(resolveDimensionValue(v));
				}
			}
			if (params.activities != null) {
				for (GroupedItem v : params.activities) {
					report.activities.add(resolveDimensionValue(v));
				}
			}
			if (params.clicksLookbackWindow != null) {
				report.clicksLookbackWindow = params.clicksLookbackWindow;
			}
			if (params.impressionsLookbackWindow != null) {
				report.impressionsLookbackWindow = params.impressionsLookbackWindow;
			}
			if (params.maxInteractionGap != null) {
				report.maxInteractionGap = params.maxInteractionGap;
			}
			if (params.maxClickInteractions != null) {
				report.maxClickInteractions = params.maxClickInteractions;
			}
			if (params.maxImpressionInteractions != null) {
				report.maxImpressionInteractions = params.maxImpressionInteractions;
			}
			if (params.pivotOnInteractionPath != null) {
				report.pivotOnInteractionPath = params.pivotOnInteractionPath;
			}
			if (params.includeAttributedIPConversions != null) {
				report.includeAttributedIPConversions = params.includeAttributedIPConversions;
			}
			if (params.includeUnattributedCookieConversions != null) {
				report.includeUnattributedCookieConversions = params.includeUnattributedCookieConversions;
			}
			if (params.includeUnattributedIPConversions != null) {
				report.includeUnattributedIPConversions = params.includeUnattributedIPConversions;
			}
			if (params.conversionDimensions != null) {
				for (TypedName typedName : params.conversionDimensions) {
					report.conversionDimensions.add(typedName.name);
				}
			}
			if (params.perInteractionDimensions != null) {
				for (TypedName typedName : params.perInteractionDimensions) {
					report.perInteractionDimensions.add(typedName.name);
				}
			}
			if (params.metrics != null) {
				for (TypedName typedName : params.metrics) {
					report.metrics.add(typedName.name);
				}
			}
			if (params.customFloodlightVariables != null) {
				for (TypedName typedName : params.customFloodlightVariables) {
					report.customFloodlightVariables.add(typedName.name);
				}
			}
			return;
		}

		if (reportTask.serverReport != null) {
			ServerReportOptions report = new ServerReportOptions();
			request.reportOptions = report;
			report.report = Long.toString(reportTask.serverReport.reportId);
		}

	}

	private DateRangeType2 toDateRangeType(DateRangeEnum dateRange) {

		if (dateRange == DateRangeEnum.CUSTOM) {
			return DateRangeType2.CUSTOM;
		}
		if (dateRange == DateRangeEnum.TODAY) {
			return DateRangeType2.TODAY;
		}
		if (dateRange == DateRangeEnum.YESTERDAY) {
			return DateRangeType2.YESTERDAY;
		}
		if (dateRange == DateRangeEnum.WEEK_TO_DATE) {
			return DateRangeType2.WEEK_TO_DATE;
		}
		if (dateRange == DateRangeEnum.MONTH_TO_DATE) {
			return DateRangeType2.MONTH_TO_DATE;
		}
		if (dateRange == DateRangeEnum.QUARTER_TO_DATE) {
			return DateRangeType2.QUARTER_TO_DATE;
		}
		if (dateRange == DateRangeEnum.YEAR_TO_DATE) {
			return DateRangeType2.YEAR_TO_DATE;
		}
		if (dateRange == DateRangeEnum.PREVIOUS_WEEK) {
			return DateRangeType2.PREVIOUS_WEEK;
		}
		if (dateRange == DateRangeEnum.PREVIOUS_MONTH) {
			return DateRangeType2.PREVIOUS_MONTH;
		}
		if (dateRange == DateRangeEnum.PREVIOUS_QUARTER) {
			return DateRangeType2.PREVIOUS_QUARTER;
		}
		if (dateRange == DateRangeEnum.PREVIOUS_YEAR) {
			return DateRangeType2.PREVIOUS_YEAR;
		}
		if (dateRange == DateRangeEnum.LAST_7_DAYS) {
			return DateRangeType2.LAST_7_DAYS;
		}
		if (dateRange == DateRangeEnum.LAST_30_DAYS) {
			return DateRangeType2.LAST_30_DAYS;
		}
		if (dateRange == DateRangeEnum.LAST_90_DAYS) {
			return DateRangeType2.LAST_90_DAYS;
		}
		if (dateRange == DateRangeEnum.LAST_365_DAYS) {
			return DateRangeType2.LAST_365_DAYS;
		}
		if (dateRange == DateRangeEnum.LAST_24_MONTHS) {
			return DateRangeType2.LAST_24_MONTHS;
		}
		return null;
	}

	private String resolveDimensionValue(ConfigurableSetting dim) {

		DimensionValue actualDim = new DimensionValue();
		actualDim.setId(dim.id);
		actualDim.setValue(dim.value);
		return ReportRequestBuilder.toRestDimension(actualDim).value;
	}

	@Override
	protected BlockBase createLegacyBlock(Block<DoubleClickOptions> node, FormatSettings formatSettings) {

		return null;
	}
}
