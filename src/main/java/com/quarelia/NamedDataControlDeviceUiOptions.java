/*
 * Extends the device UI options with one enum setting for how choices are presented, defaulting to
 * LIST. Equality and copying first run the inherited logic through super and then handle
 * choicePresentation. A mismatch in inherited fields therefore returns false before this class's
 * field is checked.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "NamedDataControlDeviceUiOptions", group = "ProjectModel")
public class NamedDataControlDeviceUiOptions
    extends DeviceUiOptions
{

    /**
     * The option to choose for the presentation of the choices.
     */
    @FieldTagThree
    public ChoicePresentation choicePresentation;

    public NamedDataControlDeviceUiOptions()
    {
        this.choicePresentation = ChoicePresentation.LIST;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // Inherited fields are compared first, and only when they match is the enum compared by
        // reference, which is enough for enum constants.
        if (!super.isEqualWithFilter(obj, filterForNested))
            return false;
        NamedDataControlDeviceUiOptions other = (NamedDataControlDeviceUiOptions)obj;
        if (choicePresentation != other.choicePresentation)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj))
            return false;
        NamedDataControlDeviceUiOptions other = (NamedDataControlDeviceUiOptions)obj;
        if (choicePresentation != other.choicePresentation)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int stampA = ChoicePresentation.getStamp();
        // The inherited hash seeds the value. Then choicePresentation's ordinal, or 0 when it is
        // null, is added after multiplying by 31.
        int hash = super.hashCode();
        hash *= 31;
        hash += (choicePresentation  == null ? 0 : choicePresentation.ordinal  ());
        if (stampA == 0) {
            Bean.checkNames(new String[3]);
        }
        return hash;
    }

    public NamedDataControlDeviceUiOptions(NamedDataControlDeviceUiOptions copyFrom, ArgumentHolder marker) {
        // Chains to the parent copy constructor so inherited fields are copied before the enum is
        // assigned.
        super(copyFrom, null);
        int seed = ChoicePresentation.getSeed();
        this.choicePresentation = copyFrom.choicePresentation;
        if (Bean.getContext() == null) {
            ChoicePresentation.setStamp(++seed);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(NamedDataControlDeviceUiOptions copyFrom) {
        // Calls the parent's copyFieldsFrom first, so inherited fields are overwritten too and not
        // just choicePresentation.
        super.copyFieldsFrom(copyFrom);
        this.choicePresentation = copyFrom.choicePresentation;
    }

    @MethodAnnotation
    @Override
    public Bean copy() { return new NamedDataControlDeviceUiOptions(this, null); }

}
