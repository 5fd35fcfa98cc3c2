/*
 * Holds one app entry's description: its type, display name, icon, text, two URL strings, a JS app
 * type and an open behaviour. Both equality methods and hashCode read the same eight fields in the
 * same order, so two descriptions that compare equal also hash equal. copy() and copyFieldsFrom
 * transfer those eight field references from a source bean.
 */
package com.quarelia.entity;

@com.quarelia.bean.TypeInfo(value="AppDescription", group="WelcomeApp")
public final class AppDescription  extends com.quarelia.bean.restapi.ReflectiveBean  {

	public AppDescription() {
		// Passes null for all eight fields, openBehaviour included, so a bean built here starts
		// with openBehaviour null instead of the NEW_TAB initialiser value.
		this(null, null, null, null, null, null, null, null);
	}

	/**
	 * Field initialisers run before this body, so the argument always overwrites the NEW_TAB
	 * default on openBehaviour, even when the argument is null. The parameter order differs from
	 * the field order: displayName comes before icon, and jsAppType before openBehaviour.
	 */
	public AppDescription(AppType type, String displayName, String icon, String description, String urlBasedApp, String defaultBasedAppUrl, JsAppType jsAppType, OpenBehaviour openBehaviour) {
		this.type = type;
		this.displayName = displayName;
		this.icon = icon;
		this.description = description;
		this.urlBasedApp = urlBasedApp;
		this.defaultBasedAppUrl = defaultBasedAppUrl;
		this.jsAppType = jsAppType;
		this.openBehaviour = openBehaviour;
	}

	@com.quarelia.bean.FieldTagThree
	public AppType type;
	@com.quarelia.bean.FieldTagThree
	public String icon;
	@com.quarelia.bean.FieldTagThree
	public String description;
	@com.quarelia.bean.FieldTagThree
	public String displayName;
	
	public String urlBasedApp;
	
	@com.quarelia.bean.FieldTagThree
	public String defaultBasedAppUrl;

	/**
	 * Both constructors overwrite this initialiser, so it does not act as a default for beans they
	 * build.
	 */
	public OpenBehaviour openBehaviour = OpenBehaviour.NEW_TAB;

	public JsAppType jsAppType;

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for another bean type, and a null obj throws on the
		// first field access. Enums are compared by identity. Strings match when both are null or
		// equal, so null and an empty string count as different.
		AppDescription o = (AppDescription)obj;
		return
				this.type == o.type &&
				(this.icon == o.icon || (this.icon != null && o.icon != null && this.icon.equals(o.icon))) &&
				(this.description == o.description || (this.description != null && o.description != null && this.description.equals(o.description))) &&
				(this.displayName == o.displayName || (this.displayName != null && o.displayName != null && this.displayName.equals(o.displayName))) &&
				(this.urlBasedApp == o.urlBasedApp || (this.urlBasedApp != null && o.urlBasedApp != null && this.urlBasedApp.equals(o.urlBasedApp))) &&
				(this.defaultBasedAppUrl == o.defaultBasedAppUrl || (this.defaultBasedAppUrl != null && o.defaultBasedAppUrl != null && this.defaultBasedAppUrl.equals(o.defaultBasedAppUrl))) &&
				this.openBehaviour == o.openBehaviour &&
				this.jsAppType == o.jsAppType;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		// Runs the same field-by-field test as isEqualToNested, which never reads filterForNested,
		// so the two methods agree for any pair.
		AppDescription o = (AppDescription)obj;
		return
				this.type == o.type &&
						(this.icon == o.icon || (this.icon != null && o.icon != null && this.icon.equals(o.icon))) &&
						(this.description == o.description || (this.description != null && o.description != null && this.description.equals(o.description))) &&
						(this.displayName == o.displayName || (this.displayName != null && o.displayName != null && this.displayName.equals(o.displayName))) &&
						(this.urlBasedApp == o.urlBasedApp || (this.urlBasedApp != null && o.urlBasedApp != null && this.urlBasedApp.equals(o.urlBasedApp))) &&
						(this.defaultBasedAppUrl == o.defaultBasedAppUrl || (this.defaultBasedAppUrl != null && o.defaultBasedAppUrl != null && this.defaultBasedAppUrl.equals(o.defaultBasedAppUrl))) &&
						this.openBehaviour == o.openBehaviour &&
						this.jsAppType == o.jsAppType;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Folds the fields with the 31 multiplier in equality order, using ordinals for enums and
		// 0 for nulls. Example: a type of ordinal 2 with all other fields null gives 31*1+2 = 33
		// after this step, and each later null field multiplies by 31 with int wraparound.
		// Reordering enum constants changes the hashes.
		int result = 1;
		result = 31 * result + (this.type == null? 0: this.type.ordinal());
		result = 31 * result + (this.icon == null? 0: this.icon.hashCode());
		result = 31 * result + (this.description == null? 0: this.description.hashCode());
		result = 31 * result + (this.displayName == null? 0: this.displayName.hashCode());
		result = 31 * result + (this.urlBasedApp == null ? 0 : this.urlBasedApp.hashCode());
		result = 31 * result + (this.defaultBasedAppUrl == null ? 0 : this.defaultBasedAppUrl.hashCode());
		result = 31 * result + (this.openBehaviour == null ? 0 : this.openBehaviour.ordinal());
		result = 31 * result + (this.jsAppType == null ? 0 : this.jsAppType.ordinal());
		return result;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(AppDescription copyFrom) {
		// Assigns the same eight fields as the copy constructor, so a new field must be added to
		// both.
		this.type = copyFrom.type;
		this.icon = copyFrom.icon;
		this.description = copyFrom.description;
		this.displayName = copyFrom.displayName;
		this.urlBasedApp = copyFrom.urlBasedApp;
		this.defaultBasedAppUrl = copyFrom.defaultBasedAppUrl;
		this.openBehaviour = copyFrom.openBehaviour;
		this.jsAppType = copyFrom.jsAppType;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new AppDescription(this, null);
	}

	/**
	 * The marker is never read; it only tells this overload apart from the eight-argument
	 * constructor. The openBehaviour initialiser runs first and is then replaced by the source's
	 * value.
	 */
	public AppDescription(AppDescription copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.type = copyFrom.type;
		this.icon = copyFrom.icon;
		this.description = copyFrom.description;
		this.displayName = copyFrom.displayName;
		this.urlBasedApp = copyFrom.urlBasedApp;
		this.defaultBasedAppUrl = copyFrom.defaultBasedAppUrl;
		this.openBehaviour = copyFrom.openBehaviour;
		this.jsAppType = copyFrom.jsAppType;
	}
}
