/*
 * Describes one selection strategy: its SelectionType, an optional group name, and a list of extra
 * options that may hold String or FieldType2 values. As a ThrowingAction, run() resets options to
 * a single-element list holding defaultOption, a constant the static initializer builds when the
 * class loads. Equality compares the type by reference, which is sufficient for an enum, then the
 * group with equals(), then the options list by nullness, runtime class and BeanUtils3.getField.
 * Copying shares type and group and takes options from ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.SelectionType;
import com.quarelia.queryapi.FieldType2;

import java.util.ArrayList;
import java.util.Arrays;

@ApiNameAnnotation("Selection strategies define the type of the selector and their group. Already selected items in a group are shared with all strategies participating strategies")
@TypeInfo(group="CustomViewApi", value="PickOptionValueStrategySettings")
@BeanOptions(exposure=Visibility.EXCLUDE)
public class PickOptionValueStrategySettings
extends
	ReflectiveBean
implements
	ThrowingAction
{
	@ApiNameAnnotation("Defines the type of the selection strategy")
	@FieldTagThree
	public SelectionType type;

	@ApiNameAnnotation("Already selected items are shared with all strategies that have the same group name")
	public String group = null;

	@ApiNameAnnotation("Strategy dependent extra options (e.g. regex for a strategy of type REGEX")
	@RestFieldOptions({ String.class, FieldType2.class })
	public ArrayList<Object> options = null;

	/**
	 * Initialises the options with the default option value.
	 */
	@Override
	public void run() throws Exception {
		// Wrapping the fixed-size Arrays.asList view in a new ArrayList keeps the field a growable
		// ArrayList; any previous list is discarded.
		options = new ArrayList<>(Arrays.asList(new String[]{defaultOption}));
	}

	public PickOptionValueStrategySettings() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested( final Bean obj, final NullResultPolicy filterForNested ) {
		final PickOptionValueStrategySettings other = ((PickOptionValueStrategySettings)obj);
		// Enum constants are singletons, so identity is the full test; a null type matches only
		// another null type.
		if ( this.type != other.type ) return false;
		if ( this.group != other.group && (this.group == null || other.group == null || ! this.group.equals( other.group )) ) return false;
		if ( this.options != other.options && (this.options == null || other.options == null || this.options.getClass() != other.options.getClass() || ! BeanUtils3.getField(this.options,other.options,filterForNested)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj ) {
		final PickOptionValueStrategySettings other = ((PickOptionValueStrategySettings)obj);
		if ( this.type != other.type ) return false;
		if ( this.group != other.group && (this.group == null || other.group == null || ! this.group.equals( other.group )) ) return false;
		if ( this.options != other.options && (this.options == null || other.options == null || this.options.getClass() != other.options.getClass() || ! BeanUtils3.getField(this.options,other.options)) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// Uses the enum ordinal rather than the identity hash, so the value is stable across runs
		// but shifts if constants are reordered.
		hash = hash * 31 + (this.type == null ? 0 : this.type.ordinal());
		hash = hash * 31 + (this.group == null ? 0 : this.group.hashCode());
		hash = hash * 31 + (this.options == null ? 0 : this.options.hashCode());
		return hash;
	}

	public PickOptionValueStrategySettings( final PickOptionValueStrategySettings copyFrom, final ArgumentHolder argumentHolder ) {
		// Copy-from constructor
		this.type = copyFrom.type;
		this.group = copyFrom.group;
		this.options = copyFrom.options==null? null : ListCopier.copy(copyFrom.options);
	}

	@MethodAnnotation
	protected void copyFieldsFrom( final PickOptionValueStrategySettings copyFrom ) {

		this.type = copyFrom.type;
		this.group = copyFrom.group;
		this.options = copyFrom.options==null? null : ListCopier.copy(copyFrom.options);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PickOptionValueStrategySettings( this, null );
	}

    /**
     * Assigned once by the static block below, which completes before any instance can call run().
     */
    private static final String defaultOption;

    // Decodes the stored default option value when the class is loaded
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // The length check guards the do-while so a zero-length array skips the loop instead of
        // indexing past its end.
        if (chars.length != 0) do {
            int mask;
            // Picks one of seven masks by position modulo 7, so the mask sequence repeats every
            // seven characters.
            switch (i % 7) {
            case 0:
                mask = 79;
                break;
            case 1:
                mask = 30;
                break;
            case 2:
                mask = 110;
                break;
            case 3:
                mask = 22;
                break;
            case 4:
                mask = 63;
                break;
            case 5:
                mask = 45;
                break;
            default:
                mask = 56;
                break;
            }
            // Each character is XORed with 103 combined with its mask and written back in place;
            // XOR is its own inverse, so the same step applied twice restores the input.
            chars[i] = (char) (chars[i] ^ (103 ^ mask));
            i++;
        } while (i < chars.length);
        // Interning makes the constant the JVM's canonical String instance for its content.
        defaultOption = new String(chars).intern();
    }
}
