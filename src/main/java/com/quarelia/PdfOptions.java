/*
 * Holds the settings for writing into a PDF target: passwords, document info, page layout, publish
 * format, image quality and a post-processing command. These settings plug into the insert-options
 * base class. The publish format comes from an explicit mode if one is set, otherwise from a
 * legacy image flag. Serialization writes that legacy flag to match the explicit mode and then
 * restores it. Equality, hashing and both copy paths walk the same thirteen fields, so a new field
 * has to be added to each of them. The insert position comes from the target's page count, while
 * lookup by id always throws.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

@com.quarelia.bean.TypeAnnotation()
public class PdfOptions extends com.quarelia.InsertOptions<PdfOptions>
{

	/**
	 * Defaults are landscape pages, no explicit format with the legacy image flag on (so
	 * getPublishFormat yields IMAGE), non-selectable text and image quality 0.75. Strings stay
	 * null and margins stay 0. The copy constructor does not run this constructor.
	 */
	public PdfOptions() {
		try {
		this.isLandscape=true;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		this._publishFormat=null;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		this._LEGACY_saveAsImages=true;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		this.exportTextAsSelectableText=false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		this.imageQuality = 0.75f;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

	@Override
	protected int findIndex(String replaceTargetId) throws Exception {
		try {
		// Every call ends in UnsupportedOperationException, because this class offers no lookup by
		// replace-target id.
		throw new UnsupportedOperationException();
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

	@Override
	protected int indexOfTarget(com.quarelia.util.res.Resource targetReplaceResource) throws Exception {
		try {
		// The argument is never read. The index is the page count of this.target's resource, so a
		// twelve-page target gives 12. A null target fails here, which applyOptions guards
		// against.
		return com.quarelia.PdfUtil.countPages(this.target.getResource());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

    ///////////////////////////////////////////////////////////////////
    // security

	public String ownerPass;

	public String userPass;

    ///////////////////////////////////////////////////////////////////
    // document info

	public String author;

	public String title;

	public String keywords;

    ///////////////////////////////////////////////////////////////////
    // page layout

	public boolean isLandscape;

	public int topBottomPageMargin;

	public int leftRightPageMargin;

    ///////////////////////////////////////////////////////////////////
    // publish options

	public ExportMode _publishFormat;

	/**
	 * Only read by getPublishFormat when _publishFormat is null. While serialize runs with an
	 * explicit format, it temporarily holds a value derived from that format.
	 */
	public boolean _LEGACY_saveAsImages;

	public boolean exportTextAsSelectableText;

	/**
	 * The equality checks compare this value by bit pattern, so 0.0f and -0.0f differ while two
	 * NaN values match.
	 */
	public float imageQuality;

	/** Checks the options before an export: the PDF needs a target to be written to. */
	public void applyOptions() throws com.quarelia.util.ContextException {
		// Only the target is checked here; no other field is validated. The exception message is
		// "target".
		if (this.target == null) {
			throw new com.quarelia.util.ContextException("target");
		}
	}

	/** Makes the target ready to be written (PdfPublishTask.prepareTarget): opens it, as {@link #openDocument()}. */
	public void prepare() throws com.quarelia.util.ContextException {
		// All work is delegated to the inherited openDocument, and its ContextException passes
		// straight to the caller.
		openDocument();
	}

	/** Whether the options can be published: they have a target, and it is valid ({@link #isValid()}). */
	public boolean isPublishable() {
		// The result is exactly isValid(); this method adds no target check of its own.
		return isValid();
	}

	/** Whether the document is ready to be published into: the target's document is open. */
	public boolean isPublishReady() {
		// Only reads the inherited openDocumentName field and opens nothing itself.
		return this.openDocumentName != null;
	}

	public ExportMode getPublishFormat() {
		try {
		// Resolution order is explicit format first, then the legacy flag, then vector graphics. A
		// fresh instance has a null format and the flag on, so it resolves to IMAGE.
		if (this._publishFormat!=null) {
		return _publishFormat;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this._LEGACY_saveAsImages) {
		return ExportMode.IMAGE;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		// Reached only when no format is set and the legacy flag is false.
		return ExportMode.VECTOR_GRAPHICS;
	}

	public void setPublishFormat(ExportMode _publishFormat) {
		// Passing null brings back the fallback to the legacy flag.
		this._publishFormat=_publishFormat;
	}

    ///////////////////////////////////////////////////////////////////
    // pdf post-processing

	public String postProcessCommand;

    ////////////////////////////////////////////////////////////////////////
    // overrides

    /** While serializing, the legacy image flag temporarily mirrors the publish format
     * (when one is set); its previous value is restored afterwards. */
    @Override
	public com.quarelia.bean.NamedElement serialize(com.quarelia.bean.SerializerOptions serOpt) {
		// The flag is captured before any change so the finally block can restore it.
		final boolean saveLegacy = this._LEGACY_saveAsImages;
		try {
		if (this._publishFormat!=null) {
		try {
		// With the format set to VECTOR_GRAPHICS and the flag true, the flag is written out as
		// false. With IMAGE it is written as true.
		this._LEGACY_saveAsImages = (_publishFormat==ExportMode.IMAGE);
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		}
		return super.serialize(serOpt);
		} finally {
		// Runs even when super.serialize throws, so the object always ends with the flag it had
		// before.
		this._LEGACY_saveAsImages = saveLegacy;
		}
	}

    @Override
    @com.quarelia.bean.MethodAnnotation()
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		try {
		// The parent's checks run first. The cast below assumes obj is a PdfOptions and throws
		// ClassCastException otherwise.
		if (!super.isEqualToNested(obj, filterForNested))
		return false;
		PdfOptions that = ((PdfOptions)obj);
		try {
		// Null-safe string check: the same reference (including both null) passes, one null fails,
		// otherwise String.equals decides. The four fields after this one repeat the pattern.
		if (this.ownerPass==that.ownerPass) {
		} else if (this.ownerPass==null) {
		return false;
		} else {
		if (that.ownerPass==null)
		return false;
		if (!this.ownerPass.equals(that.ownerPass))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.userPass==that.userPass) {
		} else if (this.userPass==null) {
		return false;
		} else {
		if (that.userPass==null)
		return false;
		if (!this.userPass.equals(that.userPass))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.author==that.author) {
		} else if (this.author==null) {
		return false;
		} else {
		if (that.author==null)
		return false;
		if (!this.author.equals(that.author))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.title==that.title) {
		} else if (this.title==null) {
		return false;
		} else {
		if (that.title==null)
		return false;
		if (!this.title.equals(that.title))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.keywords==that.keywords) {
		} else if (this.keywords==null) {
		return false;
		} else {
		if (that.keywords==null)
		return false;
		if (!this.keywords.equals(that.keywords))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.isLandscape!=that.isLandscape)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.topBottomPageMargin!=that.topBottomPageMargin)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.leftRightPageMargin!=that.leftRightPageMargin)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		// Enum constants are matched by identity, and null equals only null.
		if (this._publishFormat!=that._publishFormat)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this._LEGACY_saveAsImages!=that._LEGACY_saveAsImages)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.exportTextAsSelectableText!=that.exportTextAsSelectableText)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		// Comparing bits, not values, keeps this check consistent with the bit-based hash of the
		// same field.
		if (Float.floatToIntBits(this.imageQuality)!=Float.floatToIntBits(that.imageQuality))
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.postProcessCommand==that.postProcessCommand) {
		// Returns early when both references match; the final return true covers equal but
		// distinct strings.
		return true;
		} else if (this.postProcessCommand==null) {
		return false;
		} else {
		if (that.postProcessCommand==null)
		return false;
		if (!this.postProcessCommand.equals(that.postProcessCommand))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		return true;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

    @Override
	@com.quarelia.bean.MethodAnnotation()
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		try {
		// The field checks here are identical to isEqualToNested's. Only the parent call differs,
		// and filterForNested is not used on this class's own fields.
		if (!super.isEqualTo(obj))
		return false;
		PdfOptions that = ((PdfOptions)obj);
		try {
		if (this.ownerPass==that.ownerPass) {
		} else if (this.ownerPass==null) {
		return false;
		} else {
		if (that.ownerPass==null)
		return false;
		if (!this.ownerPass.equals(that.ownerPass))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.userPass==that.userPass) {
		} else if (this.userPass==null) {
		return false;
		} else {
		if (that.userPass==null)
		return false;
		if (!this.userPass.equals(that.userPass))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.author==that.author) {
		} else if (this.author==null) {
		return false;
		} else {
		if (that.author==null)
		return false;
		if (!this.author.equals(that.author))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.title==that.title) {
		} else if (this.title==null) {
		return false;
		} else {
		if (that.title==null)
		return false;
		if (!this.title.equals(that.title))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.keywords==that.keywords) {
		} else if (this.keywords==null) {
		return false;
		} else {
		if (that.keywords==null)
		return false;
		if (!this.keywords.equals(that.keywords))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.isLandscape!=that.isLandscape)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.topBottomPageMargin!=that.topBottomPageMargin)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.leftRightPageMargin!=that.leftRightPageMargin)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this._publishFormat!=that._publishFormat)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this._LEGACY_saveAsImages!=that._LEGACY_saveAsImages)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.exportTextAsSelectableText!=that.exportTextAsSelectableText)
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (Float.floatToIntBits(this.imageQuality)!=Float.floatToIntBits(that.imageQuality))
		return false;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		if (this.postProcessCommand==that.postProcessCommand) {
		return true;
		} else if (this.postProcessCommand==null) {
		return false;
		} else {
		if (that.postProcessCommand==null)
		return false;
		if (!this.postProcessCommand.equals(that.postProcessCommand))
		return false;
		}
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		return true;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

    @Override
	@com.quarelia.bean.MethodAnnotation()
	public int hashCode() {
		// Called at the start of every hash computation, before any field is read.
		com.quarelia.PdfUtil.ensureInitialized();
		final int prime = 31;
		int result;
		try {
		result = super.hashCode();
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		// Each step multiplies by 31 and adds the next field, with null counting as 0. If the
		// parent hash is 7 and ownerPass is null, the result becomes 31*7+0=217.
		result = prime * result + ((this.ownerPass==null) ? 0 : this.ownerPass.hashCode());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + ((this.userPass==null) ? 0 : this.userPass.hashCode());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + ((this.author==null) ? 0 : this.author.hashCode());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + ((this.title==null) ? 0 : this.title.hashCode());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + ((this.keywords==null) ? 0 : this.keywords.hashCode());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		// 1231 and 1237 are the same constants that Boolean.hashCode uses.
		result = prime * result + (this.isLandscape ? 1231 : 1237);
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + this.topBottomPageMargin;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + this.leftRightPageMargin;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		// The ordinal is used instead of the enum's own hashCode, which is identity-based, so this
		// term is the same on every run.
		result = prime * result + ((this._publishFormat==null) ? 0 : this._publishFormat.ordinal());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + (this._LEGACY_saveAsImages ? 1231 : 1237);
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + (this.exportTextAsSelectableText ? 1231 : 1237);
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		// Uses the same bit pattern that the equality checks compare.
		result = prime * result + Float.floatToIntBits(this.imageQuality);
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		result = prime * result + ((this.postProcessCommand==null) ? 0 : this.postProcessCommand.hashCode());
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
		try {
		// A side effect that does not change the returned value: whenever no registry instance
		// exists, a new three-element Bean array is handed to PdfUtil.setCache on that call.
		if (Bean.getRegistryInstance()==null) {
		com.quarelia.PdfUtil.setCache(new com.quarelia.bean.Bean[3]);
		}
		return result;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation()
	public com.quarelia.bean.Bean copy() {
		try {
		// The marker is passed as null; the copy constructor does not read it.
		return new PdfOptions(this, null);
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

	@com.quarelia.bean.MethodAnnotation()
	protected void copyFields(PdfOptions copyFrom) {
		try {
		// The parent copies its own fields first. Strings and the enum are shared by reference and
		// primitives by value, across the same thirteen fields as the copy constructor.
		super.copyFields(copyFrom);
		this.ownerPass = copyFrom.ownerPass;
		this.userPass = copyFrom.userPass;
		this.author = copyFrom.author;
		this.title = copyFrom.title;
		this.keywords = copyFrom.keywords;
		this.isLandscape = copyFrom.isLandscape;
		this.topBottomPageMargin = copyFrom.topBottomPageMargin;
		this.leftRightPageMargin = copyFrom.leftRightPageMargin;
		this._publishFormat = copyFrom._publishFormat;
		this._LEGACY_saveAsImages = copyFrom._LEGACY_saveAsImages;
		this.exportTextAsSelectableText = copyFrom.exportTextAsSelectableText;
		this.imageQuality = copyFrom.imageQuality;
		this.postProcessCommand = copyFrom.postProcessCommand;
		} catch (UnsupportedOperationException ex) {
		throw rethrow(ex);
		}
	}

	public PdfOptions(PdfOptions copyFrom,com.quarelia.bean.ArgumentHolder marker) {
		// The default constructor is skipped, so no defaults are applied and every field comes
		// from copyFrom, which must be non-null.
		super(copyFrom, null);
		this.ownerPass = copyFrom.ownerPass;
		this.userPass = copyFrom.userPass;
		this.author = copyFrom.author;
		this.title = copyFrom.title;
		this.keywords = copyFrom.keywords;
		this.isLandscape = copyFrom.isLandscape;
		this.topBottomPageMargin = copyFrom.topBottomPageMargin;
		this.leftRightPageMargin = copyFrom.leftRightPageMargin;
		this._publishFormat = copyFrom._publishFormat;
		this._LEGACY_saveAsImages = copyFrom._LEGACY_saveAsImages;
		this.exportTextAsSelectableText = copyFrom.exportTextAsSelectableText;
		this.imageQuality = copyFrom.imageQuality;
		this.postProcessCommand = copyFrom.postProcessCommand;
	}

	private static UnsupportedOperationException rethrow(UnsupportedOperationException t) {
		// Returns its argument unchanged, so each throw rethrow(ex) rethrows the very exception
		// that was caught.
		return t;
	}

}
