/*
 * Credentials subclass with no fields of its own, whose copy constructor, copyFieldsFrom and copy
 * all delegate to Credentials, so a copy carries only the inherited state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Credentials;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class PlainCopyable extends Credentials<ConnectionDetails2,PlainCopyable> {
public PlainCopyable() {
}

public PlainCopyable(PlainCopyable copyFrom, ArgumentHolder marker){
    super(copyFrom, null);
}

@MethodAnnotation protected void copyFieldsFrom(PlainCopyable copyFrom){
    super.copyFieldsFrom(copyFrom);
}

@Override
@MethodAnnotation public Bean copy() {
    return new PlainCopyable(this, null);
}

}
