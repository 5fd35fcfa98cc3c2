/*
 * Holds a document's publish target and open state, and carries it through load and save while
 * upgrading the older flat settings (location, timestamp options, open-after-publishing) into a
 * PublishTarget. On load, legacy values present after the base load are folded into a new target
 * when none exists, then cleared. On save, they are filled from a PublishTarget only for the
 * duration of the base save. Reset, modification and validity checks go to the target, and
 * equality, hashing and copying cover every field, giving the copy its own target and timestamp
 * options.
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.ContextException;
import com.quarelia.util.StateException;

/**
 * T is the concrete subclass type handed up to Bean, and the StatefulEditable methods reset,
 * isModified and isValid all act on target alone.
 */
public class DocumentBean <T extends DocumentBean<T>> extends Bean<T> implements StatefulEditable {


	/**
	 * The name of the opened document.
	 */
	public String openDocumentName;


	/**
	 * The publish target.
	 */
	public PublishTargetBase target = null;

	
	
	/**
	 * The following fields, along with some custom code is used to upgrade the old "file location" and auto-open only value
	 * into newer target objects. 
	 */
	@Alias("documentLocation") public String LEGACY_documentLocation = null;
	/**
	 * These legacy fields hold values only between the base load and the upgrade in load, or
	 * around the base save inside save; at other times load and save leave them null and false.
	 */
	@Alias("timestampOptions") public FormatOptions LEGACY_timestampOptions;
	@Alias("openDocumentAfterPublishing") public boolean LEGACY_openDocumentAfterPublishing = false;


	/**
	 * Message used when no target has been configured.
	 */
	private static final String MISSING_TARGET_MESSAGE;

	static {
		// Decode the stored message
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int key;
			// The key cycles with period seven over the character index, so index 9 uses case 2,
			// and each character is XORed with 30 ^ key rather than with key itself.
			switch (i % 7) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 126;
				break;
			case 4:
				key = 54;
				break;
			case 5:
				key = 126;
				break;
			default:
				key = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ (30 ^ key));
			i++;
		} while (i < chars.length);
		// Interning returns the pooled instance of the decoded text.
		MISSING_TARGET_MESSAGE = new String(chars).intern();
	}
	

	/**
	 * Opens the target using the target's open method.
	 * @throws ContextException 
	 */
	public void openDocument() throws ContextException {
		// A non-null name short-circuits the call, skipping both the missing-target error and
		// initialize; this method itself never sets the name.
		if (this.openDocumentName != null) {
			; // If the document has already been opened
		} else if (this.target == null) {
			// With no name and no target there is nothing to initialize, so the call fails with
			// the stored message.
			throw new StateException(MISSING_TARGET_MESSAGE);
		} else {
			target.initialize();
		}
	}


	/*==============================================================================================================================*\
	|* CUSTOM LOAD/SAVE
	\*==============================================================================================================================*/



	@Override
	public void load(SerializerOptions serOpts, Element xmlElem) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The base load runs first so that anything it sets on the legacy fields is in place
		// before the upgrade below reads them.
		super.load(serOpts, xmlElem);
		// Any post-processing
		if (this.target == null && LEGACY_documentLocation != null) {
			// An existing target wins: a legacy location becomes a PublishTarget only when load
			// left target null, and the three legacy values are copied across unchanged.
			PublishTarget legacyTargetSetting = new PublishTarget(true);
			legacyTargetSetting.targetLocation = LEGACY_documentLocation;
			legacyTargetSetting.timestampOptions = LEGACY_timestampOptions;
			legacyTargetSetting.openTargetAfterPublishing = LEGACY_openDocumentAfterPublishing;
			this.target = legacyTargetSetting;
		}
		// Clearing happens in both branches, so stale legacy values do not reach equality, hashing
		// or a later save, which refills them itself.
		LEGACY_documentLocation = null;
		LEGACY_timestampOptions = null;
		LEGACY_openDocumentAfterPublishing = false;
	}


	@Override
	public NamedElement save(SerializerOptions serOpts) {
		// Any pre-processing
		if (this.target != null && this.target instanceof PublishTarget) {
			// Only a PublishTarget supplies these three values; any other target kind leaves the
			// legacy fields as they were during the base save.
			PublishTarget legacyTargetSetting = (PublishTarget) this.target;
			LEGACY_documentLocation = legacyTargetSetting.targetLocation;
			LEGACY_timestampOptions = legacyTargetSetting.timestampOptions;
			LEGACY_openDocumentAfterPublishing = legacyTargetSetting.openTargetAfterPublishing;
		}
		// After this call the legacy fields are reset to null and false whatever the target is.
		NamedElement elem = super.save(serOpts);
		// Any post-processing
		LEGACY_documentLocation = null;
		LEGACY_timestampOptions = null;
		LEGACY_openDocumentAfterPublishing = false;
		return elem;
	}


	@Override
	public void reset() {
		// With no target, reset does nothing.
		if (this.target != null) {
	    	this.target.reset();
		}
	}

	@Override
	public boolean isModified() {
		// No target counts as unmodified, yet isValid treats the same state as invalid.
		if (this.target == null) {
			return false;
		} else {
			return this.target.isModified();
		}
	}


	@Override
	public boolean isValid() {
		if (this.target == null) {
			return false;
		} else {
			return this.target.isValid();
		}
	}

	
	/*==============================================================================================================================*\
	|* EQUALS, HASHCODE AND COPY																									 *|
	\*==============================================================================================================================*/
	
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is a DocumentBean; every field must match, strings by equals and
		// nested beans through BeanUtils3.nestedEquals, and targets of different classes never
		// match even if their contents agree.
		DocumentBean that = (DocumentBean) obj;
		return 
		   (this.openDocumentName == that.openDocumentName || (this.openDocumentName != null && that.openDocumentName != null &&
	      this.openDocumentName.equals(that.openDocumentName))
		) &&
		   (this.target == that.target || (this.target != null && that.target != null && this.target.getClass() == that.target.getClass() &&
	      BeanUtils3.nestedEquals(this.target, that.target, filterForNested))
		) &&
		   (this.LEGACY_documentLocation == that.LEGACY_documentLocation || (this.LEGACY_documentLocation != null && that.LEGACY_documentLocation != null &&
	      this.LEGACY_documentLocation.equals(that.LEGACY_documentLocation))
		) &&
		   (this.LEGACY_timestampOptions == that.LEGACY_timestampOptions || (this.LEGACY_timestampOptions != null && that.LEGACY_timestampOptions != null &&
	      BeanUtils3.nestedEquals(this.LEGACY_timestampOptions, that.LEGACY_timestampOptions, filterForNested))
		) &&
		   ((this.LEGACY_openDocumentAfterPublishing == that.LEGACY_openDocumentAfterPublishing) )
		;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		// Same field order and null rules as equalsNested, but nested beans are compared through
		// their own equalsValue with no filter policy.
		DocumentBean that = (DocumentBean) obj;
		return 
		   (this.openDocumentName == that.openDocumentName || (this.openDocumentName != null && that.openDocumentName != null &&
	      this.openDocumentName.equals(that.openDocumentName))
		) &&
		   (this.target == that.target || (this.target != null && that.target != null && this.target.getClass() == that.target.getClass() &&
	      this.target.equalsValue(that.target))
		) &&
		   (this.LEGACY_documentLocation == that.LEGACY_documentLocation || (this.LEGACY_documentLocation != null && that.LEGACY_documentLocation != null &&
	      this.LEGACY_documentLocation.equals(that.LEGACY_documentLocation))
		) &&
		   (this.LEGACY_timestampOptions == that.LEGACY_timestampOptions || (this.LEGACY_timestampOptions != null && that.LEGACY_timestampOptions != null &&
	      this.LEGACY_timestampOptions.equalsValue(that.LEGACY_timestampOptions))
		) &&
		   ((this.LEGACY_openDocumentAfterPublishing == that.LEGACY_openDocumentAfterPublishing) )
		;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field folds in as hc * 31 + fieldHash, with null as 0 and the boolean as 1231 or
		// 1237 (the Boolean.hashCode values); a bean with every field null and false hashes to
		// 31^5 + 1237 = 28629151 + 1237 = 28630388.
		int hc = 1;
		hc = hc * 31 +  
			((this.openDocumentName == null)
			 ? 0 
			 : this.openDocumentName.hashCode()
			 ); 
		hc = hc * 31 +  
			((this.target == null)
			 ? 0 
			 : this.target.hashCode()
			 ); 
		hc = hc * 31 +  
			((this.LEGACY_documentLocation == null)
			 ? 0 
			 : this.LEGACY_documentLocation.hashCode()
			 ); 
		hc = hc * 31 +  
			((this.LEGACY_timestampOptions == null)
			 ? 0 
			 : this.LEGACY_timestampOptions.hashCode()
			 ); 
		hc = hc * 31 +  
				(this.LEGACY_openDocumentAfterPublishing ? 1231 : 1237); 
		return hc;
	}


	/** A document bean with no target yet (InsertOptions and the other option beans start from it). */
	public DocumentBean() {
	}

	// --------- Cloning (copy constructor) ---------
	
	public DocumentBean(DocumentBean copyFrom, ArgumentHolder marker) {
	    // Strings are shared because they are immutable, while the target is copied through its
	    // copy method and the timestamp options through the FormatOptions copy constructor, so
	    // edits to the copy cannot reach the source; the marker argument is not read.
	    this.openDocumentName = copyFrom.openDocumentName;
	    this.target = (copyFrom.target == null)
	    ? null
	    : (PublishTargetBase) copyFrom.target.copy();
	    this.LEGACY_documentLocation = copyFrom.LEGACY_documentLocation;
	    this.LEGACY_timestampOptions = (copyFrom.LEGACY_timestampOptions == null)
	    ? null
	    : new FormatOptions(copyFrom.LEGACY_timestampOptions, null);
	    this.LEGACY_openDocumentAfterPublishing = copyFrom.LEGACY_openDocumentAfterPublishing;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DocumentBean(this, null);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(DocumentBean copyFrom) {
	    // Applies the copy constructor's rules to an existing instance, overwriting every field
	    // including any target it held before.
	    this.openDocumentName = copyFrom.openDocumentName;
	    this.target = (copyFrom.target == null)
	    ? null
	    : (PublishTargetBase) copyFrom.target.copy();
	    this.LEGACY_documentLocation = copyFrom.LEGACY_documentLocation;
	    this.LEGACY_timestampOptions = (copyFrom.LEGACY_timestampOptions == null)
	    ? null
	    : new FormatOptions(copyFrom.LEGACY_timestampOptions, null);
	    this.LEGACY_openDocumentAfterPublishing = copyFrom.LEGACY_openDocumentAfterPublishing;
	}

}
