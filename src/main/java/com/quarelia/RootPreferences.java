/*
 * Wraps one PreferencesMap and passes resolver matching and resource add and remove notifications
 * straight to it, so those calls fail if the map is null. The copy constructor and assignFrom call
 * copy() on the source map rather than sharing its reference.
 */
package com.quarelia;

public class RootPreferences extends PreferencesBase implements ResolverMatcher, com.quarelia.bean.SelectionListener, ButtonController {
	
	public PreferencesMap rootPreferencesMap;
	
	public RootPreferences() {
	}

	public RootPreferences(PreferencesMap p) {
		rootPreferencesMap = p;
	}

	@Override
	public boolean matches(ResolverBase c) throws FilterException {
		return this.rootPreferencesMap.matches(c);
	}

	@Override
	public void onAdded(com.quarelia.util.res.Resource r) {
		this.rootPreferencesMap.onAdded(r);
	}

	@Override
	public void onRemoved(com.quarelia.util.res.Resource r) {
		this.rootPreferencesMap.onRemoved(r);
	}

	@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {RootPreferences o = (RootPreferences)obj;
if (rootPreferencesMap != o.rootPreferencesMap) {
if (rootPreferencesMap == null || o.rootPreferencesMap == null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsDeep(rootPreferencesMap, o.rootPreferencesMap, filterForNested)) {
return false;
}
}
}
return true;
}
/**
 * Unlike the policy form, which compares the maps deeply, this form uses a shallow comparison.
 */
@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj) {RootPreferences o = (RootPreferences)obj;
if (rootPreferencesMap !=o.rootPreferencesMap) {
if (rootPreferencesMap ==null || o.rootPreferencesMap ==null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsShallow(rootPreferencesMap, o.rootPreferencesMap)) {
return false;
}
}
}
return true;
}
@com.quarelia.bean.MethodAnnotation
public int hashCode() {
int result = 1;
result = result * 31 + (rootPreferencesMap == null ? 0 : rootPreferencesMap.hashCode());
return result;
}
/**
 * Copy constructor used by createCopy; the marker argument is not read, and null goes to the
 * superclass in its place.
 */
public RootPreferences(RootPreferences source, com.quarelia.bean.ArgumentHolder marker) {
super(source, null);
this.rootPreferencesMap = source.rootPreferencesMap == null ? null : 
source.rootPreferencesMap.copy();
}

/**
 * Copies superclass state first, then replaces the map with a copy of the source's map, or with
 * null when the source has none.
 */
@com.quarelia.bean.MethodAnnotation
protected void assignFrom(RootPreferences source) {
super.assignFrom(source);
this.rootPreferencesMap = source.rootPreferencesMap == null ? null : 
source.rootPreferencesMap.copy();
}

@Override
@com.quarelia.bean.MethodAnnotation
public com.quarelia.bean.Bean createCopy() {
return new RootPreferences(this, null);
}
}
