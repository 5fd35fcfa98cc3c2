/*
 * Models a named subsection whose options list may mix String and OptionEntry values, as
 * RestFieldOptions declares, and implements the framework's equality, hash and copy hooks.
 * Equality checks the name with String.equals, then the options list by reference, nullness,
 * runtime class and BeanUtils3.getField, returning false at the first mismatch. The nested variant
 * differs only in passing its NullResultPolicy on to the list comparison. Copies share the
 * immutable name string and take the options list from ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@ApiNameAnnotation("Defines a subsection of options within an OptionSection.")
@TypeInfo(group="CustomViewApi", value="OptionSubsection")
@BeanOptions(exposure=Visibility.EXCLUDE)
public class OptionSubsection
extends
	ReflectiveBean
{
	public String name;

	@RestFieldOptions({String.class, OptionEntry.class})
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<Object> options = new ArrayList<Object>();

	public OptionSubsection() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested( final Bean obj, final NullResultPolicy filterForNested ) {
		final OptionSubsection other = ((OptionSubsection)obj);
		// Passes when both names are the same reference, including both null; a null on one side
		// alone fails.
		if ( this.name != other.name && (this.name == null || other.name == null || ! this.name.equals( other.name )) ) return false;
		if ( this.options != other.options && (this.options == null || other.options == null || this.options.getClass() != other.options.getClass() || ! BeanUtils3.getField(this.options,other.options,filterForNested)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj ) {
		final OptionSubsection other = ((OptionSubsection)obj);
		if ( this.name != other.name && (this.name == null || other.name == null || ! this.name.equals( other.name )) ) return false;
		if ( this.options != other.options && (this.options == null || other.options == null || this.options.getClass() != other.options.getClass() || ! BeanUtils3.getField(this.options,other.options)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		// The hash is (31 + nameHash) * 31 + optionsHash, so a null name with an empty list gives
		// 31 * 31 + 1 = 962.
		hash = hash * 31 + (this.options == null ? 0 : this.options.hashCode());
		return hash;
	}

	public OptionSubsection( final OptionSubsection copyFrom, final ArgumentHolder argumentHolder ) {
		// Copy-from constructor
		this.name = copyFrom.name;
		// The null check keeps a null list null instead of handing it to ListCopier.
		this.options = copyFrom.options==null? null : ListCopier.copy(copyFrom.options);
	}

	@MethodAnnotation
	protected void copyFieldsFrom( final OptionSubsection copyFrom ) {

		this.name = copyFrom.name;
		this.options = copyFrom.options==null? null : ListCopier.copy(copyFrom.options);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OptionSubsection( this, null );
	}

}
