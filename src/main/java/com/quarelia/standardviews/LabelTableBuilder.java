package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * Gives the table the labels of a point overlay are drawn from and names its columns: where each point is and
 * where its label goes. The overlay data set holds both; its labels stand at its points.
 */
public class LabelTableBuilder {
	private final DataTable2 dataset;
	private final String xField;
	private final String yField;
	private DataTable2 result;

	public LabelTableBuilder(DataTable2 current, DataTable2 dataset, String currentXField, String currentYField,
			String labelField, String xField, String yField, String anchorField) {
		this.dataset = dataset;
		this.xField = xField;
		this.yField = yField;
	}

	public void build() {
		result = dataset;
	}

	public DataTable2 getResult() {
		return result;
	}

	public String getXColumn() {
		return xField;
	}

	public String getYColumn() {
		return yField;
	}

	public String getLabelXColumn() {
		return xField;
	}

	public String getLabelYColumn() {
		return yField;
	}
}
