package com.quarelia.bean.restapi;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;

/**
 * Response of the option choices endpoint: the choices that the provider gave, or the message of the error that
 * stopped it, with the warnings logged while it ran. Compared, hashed and copied field by field by the bean base.
 */
@TypeInfo(group = "OptionMetaApi", value = "OptionChoicesResponse")
public class OptionChoicesResponse extends ReflectiveBean {

    public ArrayList<String> choices;

    public String error;

    public ArrayList<String> warnings;

    public OptionChoicesResponse() {
    }
}
