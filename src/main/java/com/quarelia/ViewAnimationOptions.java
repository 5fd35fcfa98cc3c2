/*
 * Bean of four animation settings for a view: a switch and a duration in milliseconds for the
 * initial animation, and the same pair for update animations. ColumnSpec metadata enables each
 * duration only while its switch is true, and the REST spec pairs each switch with its read-only
 * duration. Equality, hashing and copying compare or copy all four fields directly.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@TypeInfo(value = "ViewAnimationOptions", group = "CustomViewApi")
@RestApiSpec(@ApiInfo({
        // Two parameter groups, one per animation kind. In each, the switch can be set through the
        // API and the duration is marked read-only.
        @RestApiTypeDoc(params = {
                @RestMethodOptions("enableInitialAnimation"),
                @RestMethodOptions(value = "initialAnimationDuration", readOnly = true)
        }),
        @RestApiTypeDoc(params = {
                @RestMethodOptions("enableUpdateAnimation"),
                @RestMethodOptions(value = "updateAnimationDuration", readOnly = true)
        })
})
)
public class ViewAnimationOptions extends ReflectiveBean {

    @ColumnSpec(label = "Enable initial animation", hint = "Enable or disable the initial animation when the chart is first shown")
    public boolean enableInitialAnimation = true;

    // Defaults to 500 ms. The UI enables it only while enableInitialAnimation is true, but the
    // value is kept and compared even when the switch is off.
    @ColumnSpec(label = "Initial animation duration (ms)",
            enabledWhen = @RestParameter(name = "enableInitialAnimation", matchMode = ConditionOperator.IS_TRUE))
    public long initialAnimationDuration = 500;

    @ColumnSpec(label = "Enable update animation", hint = "Enable or disable the update animation (eg. when brushing, selecting, filtering).")
    public boolean enableUpdateAnimation = true;

    // Defaults to 250 ms and, like the initial duration, is enabled only while its own switch is
    // true.
    @ColumnSpec(label = "Update animation duration (ms)",
            enabledWhen = @RestParameter(name = "enableUpdateAnimation", matchMode = ConditionOperator.IS_TRUE))
    public long updateAnimationDuration = 250;

    public ViewAnimationOptions() {
    }

    // With no nested beans there is nothing for filterForNested to filter, so this gives the same
    // result as equalsDeep. obj must be a non-null ViewAnimationOptions, or the cast fails.
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        final ViewAnimationOptions other = (ViewAnimationOptions)obj;
        if ((enableInitialAnimation != other.enableInitialAnimation)) return false;
        if ((initialAnimationDuration != other.initialAnimationDuration)) return false;
        if ((enableUpdateAnimation != other.enableUpdateAnimation)) return false;
        if ((updateAnimationDuration != other.updateAnimationDuration)) return false;
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        final ViewAnimationOptions other = (ViewAnimationOptions)obj;
        if ((enableInitialAnimation != other.enableInitialAnimation)) return false;
        if ((initialAnimationDuration != other.initialAnimationDuration)) return false;
        if ((enableUpdateAnimation != other.enableUpdateAnimation)) return false;
        if ((updateAnimationDuration != other.updateAnimationDuration)) return false;
        return true;
    }
    
    // Uses the Boolean and Long hash forms. For the defaults: 1262, then 1262 * 31 + 500 = 39622,
    // then 39622 * 31 + 1231 = 1229513, then 1229513 * 31 + 250 = 38115153.
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (enableInitialAnimation ? 1231 : 1237);
        // Folding the high 32 bits into the low ones keeps durations of 2^32 ms or more from
        // hashing like their low bits alone. For 500 the high half is zero, so it adds 500.
        hash = hash * 31 + (int)(initialAnimationDuration ^ (initialAnimationDuration >>> 32));
        hash = hash * 31 + (enableUpdateAnimation ? 1231 : 1237);
        hash = hash * 31 + (int)(updateAnimationDuration ^ (updateAnimationDuration >>> 32));
        return hash;
    }

    // All four fields are primitives, so the field-by-field copy shares no state with the source.
    // The marker argument is not used.
    public ViewAnimationOptions(ViewAnimationOptions copyFrom, CopyMarker marker) {
        this.enableInitialAnimation = copyFrom.enableInitialAnimation;
        this.initialAnimationDuration = copyFrom.initialAnimationDuration;
        this.enableUpdateAnimation = copyFrom.enableUpdateAnimation;
        this.updateAnimationDuration = copyFrom.updateAnimationDuration;
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(ViewAnimationOptions copyFrom) {
        this.enableInitialAnimation = copyFrom.enableInitialAnimation;
        this.initialAnimationDuration = copyFrom.initialAnimationDuration;
        this.enableUpdateAnimation = copyFrom.enableUpdateAnimation;
        this.updateAnimationDuration = copyFrom.updateAnimationDuration;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ViewAnimationOptions(this, null);
    }
    
}
