/*
 * Binds a bean to one application Setting through that setting's internal name, which is the only
 * instance field. The static create method picks a concrete options subclass from the setting's
 * runtime type and records the name. After that, commit and refresh look the setting up again by
 * name on every call and pass it to the subclass's applySetting or loadSetting. Equality, hashing
 * and copying at this level consider that name alone.
 */
package com.quarelia.entity;

import com.quarelia.AbstractNode2;
import com.quarelia.ChoiceItem;
import com.quarelia.ChoicePreference;
import com.quarelia.SelectorSet;
import com.quarelia.Setting;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(
		value = "CoreAppSettingRuntimeOpt",
		group = "WelcomeApp"
)
@TypeReference(BooleanCoreAppSettingOptions.class)
public abstract class AnimatedState<T extends Setting> extends ReflectiveBean {
    /**
     * Key that links this bean to its Setting. create sets it, getAppSetting matches it against
     * Setting.getInternalName, and equality, hashing and copying use nothing else. It must be set
     * before commit or refresh, or the lookup ends in IllegalStateException.
     */
    @ApiHidden
    @FieldTagThree
    public String _coreAppSettingInternalName;
    /**
     * Suffix appended to the internal name in the IllegalStateException thrown by getAppSetting;
     * it is built once in the static initializer.
     */
    private static final String notFoundMessage;

    /**
     * Resolves the setting anew on each call and pushes this bean's state into it through the
     * subclass's applySetting.
     */
    public void commit() {
        this.applySetting(this.getAppSetting());
    }

    public abstract void applySetting(T appSetting);

    public abstract void loadSetting(T appSetting);

    /**
     * Reverse of commit: resolves the setting and lets loadSetting read its current values into
     * this bean.
     */
    public void refresh() {
        this.loadSetting(this.getAppSetting());
    }

    /**
     * Scans Setting.getAll() in order and returns the first setting whose internal name equals the
     * stored one, so when two settings share a name the earlier one wins. The cast to T is
     * unchecked, so a setting of another type is not caught here.
     */
    private T getAppSetting() {
        Setting setting = Setting.getAll().stream().filter((se) -> {
            return se.getInternalName().equals(this._coreAppSettingInternalName);
        }).findFirst().orElse(null);
        // No match, including when the stored name is null, raises IllegalStateException rather
        // than passing null to applySetting or loadSetting.
        if (setting == null) {
            throw new IllegalStateException(this._coreAppSettingInternalName + notFoundMessage);
        } else {
            return (T) setting;
        }
    }

    /**
     * Maps the setting's runtime type to an options subclass: AbstractNode2 gives
     * BooleanCoreAppSettingOptions, ChoiceItem gives IntCoreAppSettingOptions and ChoicePreference
     * gives StringAppSettingOption. It then copies the setting's internal name into the new bean.
     */
    public static <T extends AnimatedState> T create(Setting coreAppSetting) {
        boolean release = SelectorSet.isRelease();
        Object r;
        // In release mode the first matching instanceof check leaves the labeled block with break,
        // which skips the throw. A non-null setting of none of the three types always reaches the
        // IllegalArgumentException, whose message is its internal name, and a null argument fails
        // with NullPointerException at that line.
        created: {
            if (coreAppSetting instanceof AbstractNode2) {
                r = new BooleanCoreAppSettingOptions();
                if (release) {
                    break created;
                }
                Bean.setFlags(new String[1]);
            }
            if (coreAppSetting instanceof ChoiceItem) {
                r = new IntCoreAppSettingOptions();
                if (release) {
                    break created;
                }
            }
            if (coreAppSetting instanceof ChoicePreference) {
                r = new StringAppSettingOption();
                if (release) {
                    break created;
                }
            }
            throw new IllegalArgumentException(coreAppSetting.getInternalName());
        }

        ((AnimatedState)r)._coreAppSettingInternalName = coreAppSetting.getInternalName();
        return (T) r;
    }

    public AnimatedState() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // Only the internal names are compared, by reference first and then with equals, so two
        // null names count as equal. obj must be an AnimatedState, or the cast throws
        // ClassCastException.
        AnimatedState that = (AnimatedState)obj;
        return this._coreAppSettingInternalName == that._coreAppSettingInternalName || this._coreAppSettingInternalName != null && that._coreAppSettingInternalName != null && this._coreAppSettingInternalName.equals(that._coreAppSettingInternalName);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean release = SelectorSet.isRelease();
        int r = 1;
        // Uses a 31-based fold over the single field. A null name gives 31 * 1 + 0 = 31, and any
        // other name gives 31 plus the name's hash, which matches the name-only equality.
        r = 31 * r + (this._coreAppSettingInternalName == null ? 0 : this._coreAppSettingInternalName.hashCode());
        if(Bean.getRegistryInstance() == null)
        {
            SelectorSet.setDebug(!release);
        }
        return r;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Applies the same name-only test as isEqualToFiltered.
        AnimatedState that = (AnimatedState)obj;
        return this._coreAppSettingInternalName == that._coreAppSettingInternalName || this._coreAppSettingInternalName != null && that._coreAppSettingInternalName != null && this._coreAppSettingInternalName.equals(that._coreAppSettingInternalName);
    }

    /**
     * Copy constructor that carries over only the name, which is the whole instance state of this
     * class.
     */
    public AnimatedState(AnimatedState copyFrom, ArgumentHolder marker) {
        this._coreAppSettingInternalName = copyFrom._coreAppSettingInternalName;
    }

    @MethodAnnotation
    protected void copyFields(AnimatedState copyFrom) {
        this._coreAppSettingInternalName = copyFrom._coreAppSettingInternalName;
    }
    static {
        // Builds notFoundMessage by XOR-ing each character with 125 combined with a key chosen by
        // the character's position modulo 7, then interns the result.
        char[] t = "".toCharArray();
        int counter = 0;
        // the first character is decoded before the length is checked
        if (t.length > 0) do {
            int key;
            switch (counter % 7) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 84;
                    break;
                case 4:
                    key = 107;
                    break;
                case 5:
                    key = 3;
                    break;
                default:
                    key = 2;
                    break;
            }
            t[counter] = (char) (t[counter] ^ (125 ^ key));
            counter++;
        } while (counter < t.length);
        notFoundMessage = new String(t).intern();
    }
}
