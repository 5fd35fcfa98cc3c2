/*
 * Holds a list of AbsoluteDeviceRef entries and a Long id as a reflective bean, and gives it
 * field-by-field equality, hashing and copying. Both equality methods compare the list first and
 * the id second, and return false at the first mismatch. equalsFiltered passes its
 * NullResultPolicy on to BeanUtils3.getField for the list, while equalsDeep calls the two-argument
 * form. The copy constructor, copyFieldsFrom and copy all assign the same two fields the same way,
 * so a field added here must also be added to each of them and to hashCode.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "DevicesViewDeviceRef")
public class DevicesViewDeviceRef extends ReflectiveBean {
	@FieldMarkerF
	@FieldTagThree
	public ArrayList<AbsoluteDeviceRef> linkedDevices;
	@FieldTagThree
	public Long id;

	/**
	 * Starts with an empty list rather than null; the list can still become null later, and every
	 * method below handles that case.
	 */
	public DevicesViewDeviceRef() {
		super();
		linkedDevices = new ArrayList<AbsoluteDeviceRef>();
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		DevicesViewDeviceRef other = (DevicesViewDeviceRef) obj;
		{
			// Identical references, including two nulls, pass. One null side, or lists of
			// different classes, fail before BeanUtils3.getField is reached.
			if (linkedDevices != other.linkedDevices
					&& (linkedDevices == null
							|| other.linkedDevices == null
							|| linkedDevices.getClass() != other.linkedDevices.getClass() || !BeanUtils3
								.getField(linkedDevices, other.linkedDevices, filterForNested)))
				return false;
		}
		{
			if (id != other.id && (id == null || other.id == null || !id.equals(other.id)))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		DevicesViewDeviceRef other = (DevicesViewDeviceRef) obj;
		{
			if (linkedDevices != other.linkedDevices
					&& (linkedDevices == null
							|| other.linkedDevices == null
							|| linkedDevices.getClass() != other.linkedDevices.getClass() || !BeanUtils3
								.getField(linkedDevices, other.linkedDevices)))
				return false;
		}
		{
			if (id != other.id && (id == null || other.id == null || !id.equals(other.id)))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With both fields null the result is 31*31 = 961. An empty list, whose List hash is 1,
		// with id 5 gives (31+1)*31+5 = 997.
		int hash = 1;
		{
			hash = hash * 31 + (linkedDevices == null ? 0 : linkedDevices.hashCode());
		}
		{
			hash = hash * 31 + (id == null ? 0 : id.hashCode());
		}
		return hash;
	}

	/**
	 *  Copy constructor.
	 *
	 *  @param copyFrom Bean to copy from
	 */
	public DevicesViewDeviceRef(DevicesViewDeviceRef copyFrom, ArgumentHolder marker) {
		super();
		// The marker argument is not read. The list becomes the result of ListCopier.copy and a
		// null list stays null, while the Long id is immutable and can be shared.
		this.linkedDevices = (copyFrom.linkedDevices == null ? null : ListCopier.copy(copyFrom.linkedDevices));
		this.id = copyFrom.id;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DevicesViewDeviceRef copyFrom) {
		this.linkedDevices = (copyFrom.linkedDevices == null ? null : ListCopier.copy(copyFrom.linkedDevices));
		this.id = copyFrom.id;
	}

	/**
	 *  Returns a field-for-field copy of this <code>DevicesViewDeviceRef</code>.
	 *
	 *  @return   copy of this <code>DevicesViewDeviceRef</code> (not the actual object).
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DevicesViewDeviceRef(this, null);
	}
}
