/*
 * Wraps one UserProfileSettings object as a response bean. Equality and hashing depend on that
 * single field, compared through BeanUtils3.equalsFiltered with the caller's policy or through the
 * nested equalsDeep. Both copy paths build a new UserProfileSettings through its copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.BeanRegistry;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "UserProfileSettingsResponse", group = "UserProfileApi")
public class UserProfileSettingsResponse extends ReflectiveBean {
	@FieldTagThree
	public UserProfileSettings settings;

	/**
	 * Starts with a fresh UserProfileSettings instead of null, so a new response carries settings
	 * at once. Every method below still handles a null field.
	 */
	public UserProfileSettingsResponse() {
		settings = new UserProfileSettings();
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		UserProfileSettingsResponse other = (UserProfileSettingsResponse) obj;
		{
			// Identical references or two nulls match and a single null does not; otherwise the
			// nested filtered comparison decides.
			if (settings != other.settings && (settings == null || other.settings == null || !BeanUtils3.<UserProfileSettings>equalsFiltered(settings, other.settings, filterForNested)))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		UserProfileSettingsResponse other = (UserProfileSettingsResponse) obj;
		{
			if (settings != other.settings && (settings == null || other.settings == null || !settings.equalsDeep(other.settings)))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		BeanRegistry.getBeans();
		// With settings null the hash is 1*31 + 0 = 31; otherwise it is 31 plus the settings hash.
		int hash = 1;
		{
			hash = hash * 31 + (settings == null ? 0 : settings.hashCode());
		}
		if (Bean.getRegistry() == null) {
			BeanRegistry.setBeans(new Bean[5]);
		}
		return hash;
	}

	/**
	 *  Copy constructor.
	 *
	 *  @param copyFrom Bean to copy from
	 */
	public UserProfileSettingsResponse(UserProfileSettingsResponse copyFrom, ArgumentHolder marker) {
		super();
		Bean[] beans = BeanRegistry.getBeans();
		// The nested settings are rebuilt through their copy constructor with a null marker, so
		// the copy holds its own instance.
		this.settings = (copyFrom.settings == null ? null : new UserProfileSettings(copyFrom.settings, null));
		if (beans != null) {
			String[] args = new String[3];
			Bean.checkNames(args);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(UserProfileSettingsResponse copyFrom) {
		// Replaces the settings reference with a new copy, and a null source leaves this field
		// null.
		this.settings = (copyFrom.settings == null ? null : new UserProfileSettings(copyFrom.settings, null));
	}

	/**
	 *  Returns a field-for-field copy of this <code>UserProfileSettingsResponse</code>.
	 *
	 *  @return   copy of this <code>UserProfileSettingsResponse</code> (not the actual object).
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new UserProfileSettingsResponse(this, null);
	}
}
