/*
 * Holds the settings for a print output block: a printer name chosen from a list, and a nested
 * ScreenshotOptions that the REST description exposes under its Input, Content and Screenshot
 * sections. Comparison checks the superclass and then both fields. matchesNested passes its
 * NullResultPolicy into the nested screenshot comparison, while equalsContent calls the nested
 * equalsContent. A copy gets a newly built ScreenshotOptions and the same printer name string.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group = "DataManagerApi", value = "PrintPublisherOptions")
@RestApiSpec({ @ApiInfo(path = "Output", value = @RestApiTypeDoc(params = { @RestMethodOptions("printerName") })),
		@ApiInfo(path = "Input", value = @RestApiTypeDoc(path = "screenshotOptions")),
		@ApiInfo(path = "Content", value = @RestApiTypeDoc(path = "screenshotOptions")),
		@ApiInfo(path = "Screenshot", value = @RestApiTypeDoc(path = "screenshotOptions")), })
public class PrintPublisherOptions extends BlockOptions {

	public PrintPublisherOptions() {
		// A new object starts with default screenshot settings and no printer chosen.
		this.screenshotOptions = new ScreenshotOptions();
	}

	@RestColumnSpec(label = "Printer", type = FieldType2.CHOICE, key = "printer")
	public String printerName;

	public ScreenshotOptions screenshotOptions;

	@MethodAnnotation
	@Override
	public boolean matchesNested(final Bean aOther, final NullResultPolicy filterForNested) {
		if (!super.matchesNested(aOther, filterForNested)) {
			return false;
		}
		final PrintPublisherOptions other = (PrintPublisherOptions) aOther;
		// Printer names match when both are null, the same reference, or equal strings; one null
		// against a name fails.
		if (this.printerName != other.printerName && (this.printerName == null || other.printerName == null || !this.printerName.equals(other.printerName))) {
			return false;
		}
		// Screenshot settings are compared only after the printer name matches, using BeanUtils3
		// with the caller's policy.
		if (this.screenshotOptions != other.screenshotOptions && (this.screenshotOptions == null || other.screenshotOptions == null || !BeanUtils3.equalsNested(this.screenshotOptions, other.screenshotOptions,
				filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsContent(final Bean aOther) {
		if (!super.equalsContent(aOther)) {
			return false;
		}
		final PrintPublisherOptions other = (PrintPublisherOptions) aOther;
		if (this.printerName != other.printerName && (this.printerName == null || other.printerName == null || !this.printerName.equals(other.printerName))) {
			return false;
		}
		// Mirrors matchesNested, but the nested check is the screenshot object's own
		// equalsContent.
		if (this.screenshotOptions != other.screenshotOptions && (this.screenshotOptions == null || other.screenshotOptions == null || !this.screenshotOptions.equalsContent(other.screenshotOptions))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		boolean flag = StateFlag.isSet();
		int result = super.hashCode();
		// Each field is folded in with multiplier 31 in declaration order, with null counting as
		// 0; e.g. with superclass hash h and both fields null, the result is h * 961.
		result = result * 31 + (this.printerName == null ? 0 : this.printerName.hashCode());
		result = result * 31 + (this.screenshotOptions == null ? 0 : this.screenshotOptions.hashCode());
		if (Bean.getContext() == null) {
			StateFlag.set(!flag);
		}
		return result;
	}

	public PrintPublisherOptions(final PrintPublisherOptions copyFrom, final ArgumentHolder aMarker) {
		super(copyFrom, null);
		this.printerName = copyFrom.printerName;
		// A null source keeps null; otherwise a new ScreenshotOptions is built from the source's,
		// so the two objects do not share that instance.
		this.screenshotOptions = copyFrom.screenshotOptions == null ? null : new ScreenshotOptions(copyFrom.screenshotOptions, null);
	}

	@MethodAnnotation
	protected void copyFields(final PrintPublisherOptions copyFrom) {
		super.copyFields(copyFrom);
		this.printerName = copyFrom.printerName;
		// Same copying rule as the copy constructor, applied to an existing object after the
		// superclass fields are copied.
		this.screenshotOptions = copyFrom.screenshotOptions == null ? null : new ScreenshotOptions(copyFrom.screenshotOptions, null);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new PrintPublisherOptions(this, null);
	}
}
