/*
 * Holds the shared state of a reconfigure-block response: the action, an encoded project storage
 * id, file location options, a parameter registry and the current block info. It gives subclasses
 * value comparison, hashing and copying over those five fields. The two comparison methods walk
 * the fields in the same order and stop at the first mismatch. equalsPersistentNested hands nested
 * beans to BeanUtils3 with the caller's policy, while equalsPersistent asks each nested bean to
 * compare itself. Copying goes through either the copy constructor or copyFields, which build new
 * nested objects the same way and share only the id string.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions2;
import com.quarelia.ParamRegistry;
import com.quarelia.util.ValueUtils;

@com.quarelia.bean.TypeInfo(value="AbstractReconfigureBlockResponse", group="WelcomeApp")
@com.quarelia.bean.TypeReference(ReconfigureBlockFailureResponse.class)
public abstract class AbstractReconfigureBlockResponse extends com.quarelia.bean.restapi.ReflectiveBean {
	
	@com.quarelia.bean.FieldTagThree
    public ConfigureBlockAction action;
    /**
     * A plain string with no FieldTagThree tag, unlike the other four fields; it is compared with
     * String.equals and shared, not rebuilt, when copying.
     */
    public String projectStorageIdEncoded;
	@com.quarelia.bean.FieldTagThree
	public FileLocationOptions2 ioxFileLocationOptions;
	@com.quarelia.bean.FieldTagThree
	public ParamRegistry parametersRegistry;
	@com.quarelia.bean.FieldTagThree
	public ReconfigureBlockInfo currentBlockOptionsInfo;

	/**
	 * A fresh instance starts with an empty registry and block info, so those two fields are
	 * non-null, while action, the id and the location options start null.
	 */
	public AbstractReconfigureBlockResponse() {
		this.parametersRegistry = new ParamRegistry();
		this.currentBlockOptionsInfo = new ReconfigureBlockInfo();
	}
	
	/**
	 * The default registry and block info built first are then replaced by the arguments, so after
	 * construction every field holds what was passed; parametersRegistry is stored as given,
	 * including null.
	 */
	public AbstractReconfigureBlockResponse(ConfigureBlockAction action, String projectStorageIdEncoded,
			FileLocationOptions2 ioxFileLocationOptions, ReconfigureBlockInfo currentBlockOptionsInfo,
			ParamRegistry parametersRegistry) {
				this.parametersRegistry = new ParamRegistry();
				this.currentBlockOptionsInfo = new ReconfigureBlockInfo();

				// The action, the location options and the block info pass through
				// ValueUtils.checkValue before being stored; the id string and the registry do
				// not.
				this.action = ValueUtils.checkValue(action);
				this.ioxFileLocationOptions = ValueUtils.checkValue(ioxFileLocationOptions);
				this.projectStorageIdEncoded = projectStorageIdEncoded;
				this.currentBlockOptionsInfo = ValueUtils.checkValue(currentBlockOptionsInfo);
				this.parametersRegistry = parametersRegistry;
	
	}
	
	

	/**
	 * Fields are compared in the order action, id, location options, registry, block info,
	 * returning false at the first difference. For each field, the same reference (both null
	 * included) counts as equal and exactly one null counts as different. Otherwise nested beans
	 * are compared by BeanUtils3.equalsNested with filterForNested passed through. obj is cast
	 * without a check, so a bean of another type throws ClassCastException and a null obj throws
	 * NullPointerException on the first field access.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistentNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        final AbstractReconfigureBlockResponse other = (AbstractReconfigureBlockResponse) obj;

        if (action != other.action && (action == null || other.action == null || !com.quarelia.bean.BeanUtils3.equalsNested( action, other.action, filterForNested ))) return false;
        if (projectStorageIdEncoded != other.projectStorageIdEncoded && (projectStorageIdEncoded == null || other.projectStorageIdEncoded == null || !projectStorageIdEncoded.equals(other.projectStorageIdEncoded) )) return false;
        // The location options must also share the exact runtime class, so two different
        // subclasses of FileLocationOptions2 never compare equal, even with matching contents.
        if (ioxFileLocationOptions != other.ioxFileLocationOptions && (ioxFileLocationOptions == null || other.ioxFileLocationOptions == null || ioxFileLocationOptions.getClass() != other.ioxFileLocationOptions.getClass() ||  !com.quarelia.bean.BeanUtils3.equalsNested( ioxFileLocationOptions, other.ioxFileLocationOptions, filterForNested )) ) return false;
        if (parametersRegistry != other.parametersRegistry && (parametersRegistry == null || other.parametersRegistry == null || !com.quarelia.bean.BeanUtils3.equalsNested( parametersRegistry, other.parametersRegistry, filterForNested )) ) return false;
        if (currentBlockOptionsInfo != other.currentBlockOptionsInfo && (currentBlockOptionsInfo == null || other.currentBlockOptionsInfo == null || !com.quarelia.bean.BeanUtils3.equalsNested( currentBlockOptionsInfo, other.currentBlockOptionsInfo, filterForNested )) ) return false;
		return true;
	}

	/**
	 * Uses the same order and null rules as equalsPersistentNested, but each nested bean's own
	 * equalsPersistent does the comparison and no policy is involved; the id still uses
	 * String.equals.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistent(com.quarelia.bean.Bean obj) {
        final AbstractReconfigureBlockResponse other = (AbstractReconfigureBlockResponse) obj;
        if (action != other.action && (action == null || other.action == null || !action.equalsPersistent( other.action ))) return false;
        if (projectStorageIdEncoded != other.projectStorageIdEncoded && (projectStorageIdEncoded == null || other.projectStorageIdEncoded == null || !projectStorageIdEncoded.equals(other.projectStorageIdEncoded) )) return false;
        if (ioxFileLocationOptions != other.ioxFileLocationOptions && (ioxFileLocationOptions == null || other.ioxFileLocationOptions == null || ioxFileLocationOptions.getClass() != other.ioxFileLocationOptions.getClass() ||  !ioxFileLocationOptions.equalsPersistent( other.ioxFileLocationOptions )) ) return false;
        if (parametersRegistry != other.parametersRegistry && (parametersRegistry == null || other.parametersRegistry == null || !parametersRegistry.equalsPersistent( other.parametersRegistry )) ) return false;
        if (currentBlockOptionsInfo != other.currentBlockOptionsInfo && (currentBlockOptionsInfo == null || other.currentBlockOptionsInfo == null || !currentBlockOptionsInfo.equalsPersistent( other.currentBlockOptionsInfo )) ) return false;

		return true;
    }
	
	/**
	 * A 31-multiplier fold over the same five fields, with 0 for a null field, so with all fields
	 * null the result is 31^5 = 28629151. It uses each field's hashCode, not equalsPersistent, and
	 * int overflow simply wraps.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((action == null) ? 0 : action.hashCode());
        result = prime * result + ((projectStorageIdEncoded == null) ? 0 : projectStorageIdEncoded.hashCode());
        result = prime * result + ((ioxFileLocationOptions == null) ? 0 : ioxFileLocationOptions.hashCode());
        result = prime * result + ((parametersRegistry == null) ? 0 : parametersRegistry.hashCode());
        result = prime * result + ((currentBlockOptionsInfo == null) ? 0 : currentBlockOptionsInfo.hashCode());

		return result;
    }
	
	/**
	 * The id string is shared, each other field is rebuilt through its type's copy constructor
	 * (with a null marker) or copy(), and a null field stays null. The marker argument is not
	 * read; it only sets this signature apart from the other constructors.
	 */
	public AbstractReconfigureBlockResponse(AbstractReconfigureBlockResponse copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.action = (copyFrom.action == null ? null : new ConfigureBlockAction(copyFrom.action, null));
		this.projectStorageIdEncoded = copyFrom.projectStorageIdEncoded;
		// copy() returns a Bean, so the result is cast back to FileLocationOptions2.
		this.ioxFileLocationOptions = (copyFrom.ioxFileLocationOptions == null ? null : (FileLocationOptions2)copyFrom.ioxFileLocationOptions.copy());
		this.parametersRegistry = (copyFrom.parametersRegistry == null ? null : new ParamRegistry(copyFrom.parametersRegistry, null));
		this.currentBlockOptionsInfo = (copyFrom.currentBlockOptionsInfo == null ? null : new ReconfigureBlockInfo(copyFrom.currentBlockOptionsInfo, null));
	}

	/**
	 * Overwrites all five fields of this existing instance using the same rules as the copy
	 * constructor, so a field added to one path must be added to the other too.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(AbstractReconfigureBlockResponse copyFrom) {
		this.action = (copyFrom.action == null ? null : new ConfigureBlockAction(copyFrom.action, null));
		this.projectStorageIdEncoded = copyFrom.projectStorageIdEncoded;
		this.ioxFileLocationOptions = (copyFrom.ioxFileLocationOptions == null ? null : (FileLocationOptions2)copyFrom.ioxFileLocationOptions.copy());
		this.parametersRegistry = (copyFrom.parametersRegistry == null ? null : new ParamRegistry(copyFrom.parametersRegistry, null));
		this.currentBlockOptionsInfo = (copyFrom.currentBlockOptionsInfo == null ? null : new ReconfigureBlockInfo(copyFrom.currentBlockOptionsInfo, null));
	}

}
