/*
 * Reader2 that answers each read by running the stored PagedQueryHandler on the stored BlockInput
 * at the requested position, returning its table unchanged.
 */
package com.quarelia.datamodel;

class SourceLoader implements Reader2 {
  final  PagedQueryHandler loader;
  final BlockInput source;
  final ExecutionContext2 owner;
  
  SourceLoader(ExecutionContext2 owner, PagedQueryHandler loader, BlockInput source) {
    this.owner = owner;
    this.loader = loader;
    this.source = source;
  }

  @Override
  public DataTable read(Position2 position) throws Exception {
    return loader.run(source, position);
  }
}
