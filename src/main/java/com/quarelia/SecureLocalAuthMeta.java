/*
 * Extends AuthMeta without adding fields; its copy constructor and copyFrom hand all copying to
 * the superclass, and copy() returns a new instance built from this one.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CommonApi", value = "SecureLocalAuthMeta")
public class SecureLocalAuthMeta extends AuthMeta {
  public SecureLocalAuthMeta() {

  }





  public SecureLocalAuthMeta(SecureLocalAuthMeta copyFrom, ArgumentHolder argumentHolder) {
    super(copyFrom, null);
  }
  @MethodAnnotation()
  protected void copyFrom(SecureLocalAuthMeta copyFrom) {
    super.copyInto(copyFrom);
  }
  @Override
  public @MethodAnnotation Bean copy() {
    return new SecureLocalAuthMeta(this, null);
  }


}
