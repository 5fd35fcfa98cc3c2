/*
 * Holds one user-profile setting (how clicking selects elements inside a view) plus a flag for
 * whether the user changed settings, with equality, hashing and copying over both fields. The
 * annotations describe the setting for a settings API and its UI: an optional dropdown choice
 * loaded as a list, with viewSelectionMode marked read-only in the method options.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@RestApiSpec(
    @ApiInfo(
        path = "Settings",
        value = @RestApiTypeDoc(params =
            @RestMethodOptions(value = "viewSelectionMode", readOnly = true))))
@TypeInfo(value = "UserProfileSettings", group = "UserProfileApi")
public class UserProfileSettings2 extends ReflectiveBean {

    @ColumnSpec(label = "View selection mode on click", type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, loading = LoadingMode.LIST, description = "Determines how selection operates inside the view when clicking elements. Not all views may support this option", note = "Reports can override this setting. See the Report Settings dialog.", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ViewSelectionMode2 viewSelectionMode = ViewSelectionMode2.SINGLE;

    @ApiHidden
    public boolean hasUserChangedSettings = false;

    public UserProfileSettings2() {
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int enumsPassed = ViewSelectionMode2.getCount();
        int result = 1;
        // The enum is hashed by ordinal and the boolean as 1231 or 1237. With a null mode and a
        // false flag: 1 → 31 → 961 + 1237 = 2198.
        result = 31 * result + (this.viewSelectionMode == null ? 0 : this.viewSelectionMode.ordinal());
        result = 31 * result + (this.hasUserChangedSettings ? 1231 : 1237);
        if (Bean.getCurrent() == null) {
            ViewSelectionMode2.setCount(++enumsPassed);
        }
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final UserProfileSettings2 other = (UserProfileSettings2) obj;
        // Both fields compare with !=, which is identity for the enum and value for the boolean;
        // the policy argument is not used.
        if (this.viewSelectionMode != other.viewSelectionMode) {
            return false;
        }
        if (this.hasUserChangedSettings != other.hasUserChangedSettings) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final UserProfileSettings2 other = (UserProfileSettings2) obj;
        if (this.viewSelectionMode != other.viewSelectionMode) {
            return false;
        }
        if (this.hasUserChangedSettings != other.hasUserChangedSettings) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new UserProfileSettings2(this, null);
    }

    // The marker is not read. The enum and the primitive need only assignment to give an
    // independent copy.
    public UserProfileSettings2(UserProfileSettings2 copyFrom, ArgumentHolder marker) {
        this.viewSelectionMode = copyFrom.viewSelectionMode;
        this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
    }

    @MethodAnnotation
    protected void copyFields(UserProfileSettings2 copyFrom) {
        // Overwrites both fields of this instance with copyFrom's values.
        this.viewSelectionMode = copyFrom.viewSelectionMode;
        this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
    }

}
