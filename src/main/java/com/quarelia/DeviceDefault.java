/*
 * Holds a default for one device field: its name, a DeviceRefType, a nested DeviceConfig and
 * DeviceUiOptions. equalsNested and equalsValue walk the four fields in the same order and differ
 * only in whether the two nested beans are compared through EqualityUtils with a NullResultPolicy
 * or through their own equalsValue. The copy constructor and copyFieldsFrom share the string and
 * enum by reference and deep-copy the two nested beans, and deepCopy goes through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.EqualityUtils;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", value = "DeviceDefault")
public class DeviceDefault extends ReflectiveBean
{
	@FieldTagThree
	public String fieldName;

	@FieldTagThree
	public DeviceRefType type;

	@FieldTagThree
	public DeviceConfig config;
	
	@FieldTagThree
	public DeviceUiOptions uiOpts;



	public DeviceDefault() {
		super();
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
	{
		DeviceDefault other;
		other = (DeviceDefault)obj;
		// Strings compare by content; identical references, including both null, count as equal
		// without calling equals.
		if (this.fieldName != other.fieldName && (this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName)))
		{
			return false;
		}
		// A reference comparison is enough here because each enum constant has exactly one
		// instance.
		if (this.type != other.type)
		{
			return false;
		}
		// Nested beans must have the same runtime class before the nested comparison runs, so a
		// subclass instance never equals an instance of its parent type.
		if (this.config != other.config && (this.config == null || other.config == null || this.config.getClass() != other.config.getClass() || !EqualityUtils.getNestedField(this.config, other.config, filterForNested)))
		{
			return false;
		}
		if (this.uiOpts != other.uiOpts && (this.uiOpts == null || other.uiOpts == null || this.uiOpts.getClass() != other.uiOpts.getClass() || !EqualityUtils.getNestedField(this.uiOpts, other.uiOpts, filterForNested)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		DeviceDefault other;
		other = (DeviceDefault)obj;
		if (this.fieldName != other.fieldName && (this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName)))
		{
			return false;
		}
		if (this.type != other.type)
		{
			return false;
		}
		if (this.config != other.config && (this.config == null || other.config == null || this.config.getClass() != other.config.getClass() || !this.config.equalsValue(other.config)))
		{
			return false;
		}
		if (this.uiOpts != other.uiOpts && (this.uiOpts == null || other.uiOpts == null || this.uiOpts.getClass() != other.uiOpts.getClass() || !this.uiOpts.equalsValue(other.uiOpts)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int initFlag;
		initFlag = InitFlagHolder.checkInitFlag();
		int result;
		result = 1;
		result = 31 * result + ((this.fieldName == null)? 0 : this.fieldName.hashCode());
		// The enum ordinal is used instead of its identity-based hashCode, giving a value that is
		// the same on every run; null maps to 0.
		result = 31 * result + ((this.type == null)? 0 : this.type.ordinal());
		result = 31 * result + ((this.config == null)? 0 : this.config.hashCode());
		result = 31 * result + ((this.uiOpts == null)? 0 : this.uiOpts.hashCode());
		if (initFlag != 0)
		{
			Bean.validate(new String[4]);
		}
		return result;
	}

	public DeviceDefault(DeviceDefault copyFrom, final com.quarelia.bean.ArgumentHolder marker)
	{
		final int fieldCount = InitFlagHolder.getInitFlag();
		// fieldName and type are assigned by reference because String and enum values are
		// immutable; config and uiOpts are deep-copied so edits to the copy do not reach the
		// original.
		this.fieldName = copyFrom.fieldName;
		this.type = copyFrom.type;
		this.config = (DeviceConfig)((copyFrom.config == null)? null : copyFrom.config.deepCopy());
		this.uiOpts = (DeviceUiOptions)((copyFrom.uiOpts == null)? null : copyFrom.uiOpts.deepCopy());
		if (Bean.getRegistryInstance() == null)
		{
			InitFlagHolder.setInitFlag(fieldCount + 1);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DeviceDefault copyFrom)
	{
		// Performs the same field transfer as the copy constructor, but into an existing instance.
		this.fieldName = copyFrom.fieldName;
		this.type = copyFrom.type;
		this.config = (DeviceConfig)((copyFrom.config == null)? null : copyFrom.config.deepCopy());
		this.uiOpts = (DeviceUiOptions)((copyFrom.uiOpts == null)? null : copyFrom.uiOpts.deepCopy());
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy()
	{
		return new DeviceDefault(this, null);
	}
}
