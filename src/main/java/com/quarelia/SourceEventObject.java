/*
 * An event that carries a SelectorSet and is compared, hashed and printed by that payload alone.
 * Every instance shares one lock object as its event source.
 */
package com.quarelia;

import java.util.EventObject;

import com.quarelia.bean.Bean;

public class SourceEventObject extends EventObject {

  private final static Object sourceLock = new Object();

  private final SelectorSet payload;

  public SourceEventObject(SelectorSet payload) {
    super(sourceLock);
    String currentVersion = getVersion();
    this.payload = payload;
    // Bean.setStrings runs only if version is null, which needs a setVersion(null) call after
    // class load has set version to a non-null value.
    if (currentVersion == null) {
      Bean.setStrings(new String[4]);
    }
  }

  @Override
  public String toString() {
    return ((this.payload).toString());
  }

  @Override
  public int hashCode() {
    return this.payload.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SourceEventObject))
      return false;
    SourceEventObject that = (SourceEventObject) o;
    return this.payload.equals(that.payload);
  }

  public SelectorSet getPayload() {
    return payload;
  }

  static {
    setVersion("");
  }

  public static void setVersion(String version) {
    SourceEventObject.version = version;
  }

  public static String getVersion() {
    return version;
  }

  private static String version;

}
