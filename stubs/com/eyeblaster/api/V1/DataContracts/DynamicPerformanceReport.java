/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.V1.DataContracts;

public class DynamicPerformanceReport extends ReportBase {

    private String campaignID;

    public void setCampaignID(String campaignID) {
        this.campaignID = campaignID;
    }

    private String conversionTagsIDsFilters;

    public void setConversionTagsIDsFilters(String conversionTagsIDsFilters) {
        this.conversionTagsIDsFilters = conversionTagsIDsFilters;
    }

    private String customFilter1;

    public void setCustomFilter1(String customFilter1) {
        this.customFilter1 = customFilter1;
    }

    private String customFilter2;

    public void setCustomFilter2(String customFilter2) {
        this.customFilter2 = customFilter2;
    }

    private String customFilter3;

    public void setCustomFilter3(String customFilter3) {
        this.customFilter3 = customFilter3;
    }

    private int customizationParameter;

    public void setCustomizationParameter(int customizationParameter) {
        this.customizationParameter = customizationParameter;
    }
}
