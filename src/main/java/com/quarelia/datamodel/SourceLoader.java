package com.quarelia.datamodel;

class SourceLoader implements Reader2 {
  final  PagedQueryHandler loader;
  final NameSet source;
  final LoaderContext owner;
  
  SourceLoader(LoaderContext owner, PagedQueryHandler loader, NameSet source) {
    this.owner = owner;
    this.loader = loader;
    this.source = source;
  }

  @Override
  public DataTable read(Position2 position) throws Exception {
    return loader.load(source, position);
  }
}
