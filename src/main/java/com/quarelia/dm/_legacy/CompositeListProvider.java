/*
 * Multi-select list of Campaign3 items for the report settings panel, fed by its advertiser and
 * agency panels. loadItem takes the advertiser selection, or the agency selection when no
 * advertiser is selected. listItems then gathers campaigns per advertiser, and per agency when
 * there are no advertisers or the list mode is 0. The title key is built once in a static
 * initializer and resolved through Messages when the panel is built.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class CompositeListProvider extends AbstractLoadableListPanel<
		Campaign3,
		CampaignListData> {

	public CompositeListProvider(ReportSettingsPanel source) {
		super(source, SelectionMode.MULTI, true, com.quarelia.util.Messages.get(TITLE)+"");
	}

	// private fields

	private static final int[] _n2_1mod7_ = new int[]{98, 2, 82, 53, 119, 119, 90};

	/**
	 * Built by XOR-ing each character of the key with n and with the table entry at its position
	 * modulo 7, then interned.
	 */
	private static final String TITLE;
	static {
		String key = "";
		char[] charArray = key.toCharArray();
		int length = charArray.length;
		if (length <= 1) {
			length = 0;
		} else {
			length = 1;
		}
		int n = 90;
		char[] _charArray = charArray;
		int n2 = 0;
		// An empty key skips the loop and interns the unchanged array.
		if (charArray.length == 0) TITLE = new String(_charArray).intern(); else while (true) {
			if (length == 0) {
				while (true) {
					char[] array = charArray;

					int limit = n2;
					array[limit] = (char)(array[limit] ^ (n ^ (_n2_1mod7_[n2 % _n2_1mod7_.length])));



					limit=n2;
					array=_charArray;
					// _n2_1mod7_.length == 7

					n2++;
					if (n != 0) {
						length = 1;
						break;
					}
					n = n;
					charArray = array;
					n2 = limit;
				}
			}
			if (_charArray.length <= n2) {
				TITLE = new String(_charArray).intern();
				break;
			}
			length = 0;
		}
	}

	@Override protected AbstractLoadableListPanel[] createChildLoaders() {
		// The advertiser panel is listed before the agency panel.
		return new AbstractLoadableListPanel[] { source.getAdvertiserPanel(), source.getAgencyPanel() };
	}

	@Override protected CampaignListData newData() {
        return new CampaignListData();
	}

	@Override protected CampaignListData loadItem() {
        // A null result from the superclass is passed on unchanged, with no selection read.
        CampaignListData data = super.loadItem();
		if (data == null) return null;

        data.advertisers = source.getAdvertiserPanel().getSelectedItems();
        // The agency is read only when the advertiser selection is null, so listItems can fall
        // back to it.
        if (data.advertisers == null)
            data.agency =source.getAgencyPanel().getSelectedItem();

		return data;
	}

	@Override public List<Campaign3> listItems(TaskNode node, CampaignListData data) throws Exception {
		// Example: with advertisers [A, B] and mode 1, the result holds A's campaigns then B's.
		// With mode 0 the loop stops after A, and the agency's campaigns are appended.
		int mode = ListSupport.getMode();
		ArrayList<Campaign3> result = new ArrayList<Campaign3>();
		// A null advertiser array becomes an empty one, so the loop is skipped and only the agency
		// lookup runs.
		for(Advertiser a: data.advertisers != null ? data.advertisers : new Advertiser[0]) {
			result.addAll(DefaultSettings.getCampaignsByAdvertiser(data.source, a.id, false));
			if (mode == 0)
				break;
		}
		// Reached with null advertisers, this dereferences data.agency, so a null agency throws
		// NullPointerException. Campaigns returned by both lookups are not de-duplicated.
		if (data.advertisers == null || mode == 0)
			result.addAll(DefaultSettings.getCampaignsByAgency(data.source, data.agency.id, false));

		return result;
	}
}
