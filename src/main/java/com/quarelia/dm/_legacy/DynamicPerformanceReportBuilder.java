/*
 * Builds a dynamic performance report request from the conversion tags, campaigns, date range, two
 * custom filter lists and resolution given at construction. createReportBase turns each list into
 * a filter string by appending item ids or internal names in list order. It sets the start and end
 * dates through ReportDates.fromMillis, a fixed customization parameter and the resolution id as
 * the third custom filter, then returns the filled DynamicPerformanceReport. While building the
 * campaign filter it also prints each campaign and the finished filter to standard output.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.V1.DataContracts.DynamicPerformanceReport;
import com.eyeblaster.api.V1.DataContracts.ReportBase;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

import java.util.List;

public class DynamicPerformanceReportBuilder extends AnalyticsReportFetcher
{
    /**
     * Optional: when null or empty, the conversion tag filter is not set on the report.
     */
    private final List<ConversionTag> conversionTags;
    /**
     * Must not be null: createReportBase calls size() on it without a null check.
     */
    private final List<Campaign3> campaigns;
    /**
     * Report period bounds in milliseconds; both are converted with ReportDates.fromMillis.
     */
    private final long startDate;
    private final long endDate;
    /**
     * Optional lists whose internalName values become custom filters 1 and 2; when null or empty,
     * the matching filter is left unset.
     */
    private final List<Metric2> customFilters1;
    private final List<GroupByLevel> customFilters2;
    /**
     * Only its id is read, as the text of the third custom filter.
     */
    private final Resolution settings;
    /**
     * Console prefixes: index 1 comes before each campaign's id and name, and index 0 before the
     * joined campaign filter.
     */
    private static final String[] logLabels;
    
    static {
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 11;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int length = chars.length;
            int index = 0;
            // a string of at most one character is decoded once before the bounds check
            boolean decodeFirst = length <= 1;
            while (decodeFirst || index < length) {
                decodeFirst = false;
                int key;
                switch (index % 7) {
                    case 0: { key = 89; break; }
                    case 1: { key = 97; break; }
                    case 2: { key = 69; break; }
                    case 3: { key = 105; break; }
                    case 4: { key = 123; break; }
                    case 5: { key = 119; break; }
                    default: { key = 124; break; }
                }
                chars[index] = (char) (chars[index] ^ (40 ^ key));
                index++;
            }
            strings[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        logLabels = strings;
    }
    
    public DynamicPerformanceReportBuilder(final List<ConversionTag> conversionTags, final List<Campaign3> campaigns, final long startDate, final long endDate, final List<Metric2> customFilters1, final List<GroupByLevel> customFilters2, final Resolution settings) {
        Metric2.getState();
        this.conversionTags = conversionTags;
        this.campaigns = campaigns;
        this.startDate = startDate;
        this.endDate = endDate;
        this.customFilters1 = customFilters1;
        this.customFilters2 = customFilters2;
        this.settings = settings;
        if (Bean.getRegistryInstance() == null) {
          Metric2.setState(new int[2]);
        }
    }
    
    @Override
    protected ReportBase createReportBase(final FormatSettings formatSettings) {
      int[] cursorState = Metric2.getState();
      final DynamicPerformanceReport dynamicReport = new DynamicPerformanceReport();
      // Set only when there is at least one tag, so an empty list sends no conversion tag filter
      // at all rather than an empty one.
      if (this.conversionTags != null && this.conversionTags.size() > 0) {
        final StringBuilder tagFilter = new StringBuilder();
        int tagIdx = 0;
        while (tagIdx < this.conversionTags.size()) {
            if (tagIdx != 0) {
                tagFilter.append("");
            }
            tagFilter.append(this.conversionTags.get(tagIdx).id);
            ++tagIdx;
            if (cursorState == null) {
              Bean.setStrings(new String[1]);
              break;
            }
        }
        dynamicReport.setConversionTagsIDsFilters(tagFilter.toString());
      }
      // Unlike the other filters, the campaign filter is set unconditionally, which gives an empty
      // string when campaigns is empty.
      final StringBuilder campaignFilter = new StringBuilder();
      int campIdx = 0;
      while (campIdx < this.campaigns.size()) {
          // Logs the campaign's id and name before its id is added to the filter.
          System.out.println(logLabels[1] + this.campaigns.get(campIdx).id + "" + this.campaigns.get(campIdx).name);
          if (campIdx != 0) {
              campaignFilter.append("");
          }
          campaignFilter.append(this.campaigns.get(campIdx).id);
          ++campIdx;
          if (cursorState == null) {
            break;
          }
      }
      System.out.println(logLabels[0] + campaignFilter.toString());
      dynamicReport.setCampaignID(campaignFilter.toString());
      dynamicReport.setReportStartDate(ReportDates.fromMillis(this.startDate));
      dynamicReport.setReporEndtDate(ReportDates.fromMillis(this.endDate));
      dynamicReport.setCustomizationParameter(26);
      
      // Custom filters 1 and 2 follow the same rule as the conversion tags: each item's
      // internalName is appended, and the filter is set only for a non-empty list.
      if (this.customFilters1 != null && this.customFilters1.size() > 0) {
        final StringBuilder cf1Buffer = new StringBuilder();
        int cf1Idx = 0;
        while (cf1Idx < this.customFilters1.size()) {
            if (cf1Idx != 0) {
                cf1Buffer.append("");
            }
            cf1Buffer.append(this.customFilters1.get(cf1Idx).internalName);
            ++cf1Idx;
            if (cursorState == null) {
              break;
            }
        }
        dynamicReport.setCustomFilter1(cf1Buffer.toString());
      }
      if (this.customFilters2 != null && this.customFilters2.size() > 0) {
        final StringBuilder cf2Buffer = new StringBuilder();
        int cf2Idx = 0;
        while (cf2Idx < this.customFilters2.size()) {
            if (cf2Idx != 0) {
                cf2Buffer.append("");
            }
            cf2Buffer.append(this.customFilters2.get(cf2Idx).internalName);
            ++cf2Idx;
            if (cursorState == null) {
              break;
            }
        }
        dynamicReport.setCustomFilter2(cf2Buffer.toString());
      }
      
      
      // Always set from the resolution id, so settings must not be null.
      dynamicReport.setCustomFilter3(String.valueOf(this.settings.id));
      
      return dynamicReport;
    }
}
