/*
 * Holds a report's date selection, as a relative range and a custom period, plus arrays of report
 * fields and metrics, with matching, hashing and copying over those four references. matches
 * compares the date objects through their own matches and the arrays through
 * BeanUtils3.arrayEquals. matchesNested sends all four through BeanUtils3.arrayEqualsNested with
 * the caller's policy. The copy constructor and copyFields build new date objects and pass the
 * arrays through ListCopier. A static initializer fills nineteen protected string constants and
 * keyHolder before any static member can be read.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DatePeriod;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Marker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.SortableName;

@Marker
@Deprecated
public abstract class ReportDefinition4 extends Bean
{
	public RelativeDateRange relativeDateRange;
	public DatePeriod customDatePeriod;
	public ReportField[] reportFields;
	public ReportField[] reportMetrics;

	/**
	 * Runs no checks on the fields; it hands straight to ValidationFailure.fail().
	 */
	public void validate() throws ContextException
	{
		ValidationFailure.fail();
	}

	public ReportDefinition4()
	{
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested( Bean obj, NullResultPolicy filterForNested)
	{
		// The cast throws ClassCastException when obj is not a ReportDefinition4.
		ReportDefinition4 other = (ReportDefinition4) obj;
		// Same null rule as matches, but each comparison passes filterForNested on, so the policy
		// decides how nested values count.
		if (this.relativeDateRange != other.relativeDateRange && (this.relativeDateRange == null || other.relativeDateRange == null || !BeanUtils3.arrayEqualsNested(this.relativeDateRange, other.relativeDateRange, filterForNested)))
			return false;
		if (this.customDatePeriod != other.customDatePeriod && (this.customDatePeriod == null || other.customDatePeriod == null || !BeanUtils3.arrayEqualsNested(this.customDatePeriod, other.customDatePeriod, filterForNested)))
			return false;
		if (this.reportFields != other.reportFields && (this.reportFields == null || other.reportFields == null || !BeanUtils3.arrayEqualsNested(this.reportFields, other.reportFields, filterForNested)))
			return false;
		if (this.reportMetrics != other.reportMetrics && (this.reportMetrics == null || other.reportMetrics == null || !BeanUtils3.arrayEqualsNested(this.reportMetrics, other.reportMetrics, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches( Bean obj)
	{
		ReportDefinition4 other = (ReportDefinition4) obj;
		// Unlike matchesNested, the date objects here are compared through their own matches
		// method.
		if (this.relativeDateRange != other.relativeDateRange && (this.relativeDateRange == null || other.relativeDateRange == null || !this.relativeDateRange.matches(other.relativeDateRange)))
			return false;
		if (this.customDatePeriod != other.customDatePeriod && (this.customDatePeriod == null || other.customDatePeriod == null || !this.customDatePeriod.matches(other.customDatePeriod)))
			return false;
		if (this.reportFields != other.reportFields && (this.reportFields == null || other.reportFields == null || !BeanUtils3.arrayEquals(this.reportFields, other.reportFields)))
			return false;
		if (this.reportMetrics != other.reportMetrics && (this.reportMetrics == null || other.reportMetrics == null || !BeanUtils3.arrayEquals(this.reportMetrics, other.reportMetrics)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int hash = 1;
		// A null field adds 0, so with all four null the result is 1 * 31 * 31 * 31 * 31 = 923521.
		hash = hash * 31 + (this.relativeDateRange == null ? 0 : this.relativeDateRange.hashCode());
		hash = hash * 31 + (this.customDatePeriod == null ? 0 : this.customDatePeriod.hashCode());
		// BeanUtils3.getField supplies the contribution for each array.
		hash = hash * 31 + (this.reportFields == null ? 0 : BeanUtils3.getField(this.reportFields));
		hash = hash * 31 + (this.reportMetrics == null ? 0 : BeanUtils3.getField(this.reportMetrics));
		return hash;
	}

	public ReportDefinition4(ReportDefinition4 copyFrom, ArgumentHolder marker)
	{
		// New RelativeDateRange and DatePeriod instances are built from the source through their
		// marker constructors with a null marker, so the copy does not hold the source's date
		// objects.
		this.relativeDateRange = copyFrom.relativeDateRange == null ? null : new RelativeDateRange(copyFrom.relativeDateRange, null);
		this.customDatePeriod = copyFrom.customDatePeriod == null ? null : new DatePeriod(copyFrom.customDatePeriod, null);
		// Each array is cloned and handed, together with the source array, to ListCopier.copy,
		// whose result becomes the new array.
		this.reportFields = copyFrom.reportFields == null ? null : ListCopier.copy(copyFrom.reportFields, copyFrom.reportFields.clone());
		this.reportMetrics = copyFrom.reportMetrics == null ? null : ListCopier.copy(copyFrom.reportMetrics, copyFrom.reportMetrics.clone());
	}

	/**
	 * Performs the same copying as the copy constructor, but on an existing instance, replacing
	 * all four fields.
	 */
	@MethodAnnotation
	protected void copyFields( ReportDefinition4 copyFrom)
	{
		this.relativeDateRange = copyFrom.relativeDateRange == null ? null : new RelativeDateRange(copyFrom.relativeDateRange, null);
		this.customDatePeriod = copyFrom.customDatePeriod == null ? null : new DatePeriod(copyFrom.customDatePeriod, null);
		this.reportFields = copyFrom.reportFields == null ? null : ListCopier.copy(copyFrom.reportFields, copyFrom.reportFields.clone());
		this.reportMetrics = copyFrom.reportMetrics == null ? null : ListCopier.copy(copyFrom.reportMetrics, copyFrom.reportMetrics.clone());
	}

	// Decodes the class's string constants from two length-prefixed encoded tables
	static {
		// Twenty slots, indexes 0 to 19, one for each constant plus keyHolder.
		String[] sTbl1 = new String[20];
		int iTbl1 = 0;
		// sVal1 holds a table's encoded text, iLen1 its length, cVal1 the length of the next
		// chunk, iChunk1 the read offset, and iKey1 the table's key.
		String sVal1 = "";
		int iLen1 = "".length();
		char cVal1 = '\b';
		int iChunk1 = -1;
		int iKey1 = 30;
		boolean secondTable = false;
		// With no encoded text, the constants are assigned from the table directly and the
		// decoding loop never runs.
		if (sVal1.length() == 0) {
			constKey8 = sTbl1[11];
			constKey4 = sTbl1[19];
			constKey2 = sTbl1[10];
			constKey10 = sTbl1[14];
			constKey1 = sTbl1[7];
			constKey6 = sTbl1[5];
			constKey16 = sTbl1[6];
			constKey15 = sTbl1[2];
			constKey12 = sTbl1[18];
			constKey7 = sTbl1[15];
			constKey18 = sTbl1[9];
			constKey14 = sTbl1[13];
			constKey13 = sTbl1[4];
			constKey17 = sTbl1[17];
			constKey9 = sTbl1[8];
			constKey19 = sTbl1[16];
			constKey3 = sTbl1[0];
			constKey5 = sTbl1[12];
			constKey11 = sTbl1[3];
			keyHolder =  new SortableName(sTbl1[1]);
		} else while (true) {
			// Steps past the one-character length prefix; starting at -1 makes the first chunk
			// begin at offset 0.
			iChunk1++;
			char[] cArray1 = sVal1.substring(iChunk1, iChunk1 + cVal1).toCharArray();
			int iArray1 = 0;
			do {
				int iMask1;
				// The mask repeats every seven positions and is XORed with iKey1, so the key
				// applied to a character depends on its position.
				switch (iArray1 % 7) {
				case 0:
					iMask1 = 110;
					break;
				case 1:
					iMask1 = 7;
					break;
				case 2:
					iMask1 = 64;
					break;
				case 3:
					iMask1 = 16;
					break;
				case 4:
					iMask1 = 4;
					break;
				case 5:
					iMask1 = 123;
					break;
				default:
					iMask1 = 90;
					break;
				}
				cArray1[iArray1] = (char) (cArray1[iArray1] ^ (iKey1 ^ iMask1));
				iArray1++;
			} while (iArray1 < cArray1.length);
			// Each decoded chunk fills the next table slot; intern returns the pooled instance for
			// equal strings.
			sTbl1[iTbl1++] = new String(cArray1).intern();
			// When text remains, the character at the new offset gives the length of the following
			// chunk.
			if ((iChunk1 += cVal1) < iLen1) {
				cVal1 = sVal1.charAt(iChunk1);
				continue;
			}
			// Once the second table is done, the slots are mapped onto the constants and the loop
			// ends.
			if (secondTable) {
				constKey8 = sTbl1[11];
				constKey4 = sTbl1[19];
				constKey2 = sTbl1[10];
				constKey10 = sTbl1[14];
				constKey1 = sTbl1[7];
				constKey6 = sTbl1[5];
				constKey16 = sTbl1[6];
				constKey15 = sTbl1[2];
				constKey12 = sTbl1[18];
				constKey7 = sTbl1[15];
				constKey18 = sTbl1[9];
				constKey14 = sTbl1[13];
				constKey13 = sTbl1[4];
				constKey17 = sTbl1[17];
				constKey9 = sTbl1[8];
				constKey19 = sTbl1[16];
				constKey3 = sTbl1[0];
				constKey5 = sTbl1[12];
				constKey11 = sTbl1[3];
				keyHolder =  new SortableName(sTbl1[1]);
				break;
			}
			// After the first table, the loop restarts with the second table's text, first chunk
			// length and key.
			sVal1 = "";
			iLen1 = "".length();
			cVal1 = 24;
			iChunk1 = -1;
			iKey1 = 61;
			secondTable = true;
		}
	}

	/**
	 * Each constant is final and gets its value exactly once, in whichever branch of the static
	 * block runs.
	 */
	protected static final String constKey1;
	protected static final String constKey2;
	protected static final String constKey3;
	protected static final String constKey4;
	protected static final String constKey5;
	protected static final String constKey6;
	protected static final String constKey7;
	protected static final String constKey8;
	protected static final String constKey9;
	protected static final String constKey10;
	protected static final String constKey11;
	protected static final String constKey12;
	protected static final String constKey13;
	protected static final String constKey14;
	protected static final String constKey15;
	protected static final String constKey16;
	protected static final String constKey17;
	protected static final String constKey18;
	protected static final String constKey19;
	/**
	 * Wraps table slot 1 in a SortableName.
	 */
	protected static final SortableName keyHolder;
}
