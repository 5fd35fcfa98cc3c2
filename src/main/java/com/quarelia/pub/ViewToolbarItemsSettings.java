/*
 * Stores per-session toolbar item settings: a name-to-Boolean map kept in insertion order plus an
 * optional default state. The static load and save go through the shared Constants.settingsStore
 * for a SessionView, guarded by the enabled constant. Equality, hashing and copying all cover
 * exactly the map and the default state, so a new field must be added to each.
 */
package com.quarelia.pub;

import com.quarelia.Constants;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.LinkedHashMap;

@TypeInfo("ViewToolbarItemsSettings")
public class ViewToolbarItemsSettings extends Bean<ViewToolbarItemsSettings> {

    static public final boolean enabled = true;

    static public ViewToolbarItemsSettings load(final SessionView sessionView) {
	// With enabled false, load returns null without reaching the store; the cast on null fixes the
	// second argument's static type for the store call.
	if (!enabled) return null;

	return Constants.settingsStore.load(sessionView, (ViewToolbarItemsSettings)null);		
    }

    static public void save(final SessionView sessionView, final ViewToolbarItemsSettings settings) {
	// With enabled false, save does nothing.
	if (!enabled) return;

	Constants.settingsStore.save(sessionView, settings);
    }

    /**
     * Starts as an empty LinkedHashMap, so iteration follows insertion order.
     */
    public LinkedHashMap<String, Boolean> itemsToValueMap = new LinkedHashMap<>();

    public Boolean defaultState = null;

    /**
     * Null means unset and reads as true: null gives true, Boolean.FALSE gives false, Boolean.TRUE
     * gives true.
     */
    public boolean isDefaultState() { return defaultState == null ? true : defaultState; }
    
    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(
    final Bean o_,
    final NullResultPolicy filterForNested
    ) {
        final ViewToolbarItemsSettings o = (ViewToolbarItemsSettings)o_;
        if (this.itemsToValueMap != o.itemsToValueMap) {
            if ((this.itemsToValueMap == null) || (o.itemsToValueMap == null)) {
                return false;
            }
            // The maps must have exactly the same runtime class before their contents are compared
            // through BeanUtils3.getField with the given filter.
            if (this.itemsToValueMap.getClass() != o.itemsToValueMap.getClass()) {
                return false;
            }
            if (!BeanUtils3.getField(this.itemsToValueMap, o.itemsToValueMap, filterForNested)) {
                return false;
            }
        }
        if (this.defaultState != o.defaultState) {
            if ((this.defaultState == null) || (o.defaultState == null)) {
                return false;
            }
            if (!this.defaultState.equals(o.defaultState)) {
                return false;
            }
        }
        return true;
    }

    // =================================================================================================================

    @MethodAnnotation
    @Override
    public boolean isEqualTo(
    final Bean o_
    ) {
        final ViewToolbarItemsSettings o = (ViewToolbarItemsSettings)o_;
        if (this.itemsToValueMap != o.itemsToValueMap) {
            if ((this.itemsToValueMap == null) || (o.itemsToValueMap == null)) {
                return false;
            }
            if (this.itemsToValueMap.getClass() != o.itemsToValueMap.getClass()) {
                return false;
            }
            // The unfiltered variant compares the map contents with BeanUtils3.equalsBeans
            // instead.
            if (!BeanUtils3.equalsBeans(this.itemsToValueMap, o.itemsToValueMap)) {
                return false;
            }
        }
        if (this.defaultState != o.defaultState) {
            if ((this.defaultState == null) || (o.defaultState == null)) {
                return false;
            }
            if (!this.defaultState.equals(o.defaultState)) {
                return false;
            }
        }
        return true;
    }

    // =================================================================================================================

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Folds the map then the default state with multiplier 31, null as 0: an empty map with a
        // null default gives 31*31 = 961, and with Boolean.TRUE (hash 1231) gives 961 + 1231 =
        // 2192.
        int result = 1;
        int part = 0;
        result *= 31;
        part = (this.itemsToValueMap == null) ? 0 : this.itemsToValueMap.hashCode();
        result += part;
        result *= 31;
        part = (this.defaultState == null) ? 0 :  this.defaultState.hashCode();
        result += part;
        return result;
    }

    // =================================================================================================================

    public ViewToolbarItemsSettings() {
    }

    // ----------------------------------------

    public ViewToolbarItemsSettings(
    final ViewToolbarItemsSettings o,
    final ArgumentHolder ah
    ) {
    	// The map goes through ListCopier.copyMap and a null map stays null; the Boolean is
    	// immutable and shared.
    	this.itemsToValueMap = (o.itemsToValueMap == null) ? null : ListCopier.copyMap(o.itemsToValueMap);
    	this.defaultState = o.defaultState;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final ViewToolbarItemsSettings copyFrom) {
    	this.itemsToValueMap = (copyFrom.itemsToValueMap == null) ? null : ListCopier.copyMap(copyFrom.itemsToValueMap);
    	this.defaultState = copyFrom.defaultState;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
    	// Copies through the copy constructor, so the map is handled by ListCopier.copyMap.
    	return new ViewToolbarItemsSettings(this, null);
    }
}
