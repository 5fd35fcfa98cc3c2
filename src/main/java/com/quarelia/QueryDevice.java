/*
 * Describes a device placed in a query: its device reference, configuration, runtime state, an
 * optional text saying why it is invalid, and whether the user changed its settings. Equality,
 * hashing and deep copying cover all five fields. A new instance gets a fresh reference and
 * configuration, while state and invalidReason start null. loadFromXml treats a missing settings
 * flag as true.
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "QueryDevice")
public class QueryDevice extends ReflectiveBean {

    @FieldTagThree
    public DeviceReference ref;

    @FieldTagThree
    @ApiMarker
    public DeviceConfig config;

    @ApiMarker
    public DeviceState state;

    public String invalidReason;
    /**
     * Boxed so that loadFromXml can use null as an absent marker while reading.
     */
    public Boolean hasUserChangedSettings = false;

    public QueryDevice() {
        // ref and config start non-null, but copying from an instance whose fields are null sets
        // them to null.
        this.ref = new DeviceReference();
        this.config = new DeviceConfig();
    }

    @Override
    public void loadFromXml(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Settings missing from the XML are treated as changed by the user
        this.hasUserChangedSettings = null;
        super.loadFromXml(options, element);
        if (this.hasUserChangedSettings == null) {
            this.hasUserChangedSettings = true;
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean readFlagsByRef = ReadFlags.getFlag();
        // Five-field 31-multiplier hash in declaration order, where each null field adds 0.
        int result = 1;
        result = 31 * result + (this.ref == null ? 0 : this.ref.hashCode());
        result = 31 * result + (this.config == null ? 0 : this.config.hashCode());
        result = 31 * result + (this.state == null ? 0 : this.state.hashCode());
        result = 31 * result + (this.invalidReason == null ? 0 : this.invalidReason.hashCode());
        result = 31 * result + (this.hasUserChangedSettings == null ? 0 : this.hasUserChangedSettings.hashCode());
        if (Bean.getCurrent() == null) {
            ReadFlags.setFlag(!readFlagsByRef);
        }
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final QueryDevice other = (QueryDevice) obj;
        if (this.ref != other.ref && (this.ref == null || other.ref == null || !BeanUtils3.equalsDeep(this.ref, other.ref, filterForNested))) {
            return false;
        }
        // config and state must also share a runtime class, so an instance of one class is unequal
        // to an instance of another even when the fields match.
        if (this.config != other.config && (this.config == null || other.config == null || this.config.getClass() != other.config.getClass() || !BeanUtils3.equalsDeep(this.config, other.config, filterForNested))) {
            return false;
        }
        if (this.state != other.state && (this.state == null || other.state == null || this.state.getClass() != other.state.getClass() || !BeanUtils3.equalsDeep(this.state, other.state, filterForNested))) {
            return false;
        }
        // invalidReason compares by String.equals; two nulls match, while one null does not.
        if (this.invalidReason != other.invalidReason && (this.invalidReason == null || other.invalidReason == null || !this.invalidReason.equals(other.invalidReason))) {
            return false;
        }
        if (this.hasUserChangedSettings != other.hasUserChangedSettings && (this.hasUserChangedSettings == null || other.hasUserChangedSettings == null || !this.hasUserChangedSettings.equals(other.hasUserChangedSettings))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final QueryDevice other = (QueryDevice) obj;
        // Mirrors the policy overload field by field, letting each nested bean's isEqualTo(Bean)
        // decide.
        if (this.ref != other.ref && (this.ref == null || other.ref == null || !this.ref.isEqualTo((Bean) other.ref))) {
            return false;
        }
        if (this.config != other.config && (this.config == null || other.config == null || this.config.getClass() != other.config.getClass() || !this.config.isEqualTo((Bean) other.config))) {
            return false;
        }
        if (this.state != other.state && (this.state == null || other.state == null || this.state.getClass() != other.state.getClass() || !this.state.isEqualTo((Bean) other.state))) {
            return false;
        }
        if (this.invalidReason != other.invalidReason && (this.invalidReason == null || other.invalidReason == null || !this.invalidReason.equals(other.invalidReason))) {
            return false;
        }
        if (this.hasUserChangedSettings != other.hasUserChangedSettings && (this.hasUserChangedSettings == null || other.hasUserChangedSettings == null || !this.hasUserChangedSettings.equals(other.hasUserChangedSettings))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new QueryDevice(this, null);
    }

    /**
     * The marker is not read. ref is rebuilt by its copy constructor, and config and state use
     * their virtual copy() with a cast, so each runtime class's copy() decides the result. The
     * immutable String and Boolean are assigned directly.
     */
    public QueryDevice(QueryDevice copyFrom, ArgumentHolder marker) {
        this.ref = (copyFrom.ref == null) ? null : new DeviceReference(copyFrom.ref, null);
        this.config = (DeviceConfig) ((copyFrom.config == null) ? null : copyFrom.config.copy());
        this.state = (DeviceState) ((copyFrom.state == null) ? null : copyFrom.state.copy());
        this.invalidReason = copyFrom.invalidReason;
        this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
    }

    @MethodAnnotation
    protected void copyFields(QueryDevice copyFrom) {
        // Does the same rebuild as the copy constructor, overwriting all five fields of this
        // instance.
        this.ref = (copyFrom.ref == null) ? null : new DeviceReference(copyFrom.ref, null);
        this.config = (DeviceConfig) ((copyFrom.config == null) ? null : copyFrom.config.copy());
        this.state = (DeviceState) ((copyFrom.state == null) ? null : copyFrom.state.copy());
        this.invalidReason = copyFrom.invalidReason;
        this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
    }

}
