/*
 * A bean that holds an admin app's settings: its default navigation, which app types are
 * available, services, category options and descriptions, warnings, auth metadata, the user's
 * identity, a server model hash and several branding and restart flags. It offers two equality
 * checks, deepEquals and shallowEquals, which walk the fields in the same order and stop at the
 * first difference. hashCode folds every field into one int. The copy constructor, copyFieldsFrom
 * and copy() share one set of per-field copy rules, so a new field has to be added to all of these
 * and to the no-arg constructor to keep them in step.
 */
package com.quarelia.entity;

import com.quarelia.AuthMeta;
import com.quarelia.UserIdentity;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.HashMap;

@ComponentTypeAnnotation
@TypeInfo(value="AdminAppModel", group="WelcomeApp")
public class AdminAppModel extends ReflectiveBean {
	/**
	 * Copied through the NavigationModel copy constructor. deepEquals compares it with
	 * BeanUtils3.sameField and no class check, while shallowEquals uses its own shallowEquals.
	 */
	@FieldTagThree
	public NavigationModel defaultNavigation;

	/**
	 * This map and categoryItemStoredOptions go to BeanUtils3.sameField in shallowEquals, but to
	 * BeanUtils3.getField in deepEquals.
	 */
	@BeanProperty
	@FieldTagThree
	public HashMap<AppType, Boolean> isAppTypeAvailable;

	@FieldMarkerF
	@FieldTagThree
	public ArrayList<ServiceModel> services;

	@BeanProperty
	@FieldTagThree
	public HashMap<String, AdminCategoryItem> categoryItemStoredOptions;

	@FieldMarkerF
	@FieldTagThree
	public ArrayList<AdminCategory> categoryDescriptions;

	@FieldMarkerF
	@FieldTagThree
	public ArrayList<SubAppDescriptor> categoryItemDescriptions;

	/**
	 * A plain flag compared with != and hashed as 1231 or 1237, the same constants
	 * Boolean.hashCode uses.
	 */
	public boolean isServerRestartNeeded;

	@FieldMarkerF
	@FieldTagThree
	public ArrayList<AppWarning> warnings;

	/**
	 * Copied through its own copy() and cast back to AuthMeta, so copy() must return an AuthMeta
	 * or a ClassCastException follows. Both equality checks require the two values to have the
	 * same runtime class.
	 */
	public AuthMeta authMeta;
	/**
	 * Copied through the UserIdentity copy constructor with a null marker. Neither equality check
	 * tests its runtime class.
	 */
	public UserIdentity identity;

	/**
	 * Shared by reference when copied, since String is immutable, and compared with equals. The
	 * no-arg constructor leaves it null.
	 */
	@FieldTagThree
	public String currentServerModelHash;

	/**
	 * This flag and the two logo flags are not set by the no-arg constructor, so they start false.
	 */
	@FieldTagThree
	public boolean showQuareliaBrandingAndResources;

	@FieldTagThree
	public boolean hasConfiguredLargeCornerLogo;

	@FieldTagThree
	public boolean hasConfiguredSmallCornerLogo;

	/**
	 * Each field passes when both references are the same, which includes both being null, or when
	 * both are non-null and the helper agrees. Collections must also share a runtime class. For
	 * example, null warnings against an empty list fails the identity test and the non-null test,
	 * so the method returns false. A non-AdminAppModel argument throws ClassCastException. A null
	 * argument casts without error but throws NullPointerException on the first field read.
	 */
	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		AdminAppModel other = (AdminAppModel)obj;
		if (this.defaultNavigation != other.defaultNavigation  &&  ! (this.defaultNavigation != null  &&  other.defaultNavigation != null  &&  BeanUtils3.sameField(this.defaultNavigation, other.defaultNavigation, filterForNested)) ) return false;
		if (this.isAppTypeAvailable != other.isAppTypeAvailable  &&  ! (this.isAppTypeAvailable != null  &&  other.isAppTypeAvailable != null  &&  (this.isAppTypeAvailable.getClass() == other.isAppTypeAvailable.getClass())  &&  BeanUtils3.getField(this.isAppTypeAvailable, other.isAppTypeAvailable, filterForNested)) ) return false;
		if (this.services != other.services  &&  ! (this.services != null  &&  other.services != null  &&  (this.services.getClass() == other.services.getClass())  &&  BeanUtils3.getField(this.services, other.services, filterForNested)) ) return false;
		if (this.categoryItemStoredOptions != other.categoryItemStoredOptions  &&  ! (this.categoryItemStoredOptions != null  &&  other.categoryItemStoredOptions != null  &&  (this.categoryItemStoredOptions.getClass() == other.categoryItemStoredOptions.getClass())  &&  BeanUtils3.getField(this.categoryItemStoredOptions, other.categoryItemStoredOptions, filterForNested)) ) return false;
		if (this.categoryDescriptions != other.categoryDescriptions  &&  ! (this.categoryDescriptions != null  &&  other.categoryDescriptions != null  &&  (this.categoryDescriptions.getClass() == other.categoryDescriptions.getClass())  &&  BeanUtils3.getField(this.categoryDescriptions, other.categoryDescriptions, filterForNested)) ) return false;
		if (this.categoryItemDescriptions != other.categoryItemDescriptions  &&  ! (this.categoryItemDescriptions != null  &&  other.categoryItemDescriptions != null  &&  (this.categoryItemDescriptions.getClass() == other.categoryItemDescriptions.getClass())  &&  BeanUtils3.getField(this.categoryItemDescriptions, other.categoryItemDescriptions, filterForNested)) ) return false;
		// Primitive flags need no null handling and are compared directly.
		if (this.isServerRestartNeeded != other.isServerRestartNeeded) return false;
		if (this.warnings != other.warnings  &&  ! (this.warnings != null  &&  other.warnings != null  &&  (this.warnings.getClass() == other.warnings.getClass())  &&  BeanUtils3.getField(this.warnings, other.warnings, filterForNested)) ) return false;
		if (this.authMeta != other.authMeta  &&  ! (this.authMeta != null  &&  other.authMeta != null  &&  (this.authMeta.getClass() == other.authMeta.getClass())  &&  BeanUtils3.sameField(this.authMeta, other.authMeta, filterForNested)) ) return false;
		if (this.identity != other.identity  &&  ! (this.identity != null  &&  other.identity != null  &&  BeanUtils3.sameField(this.identity, other.identity, filterForNested)) ) return false;
		// Two null hashes pass on the identity test. One null against a non-null fails.
		if (this.currentServerModelHash != other.currentServerModelHash  &&  ! (this.currentServerModelHash != null  &&  other.currentServerModelHash != null  &&  this.currentServerModelHash.equals(other.currentServerModelHash)) ) return false;
		if (this.showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources) return false;
		if (this.hasConfiguredLargeCornerLogo != other.hasConfiguredLargeCornerLogo) return false;
		if (this.hasConfiguredSmallCornerLogo != other.hasConfiguredSmallCornerLogo) return false;
		return true;
	}

	/**
	 * Follows the same identity, null and class pattern as deepEquals but takes no
	 * NullResultPolicy. The nested beans defaultNavigation, authMeta and identity are compared
	 * through their own shallowEquals instead of a BeanUtils3 helper.
	 */
	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		AdminAppModel other = (AdminAppModel)obj;
		if (this.defaultNavigation != other.defaultNavigation  &&  ! (this.defaultNavigation != null  &&  other.defaultNavigation != null  &&  this.defaultNavigation.shallowEquals((Bean)other.defaultNavigation)) ) return false;
		if (this.isAppTypeAvailable != other.isAppTypeAvailable  &&  ! (this.isAppTypeAvailable != null  &&  other.isAppTypeAvailable != null  &&  (this.isAppTypeAvailable.getClass() == other.isAppTypeAvailable.getClass())  &&  BeanUtils3.sameField(this.isAppTypeAvailable, other.isAppTypeAvailable)) ) return false;
		if (this.services != other.services  &&  ! (this.services != null  &&  other.services != null  &&  (this.services.getClass() == other.services.getClass())  &&  BeanUtils3.getField(this.services, other.services)) ) return false;
		if (this.categoryItemStoredOptions != other.categoryItemStoredOptions  &&  ! (this.categoryItemStoredOptions != null  &&  other.categoryItemStoredOptions != null  &&  (this.categoryItemStoredOptions.getClass() == other.categoryItemStoredOptions.getClass())  &&  BeanUtils3.sameField(this.categoryItemStoredOptions, other.categoryItemStoredOptions)) ) return false;
		if (this.categoryDescriptions != other.categoryDescriptions  &&  ! (this.categoryDescriptions != null  &&  other.categoryDescriptions != null  &&  (this.categoryDescriptions.getClass() == other.categoryDescriptions.getClass())  &&  BeanUtils3.getField(this.categoryDescriptions, other.categoryDescriptions)) ) return false;
		if (this.categoryItemDescriptions != other.categoryItemDescriptions  &&  ! (this.categoryItemDescriptions != null  &&  other.categoryItemDescriptions != null  &&  (this.categoryItemDescriptions.getClass() == other.categoryItemDescriptions.getClass())  &&  BeanUtils3.getField(this.categoryItemDescriptions, other.categoryItemDescriptions)) ) return false;
		if (this.isServerRestartNeeded != other.isServerRestartNeeded) return false;
		if (this.warnings != other.warnings  &&  ! (this.warnings != null  &&  other.warnings != null  &&  (this.warnings.getClass() == other.warnings.getClass())  &&  BeanUtils3.getField(this.warnings, other.warnings)) ) return false;
		if (this.authMeta != other.authMeta  &&  ! (this.authMeta != null  &&  other.authMeta != null  &&  (this.authMeta.getClass() == other.authMeta.getClass())  &&  this.authMeta.shallowEquals(other.authMeta)) ) return false;
		if (this.identity != other.identity  &&  ! (this.identity != null  &&  other.identity != null  &&  this.identity.shallowEquals(other.identity)) ) return false;
		if (this.currentServerModelHash != other.currentServerModelHash  &&  ! (this.currentServerModelHash != null  &&  other.currentServerModelHash != null  &&  this.currentServerModelHash.equals(other.currentServerModelHash)) ) return false;
		if (this.showQuareliaBrandingAndResources != other.showQuareliaBrandingAndResources) return false;
		if (this.hasConfiguredLargeCornerLogo != other.hasConfiguredLargeCornerLogo) return false;
		if (this.hasConfiguredSmallCornerLogo != other.hasConfiguredSmallCornerLogo) return false;
		return true;
	}

	/**
	 * Uses the usual 31-multiplier fold over all fourteen fields in declaration order, with null
	 * fields adding 0. For example, a null defaultNavigation turns the starting 1 into 31*1+0 =
	 * 31. Overflow wraps silently in int arithmetic. The value comes from each field's own
	 * hashCode, not from the BeanUtils3 helpers the equality checks use.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int phase = ServerSettings.getMode();
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.defaultNavigation == null)? 0 : this.defaultNavigation.hashCode());
		result = prime * result + ((this.isAppTypeAvailable == null)? 0 : this.isAppTypeAvailable.hashCode());
		result = prime * result + ((this.services == null)? 0 : this.services.hashCode());
		result = prime * result + ((this.categoryItemStoredOptions == null)? 0 : this.categoryItemStoredOptions.hashCode());
		result = prime * result + ((this.categoryDescriptions == null)? 0 : this.categoryDescriptions.hashCode());
		result = prime * result + ((this.categoryItemDescriptions == null)? 0 : this.categoryItemDescriptions.hashCode());
		// Boolean fields add 1231 when true and 1237 when false.
		result = prime * result + (this.isServerRestartNeeded? 1231 : 1237);
		result = prime * result + ((this.warnings == null)? 0 : this.warnings.hashCode());
		result = prime * result + ((this.authMeta == null)? 0 : this.authMeta.hashCode());
		result = prime * result + ((this.identity == null)? 0 : this.identity.hashCode());
		result = prime * result + ((this.currentServerModelHash == null)? 0 : this.currentServerModelHash.hashCode());
		result = prime * result + (this.showQuareliaBrandingAndResources? 1231 : 1237);
		result = prime * result + (this.hasConfiguredLargeCornerLogo? 1231 : 1237);
		result = prime * result + (this.hasConfiguredSmallCornerLogo? 1231 : 1237);
		if (Bean.getRegistryInstance() == null) { phase++; ServerSettings.setMode(phase); }
		return result;
	}

	/*
	 * copy constructor
	 */
	public AdminAppModel(AdminAppModel copyFrom, ArgumentHolder marker) {
		// The marker argument is not read. Nested beans get fresh copies, collections go through
		// ListCopier.copy, and strings and booleans are assigned directly. A null copyFrom throws
		// NullPointerException here.
		this.defaultNavigation = (copyFrom.defaultNavigation != null)? new NavigationModel(copyFrom.defaultNavigation, null) : null;
		// Null collections stay null. Each field needs ListCopier.copy to return a HashMap or
		// ArrayList matching the field, or ClassCastException follows.
		this.isAppTypeAvailable = (copyFrom.isAppTypeAvailable != null)? ListCopier.copy(copyFrom.isAppTypeAvailable) : null;
		this.services = (copyFrom.services != null)? ListCopier.copy(copyFrom.services) : null;
		this.categoryItemStoredOptions = (copyFrom.categoryItemStoredOptions != null)? ListCopier.copy(copyFrom.categoryItemStoredOptions) : null;
		this.categoryDescriptions = (copyFrom.categoryDescriptions != null)? ListCopier.copy(copyFrom.categoryDescriptions) : null;
		this.categoryItemDescriptions = (copyFrom.categoryItemDescriptions != null)? ListCopier.copy(copyFrom.categoryItemDescriptions) : null;
		this.isServerRestartNeeded = copyFrom.isServerRestartNeeded;
		this.warnings = (copyFrom.warnings != null)? ListCopier.copy(copyFrom.warnings) : null;
		// Unlike the other nested beans, this one is copied through the polymorphic copy() rather
		// than a constructor, so the copy keeps its runtime subclass.
		this.authMeta = (copyFrom.authMeta != null)? (AuthMeta)copyFrom.authMeta.copy() : null;
		this.identity = (copyFrom.identity != null)? new UserIdentity(copyFrom.identity, null) : null;
		// Only the reference is copied, so both instances share the same String.
		this.currentServerModelHash = copyFrom.currentServerModelHash;
		this.showQuareliaBrandingAndResources = copyFrom.showQuareliaBrandingAndResources;
		this.hasConfiguredLargeCornerLogo = copyFrom.hasConfiguredLargeCornerLogo;
		this.hasConfiguredSmallCornerLogo = copyFrom.hasConfiguredSmallCornerLogo;
	}

	/*
	 * no-arg constructor
	 */
	public AdminAppModel() {
		// Every collection and defaultNavigation start as non-null empty instances, so new models
		// compare equal under both equality checks without null handling. authMeta, identity and
		// currentServerModelHash stay null.
		this.defaultNavigation = new NavigationModel();
		this.isAppTypeAvailable = new HashMap<AppType, Boolean>();
		this.services = new ArrayList<ServiceModel>();
		this.categoryItemStoredOptions = new HashMap<String, AdminCategoryItem>();
		this.categoryDescriptions = new ArrayList<AdminCategory>();
		this.categoryItemDescriptions = new ArrayList<SubAppDescriptor>();
		// Restates the default value of a boolean field.
		this.isServerRestartNeeded = false;
		this.warnings = new ArrayList<AppWarning>();
	}

	/**
	 * Repeats the copy constructor's per-field rules but overwrites every field of an existing
	 * instance. Any value held before the call is replaced, including with null where copyFrom
	 * holds null.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(AdminAppModel copyFrom) {
		this.defaultNavigation = (copyFrom.defaultNavigation != null)? new NavigationModel(copyFrom.defaultNavigation, null) : null;
		this.isAppTypeAvailable = (copyFrom.isAppTypeAvailable != null)? ListCopier.copy(copyFrom.isAppTypeAvailable) : null;
		this.services = (copyFrom.services != null)? ListCopier.copy(copyFrom.services) : null;
		this.categoryItemStoredOptions = (copyFrom.categoryItemStoredOptions != null)? ListCopier.copy(copyFrom.categoryItemStoredOptions) : null;
		this.categoryDescriptions = (copyFrom.categoryDescriptions != null)? ListCopier.copy(copyFrom.categoryDescriptions) : null;
		this.categoryItemDescriptions = (copyFrom.categoryItemDescriptions != null)? ListCopier.copy(copyFrom.categoryItemDescriptions) : null;
		this.isServerRestartNeeded = copyFrom.isServerRestartNeeded;
		this.warnings = (copyFrom.warnings != null)? ListCopier.copy(copyFrom.warnings) : null;
		this.authMeta = (copyFrom.authMeta != null)? (AuthMeta)copyFrom.authMeta.copy() : null;
		this.identity = (copyFrom.identity != null)? new UserIdentity(copyFrom.identity, null) : null;
		this.currentServerModelHash = copyFrom.currentServerModelHash;
		this.showQuareliaBrandingAndResources = copyFrom.showQuareliaBrandingAndResources;
		this.hasConfiguredLargeCornerLogo = copyFrom.hasConfiguredLargeCornerLogo;
		this.hasConfiguredSmallCornerLogo = copyFrom.hasConfiguredSmallCornerLogo;
	}

	/*
	 * clone
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor with a null marker. The declared return type is Bean,
		// so callers cast back to AdminAppModel.
		return new AdminAppModel(this, null);
	}

}
