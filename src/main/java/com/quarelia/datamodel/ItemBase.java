package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.util.List;
import java.util.Map;

/**
 * Reads the value of one report cell: the value of a field for the row at <code>rowIndex</code> of
 * the raw report rows (each row a map from field key to text). A campaign report field
 * ({@link CampaignItem#createItem}) hands one out for each campaign.
 */
public interface ItemBase {

	Object readValue(List<Map<String, String>> rows, int rowIndex, FormatSettings settings) throws Exception;
}
