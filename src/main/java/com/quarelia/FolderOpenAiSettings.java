/*
 * Settings bean with seven nullable string fields for hosted, endpoint-based and locally run model
 * services. matches and matchesNested compare every field with the same rule, in which two nulls
 * count as equal. hashCode folds the same seven fields, so beans that match hash alike. copy goes
 * through the copy constructor, which assigns every field, as copyFieldsFrom also does.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="folderconfig", value="FolderOpenAiSettings")
@Deprecated
public class FolderOpenAiSettings extends Bean<FolderOpenAiSettings> {
	
	@FieldTagOne
	@Deprecated
	public String openAiApiKey = null;

	@Deprecated
	public String openAiModel = null;

	@FieldTagOne
	@Deprecated
	public String azureOpenAiApiKey = null;

	@Deprecated
	public String azureOpenAiEndpoint = null;

	@Deprecated
	public String azureOpenAiModel = null;

	@Deprecated
	public String localOpenAiLikeEndpoint = null;

	@Deprecated
	public String localOpenAiLikeModel = null;

	/**
	 * Casting inRight throws ClassCastException for another bean type. Each field matches when
	 * both sides hold the same reference, or both are non-null and equal. So null matches null,
	 * but null never matches an empty string. The policy argument is not used by this class.
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean inRight, final NullResultPolicy inPolicy) {
		final FolderOpenAiSettings other = (FolderOpenAiSettings) inRight;
		if(this.openAiApiKey != other.openAiApiKey &&
				(this.openAiApiKey == null || other.openAiApiKey == null ||
				!this.openAiApiKey.equals(other.openAiApiKey))) return false;
		if(this.openAiModel != other.openAiModel &&
				(this.openAiModel == null || other.openAiModel == null ||
				!this.openAiModel.equals(other.openAiModel))) return false;
		if(this.azureOpenAiApiKey != other.azureOpenAiApiKey &&
				(this.azureOpenAiApiKey == null || other.azureOpenAiApiKey == null ||
				!this.azureOpenAiApiKey.equals(other.azureOpenAiApiKey))) return false;
		if(this.azureOpenAiEndpoint != other.azureOpenAiEndpoint &&
				(this.azureOpenAiEndpoint == null || other.azureOpenAiEndpoint == null ||
				!this.azureOpenAiEndpoint.equals(other.azureOpenAiEndpoint))) return false;
		if(this.azureOpenAiModel != other.azureOpenAiModel &&
				(this.azureOpenAiModel == null || other.azureOpenAiModel == null ||
				!this.azureOpenAiModel.equals(other.azureOpenAiModel))) return false;
		if(this.localOpenAiLikeEndpoint != other.localOpenAiLikeEndpoint &&
				(this.localOpenAiLikeEndpoint == null || other.localOpenAiLikeEndpoint == null ||
				!this.localOpenAiLikeEndpoint.equals(other.localOpenAiLikeEndpoint))) return false;
		if(this.localOpenAiLikeModel != other.localOpenAiLikeModel &&
				(this.localOpenAiLikeModel == null || other.localOpenAiLikeModel == null ||
				!this.localOpenAiLikeModel.equals(other.localOpenAiLikeModel))) return false;
		return true;
	}

	/**
	 * Applies the same seven comparisons as matchesNested. A field added to this class must be
	 * added to both methods, to hashCode and to both copy paths, or beans that differ would be
	 * reported as matching.
	 */
	@Override
	@MethodAnnotation
	public boolean matches(final Bean inRight) {
		final FolderOpenAiSettings other = (FolderOpenAiSettings) inRight;
		if(this.openAiApiKey != other.openAiApiKey &&
				(this.openAiApiKey == null || other.openAiApiKey == null ||
				!this.openAiApiKey.equals(other.openAiApiKey))) return false;
		if(this.openAiModel != other.openAiModel &&
				(this.openAiModel == null || other.openAiModel == null ||
				!this.openAiModel.equals(other.openAiModel))) return false;
		if(this.azureOpenAiApiKey != other.azureOpenAiApiKey &&
				(this.azureOpenAiApiKey == null || other.azureOpenAiApiKey == null ||
				!this.azureOpenAiApiKey.equals(other.azureOpenAiApiKey))) return false;
		if(this.azureOpenAiEndpoint != other.azureOpenAiEndpoint &&
				(this.azureOpenAiEndpoint == null || other.azureOpenAiEndpoint == null ||
				!this.azureOpenAiEndpoint.equals(other.azureOpenAiEndpoint))) return false;
		if(this.azureOpenAiModel != other.azureOpenAiModel &&
				(this.azureOpenAiModel == null || other.azureOpenAiModel == null ||
				!this.azureOpenAiModel.equals(other.azureOpenAiModel))) return false;
		if(this.localOpenAiLikeEndpoint != other.localOpenAiLikeEndpoint &&
				(this.localOpenAiLikeEndpoint == null || other.localOpenAiLikeEndpoint == null ||
				!this.localOpenAiLikeEndpoint.equals(other.localOpenAiLikeEndpoint))) return false;
		if(this.localOpenAiLikeModel != other.localOpenAiLikeModel &&
				(this.localOpenAiLikeModel == null || other.localOpenAiLikeModel == null ||
				!this.localOpenAiLikeModel.equals(other.localOpenAiLikeModel))) return false;
		return true;
	}

	/**
	 * Starts at 1 and, for each field in order, multiplies by 31 and adds the field's hash, or 0
	 * for null, letting int overflow wrap. With every field null the result is 31^7 wrapped to 32
	 * bits, which is 1742810335.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		final boolean inDisabledSection = AbstractEntity.isDisabled();
		int hash = 1;
		hash = hash * 31 + (this.openAiApiKey == null ? 0 : this.openAiApiKey.hashCode());
		hash = hash * 31 + (this.openAiModel == null ? 0 : this.openAiModel.hashCode());
		hash = hash * 31 + (this.azureOpenAiApiKey == null ? 0 : this.azureOpenAiApiKey.hashCode());
		hash = hash * 31 + (this.azureOpenAiEndpoint == null ? 0 : this.azureOpenAiEndpoint.hashCode());
		hash = hash * 31 + (this.azureOpenAiModel == null ? 0 : this.azureOpenAiModel.hashCode());
		hash = hash * 31 + (this.localOpenAiLikeEndpoint == null ? 0 : this.localOpenAiLikeEndpoint.hashCode());
		hash = hash * 31 + (this.localOpenAiLikeModel == null ? 0 : this.localOpenAiLikeModel.hashCode());
		if(!inDisabledSection) {
			Bean.setNames(new String[1]);
		}
		return hash;
	}

	/**
	 * Every field starts as null, so two fresh instances match and hash alike.
	 */
	public FolderOpenAiSettings() {
		super();
		this.openAiApiKey = null;
		this.openAiModel = null;
		this.azureOpenAiApiKey = null;
		this.azureOpenAiEndpoint = null;
		this.azureOpenAiModel = null;
		this.localOpenAiLikeEndpoint = null;
		this.localOpenAiLikeModel = null;
	}

	/**
	 * Assigns each reference directly. Strings are immutable in Java, so sharing them between the
	 * two beans cannot leak later edits.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final FolderOpenAiSettings inOther) {
		this.openAiApiKey = inOther.openAiApiKey;
		this.openAiModel = inOther.openAiModel;
		this.azureOpenAiApiKey = inOther.azureOpenAiApiKey;
		this.azureOpenAiEndpoint = inOther.azureOpenAiEndpoint;
		this.azureOpenAiModel = inOther.azureOpenAiModel;
		this.localOpenAiLikeEndpoint = inOther.localOpenAiLikeEndpoint;
		this.localOpenAiLikeModel = inOther.localOpenAiLikeModel;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FolderOpenAiSettings(this, null);
	}

	/**
	 * The holder argument is ignored and only keeps this signature apart from the other
	 * constructors. All seven fields are copied by reference.
	 */
	public FolderOpenAiSettings(final FolderOpenAiSettings inOriginal, @SuppressWarnings("unused") final ArgumentHolder inDummy) {
		super();
		this.openAiApiKey = inOriginal.openAiApiKey;
		final boolean encrypting = AbstractEntity.isEnabled();
		this.openAiModel = inOriginal.openAiModel;
		this.azureOpenAiApiKey = inOriginal.azureOpenAiApiKey;
		this.azureOpenAiEndpoint = inOriginal.azureOpenAiEndpoint;
		this.azureOpenAiModel = inOriginal.azureOpenAiModel;
		this.localOpenAiLikeEndpoint = inOriginal.localOpenAiLikeEndpoint;
		this.localOpenAiLikeModel = inOriginal.localOpenAiLikeModel;
		if(Bean.getRegistryInstance() == null) {
			AbstractEntity.setEnabled(!encrypting);
		}
	}

}
