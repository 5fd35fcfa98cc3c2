/*
 * Serves a fixed list of report-type choices as a REST API service. At class load every
 * ReportDefinitionReportType constant except UNKNOWN becomes a ChoiceMeta whose value is the
 * constant name and whose display name comes from the AbstractDataset entry of the same name.
 * parseDocuments ignores its arguments and hands back that one list, and getDefaultValue reads its
 * first entry.
 */
package com.quarelia.datamodel;

import com.google.api.ads.adwords.lib.jaxb.v201802.ReportDefinitionReportType;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class AdWordsReportTypeSource implements RestApiService {

    public static final AdWordsReportTypeSource INSTANCE = new AdWordsReportTypeSource();
    
    public static final String reportTypesName = "AdWordsReportTypes";
    
    private static final List<ChoiceMeta> reportTypes;
    
    static {
        reportTypes = new ArrayList<>();
        // Enum order is kept, so the first choice is the first non-UNKNOWN constant in declaration
        // order, and getDefaultValue returns that constant.
        reportTypes.addAll(Arrays.asList(ReportDefinitionReportType.values()).stream()
                .filter(p->p!=ReportDefinitionReportType.UNKNOWN)
                .map(p->{return ChoiceMeta.of(p.name(), AbstractDataset.valueOf(p.name()).displayName, "");})
                .collect(Collectors.toList()));
    }

    @Override public ArrayCache getDescriptor() { return ArrayCache.DAILY; }
    
    @Override public final boolean isSupported() { return true; }


    @Override
    public String getName2() {
        return key;
    }
    
    
    /**
     * Set once by the static block below, interned, and returned unchanged by every getName2 call.
     */
    private static final String key;
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (79 ^ mask(i)));
            i++;
        } while (i < chars.length);
        key = new String(chars).intern();
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 41;
            case 1:
                return 22;
            case 2:
                return 102;
            case 3:
                return 64;
            case 4:
                return 89;
            case 5:
                return 59;
            default:
                return 91;
        }
    }
    
    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String countryCode, Locale locale, String token) throws Exception {
        // Returns the shared list itself rather than a copy, so a change made by one caller is
        // seen by every later call.
        return reportTypes;
    }
    
    public String getDefaultValue() {
        return reportTypes.get(0).value;
    }
}
