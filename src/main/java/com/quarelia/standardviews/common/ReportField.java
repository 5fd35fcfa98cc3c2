/*
 * Base for a report entry bound to a set of table rows, counting the matching rows once and
 * keeping visibility, selection, depth and expansion flags. render turns each value of the option
 * column into a text part (the row count, the display text or a statistic over the bound rows) and
 * joins the parts into the stored text.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.SettingRegistry;
import com.quarelia.UnsupportedFunction;

import java.util.ArrayList;

public abstract class ReportField implements DragTarget {
	
	public final AbstractStandardView reportView;

	public final AbstractCachedBitSet binding;

	public final String label;

	/**
	 * Number of set bits of the binding over the context table, fixed at construction; 0 when
	 * there is no binding.
	 */
	public final int matchCount;

	/**
	 * Assigned only by render and null until render has run.
	 */
	private String text=null;
	
	protected boolean visible=false, selected=false;

	protected int depth=0;

	protected boolean expanded=false;

	/**
	 * Static and shared by all instances; the static initializer sets it to 83.
	 */
	private static int seed;

	private static final String[] prefixes;

	static {
		String[] decoded = new String[2];
		int count = 0;
		setSeed(83);
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001c';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			// each character is XORed with 53 and a key cycling over seven values
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0: key = 60; break;
					case 1: key = 10; break;
					case 2: key = 47; break;
					case 3: key = 39; break;
					case 4: key = 82; break;
					case 5: key = 70; break;
					default: key = 83; break;
				}
				chars[i] = (char) (chars[i] ^ (53 ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) break;
			chunkLength = packed.charAt(offset);
		}
		prefixes = decoded;
	}

	public ReportField(AbstractStandardView reportView, AbstractCachedBitSet binding, String label) {
		this.reportView=reportView;
		this.binding=binding;
		this.label=label;
		matchCount = (this.binding!=null) ? this.binding.getBits(reportView.context.getTable()).cardinality() : 0;
	}

	public BaseStandardWindow getModel() {
		return reportView.context;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible=visible;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected=selected;
	}
	
	public void setDepth(int depth) {
		this.depth=depth;
	}
	
	public int getDepth() {
		return depth;
	}

	public boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded=expanded;
	}

	public abstract ChartElement createPainter();
	
	@Override
	public final String toString() {
		// Subclasses change what is shown by overriding getDisplayText, which returns null here.
		return getDisplayText();
	}

	public void render(ItemRenderer theme) {
		FieldInfo opt = getOptions();
		SeparatedTextBuilder sep = new SeparatedTextBuilder(this, opt.label);
		DataTable2 source = reportView.getDataSource();
		if (opt.column!=null) {
			ArrayList l = opt.column.getValues(source);
			for (int k = 0; k<l.size(); k++) {
				String name = (String) l.get(k);
				// These locals shadow the field text, which is assigned only after the loop.
				String computed=null, text=null;
				if (name.equals(prefixes[1]+LayoutMode.COUNT.getKey()))
					{ if (matchCount>0) computed = matchCount+""; }
				else if (name.equals(prefixes[0]+LayoutMode.TEXT.getKey()))
					{ text = label; computed = getDisplayText(); }
				else if (binding!=null) {
					text = name; AbstractAttribute ac = null;
					int index = source.getColumnIndex(text);
					if (source.isCategorical(index)) ac = SettingRegistry.COLOR_OPTION;
					else if (source.isNumeric(index)) ac = SettingRegistry.findByName(opt.name);
					if (!(ac instanceof UnsupportedFunction)) {
						Object value = ac.computeFromArgs(source, binding.toBitSetView(source), index);
						if (value!=null) computed = ac.getFormat(source, index).format(value);
					}
				}
				String idx = "";
				// Parts are added only for non-editable fields or computed values; with sortable
				// set, a numeric column named price and a value 12.5 give the part price12.5.
				if (!opt.editable || computed!=null) {
					if (opt.sortable && text!=null) idx += text+"";
					if (computed!=null) idx += computed;
				}
				sep.append(idx);
			}
		}
		// A new painter is created on every render and only receives the theme.
		text = sep.build(); createPainter().applyTheme(theme);
	}

	public final String getText() {
		return text;
	}

	public String getLabel() {
		return label;
	}

	public String getDisplayText() {
		return null;
	}

	protected abstract FieldInfo getOptions();

	public static void setSeed(int seed) {
		ReportField.seed = seed;
	}

	public static int getSeed() {
		return seed;
	}

	public static int checkSeed() {
		// Returns 94 only after setSeed(0); with the initial seed of 83 it returns 0.
		return (getSeed()==0) ? 94 : 0;
	}
}
