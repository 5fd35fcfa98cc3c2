/*
 * Describes a named hierarchy of fields identified by an int id, an optional custom name and an
 * ordered list of field-name strings. The two equality methods compare id, name and list in that
 * order, and only the list comparison receives the NullResultPolicy in the nested form. Copying
 * shares the immutable strings and gives the copy its own list via CopyUtils.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyUtils;
import com.quarelia.bean.EqualityUtils;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", value = "FieldHierarchy")
public class FieldHierarchy extends ReflectiveBean
{
	@FieldTagThree
	public int id;

	/**
	 * May be null; both equality methods treat two nulls as equal, and hashCode maps null to 0.
	 */
	public String customName;

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<String> fields;



	public FieldHierarchy() {
		super();
		this.fields = new ArrayList<>();
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
	{
		FieldHierarchy other;
		other = (FieldHierarchy)obj;
		if (this.id != other.id)
		{
			return false;
		}
		if (this.customName != other.customName && (this.customName == null || other.customName == null || !this.customName.equals(other.customName)))
		{
			return false;
		}
		// A list of another List class, for example a LinkedList assigned from outside, never
		// equals the ArrayList created by the constructor, whatever its elements are.
		if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !EqualityUtils.getField(this.fields, other.fields, filterForNested)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		FieldHierarchy other;
		other = (FieldHierarchy)obj;
		if (this.id != other.id)
		{
			return false;
		}
		if (this.customName != other.customName && (this.customName == null || other.customName == null || !this.customName.equals(other.customName)))
		{
			return false;
		}
		if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !EqualityUtils.getField(this.fields, other.fields)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result;
		result = 1;
		// The primitive id is added directly; for id 7, a null name and an empty list the result
		// is 38, then 1178, then 36519.
		result = 31 * result + this.id;
		result = 31 * result + ((this.customName == null)? 0 : this.customName.hashCode());
		result = 31 * result + ((this.fields == null)? 0 : this.fields.hashCode());
		return result;
	}

	public FieldHierarchy(FieldHierarchy copyFrom, final com.quarelia.bean.ArgumentHolder marker)
	{
		this.id = copyFrom.id;
		this.customName = copyFrom.customName;
		// A null list stays null in the copy instead of becoming empty.
		this.fields = (copyFrom.fields == null)? null : CopyUtils.copy(copyFrom.fields);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FieldHierarchy copyFrom)
	{
		this.id = copyFrom.id;
		this.customName = copyFrom.customName;
		this.fields = (copyFrom.fields == null)? null : CopyUtils.copy(copyFrom.fields);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy()
	{
		return new FieldHierarchy(this, null);
	}
}
