/*
 * Edits a named permission group with an enabled flag, a GroupPermissions container and a list of
 * PermissionMechanism entries, and converts it to and from the persisted Group.
 * readFromPersistence turns each persisted mechanism into a handler through
 * MenuBase.createHandler, and load turns each handler back with its own load, keeping list order.
 * Only name and enable are REST parameters, with enable read-only. Equality, hashing and copying
 * cover all four fields, treating the container and the list as nested.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.omniserver.security.folder.xml.Group;

import java.util.ArrayList;

@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = {
    @RestMethodOptions("name"),
    @RestMethodOptions(value = "enable", readOnly = true)
})))
@TypeInfo(value = "PermissionGroup", group = "WelcomeApp")
public class PermissionGroup extends ReflectiveBean
        implements PersistentStore<Group> {

    @ColumnSpec(label = "Group name", help = "Add a name for this group e.g. 'Data Analysts'")
    public String name;

    @ColumnSpec(label = "Enable this group", help = "Allows you to disable groups without permanently deleting them.")
    public boolean enable;

    // readFromPersistence and load call through this field, so it must be non-null for them. The
    // constructor creates it, and only a copy of a group whose container is null leaves it null.
    @ApiHidden
    public GroupPermissions groupPermissions;

    @ApiHidden
    public ArrayList<PermissionMechanism> mechanisms;

    private static final String defaultName;

    static {
        // Decodes the stored literal in place
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 27;
                    break;
                case 4:
                    key = 12;
                    break;
                case 5:
                    key = 13;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (101 ^ key));
            i++;
        } while (i < chars.length);
        defaultName = new String(chars).intern();
    }

    // Sets the name and enabled flag and reads permissions into the existing container. It then
    // appends one handler per persisted mechanism without clearing the list first, so any
    // mechanisms already held stay ahead of the new ones.
    @Override
    public void readFromPersistence(Group group, RefreshOwner serverConfigs) {
        name = group.name;
        enable = group.enabled;
        this.groupPermissions.permissions.readFromPersistence(group.permissions, serverConfigs);
        group.mechanisms.forEach(mechanism -> {
            PermissionMechanism permissionMechanism
                    = MenuBase.createHandler(mechanism.getClass(), serverConfigs, mechanism);
            mechanisms.add(permissionMechanism);
        });
    }

    // Builds a new Group, fills its permissions from the container's load, and adds each
    // mechanism's load result to group.mechanisms in list order.
    @Override
    public Group load(RefreshOwner serverConfigs) {
        Group group = new Group();
        group.name = this.name;
        group.enabled = this.enable;
        group.permissions = this.groupPermissions.permissions.load(serverConfigs);
        this.mechanisms.forEach(mechanism
                -> {
            group.mechanisms.add(mechanism.load(serverConfigs));
        });
        return group;
    }

    // Beyond the null-safe checks, the two mechanism lists must have the same runtime class before
    // their elements are compared, so equal entries held in different List types count as
    // different. The filter goes to both nested comparisons.
    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj, BeanFilter filterForNested) {
        PermissionGroup other = (PermissionGroup) obj;
        if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
            return false;
        }
        if (this.enable != other.enable) {
            return false;
        }
        if (this.groupPermissions != other.groupPermissions && (this.groupPermissions == null || other.groupPermissions == null
                || !BeanUtils3.equalsBean(this.groupPermissions, other.groupPermissions, filterForNested))) {
            return false;
        }
        if (this.mechanisms != other.mechanisms && (this.mechanisms == null || other.mechanisms == null
                || this.mechanisms.getClass() != other.mechanisms.getClass()
                || !BeanUtils3.equalsList(this.mechanisms, other.mechanisms, filterForNested))) {
            return false;
        }
        return true;
    }

    // In this unfiltered variant the container is compared with its own isSameAs and the lists
    // with the two-argument BeanUtils3.equalsList.
    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        PermissionGroup other = (PermissionGroup) obj;
        if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
            return false;
        }
        if (this.enable != other.enable) {
            return false;
        }
        if (this.groupPermissions != other.groupPermissions && (this.groupPermissions == null || other.groupPermissions == null
                || !this.groupPermissions.isSameAs(other.groupPermissions))) {
            return false;
        }
        if (this.mechanisms != other.mechanisms && (this.mechanisms == null || other.mechanisms == null
                || this.mechanisms.getClass() != other.mechanisms.getClass()
                || !BeanUtils3.equalsList(this.mechanisms, other.mechanisms))) {
            return false;
        }
        return true;
    }

    // New groups are enabled and get an empty container and an empty list, which
    // readFromPersistence and load depend on; the name starts as defaultName.
    public PermissionGroup() {
        this.name = defaultName;
        this.enable = true;
        this.groupPermissions = new GroupPermissions();
        this.mechanisms = new ArrayList<>();
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + (this.name == null ? 0 : this.name.hashCode());
        // A true flag adds 1231 and a false one 1237, as Boolean.hashCode does. The list hash
        // comes from the list's own hashCode, which for an ArrayList depends on element order.
        hash = 31 * hash + (this.enable ? 1231 : 1237);
        hash = 31 * hash + (this.groupPermissions == null ? 0 : this.groupPermissions.hashCode());
        hash = 31 * hash + (this.mechanisms == null ? 0 : this.mechanisms.hashCode());
        return hash;
    }

    // Overwrites this instance, rebuilding the container with its copy constructor and the list
    // with ListCopier.copy; nulls in the source stay null.
    @MethodAnnotation
    protected void copyFields(PermissionGroup copyFrom) {
        this.name = copyFrom.name;
        this.enable = copyFrom.enable;
        this.groupPermissions = copyFrom.groupPermissions == null ? null : new GroupPermissions(copyFrom.groupPermissions, null);
        this.mechanisms = copyFrom.mechanisms == null ? null : ListCopier.copy(copyFrom.mechanisms);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new PermissionGroup(this, null);
    }

    // Makes the same assignments as copyFields, but for a new object; the marker is ignored, and
    // copy passes null for it.
    public PermissionGroup(PermissionGroup copyFrom, ArgumentHolder marker) {
        this.name = copyFrom.name;
        this.enable = copyFrom.enable;
        this.groupPermissions = copyFrom.groupPermissions == null ? null : new GroupPermissions(copyFrom.groupPermissions, null);
        this.mechanisms = copyFrom.mechanisms == null ? null : ListCopier.copy(copyFrom.mechanisms);
    }
}
