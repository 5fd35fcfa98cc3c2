package com.quarelia;

import java.util.BitSet;
import java.util.Date;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.DateRangeSeries;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;
import com.quarelia.util.TimeInterval;
import com.quarelia.util.TypeTokens;

public class Range extends AbstractStringValue {

	private long start;
	private long end;
	private boolean exclusive;
	
	public Range() {
	}
	
	public Range(Range other) {
		super(other);
		this.start = other.start;
		this.end = other.end;
		this.exclusive = other.exclusive;
	}

	public Range(String value, long start, long end) {
		this(value, start, end, false);
	}
	
	public Range(String value, long start, long end, boolean exclusive) {
		super(value);
		if (LongCompare.compare(start, end) > 0) {
			long tmp = start;
			start = end;
			end = tmp;
		}
		this.start = start;
		this.end = end;
		this.exclusive = exclusive && (start != end);
	}

	@Override
	protected int subclassHash() {
		return (int) this.start + (int)(this.start >> 32) + (int)this.end + (int)(this.end >> 32);
	}
	
	public Range(DataTable2 t, int colIndex, long start) {
		this(t, colIndex, start, start);
	}

	public Range(DataTable2 t, int colIndex, long start, long end) {
		this(t, colIndex, start, end, false);
	}

	public Range(DataTable2 t, int colIndex, long start, long end, boolean exclusive) {
		super(t, colIndex);
		if (LongCompare.compare(start, end) > 0) {
			long tmp = start;
			start = end;
			end = tmp;
		}
		this.start = start;
		this.end = end;
		this.exclusive = exclusive && (start != end);
	}
	
	@Override
	public Range get2() {
        return new Range(this);
    }

	@Override
	public boolean matchesIndex(DataTable2 t, int nRow, int nCol) {
		return contains(t.getLong(nRow, nCol));
	}
	
	public boolean contains(long v) {
		if (exclusive) {
			if (LongCompare.compare(v, start) < 0) {
				return false;
			}
			if (LongCompare.compare(v, end) >= 0) {
				return false;
			}
		} else {
			if (LongCompare.compare(v, start) < 0) {
				return false;
			}
			if (LongCompare.compare(v, end) > 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String describe(TextDecorator vc) {
		String s = value;
		if (vc.active) {
			String decorated = vc.decorateSafe(s);
			s = strings[13] + decorated + strings[5];
		}
		if (LongCompare.compare(start, end) == 0) {			
			return super.describe(vc);
		}
		String r = formatWith(vc);
		return vc.decorateNode(this, s + strings[15] + r);
	}

	@Override
	public String formatWith(TextDecorator vc) {
		if (!hasStart() && !hasEnd()) {
			return Messages.getString(strings[4]);
		}
		if (!this.hasStart()) {
			return Messages.format(strings[3], new Object[]{formatObject(new Date(this.end), vc.provider, vc.filter)});
		}
		if (!this.hasEnd()) {
			return Messages.format(strings[7], new Object[]{formatObject(new Date(this.start), vc.provider, vc.filter)});
		}
		if (LongCompare.compare(start, end) == 0) {
			return formatObject(new Date(start), vc.provider, vc.filter);
		}
		long eff_end = exclusive ? this.end - 1 : this.end;
		int cn = -1;
		if (vc.filter != null) {
			cn = findIndex(vc.filter, true);
		}
		if (cn >= 0 && vc.filter.contains(cn)) {
			DateFormatProvider dfp = vc.filter.getDateFormatProvider(cn);
			if (dfp != null) {
				TimeInterval interval = DateRangeSeries.findPeriodBetween(start, eff_end, dfp.getPeriod());
				if (interval != null) {
					return dfp.getFormatted(interval, vc.verbose, vc.visible).format(new Date(start));
				}
			}
		}
		if (vc.forceWrap || vc.caseSensitive) {
			return Messages.format(strings[18], formatObject(new Date(start), vc.provider, vc.filter), formatObject(new Date(eff_end), vc.provider, vc.filter));
		}
		return Messages.format(strings[8], formatObject(new Date(start), vc.provider, vc.filter), formatObject(new Date(eff_end), vc.provider, vc.filter));
	}

	/**
	 * A bound of the range as text, in the given settings (the current ones where none are given); the table is the
	 * one the range is described for, whose column date format {@link #formatWith} has already tried.
	 */
	private static String formatObject(Date value, FormatSettings provider, DataTable2 table) {
		return ObjectFormatter.format(value, provider != null ? provider : FormatSettings.current());
	}

	public long getStart() {
		return this.start;
	}

	public long getEnd() {
		return this.end;
	}
	
	public boolean isPoint() {
		if ((this.start != this.end) || this.exclusive) {
			return false;
		}
		return true;
	}

	public long getSingleton() {
		if ((this.start != this.end) || this.exclusive)
			throw new IllegalArgumentException(strings[16]);
		return this.start;
	}

	public boolean hasStart() {
		return (this.start > Long.MIN_VALUE + 1);
	}

	public boolean hasEnd() {
		return (this.end < Long.MAX_VALUE);
	}
	
	public boolean isExclusive() {
		return exclusive;
	}
	
	/*
	 * XML Persistence
	 */
	@Override
	public NamedElement resolve(SerializerOptions c) {
		NamedElement elt = super.resolve(c);
		if (start == Long.MIN_VALUE) {
			elt.setAttribute(strings[1], strings[2]);
		} else {
			elt.setAttribute(strings[1], String.valueOf(start));
		}
		if (end == Long.MIN_VALUE) {
			elt.setAttribute(strings[11], strings[2]);
		} else {
			elt.setAttribute(strings[11], String.valueOf(end));
		}
		elt.setAttribute(strings[9], String.valueOf(exclusive));
		return elt;
	}

	@Override
	public void load(SerializerOptions c, Element elt) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		String selt;
		super.load(c, elt);
		try {
			selt = elt.getAttributeValue(strings[19]);
			if (selt.equals(strings[10])) {
				// Marker value is decoded as the lowest long value.
				start = Long.MIN_VALUE;
			} else {
				start = Long.parseLong(selt);
			}
			selt = elt.getAttributeValue(strings[6]);
			if (selt.equals(strings[2])) {
				// Marker value is decoded as the lowest long value, as written by resolve.
				end = Long.MIN_VALUE;
			} else {
				end = Long.parseLong(selt);
			}
			selt = elt.getAttributeValue(strings[0]);
			if (selt == null) {
				// Default is false
				exclusive = false;
			} else {
				exclusive = strings[14].equalsIgnoreCase(selt);
			}
		}
		catch (Exception e) {
			ErrorReporter.printAndReport(e);
			InstantiationException e2 = new InstantiationException(e.toString());
			throw e2;
		}
	}
	
	@Override
	public void save(ObjectWriter pe) {
		super.save(pe);
		pe.writeLong(this.start);
		pe.writeLong(this.end);
		pe.writeBoolean(this.exclusive);
	}

	@Override
	protected int compareSameType(AbstractStringValue o) {
		if (!(o instanceof Range)) {
			return -1;
		}
		Range p = (Range) o;
		int rs = LongCompare.compare(this.start, p.start);
		if (rs != 0) {
			return rs;
		}
		return LongCompare.compare(this.end, p.end);
	}

    @Override
    public boolean matches(DataTable2 t, boolean isCamouflaged) {
        if (!super.matches(t, isCamouflaged)) return false;
    	int idx = findIndex(t, false);
        return t.getColumnType(idx) == TypeTokens.DATE;
    }


	@Override
	protected void dumpBody(String tab) {
        if (this.exclusive) {
        	System.err.println(tab+start + strings[12] + end);
        } else {
        	System.err.println(tab+start + strings[17] + end);
        }
	}

	@Override
	public boolean isPure() {
		return true;
	}

	@Override
	protected BitSet computeBitSet(DataTable2 t) {
		long et = end;
		if (exclusive) {
			et -= 1;
		}
		return LongInterval.bitSetFromIndexRange(t.getColumn(indexIn(t)), start, et);
	}
	
	public static Range after(DataTable2 t, int colIndex, long date) {
		return new Range(t, colIndex, date+1, Long.MAX_VALUE);
	}
	
	public static Range from(DataTable2 t, int colIndex, long date) {
		return new Range(t, colIndex, date, Long.MAX_VALUE);
	}
	
	public static Range before(DataTable2 t, int colIndex, long date) {
		return new Range(t, colIndex, -Long.MAX_VALUE, date-1);
	}
	
	public static Range until(DataTable2 t, int colIndex, long date) {
		return new Range(t, colIndex, -Long.MAX_VALUE, date);
	}

	public static Range at(DataTable2 t, int colIndex, long date) {
		return new Range(t, colIndex, date, date);
	}
	
	private static final String[] strings;
	static {
		String[] decoded = new String[20];
		int count = 0;
		String stored = "";
		int storeLength = stored.length();
		int chunkLength = '\u0003';
		int pos = -1;
		int mask = 91;
		boolean secondPart = false;
		// Chunks after the first are preceded by their length; each char is XORed with the mask and a 7-step key.
		if (storeLength > 0) while (true) {
			pos++;
			char[] chars = stored.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0: key = 39; break;
				case 1: key = 15; break;
				case 2: key = 91; break;
				case 3: key = 57; break;
				case 4: key = 118; break;
				case 5: key = 76; break;
				default: key = 4;
				}
				chars[k] = (char) (chars[k] ^ (mask ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < storeLength) {
				chunkLength = stored.charAt(pos);
			} else if (!secondPart) {
				stored = "";
				storeLength = stored.length();
				chunkLength = '\n';
				pos = -1;
				mask = 110;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

}
