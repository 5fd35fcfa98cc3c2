/*
 * Holds bootstrap settings as one nested AI options bean, and compares, hashes and copies that
 * bean through the nested bean's own methods.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(group = "CommonApi", value = "BootstrapOptions")
public class BootstrapOptions extends ReflectiveBean {

	public AiBootstrapOptions ai = new AiBootstrapOptions();

	public BootstrapOptions() {
	}

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast expects a BootstrapOptions, so any other Bean type throws ClassCastException.
        BootstrapOptions other = (BootstrapOptions) obj;

        // Equal when both fields are the same reference (including both null), or both are
        // non-null and match under the filter; exactly one null means unequal.
        if (ai != other.ai && (ai == null || other.ai == null || !BeanUtils3.equalsFiltered(ai, other.ai, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        BootstrapOptions other = (BootstrapOptions) obj;

        if (ai != other.ai && (ai == null || other.ai == null || !ai.equalsValue(other.ai))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // A null field hashes as 31, and otherwise as 31 plus the nested hash.
        hash = 31 * hash + (ai == null ? 0 : ai.hashCode());
        return hash;
    }

    public BootstrapOptions(BootstrapOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        // The marker is ignored; the copy gets its own AiBootstrapOptions instance instead of
        // sharing the source's.
        this.ai = copyFrom.ai == null ? null : new AiBootstrapOptions(copyFrom.ai, null);
    }

    @MethodAnnotation
    protected void copyFields(BootstrapOptions copyFrom) {
        this.ai = copyFrom.ai == null ? null : new AiBootstrapOptions(copyFrom.ai, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new BootstrapOptions(this, null);
    }
}
