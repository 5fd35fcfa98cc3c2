/*
 * Pairs a name with an AbstractDatasetView operation as a Bean, with value equality, hashing and
 * copying over both fields. Copies share the name string but get their own duplicate of the
 * operation, so changing one copy's operation leaves the other untouched. The two fieldsEqual
 * overloads differ only in whether a nested-filter policy is passed on when the operations are
 * compared.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class NamedOperation extends Bean<NamedOperation>{
 
	public NamedOperation()
	{		
	}
	public String name;
	public AbstractDatasetView operation;

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested)
	{
		NamedOperation other = (NamedOperation) obj;
		// Null-safe string equality: two nulls are equal, and a single null is not.
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		// The operations must be of exactly the same class before their fields are compared, so a
		// subclass instance never equals a parent-class one; here the policy goes on to
		// BeanUtils3.equalBeans.
		if (operation != other.operation && (operation == null || other.operation == null
				|| operation.getClass() != other.operation.getClass()
				|| !BeanUtils3.equalBeans(operation, other.operation, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		NamedOperation other = (NamedOperation) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		if (operation != other.operation && (operation == null || other.operation == null
				|| operation.getClass() != other.operation.getClass()
				|| !operation.fieldsEqual((Bean) other.operation)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Built from the same two fields that fieldsEqual compares, with 0 standing for a null
		// field.
		return (1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (operation == null ? 0 : operation.hashCode());
	}

	public NamedOperation(NamedOperation copyFrom, ArgumentHolder marker)
	{
		name = copyFrom.name;
		// The operation is duplicated rather than shared, and a null operation stays null.
		operation = (AbstractDatasetView) (copyFrom.operation == null ? null : copyFrom.operation.duplicate());
	}

	@MethodAnnotation
	protected void copyFrom(NamedOperation copyFrom)
	{
		name = copyFrom.name;
		operation = (AbstractDatasetView) (copyFrom.operation == null ? null : copyFrom.operation.duplicate());
	}

	@Override
	@MethodAnnotation
	public Bean duplicate()
	{
		return new NamedOperation(this, null);
	}
}
