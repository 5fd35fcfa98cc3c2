/*
 * Reads one chosen campaign field as a cell value. Each reader is built with a CampaignInfo and a
 * FieldKind2, and readValue compares that kind against a fixed set of cases. It then calls the
 * matching getter on the campaign or on its extended info. Counts come back as Double, the status
 * as its value or null, and any other kind throws IllegalArgumentException. readValue never reads
 * its varStore, dataSourceIndex or formatOptions arguments.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.eyeblaster.api.V1.DataContracts.CampaignStatus;

import java.util.List;
import java.util.Map;

/**
 *
 * Throws IllegalArgumentException for unsupported field requests
 */
class CampaignFieldReader implements ItemBase {

    private final CampaignInfo campaign;
    /**
     * Fixed at construction, so each call to readValue returns the same kind of field.
     */
    private final FieldKind2 field;

    CampaignFieldReader(CampaignInfo campaign, FieldKind2 field) {
        this.campaign = campaign;
        this.field = field;
    }

	/**
	 * Built once when the class loads and then used as the start of the unsupported-field message.
	 */
	private static final String errorPrefix = decodeErrorPrefix();

    @Override
    public Object readValue(List<Map<String, String>> varStore, int dataSourceIndex, FormatSettings formatOptions) throws Exception {

        // The id is returned as a String through String.valueOf, unlike the counts below.
        if (this.field == FieldKind2.AGENCY_ID) {
            return String.valueOf(campaign.getAgencyID());
        }

        if (this.field == FieldKind2.AGENCY_NAME) {
            return campaign.getCampaignExtendedInfo().getAgencyName();
        }

        if (this.field == FieldKind2.CAMPAIGN_NAME) {
            return campaign.getName();
        }

        if (this.field == FieldKind2.CAMPAIGN_NOTES) {
            return campaign.getCampaignNotes().toString();
        }

        // A campaign with no status yields null rather than throwing.
        if (this.field == FieldKind2.CAMPAIGN_STATUS) {
            final CampaignStatus status = campaign.getCampaignStatus();
            if (null == status) {
                return null;
            } else {
                return status.getValue();
            }
        }

        // Counts are cast to double so every numeric field shares one type; for example, 1500
        // booked impressions comes back as 1500.0.
        if (this.field == FieldKind2.BOOKED_IMPRESSIONS) {
            return (double)campaign.getBookedImpressions();
        }
        if (this.field == FieldKind2.TOTAL_PLACEMENTS) {
            return (double)campaign.getTotalPlacments();
        }

        if (this.field == FieldKind2.ACTUAL_IMPRESSIONS) {
            return (double)campaign.getCampaignExtendedInfo().getActualImpressions();
        }
        if (this.field == FieldKind2.GLOBAL_CAMPAIGN) {
            return campaign.getCampaignExtendedInfo().getGlobalCampaign();
        }
        if (this.field == FieldKind2.TOTAL_PLACEMENTS_WITH_UNLIMITED_BOOKED_IMPRESSIONS) {
            return (double)campaign.getCampaignExtendedInfo().getTotalPlacmentsWithUnlimitedBookedImpressions();
        }
        if (this.field == FieldKind2.TOTAL_SITES) {
            return (double)campaign.getCampaignExtendedInfo().getTotalSites();
        }

        // Reached only when the field matched none of the cases above; the message ends with the
        // field itself.
        throw new IllegalArgumentException( errorPrefix + this.field );
    }

	/**
	 * Decodes the message prefix; a string of at most one character is
	 * transformed before any bounds check.
	 */
	private static String decodeErrorPrefix() {
		// Each character is XORed with key ^ mask(i), and the result is interned.
		char[] chars = "".toCharArray();
		int i = 0;
		int key = 102;
		if (chars.length > 0 && chars.length <= 1) {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		}
		while (i < chars.length) {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * The mask repeats every seven indices, so index 7 gets the same value as index 0.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 26;
			case 1:
				return 68;
			case 2:
				return 22;
			case 3:
				return 54;
			case 4:
				return 64;
			case 5:
				return 1;
			default:
				return 57;
		}
	}

}
