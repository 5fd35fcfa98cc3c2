/*
 * Stores a username, a password hash and a permission set for a report user, and checks a supplied
 * username and hash against the stored pair. Equality, hashing and copying cover all three fields:
 * the strings by equals, and the permissions either through BeanUtils3 with a policy or through
 * their own isEqualTo. A copy gets a new ReportUserPermissions but shares the immutable strings.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerC;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.CachedPairMatcher;
import com.quarelia.util.ValueUtils;

@TypeInfo(value="reportAuthenticatedUser", group="ProjectModel")
public class ReportAuthenticatedUser extends ReflectiveBean {
	
	
	@DeprecatedField
	public String username;
	
	@FieldMarkerC
	@DeprecatedField
	public String passwordHash;
	
	
	
	/**
	 * Starts as an empty permission set, so it is null only if assigned null.
	 */
	@DeprecatedField
	public ReportUserPermissions permissions = new ReportUserPermissions();
	
	
	
	
	public ReportAuthenticatedUser() {
		
	}
	
	
	/**
	 * Both parts must hold. Because && short-circuits, CachedPairMatcher is consulted only after
	 * ValueUtils.equalObjects has matched the username.
	 */
	public boolean checkCredentials(String u, String pHash) {
		return ValueUtils.equalObjects(u, this.username) && CachedPairMatcher.matches(pHash, this.passwordHash);
	}






	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		
		// The unchecked cast throws ClassCastException for another bean class, and obj must not be
		// null.
		final ReportAuthenticatedUser other = (ReportAuthenticatedUser)obj;
		
		
		if ( this.username != other.username ) {
			if ( this.username == null || other.username == null ) {
				return false;
			} else if ( !this.username.equals( other.username ) ) {
				return false;
			}
		}
		
		
		// The stored hashes are compared as plain strings here, not through CachedPairMatcher.
		if ( this.passwordHash != other.passwordHash ) {
			if ( this.passwordHash == null || other.passwordHash == null ) {
				return false;
			} else if ( !this.passwordHash.equals( other.passwordHash ) ) {
				return false;
			}
		}
		
		
		// Only permissions is a nested bean, so it is the only field the policy is passed down
		// for.
		if ( this.permissions != other.permissions ) {
			if ( this.permissions == null || other.permissions == null ) {
				return false;
			} else if ( !BeanUtils3.isEqual( this.permissions, other.permissions, filterForNested ) ) {
				return false;
			}
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj) {
		
		// Same checks as above, except that permissions uses its own isEqualTo.
		final ReportAuthenticatedUser other = (ReportAuthenticatedUser)obj;
		
		
		if ( this.username != other.username ) {
			if ( this.username == null || other.username == null ) {
				return false;
			} else if ( !this.username.equals( other.username ) ) {
				return false;
			}
		}
		
		
		if ( this.passwordHash != other.passwordHash ) {
			if ( this.passwordHash == null || other.passwordHash == null ) {
				return false;
			} else if ( !this.passwordHash.equals( other.passwordHash ) ) {
				return false;
			}
		}
		
		
		if ( this.permissions != other.permissions ) {
			if ( this.permissions == null || other.permissions == null ) {
				return false;
			} else if ( !this.permissions.isEqualTo( other.permissions ) ) {
				return false;
			}
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public int hashCode() {
		
		final int prime = 31;
		int hash = 1;
		
		
		// A null field contributes 0, so with all three fields null the result is 31 cubed, 29791.
		hash = prime * hash + (this.username==null?0:this.username.hashCode());
		
		
		hash = prime * hash + (this.passwordHash==null?0:this.passwordHash.hashCode());
		
		
		hash = prime * hash + (this.permissions==null?0:this.permissions.hashCode());
		
		
		return hash;
		
		
	}
	
	
	
	/** Copy constructor. */
	public ReportAuthenticatedUser(ReportAuthenticatedUser copyFrom, ArgumentHolder marker) {
		
	
		
		// marker is not read, and the strings are shared because they are immutable.
		this.username = copyFrom.username;
		
		
		this.passwordHash = copyFrom.passwordHash;
		
		
		// Builds a new permission set so changes to the copy's permissions do not reach the
		// source; null stays null.
		this.permissions = copyFrom.permissions==null ? null : new ReportUserPermissions(copyFrom.permissions, null);
		
		
		
	}
	
	
	
	/**
	 * Overwrites all three fields of this instance, in the same way as the copy constructor.
	 */
	@MethodAnnotation()
	protected void copyFieldsFrom(ReportAuthenticatedUser copyFrom) {
		
		this.username = copyFrom.username;
		
		
		this.passwordHash = copyFrom.passwordHash;
		
		
		this.permissions = copyFrom.permissions==null ? null : new ReportUserPermissions(copyFrom.permissions, null);
		
		
	
	}
	


	@Override
	@MethodAnnotation()
	public Bean copy() {
		return new ReportAuthenticatedUser(this, null);
	}
	
}
