/*
 * Top-level stored form of a user's OIDC session. It holds an optional login-flow bean and an
 * optional logged-in bean. resolveBean turns each non-null part back into its live object on a new
 * OidcSessionData, and registerAll registers this bean and both nested bean types with
 * BeanRegistry4. Equality compares the nested beans by value, and copying is deep: each nested
 * bean is rebuilt through its own copy constructor.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.serializable.BeanResolver;
import com.quarelia.serializable.SerializationWrapperException;

@TypeInfo("OidcSessionData")
public class OidcSessionDataBean extends Bean<OidcSessionDataBean> implements BeanResolver<OidcSessionData> {

    @Override
    public OidcSessionData resolveBean() throws SerializationWrapperException {
        var result = new OidcSessionData();
        // An absent part stays null, and a parse failure inside a nested resolveBean propagates
        // out unchanged.
        result.loginFlow = this.loginFlow == null ? null : this.loginFlow.resolveBean();
        // The logged-in part is set through setLoggedIn rather than by a direct field write like
        // loginFlow.
        result.setLoggedIn(this.loggedIn == null ? null : this.loggedIn.resolveBean());
        return result;
    }

    /**
     * Registers all three bean types this package stores, including the two nested ones.
     */
    public static void registerAll() {
        BeanRegistry4.register(OidcSessionDataBean.class);
        BeanRegistry4.register(OidcLoginFlowSessionDataBean.class);
        BeanRegistry4.register(OidcLoggedInSessionDataBean.class);
    }

    public OidcLoginFlowSessionDataBean loginFlow;
    public OidcLoggedInSessionDataBean loggedIn;

    public OidcSessionDataBean() {
    }

    // Field equalsWithFilter -----------------------------------------------------
    @BeanMarker
    @Override
    public boolean equalsWithFilter(Bean obj, BeanFilter filterForNested) {
        OidcSessionDataBean that = (OidcSessionDataBean) obj;
        // The filter is passed on to BeanUtils3.equalBeans for the nested beans. equalsBean below
        // calls the nested equalsBean and takes no filter.
        if (this.loginFlow != that.loginFlow && (this.loginFlow == null || that.loginFlow == null || !BeanUtils3.equalBeans(this.loginFlow, that.loginFlow, filterForNested))) {
            return false;
        }
        if (this.loggedIn != that.loggedIn && (this.loggedIn == null || that.loggedIn == null || !BeanUtils3.equalBeans(this.loggedIn, that.loggedIn, filterForNested))) {
            return false;
        }
        return true;
    }

    @BeanMarker
    @Override
    public boolean equalsBean(Bean obj) {
        OidcSessionDataBean that = (OidcSessionDataBean) obj;
        if (this.loginFlow != that.loginFlow && (this.loginFlow == null || that.loginFlow == null || !this.loginFlow.equalsBean(that.loginFlow))) {
            return false;
        }
        if (this.loggedIn != that.loggedIn && (this.loggedIn == null || that.loggedIn == null || !this.loggedIn.equalsBean(that.loggedIn))) {
            return false;
        }
        return true;
    }

    // Field hashcode -----------------------------------------------------
    @BeanMarker
    @Override
    public int hashCode() {
        int result = 1;
        // With both parts null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = 31 * result + (this.loginFlow == null ? 0 : this.loginFlow.hashCode());
        result = 31 * result + (this.loggedIn == null ? 0 : this.loggedIn.hashCode());
        return result;
    }

    // Field copy constructor -----------------------------------------------------
    public OidcSessionDataBean(OidcSessionDataBean copyFrom, ArgumentHolder marker) {
        // Builds new nested instances, so replacing fields on the copy's nested beans leaves the
        // source's beans unchanged.
        this.loginFlow = copyFrom.loginFlow == null ? null : new OidcLoginFlowSessionDataBean(copyFrom.loginFlow, null);
        this.loggedIn = copyFrom.loggedIn == null ? null : new OidcLoggedInSessionDataBean(copyFrom.loggedIn, null);
    }

    @BeanMarker
    protected void copyFields(OidcSessionDataBean copyFrom) {
        // Same deep copy as the copy constructor, applied to an existing instance.
        this.loginFlow = copyFrom.loginFlow == null ? null : new OidcLoginFlowSessionDataBean(copyFrom.loginFlow, null);
        this.loggedIn = copyFrom.loggedIn == null ? null : new OidcLoggedInSessionDataBean(copyFrom.loggedIn, null);
    }

    @BeanMarker
    @Override
    public Bean copy() {
        return new OidcSessionDataBean(this, null);
    }

}
