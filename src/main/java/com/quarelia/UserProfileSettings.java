/*
 * Pairs a UserProfileSettings2 object with a list of UserProfileIntegrationSettings, as a bean
 * with value equality, hashing and copying. The two isEqualTo overloads and hashCode visit
 * settings and then integrations. The copy constructor and copyFields rebuild settings through
 * UserProfileSettings2's copy constructor and pass integrations to ListCopier.copyList.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(group = "UserProfileApi", value = "UserProfileSettingsRuntime")
public class UserProfileSettings extends ReflectiveBean {
    @FieldTagThree
    public UserProfileSettings2 settings;
    @FieldTagThree
    @FieldMarkerF
    @ApiHidden
    public ArrayList<UserProfileIntegrationSettings> integrations;

    /**
     * settings stays null until assigned, while integrations starts as an empty list. An empty
     * list and a null list compare unequal.
     */
    public UserProfileSettings() {
        this.integrations = new ArrayList();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any, NullResultPolicy nullResultPolicy) {
        UserProfileSettings profileSettings = (UserProfileSettings)any;
        // A null settings on only one side fails. Otherwise the nested beans are compared deeply
        // under nullResultPolicy.
        if ((this.settings != profileSettings.settings && (this.settings == null || profileSettings.settings == null || !BeanEquality.deepEqualsObject(this.settings, profileSettings.settings, nullResultPolicy)))) {
            return false;
        } else if ((this.integrations != profileSettings.integrations && (this.integrations == null || profileSettings.integrations == null || this.integrations.getClass() != profileSettings.integrations.getClass() || !BeanEquality.deepEquals(this.integrations, profileSettings.integrations, nullResultPolicy)))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any) {
        UserProfileSettings profileSettings = (UserProfileSettings)any;
        // The policy-free overload asks settings to compare itself through its own isEqualTo.
        if ((this.settings != profileSettings.settings && (this.settings == null || profileSettings.settings == null || !this.settings.isEqualTo(profileSettings.settings)))) {
            return false;
        } else if ((this.integrations != profileSettings.integrations && (this.integrations == null || profileSettings.integrations == null || this.integrations.getClass() != profileSettings.integrations.getClass() || !BeanEquality.deepEquals(this.integrations, profileSettings.integrations)))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int retval = 1;
        retval = 31 * retval + ((this.settings == null) ? 0 : this.settings.hashCode());
        // With settings null and integrations empty, the result is 31*(31*1+0)+1 = 962, since an
        // empty ArrayList hashes to 1.
        retval = 31 * retval + ((this.integrations == null) ? 0 : this.integrations.hashCode());
        return retval;
    }

    public UserProfileSettings(UserProfileSettings other, ArgumentHolder holder) {
        // A null source field stays null in the copy instead of being replaced by the constructor
        // defaults.
        this.settings = (other.settings == null) ? null : new UserProfileSettings2(other.settings, null);
        this.integrations = (other.integrations == null) ? null : ListCopier.copyList(other.integrations);
    }

    @MethodAnnotation
    protected void copyFields(UserProfileSettings other) {
        this.settings = (other.settings == null) ? null : new UserProfileSettings2(other.settings, null);
        this.integrations = (other.integrations == null) ? null : ListCopier.copyList(other.integrations);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new UserProfileSettings(this, null);
    }
}
