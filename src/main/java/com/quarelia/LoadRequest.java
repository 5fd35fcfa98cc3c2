package com.quarelia;

/** A pending load (LoadRunner): the option whose change ColumnLoader builds. */
public class LoadRequest {

  Property source;
}
