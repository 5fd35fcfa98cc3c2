package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

/**
 * The fields of the Sizmek performance report (CampaignReportSource2) by data level: the campaign's own fields, read
 * from the campaign (the CampaignItem kinds), and at the placement level the placement and ad of each report row,
 * named from the row's placement and ad id columns (PLACEMENT_CHANGES, AD_CHANGES: their name is the key of the id
 * column in the report rows). Each field's name is its key, as the options' field list holds it.
 */
final class ChangeSource {

	static final CampaignItem PLACEMENT_CHANGES = new PlacementFactory(meta("PlacementID", DataType2.STRING), "PlacementID", true);

	static final CampaignItem AD_CHANGES = new AdItem(meta("AdID", DataType2.STRING), "AdID", true);

	private static final List<CampaignItem> CAMPAIGN_FIELDS = Arrays.<CampaignItem>asList(
			new CampaignFactory(meta("CampaignID", DataType2.STRING), "CampaignID"),
			new CampaignNameItem(meta("CampaignName", DataType2.STRING), "CampaignName"),
			new CampaignStatusFactory(meta("CampaignStatus", DataType2.STRING), "CampaignStatus"),
			new CampaignNotesItem(meta("CampaignNotes", DataType2.STRING), "CampaignNotes"),
			new GlobalCampaignFactory(meta("GlobalCampaign", DataType2.STRING), "GlobalCampaign"),
			new AgencyFactory(meta("AgencyID", DataType2.STRING), "AgencyID"),
			new AgencyNameItem(meta("AgencyName", DataType2.STRING), "AgencyName"),
			new CampaignImpressionsMetric(meta("ActualImpressions", DataType2.DOUBLE), "ActualImpressions"),
			new CampaignPlacementInfo(meta("TotalPlacements", DataType2.DOUBLE), "TotalPlacements"),
			new TotalPlacementsItem(meta("TotalPlacementsWithUnlimitedBookedImpressions", DataType2.DOUBLE),
					"TotalPlacementsWithUnlimitedBookedImpressions"),
			new TotalSitesItem(meta("TotalSites", DataType2.DOUBLE), "TotalSites"));

	private ChangeSource() {
	}

	private static FieldMeta meta(String name, DataType2 type) {
		return new FieldMeta(name, type, null);
	}

	/** All the fields of the data level. */
	static List<CampaignItem> itemsFor(DataLevel dataLevel) {
		final List<CampaignItem> items = new ArrayList<>(CAMPAIGN_FIELDS);
		if (dataLevel == DataLevel.PLACEMENT) {
			items.add(PLACEMENT_CHANGES);
			items.add(AD_CHANGES);
		}
		return items;
	}

	/** All the fields of the data level. */
	static List<CampaignItem> fieldsFor(DataLevel dataLevel) {
		return itemsFor(dataLevel);
	}

	/** The fields of the data level with the given names, in the order of the names. */
	static List<CampaignItem> fieldsFor(DataLevel dataLevel, List<String> names) {
		if (names == null) {
			return Collections.emptyList();
		}
		final List<CampaignItem> items = itemsFor(dataLevel);
		final List<CampaignItem> result = new ArrayList<>(names.size());
		for (String name : names) {
			for (CampaignItem item : items) {
				if (item.getName().equals(name)) {
					result.add(item);
				}
			}
		}
		return result;
	}
}
