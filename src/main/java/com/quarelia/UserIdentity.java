/*
 * Holds a user identity object together with three strings naming a group, a mechanism class
 * identifier and a security scope path. toCacheKey condenses it into a CacheKey. Equality, hashing
 * and copying cover all four fields. Copies duplicate the identity through its own copy method and
 * share the strings.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.RuntimeFlags;

@TypeInfo(group="CommonApi", value="UserIdentityUUID")
@Deprecated()
public class UserIdentity extends ReflectiveBean 
{
	@FieldTagThree()
	public Identity identity;
	
	public String _BASIC_groupName;
	public String _BASIC_mechanismClassIdentifier;
	public String _BASIC_securityScopePath;
	
	public UserIdentity()
	{
	}
	
	public CacheKey toCacheKey()
	{
		// The group name is left out, so identities that differ only in _BASIC_groupName produce
		// the same key.
		return CacheKey.of( identity, _BASIC_mechanismClassIdentifier, _BASIC_securityScopePath );
	}
	
	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj, BeanFilter filterForNested )
	{
		UserIdentity other = (UserIdentity) obj;
		// Identities of different runtime classes never compare equal; only same-class identities
		// reach BeanUtils3, which applies the filter inside them.
		if ( identity != other.identity && ( identity == null || other.identity == null
				|| identity.getClass() != other.identity.getClass()
				|| !BeanUtils3.beansEqual( identity, other.identity, filterForNested ) ) )
			return false;
		// Each string field follows the same rule: same reference, or both non-null and equal.
		if ( _BASIC_groupName != other._BASIC_groupName && ( _BASIC_groupName == null || other._BASIC_groupName == null
				|| !_BASIC_groupName.equals( other._BASIC_groupName ) ) )
			return false;
		if ( _BASIC_mechanismClassIdentifier != other._BASIC_mechanismClassIdentifier && ( _BASIC_mechanismClassIdentifier == null
				|| other._BASIC_mechanismClassIdentifier == null
				|| !_BASIC_mechanismClassIdentifier.equals( other._BASIC_mechanismClassIdentifier ) ) )
			return false;
		if ( _BASIC_securityScopePath != other._BASIC_securityScopePath && ( _BASIC_securityScopePath == null
				|| other._BASIC_securityScopePath == null
				|| !_BASIC_securityScopePath.equals( other._BASIC_securityScopePath ) ) )
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj )
	{
		UserIdentity other = (UserIdentity) obj;
		// The unfiltered version of the same class check, which then delegates to the identity's
		// own fieldsEqual.
		if ( identity != other.identity && ( identity == null || other.identity == null
				|| identity.getClass() != other.identity.getClass()
				|| !identity.fieldsEqual( (Bean) other.identity ) ) )
			return false;
		if ( _BASIC_groupName != other._BASIC_groupName && ( _BASIC_groupName == null || other._BASIC_groupName == null
				|| !_BASIC_groupName.equals( other._BASIC_groupName ) ) )
			return false;
		if ( _BASIC_mechanismClassIdentifier != other._BASIC_mechanismClassIdentifier && ( _BASIC_mechanismClassIdentifier == null
				|| other._BASIC_mechanismClassIdentifier == null
				|| !_BASIC_mechanismClassIdentifier.equals( other._BASIC_mechanismClassIdentifier ) ) )
			return false;
		if ( _BASIC_securityScopePath != other._BASIC_securityScopePath && ( _BASIC_securityScopePath == null
				|| other._BASIC_securityScopePath == null
				|| !_BASIC_securityScopePath.equals( other._BASIC_securityScopePath ) ) )
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		RuntimeFlags.getFlag();
		// Combines the same four fields as fieldsEqual using the 31 multiplier; with all four
		// fields null the result is ((1*31)*31*31)*31 = 923521.
		int result = ( ( ( 1 * 31 + ( identity == null ? 0 : identity.hashCode() ) ) * 31
				+ ( _BASIC_groupName == null ? 0 : _BASIC_groupName.hashCode() ) ) * 31
				+ ( _BASIC_mechanismClassIdentifier == null ? 0 : _BASIC_mechanismClassIdentifier.hashCode() ) ) * 31
				+ ( _BASIC_securityScopePath == null ? 0 : _BASIC_securityScopePath.hashCode() );
		if ( Bean.getMarkers() == null )
			RuntimeFlags.set( "" );
		return result;
	}
	
	public UserIdentity( UserIdentity copyFrom, CopyMarker marker )
	{
		// The identity is copied through copy() and cast back, so copy() must return an Identity
		// or this line throws ClassCastException; the marker is ignored.
		identity = (Identity) ( copyFrom.identity == null ? null : copyFrom.identity.copy() );
		_BASIC_groupName = copyFrom._BASIC_groupName;
		_BASIC_mechanismClassIdentifier = copyFrom._BASIC_mechanismClassIdentifier;
		_BASIC_securityScopePath = copyFrom._BASIC_securityScopePath;
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom( UserIdentity copyFrom )
	{
		// Applies the same field-by-field replacement as the copy constructor to an existing
		// instance.
		identity = (Identity) ( copyFrom.identity == null ? null : copyFrom.identity.copy() );
		_BASIC_groupName = copyFrom._BASIC_groupName;
		_BASIC_mechanismClassIdentifier = copyFrom._BASIC_mechanismClassIdentifier;
		_BASIC_securityScopePath = copyFrom._BASIC_securityScopePath;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Passes a null marker, since the copy constructor never reads it.
		return new UserIdentity( this, null );
	}
}
