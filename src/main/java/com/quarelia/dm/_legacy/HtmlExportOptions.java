/*
 * Holds HTML export settings (web tabs, document layout as HTML, image quality) on top of a
 * document bean. Value equality, hashing and copying first defer to the superclass and then
 * compare or copy these three fields, so superclass state and these fields are always handled
 * together.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DocumentBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class HtmlExportOptions extends DocumentBean<HtmlExportOptions> {

	public boolean createWebTabs;
	public boolean exportDocumentLayoutAsHtml;
	public float imageQuality;

	/**
	 * Defaults: web tabs on, layout export off, image quality 0.75.
	 */
	public HtmlExportOptions() {
		super();
		this.createWebTabs = true;
		this.exportDocumentLayoutAsHtml = false;
		this.imageQuality = 0.75f;
	}

	/** Checks the options before an export: a valid target unless an open document is named (as WriterOptions). */
	public void validate() throws com.quarelia.util.ValidationException {
		if (this.openDocumentName == null && !isValid()) {
			throw new com.quarelia.util.ValidationException("target");
		}
	}

//vgen

	@MethodAnnotation()
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) return false;
		final HtmlExportOptions other = (HtmlExportOptions) obj;
		if (createWebTabs != other.createWebTabs) return false;
		if (exportDocumentLayoutAsHtml != other.exportDocumentLayoutAsHtml) return false;
		// Comparing the raw float bits makes NaN equal to NaN and 0.0 unequal to -0.0, which
		// matches how hashCode folds imageQuality in.
		if (Float.floatToIntBits(imageQuality) != Float.floatToIntBits(other.imageQuality)) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public boolean equalsValue(final Bean obj) {
		if (!super.equalsValue(obj)) return false;
		final HtmlExportOptions other = (HtmlExportOptions) obj;
		if (createWebTabs != other.createWebTabs) return false;
		if (exportDocumentLayoutAsHtml != other.exportDocumentLayoutAsHtml) return false;
		if (Float.floatToIntBits(imageQuality) != Float.floatToIntBits(other.imageQuality)) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hashCode = (31 * hashCode) + (createWebTabs ? 1231 : 1237);
		hashCode = (31 * hashCode) + (exportDocumentLayoutAsHtml ? 1231 : 1237);
		hashCode = (31 * hashCode) + Float.floatToIntBits(imageQuality);
		return hashCode;
	}

	/**
	 * deepCopyArgument is not read; the superclass receives null, and the three fields are plain
	 * values copied as they are.
	 */
	public HtmlExportOptions(HtmlExportOptions copyFrom, ArgumentHolder deepCopyArgument) {
		super(copyFrom, null);
		this.createWebTabs = copyFrom.createWebTabs;
		this.exportDocumentLayoutAsHtml = copyFrom.exportDocumentLayoutAsHtml;
		this.imageQuality = copyFrom.imageQuality;
	}
	
	@MethodAnnotation()
	protected void copyFieldsFrom(final HtmlExportOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.createWebTabs = copyFrom.createWebTabs;
		this.exportDocumentLayoutAsHtml = copyFrom.exportDocumentLayoutAsHtml;
		this.imageQuality = copyFrom.imageQuality;
	}
	
	@MethodAnnotation()
	@Override
	public Bean copy() {
		// Copies through the copy constructor, so the result has this object's superclass state
		// and the same three option values.
		return new HtmlExportOptions(this, null);
	}
//vgen

}
