package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.ArrayValue;
import com.quarelia.DataTable2;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TokenReader;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class PivotColumn {

	ArrayList rows;
	
	Object[] values;
	
	private static final Comparator rowComparator;
	
	private ArrayList labels;
	
	private static final Comparator labelComparator;
	
	private static final String[] strings;

	static {
		// decodes the packed, length-prefixed string table
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = '\u0002';
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int n = 0;
			do {
				int key;
				switch (n % 7) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 42;
					break;
				case 4:
					key = 126;
					break;
				case 5:
					key = 43;
					break;
				default:
					key = 102;
					break;
				}
				chars[n] = (char) (chars[n] ^ (99 ^ key));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(position);
		}
		strings = decoded;
		rowComparator = new PivotRowComparator();
		labelComparator = new PivotLabelComparator();
	}

	public PivotColumn(int firstColumn, int secondColumn,
			DataTable2 context) {
		int flag = Measure2.getDefaultCode();
		boolean secondColumnEnabled = (secondColumn>=0);
		AbstractNode first = context.getColumn(firstColumn);
		Class type = first.getType();
		boolean multi = (type==TypeTokens.STRING && first.getMetadata().isMultiValued());
		boolean unordered = false;
		boolean nominalOrdering = false;
		if (type==TypeTokens.STRING) {
			nominalOrdering = first.getLabelFormat().hasCustomOrder();
			unordered = !nominalOrdering;
		}
		
		AbstractNode second = secondColumnEnabled?context.getColumn(secondColumn):null;
		Class secondType = secondColumnEnabled?second.getType():null;
		
		int[] order = first.getSorting().getOrder();

		rows = new ArrayList(first.getSize());
		values = new Object[first.getSize()];
		for (int i = 0, totalN = first.getSize(); i < totalN; i++) {
			int index = order[i];
			
			PivotCell cell;
			create: {
				if (type==TypeTokens.DOUBLE) {// scale
					ScaleCell scaleCell = new ScaleCell();
					scaleCell.scale2 = first.getDouble(index);
					cell = scaleCell;
					if (flag != 0) {
						break create;
					}
				}
				if (type==TypeTokens.LONG || type==TypeTokens.DATE) {//positions
					Position2 posCell = new Position2();
					posCell.timestamp = first.getLong(index);
					cell = posCell;
					if (flag != 0) {
						break create;
					}
				}
				//labels
				LabelCell labCell = new LabelCell();
				labCell.label = first.getString(index);
				cell = labCell;
			}
			cell.width= index;
			 
			if (secondColumnEnabled) {
				secondValue: {
					if (secondType==TypeTokens.DOUBLE) {
						cell.scale = second.getDouble(index);
						if (flag != 0) {
							break secondValue;
						}
					}
					if (second.hasFlag(index)) {
						cell.scale = -Double.MAX_VALUE;
						if (flag == 0) {
							cell.scale = second.getLong(index);
						}
					} else {
						cell.scale = second.getLong(index);
					}
				}
			}
			rows.add(cell);
			
			if(!multi) {
				if (type == TypeTokens.STRING) {
					sortKey: {
						if (((LabelCell)cell).label==null) {
							((LabelCell)cell).sortKey = Long.MIN_VALUE;
							if (flag != 0) {
								break sortKey;
							}
						}
						if (nominalOrdering) {
							((LabelCell)cell).sortKey = first.getValueIndex().indexOf(((LabelCell)cell).label);
							if (flag == 0) {
								((LabelCell)cell).sortKey = ((LabelCell)cell).label.length();
							}
						} else {
							((LabelCell)cell).sortKey = ((LabelCell)cell).label.length();
						}
					}
				}
				values[index] = cell;
				cell.height = (rows.size()-1);
			}
			if (flag == 0) {
				break;
			}
		}
		
		boolean reSort = false;
		if(multi) {
			ArrayList<LabelCell> byIcon = rows;
			rows = new ArrayList(byIcon.size()+byIcon.size()/2);
			iconCont: for(LabelCell ic: byIcon) {
				if (ic.label==null) {
					rows.add(ic);
					ic.sortKey = Long.MIN_VALUE;
					addToColumn(ic,values,ic.width);
					if (flag != 0) {
						continue iconCont;
					}
				}
				int count = 0;
				TokenReader tr = first.getLabelFormat()
						.tokenize(ic.label);
				while (tr.hasNext()) {
					
					count++;
					
					String labString = tr.nextValue();

					LabelCell l = new LabelCell();
					l.width = ic.width;
					l.label = labString;
					l.scale = ic.scale;
					rows.add(l);
					if (nominalOrdering) {
						l.sortKey = first.getValueIndex().indexOf(l.label);
						if (flag == 0) {
							l.sortKey = l.label.length();
						}
					} else {
						l.sortKey = l.label.length();
					}
					addToColumn(l,values,l.width);
					if (flag == 0) {
						break;
					}
				}
				
				if (count<1) {
					ic.label=null;
					rows.add(ic);
					ic.sortKey = Long.MIN_VALUE;
					addToColumn(ic,values,ic.width);
					if (flag != 0) {
						continue iconCont;
					}
				}
				if (flag == 0) {
					break;
				}
			}
			reSort = true;
		} else if (unordered) {
			reSort = true;
		}
		
		if (reSort) {
			if (nominalOrdering) {
				Comparator comp = first.getMetadata().getComparator();
				
				Collections.sort(rows, new StatisticBase(this, comp));
				
				if (flag == 0) {
					Collections.sort(rows, rowComparator);
				}
			} else {
				Collections.sort(rows, rowComparator);
			}
			
			int i = 0;
			do {
				if (i >= rows.size()) {
					return;
				}
				PivotCell thisRow = (PivotCell) rows.get(i);
				thisRow.height = i;
				i++;
			} while (flag != 0);
		}
	}
	
	@Override
	public String toString() {
		return strings[2]+rows+strings[1]+ObjectDescriber.describe(values)+strings[0];
	}
	
	private static void addToColumn(PivotCell value, Object[] column, int rowIndex) {
		if (column[rowIndex]==null) {
			column[rowIndex]=value;
			return;
		}
		if (!(column[rowIndex] instanceof Collection)) {
			Object existing = column[rowIndex];
			column[rowIndex]=new ArrayList(3);
			((Collection) column[rowIndex]).add(existing);
		}
		((Collection) column[rowIndex]).add(value);
	}
	
	public ArrayList getLabels(ArrayValue arrayValue) {
		int flag = Measure2.getDefaultCode();
		if (this.labels == null) {
			ArrayList list = new ArrayList(rows.size());
			String previous = null;
			LabelCell group = null;
			int i = 0;
			while (i < rows.size()) {
				LabelCell cell = (LabelCell) rows.get(i);
				String label = cell.label;
				if (group == null || label != previous && (label == null || previous == null || !label.equalsIgnoreCase(previous))) {
					group = new LabelCell();
					group.sortKey = cell.sortKey;
					group.label = cell.label;
					list.add(group);
					previous = label;
				}
				group.scale += cell.scale;
				i++;
				if (flag == 0) {
					break;
				}
			}
			Collections.sort(list, labelComparator);
			this.labels = new ArrayList(list.size());
			int j = 0;
			do {
				if (j >= list.size()) {
					break;
				}
				LabelCell cell = (LabelCell) list.get(j);
				this.labels.add(cell.label);
				j++;
			} while (flag != 0);
		}
		return this.labels;
	}
	
}
