/*
 * Binds a FileLocationOptions path as a text value, passing both reads and writes to the shared
 * FileResolver.INSTANCE rather than to a field on the target.
 */
package com.quarelia;

class LocationBinding extends com.quarelia.bean.AbstractTextValue {
  final FileLocationOptions target;
  
  LocationBinding(final FileLocationOptions target, final Boolean eager) {
    super(eager);
    this.target = target;
  }
  
  @Override
  protected void setText(final String value) {
    FileResolver.INSTANCE.setPath(this.target, value);
  }
  
  @Override
  protected String getText() {
    return FileResolver.INSTANCE.getPath(this.target);
  }
}
