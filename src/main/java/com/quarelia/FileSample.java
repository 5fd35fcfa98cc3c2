/*
 * Holds the leading raw lines of a source file and whether the file goes on past them. Both
 * equalsBean overloads compare the line list first, through BeanEquality.getField with or without
 * the filter, and then the truncation flag. hashCode folds the same two fields. The marker
 * constructor behind copy() and assignFrom both send the line list through BeanCopy.copy and share
 * the Boolean.
 */
package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.BeanSettings;
import com.quarelia.bean.Inclusion;
import com.quarelia.bean.ListProperty;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.Description;
import java.util.ArrayList;

/**
 * A leading sample of a source file. The `lines` entries are the file's first lines verbatim (line 1 is `lines[0]`); `truncated` indicates whether the file continues beyond the sample.
 */
@BeanSettings(naming=Inclusion.INCLUDE,deserialization=Inclusion.EXCLUDE,serialization=Inclusion.EXCLUDE) public class FileSample extends AbstractEmptyBean {
	@Description("First lines of the source file as raw text, before any delimiter parsing. lines[0] is file line 1, lines[1] is line 2, etc.") @ListProperty public ArrayList<String> lines;
	/**
	 * Null is distinct from false here, since equalsBean treats a null flag and a false flag as
	 * different.
	 */
	@Description("True if the file continues beyond this sample (line- or byte-capped).") public Boolean truncated;

	public FileSample() {}

	@GeneratedMember @Override public boolean equalsBean(final Bean obj, final BeanFilter filterForNested) {
		final FileSample other = (FileSample)obj;
		// obj must be a non-null FileSample. Line lists of different runtime classes never match,
		// while two null lists count as a match.
		if (this.lines != other.lines && (this.lines == null || other.lines == null || this.lines.getClass() != other.lines.getClass() || !BeanEquality.getField(this.lines, other.lines, filterForNested))) return false;
		if (this.truncated != other.truncated && (this.truncated == null || other.truncated == null || !this.truncated.equals(other.truncated))) return false;
		return true;
	}

	@GeneratedMember @Override public boolean equalsBean(final Bean obj) {
		final FileSample other = (FileSample)obj;
		if (this.lines != other.lines && (this.lines == null || other.lines == null || this.lines.getClass() != other.lines.getClass() || !BeanEquality.getField(this.lines, other.lines))) return false;
		if (this.truncated != other.truncated && (this.truncated == null || other.truncated == null || !this.truncated.equals(other.truncated))) return false;
		return true;
	}

	/**
	 * This is a base-31 polynomial seeded with 1. An empty line list adds its List hashCode of 1
	 * rather than 0, so an empty list with a null flag gives (31+1)*31 = 992.
	 */
	@GeneratedMember @Override public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.lines == null ? 0 : this.lines.hashCode());
		hash = hash * 31 + (this.truncated == null ? 0 : this.truncated.hashCode());
		return hash;
	}

	public FileSample(final FileSample copyFrom, final CopyMarker __) {
		super(copyFrom, null);
		this.lines = (copyFrom.lines == null ? null : BeanCopy.<String, ArrayList<String>>copy(copyFrom.lines));
		this.truncated = copyFrom.truncated;
	}
	
	@GeneratedMember protected void assignFrom(final FileSample copyFrom) {
		super.assignFrom(copyFrom);
		this.lines = (copyFrom.lines == null ? null : BeanCopy.<String, ArrayList<String>>copy(copyFrom.lines));
		this.truncated = copyFrom.truncated;
	}
	
	@GeneratedMember @Override public Bean copy() {
		return new FileSample(this, null);
	}
	
}
