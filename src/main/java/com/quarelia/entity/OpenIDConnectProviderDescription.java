/*
 * Holds the description of one OpenID Connect provider choice: a type, display name, icon,
 * description text and a default OpenIDConnectProviderRuntime. The two equality methods compare
 * those five fields in the same order and return false at the first mismatch; they differ only in
 * how defaultValue is compared. hashCode folds the same five fields, and the copy constructor,
 * copyValuesFrom and copy all copy them, sending defaultValue through its own copy().
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="OpenIDConnectProviderDescription", group="WelcomeApp")

public class OpenIDConnectProviderDescription extends ReflectiveBean {


	@FieldTagThree
	public ConfigStrings type;
	
	@FieldTagThree
	public String displayName;

	@FieldTagThree
	public String icon;

	public String description = "";
	
	@FieldTagThree
	public OpenIDConnectProviderRuntime defaultValue;
public OpenIDConnectProviderDescription ()
{super();
}

@Override
@MethodAnnotation
public boolean equalsNested ( Bean obj, NullResultPolicy filterForNested )
{
	// The cast throws ClassCastException for any other Bean type, and a null obj fails at the
	// first field read.
	OpenIDConnectProviderDescription other = ( OpenIDConnectProviderDescription ) obj;
	// type is compared by identity only, with no equals call.
	if ( this .type == other .type ) {
	} else { return false; };
	if ( this .displayName == other .displayName ||
			(
				this .displayName != null &&
				other .displayName != null &&
				this .displayName .equals ( other .displayName ))) {
	} else { return false; };
	if ( this .icon == other .icon ||
			(
				this .icon != null &&
				other .icon != null &&
				this .icon .equals ( other .icon ))) {
	} else { return false; };
	if ( this .description == other .description ||
			(
				this .description != null &&
				other .description != null &&
				this .description .equals ( other .description ))) {
	} else { return false; };
	// Both null counts as equal; otherwise both runtimes must have the same concrete class, so two
	// different subclasses never match even when their fields agree.
	if ( this .defaultValue == other .defaultValue ||
			(
				this .defaultValue != null &&
				other .defaultValue != null &&
				(
					this .defaultValue .getClass ( ) == other .defaultValue .getClass ( ) &&
					BeanUtils3.nestedEquals ( this .defaultValue, other .defaultValue, filterForNested )
				))) {
	} else { return false; };
	return true;
}
@Override
@MethodAnnotation
public boolean equalsValue ( Bean obj )
{
	OpenIDConnectProviderDescription other = ( OpenIDConnectProviderDescription ) obj;
	if ( this .type == other .type ) {
	} else { return false; };
	if ( this .displayName == other .displayName ||
			(
				this .displayName != null &&
				other .displayName != null &&
				this .displayName .equals ( other .displayName ))) {
	} else { return false; };
	if ( this .icon == other .icon ||
			(
				this .icon != null &&
				other .icon != null &&
				this .icon .equals ( other .icon ))) {
	} else { return false; };
	if ( this .description == other .description ||
			(
				this .description != null &&
				other .description != null &&
				this .description .equals ( other .description ))) {
	} else { return false; };
	if ( this .defaultValue == other .defaultValue ||
			(
				this .defaultValue != null &&
				other .defaultValue != null &&
				(
					this .defaultValue .getClass ( ) == other .defaultValue .getClass ( ) &&
					this .defaultValue .equalsValue ( other .defaultValue )
				))) {
	} else { return false; };
	return true;
}
@Override
@MethodAnnotation
public int hashCode ()
{
	// With every field null the result is 1·31^5 = 28629151; a null field adds 0 at its step.
	int hashValue = 1;
	hashValue = hashValue * 31 + (this.type == null ? 0 : this.type.ordinal());
	hashValue = hashValue * 31 + (this.displayName == null ? 0 : this.displayName.hashCode());
	hashValue = hashValue * 31 + (this.icon == null ? 0 : this.icon.hashCode());
	hashValue = hashValue * 31 + (this.description == null ? 0 : this.description.hashCode());
	hashValue = hashValue * 31 + (this.defaultValue == null ? 0 : this.defaultValue.hashCode());
	return hashValue;
}
/**
 * marker is never read and copy() passes null for it.
 */
public OpenIDConnectProviderDescription ( OpenIDConnectProviderDescription copyFrom, ArgumentHolder marker )
{
	this .type = copyFrom.type;
	this .displayName = copyFrom.displayName;
	this .icon = copyFrom.icon;
	this .description = copyFrom.description;
	this .defaultValue = ( OpenIDConnectProviderRuntime ) ( copyFrom.defaultValue == null ? null : copyFrom.defaultValue.copy ( ));
}
@MethodAnnotation
protected void copyValuesFrom ( OpenIDConnectProviderDescription copyFrom )
{
	this .type = copyFrom.type;
	this .displayName = copyFrom.displayName;
	this .icon = copyFrom.icon;
	this .description = copyFrom.description;
	this .defaultValue = ( OpenIDConnectProviderRuntime ) ( copyFrom.defaultValue == null ? null : copyFrom.defaultValue.copy ( ));
}
@Override
@MethodAnnotation
public Bean copy ()
{
	// Returns a new instance built by the copy constructor.
	return new OpenIDConnectProviderDescription ( this, ( ArgumentHolder ) null );
}
}
