package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;

/**
 * Base class of the configuration settings for each of the supported user
 * permissions mechanisms.
 */
@TypeInfo(value = "PermissionMechanism", group = "WelcomeApp")
@TypeReference(ListOfUsersPermission.class)
public abstract class PermissionMechanism<
        T extends PermissionMechanism,
        M extends Mechanism>
        extends ReflectiveBean implements PersistentStore<M> {

    @ApiHidden
    public String mechanismName;

    public PermissionMechanism() {
    }

    /**
     * Final, so every subclass goes through the name fallback before its own readFromPersistence runs.
     */
    public final void fromStorage(final M mechanism, RefreshOwner dc) {
        mechanismName = mechanism.mechanismName;
        // A stored mechanism without a name gets the subclass default. The default is kept when
        // saved again, because load writes mechanismName back as is.
        if (mechanismName == null) {
            mechanismName = getDefaultName();
        }
        readFromPersistence(mechanism, dc);
    }

    @Override
    public abstract void readFromPersistence(final M mechanism, RefreshOwner dc);

    @Override
    public final M load(RefreshOwner dc) {
        // The storage object is created from the registry by runtime class. Each concrete subclass
        // must therefore be known to MenuBase. The unchecked cast to M fails only
        // when a caller uses the result as the wrong type.
        final M mechanism = (M) MenuBase.createMechanism(this.getClass());
        mechanism.mechanismName = this.mechanismName;
        writeToPersistence(mechanism, dc);
        return mechanism;
    }

    protected abstract void writeToPersistence(final M mechanism, RefreshOwner dc);

    /**
     * Get the key used to look up the equivalent {@link Mechanism} type for each
     * {@link PermissionMechanism}.
     *
     * @return the key used to look up the equivalent mechanism type
     */
    public abstract String getMechanismId();

    /**
     * Get default name for mechanism
     */
    public abstract String getDefaultName();

    /**
     * Get title for this type of mechanism e.g. Direct. Must be overridden.
     *
     * @return title
     */
    public abstract String getTitle();

    /**
     * Returns a new instance of the concrete subclass type T.
     */
    public abstract T createInstance();

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        {
            PermissionMechanism other = (PermissionMechanism) obj;
            // Only mechanismName is compared here. Subclasses add their own fields after calling
            // this.
            if (this.mechanismName != other.mechanismName && (this.mechanismName == null || other.mechanismName == null || !this.mechanismName.equals(other.mechanismName)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {
        {
            PermissionMechanism other = (PermissionMechanism) obj;
            if (this.mechanismName != other.mechanismName && (this.mechanismName == null || other.mechanismName == null || !this.mechanismName.equals(other.mechanismName)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public int hashCode() {
        int hash = 1;
        // The name is the only state hashed at this level, starting from 1.
        hash = hash * 31 + ((this.mechanismName == null) ? 0 : this.mechanismName.hashCode());
        return hash;
    }

    public PermissionMechanism(PermissionMechanism copyFrom, ArgumentHolder marker) {
        this.mechanismName = copyFrom.mechanismName;
    }

    @BeanGenerated
    protected void copyFields(PermissionMechanism copyFrom) {
        this.mechanismName = copyFrom.mechanismName;
    }
}
