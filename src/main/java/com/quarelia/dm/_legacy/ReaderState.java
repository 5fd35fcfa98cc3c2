/*
 * Groups a row type, a formatter and a schema as package-visible fields that the constructor sets
 * and that stay mutable afterwards.
 */
package com.quarelia.dm._legacy;

class ReaderState {


	ConnectionDetails2 rowType;
	PlainCopyable formatter; 
	ProjectInfo schema;


	ReaderState(ConnectionDetails2 rowType, PlainCopyable formatter, ProjectInfo schema) {
		this.rowType = rowType;
		this.formatter = formatter;
		this.schema = schema;
	}

}
