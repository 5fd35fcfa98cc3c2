/*
 * Abstract, generic base for stream specifications; each concrete subclass builds an
 * OptionsDescriptor through createOptions. It declares no fields, so both equality methods return
 * true for any two instances and hashCode is the constant 1.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Specification for stream
 */
@TypeInfo(group = "DataManagerApi", value = "TokenAnalystStreamOptions")
@TypeReference(TokenAnalystBtcConfirmedTransactionsStreamOptions.class)
public abstract class TokenAnalystStreamOptions<OPTIONS> extends ReflectiveBean {

    /**
     * Leaves the object without state, since the class declares no fields.
     */
    public TokenAnalystStreamOptions() {
    }

    //-----------------------   custom code  -------------------------------------//
    /**
     * Factory method for the corresponding options instance
     *
     * @return the options descriptor
     */
    abstract public OptionsDescriptor createOptions();
//-----------------------   generated code  -------------------------------------//

    @MethodAnnotation
    @Override
    public boolean isEqualFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        // The raw-type cast throws ClassCastException for other bean types; nothing is compared
        // after it.
        final TokenAnalystStreamOptions other = (TokenAnalystStreamOptions) obj;
        return true;
    } // isEqualFiltered

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean obj) {
        final TokenAnalystStreamOptions other = (TokenAnalystStreamOptions) obj;
        return true;
    } // isEqualTo

    /**
     * The constant 1 matches equality methods that accept any instance.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = 1;
        return hash;
    } // hashCode

    /**
     * There is no state to copy; the superclass is initialised through the implicit no-argument
     * super() call.
     */
    public TokenAnalystStreamOptions(final TokenAnalystStreamOptions copyFrom, final ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final TokenAnalystStreamOptions copyFrom) {
    } // copyFieldsFrom
}  // class TokenAnalystStreamOptions
