/*
 * Request body holding a single chat integration type. Equality, hashing and copying are all based
 * on that one field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "AiSettings", value = "AiModelChoicesRequestPayload")
public class AiModelChoicesRequestPayload extends ReflectiveBean {
    public ChatType integrationType;

    public AiModelChoicesRequestPayload() {}

    @Override
    @MethodAnnotation
    public boolean equalsBeanFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The unchecked cast expects another instance of this class: another type raises
        // ClassCastException, and null fails with NullPointerException on the field read below.
        AiModelChoicesRequestPayload other = (AiModelChoicesRequestPayload) obj;
        // Enum constants are singletons, so an identity check is enough, and it also counts two
        // nulls as equal.
        if (integrationType != other.integrationType) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        AiModelChoicesRequestPayload other = (AiModelChoicesRequestPayload) obj;
        if (integrationType != other.integrationType) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Hashes the ordinal, which stays the same for equal payloads in a given build; null maps
        // to 0, so ordinal 2 gives 31 + 2 = 33.
        return 1 * 31 + (integrationType == null ? 0 : integrationType.ordinal());
    }

    /**
     * The marker argument is never read; copying a single enum reference is the whole copy.
     */
    public AiModelChoicesRequestPayload(AiModelChoicesRequestPayload copyFrom, ArgumentHolder marker) {
        integrationType = copyFrom.integrationType;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AiModelChoicesRequestPayload copyFrom) {
        integrationType = copyFrom.integrationType;
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new AiModelChoicesRequestPayload(this, null);
    }
}
