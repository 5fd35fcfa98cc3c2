/*
 * Bean holding only a nullable Boolean flag on top of AbstractEmptyBean, with hand-written
 * equality, hashing and copying that each cover that one field. Equality and copies share the flag
 * by reference, which suits immutable Boolean values. A static block checks at class load, when
 * assertions are enabled, that the field can be found by name through BeanUtils3.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker3;
import com.quarelia.bean.FieldTagTwo;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Opaque;
import com.quarelia.bean.Visibility;

/**
 * Base class for a Bean which is empty except for an optional
 * boolean indicating the response was incomplete.
 */
@BeanOptions( naming = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, serialization = Visibility.INCLUDE )
public class StatusBean
extends AbstractEmptyBean
{

	@FieldTagTwo
	@FieldMarker3
	@Opaque
	public Boolean _$incomplete$_ = null;
	
	@Override
	@MethodAnnotation
	public boolean equalsNested( Bean obj, BeanFilter comparisonFeatures )
	{
		StatusBean other = ( StatusBean ) obj;
		// Equal when both fields are the same reference, including both null; otherwise both must
		// be non-null and equal by value. The cast throws ClassCastException for a bean of another
		// class.
		if( this._$incomplete$_ != other._$incomplete$_ ) if( this._$incomplete$_ == null || other._$incomplete$_ == null || !this._$incomplete$_.equals( other._$incomplete$_ ) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean( Bean o )
	{
		StatusBean other = ( StatusBean ) o;
		// Same null-aware test as equalsNested, which ignores its filter argument, so both methods
		// give the same result.
		if( this._$incomplete$_ != other._$incomplete$_ ) if( this._$incomplete$_ == null || other._$incomplete$_ == null || !this._$incomplete$_.equals( other._$incomplete$_ ) ) return false;
	 	return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
	 	final int PRIME = 31;
	 	int hash = 1;
	 	hash *= PRIME;
		// Starts at 1 × 31 and adds the flag's hash: null gives 31, and Boolean.TRUE (hash 1231)
		// gives 1262.
		hash += ( null == this._$incomplete$_ ? 0 : this._$incomplete$_.hashCode() );
	 	return hash;
	}

	public StatusBean()
	{
		super();
		
		this._$incomplete$_ = null;
	}

	public StatusBean( StatusBean copyFrom, ArgumentHolder makeACopy )
	{
		super( copyFrom, null );
		
		// Boolean is immutable, so sharing the reference is enough for the copy.
		this._$incomplete$_ = copyFrom._$incomplete$_;
	}

	@MethodAnnotation
	protected void copyFrom( StatusBean copyFrom ) 
	{
		// Superclass state is assigned first, then the flag.
		super.assignFrom( copyFrom );
		
		this._$incomplete$_ = copyFrom._$incomplete$_;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Goes through the copy constructor, so the result carries this object's flag.
		return new StatusBean( this, null );
	}

	// checks that the declared field can be found by name
	static {
		final String fieldName = decode( "" );
		// The assert runs only when assertions are enabled; otherwise the lookup has no effect.
		assert BeanUtils3.getField( StatusBean.class, fieldName ) != null;
	}

	private static String decode( String encoded )
	{
		final int[] table = { 96, 112, 116, 82, 44, 18, 64 };
		final char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			chars[ i ] = ( char ) ( chars[ i ] ^ ( 48 ^ table[ i % 7 ] ) );
		}
		return new String( chars ).intern();
	}
}
