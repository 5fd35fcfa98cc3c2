/*
 * Record holding one column's cells, built either from a table column through a cell buffer or by
 * reading a stream. Reading and writing share one layout: a start index, a cell count, then the
 * cells, where a cell with a multiplier is followed only by the bare values of its run.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ObjectDescriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiCellRecord extends ElementTypeRegistry {

	public int first;
	public int lengthOf_cells;

	public CellValue[] cells;

	public MultiCellRecord() {
	}

	public MultiCellRecord(int index, DataTable2 table, LabelTable labelTable) {
		super(table);
		fillCells(index, table, labelTable);
	}

	/**
	 * The last argument is stored as the cell count, not as an end index; fillCells then replaces
	 * it with the number of records produced.
	 */
	public MultiCellRecord(int index, DataTable2 table, LabelTable labelTable, int first, int last) {
		super(table);
		this.first = first;
		this.lengthOf_cells = last;

		fillCells(index, table, labelTable);
	}

	@Override
	public void readFrom(RangeReader input) throws IOException {
		this.first = input.asDataInput().readInt();
		this.lengthOf_cells = input.asDataInput().readInt();
		if (this.lengthOf_cells < 0) {
			throw new IOException("Invalid cell count: " + this.lengthOf_cells);
		}

		List<CellValue> read = new ArrayList<CellValue>();

		for (int i = 0; i < this.lengthOf_cells; i++) {
			CellValue cell = new CellValue();
			cell.readFrom(input);
			read.add(cell);

			// a cell with a multiplier stands for a run of following cells sharing its type and format
			if (cell.hasMulCount) {
				int n = 1;
				// Example: mulCount 3 at i = 2 with a count of 10 adds copies for n = 1 and 2,
				// then i becomes 4 and the loop's i++ moves on to 5, past the run.
				while (n < cell.mulCount) {
					// Run members past the declared count are neither read nor added, so the array
					// can end up shorter than lengthOf_cells.
					if (i + n < this.lengthOf_cells) {
						CellValue cell2 = new CellValue();
						cell2.type = cell.type;
						cell2.hasDelta = false;
						cell2.hasMulCount = false;
						cell2.hasFormatIndex = cell.hasFormatIndex;
						cell2.formatIndex = cell.formatIndex;
						if (cell.hasDelta) {
							cell2.data = cell2.extrapolate(cell, n);
						} else {
							cell2.data = cell2.readValue(input);
						}
						read.add(cell2);
					}
					n++;
				}
				i += (n - 1);
			}
		}

		this.cells = read.toArray(new CellValue[0]);
	}

	@Override
	public String toString() {
		return lengthOf_cells + "," + ObjectDescriber.describe(cells);
	}

	@Override
	public void writeTo(ObjectWriter output) throws IOException {
		output.out.writeInt(this.first);
		output.out.writeInt(this.lengthOf_cells);

		for (int i = 0; i < this.lengthOf_cells; i++) {
			CellValue cell = this.cells[i];

			cell.writeTo(output);

			if (cell.hasMulCount) {

				int n = 1;
				while (n < cell.mulCount) {
					if (i + n < this.lengthOf_cells) {
						CellValue cell2 = this.cells[i + n];
						cell2.writeData(output);
					}
					n++;
				}
				i += (n - 1);
			}
		}
	}

	public void dump2(String s) {
		System.err.println(s + ObjectDescriber.describe(this.cells));
	}

	@Override
	public void apply(DataTable2 table) {
		this.first = 0;
		// E.g. a last row of 9 gives a count of 10.
		this.lengthOf_cells = table.getLastRow() + 1;
	}

	private void fillCells(int column, DataTable2 values, LabelTable subNodes) {
		ExcelCellBuffer records = new ExcelCellBuffer(subNodes);
		FormatSettings fmt = values.getFormat(column);

		// The header is written only for a range starting at 0.
		if (this.first == 0) {
			records.write(values.getHeader(column), fmt);
		}
		for (int i = this.first; i < (this.first + this.lengthOf_cells); i++) {
			records.write(values.getValueAt(column, i), fmt);
		}
		records.flush();
		this.cells = records.toRecords();
		this.lengthOf_cells = this.cells.length;

	}
}
