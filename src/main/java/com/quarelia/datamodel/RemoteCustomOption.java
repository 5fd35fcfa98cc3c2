/*
 * Carries one named, typed option value for the remote execution protocol. The annotation limits
 * the value to a String, Double or Boolean.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.FieldTag;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "RemoteExecutionProtocol", value = "CustomOption")
public class RemoteCustomOption extends ReflectiveBean {

    @FieldTag
    public String name;

    @FieldTag
    public ValueType type;

    @RestFieldOptions({String.class, Double.class, Boolean.class})
    public Object value;

    public RemoteCustomOption() {
    }

    /**
     * Stores the arguments exactly as given; no check here ties the class of value to the declared
     * type.
     */
    public RemoteCustomOption(String name, ValueType type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

}
