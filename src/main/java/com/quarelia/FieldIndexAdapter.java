/*
 * Maps an index by asking the given view for its translated field index.
 */
package com.quarelia;

class FieldIndexAdapter extends TranslatingIndexMapping {

  final AbstractMappedView mapper;

  FieldIndexAdapter(AbstractMappedView mapper) {
    this.mapper = mapper;
  }

  @Override
  public int translateIndex(int index) {
    return mapper.translateFieldIndex(index);
  }

}
