/*
 * Statistics model whose content is built from the results of a ResultsSource, starting from
 * ItemKind.DEFAULT as its state. The source stays in a public field, and a String array is held in
 * a class-wide static field that all instances share.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

public class ResultsModel extends AbstractStatisticsPanel<ItemKind, BasicAnalysisItem, ExtendedItem> {

	public final ResultsSource	source;

	private static String[]		flags;

	static {
		if (getFlags () != null) {
			setFlags (new String[4]);
		}
	}

	public ResultsModel (ResultsSource source) {
		super (source, ItemKind.DEFAULT);
		this.source = source;
		if (Bean.getRegistryInstance () == null) {
			setFlags (new String[4]);
		}
	}

	@Override
	protected RStatisticsRunner createContent () throws ContextException {
		final String[] current = getFlags ();
		// The results are fetched from the source each time content is created and paired with the
		// current state.
		final ResultContent content = new ResultContent (getState(), source.getResults());
		if (current != null) {
			Bean.setFlags (new String[4]);
		}
		return content;
	}

	public static void setFlags (String[] flags) {
		ResultsModel.flags = flags;
	}

	public static String[] getFlags () {
		return flags;
	}

}
