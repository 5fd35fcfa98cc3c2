/*
 * Describes one device shown in a devices view: an older device reference, the current dvdRef, its
 * UI options and whether the user has changed its settings. Equality, hashing and deep copying
 * cover all four fields. A new instance starts with fresh UI options and hasUserChangedSettings
 * set to false, and loadFromXml makes an absent settings flag read as true. Check hasDvdRef()
 * before calling allLinkedDevicesVariable(), which reads dvdRef without a null check.
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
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

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "DevicesViewDevice")
public class DevicesViewDevice extends ReflectiveBean {

    /**
     * Carries the alias "ref" and takes part in equality, hashing and copying like the other
     * fields.
     */
    @Alias("ref")
    public DeviceReference LEGACY_deviceRef;

    @FieldTagThree
    public DevicesViewDeviceRef dvdRef;

    @FieldTagThree
    @ApiMarker
    public DeviceUiOptions ui;

    /**
     * Boxed so that loadFromXml can briefly hold null as an absent marker; after loading it is
     * true or false.
     */
    public Boolean hasUserChangedSettings = false;

    public DevicesViewDevice() {
        // Only ui gets a default; LEGACY_deviceRef and dvdRef start null.
        this.ui = new DeviceUiOptions();
    }

    /** Whether the device has a reference (dvdRef) to what it shows. */
    public boolean hasDvdRef() {
        return this.dvdRef != null;
    }

    public boolean allLinkedDevicesVariable() {
        // Requires dvdRef to be non-null, or this throws NullPointerException. An empty
        // linkedDevices list gives true, since allMatch holds when there are no elements.
        return this.dvdRef.linkedDevices.stream().allMatch(ref -> ref.isVariable());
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
        // Four-field 31-multiplier hash in declaration order, where a Boolean adds 1231 for true
        // and 1237 for false. With every field null except a false flag: 1 → 31 → 961 → 29791 →
        // 923521 + 1237 = 924758.
        int result = 1;
        result = 31 * result + (this.LEGACY_deviceRef == null ? 0 : this.LEGACY_deviceRef.hashCode());
        result = 31 * result + (this.dvdRef == null ? 0 : this.dvdRef.hashCode());
        result = 31 * result + (this.ui == null ? 0 : this.ui.hashCode());
        result = 31 * result + (this.hasUserChangedSettings == null ? 0 : this.hasUserChangedSettings.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final DevicesViewDevice other = (DevicesViewDevice) obj;
        if (this.LEGACY_deviceRef != other.LEGACY_deviceRef && (this.LEGACY_deviceRef == null || other.LEGACY_deviceRef == null || !BeanUtils3.equalsDeep(this.LEGACY_deviceRef, other.LEGACY_deviceRef, filterForNested))) {
            return false;
        }
        if (this.dvdRef != other.dvdRef && (this.dvdRef == null || other.dvdRef == null || !BeanUtils3.equalsDeep(this.dvdRef, other.dvdRef, filterForNested))) {
            return false;
        }
        // ui must also have the same runtime class on both sides, so instances of different ui
        // classes compare unequal even when their fields match.
        if (this.ui != other.ui && (this.ui == null || other.ui == null || this.ui.getClass() != other.ui.getClass() || !BeanUtils3.equalsDeep(this.ui, other.ui, filterForNested))) {
            return false;
        }
        // Boolean values compare by equals, so two distinct Boolean objects holding the same value
        // match.
        if (this.hasUserChangedSettings != other.hasUserChangedSettings && (this.hasUserChangedSettings == null || other.hasUserChangedSettings == null || !this.hasUserChangedSettings.equals(other.hasUserChangedSettings))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Same rule as the policy overload, with each nested bean's isEqualTo(Bean) deciding
        // instead of BeanUtils3.equalsDeep.
        final DevicesViewDevice other = (DevicesViewDevice) obj;
        if (this.LEGACY_deviceRef != other.LEGACY_deviceRef && (this.LEGACY_deviceRef == null || other.LEGACY_deviceRef == null || !this.LEGACY_deviceRef.isEqualTo((Bean) other.LEGACY_deviceRef))) {
            return false;
        }
        if (this.dvdRef != other.dvdRef && (this.dvdRef == null || other.dvdRef == null || !this.dvdRef.isEqualTo((Bean) other.dvdRef))) {
            return false;
        }
        if (this.ui != other.ui && (this.ui == null || other.ui == null || this.ui.getClass() != other.ui.getClass() || !this.ui.isEqualTo((Bean) other.ui))) {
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
        return new DevicesViewDevice(this, null);
    }

    /**
     * The marker is not read. The two references are rebuilt through their copy constructors. ui
     * goes through its virtual copy() and a cast, so the runtime class's copy() decides what is
     * produced. The immutable Boolean is assigned directly.
     */
    public DevicesViewDevice(DevicesViewDevice copyFrom, ArgumentHolder marker) {
        this.LEGACY_deviceRef = (copyFrom.LEGACY_deviceRef == null) ? null : new DeviceReference(copyFrom.LEGACY_deviceRef, null);
        this.dvdRef = (copyFrom.dvdRef == null) ? null : new DevicesViewDeviceRef(copyFrom.dvdRef, null);
        this.ui = (DeviceUiOptions) ((copyFrom.ui == null) ? null : copyFrom.ui.copy());
        this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
    }

    @MethodAnnotation
    protected void copyFields(DevicesViewDevice copyFrom) {
        // Does the same field-by-field rebuild as the copy constructor, overwriting every field of
        // this instance.
        this.LEGACY_deviceRef = (copyFrom.LEGACY_deviceRef == null) ? null : new DeviceReference(copyFrom.LEGACY_deviceRef, null);
        this.dvdRef = (copyFrom.dvdRef == null) ? null : new DevicesViewDeviceRef(copyFrom.dvdRef, null);
        this.ui = (DeviceUiOptions) ((copyFrom.ui == null) ? null : copyFrom.ui.copy());
        this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
    }

}
