package com.quarelia.dm._legacy;

class ReaderState {


	SearchFilter rowType;
	PlainCopyable formatter; 
	CopyableRecord schema;


	ReaderState(SearchFilter rowType, PlainCopyable formatter, CopyableRecord schema) {
		this.rowType = rowType;
		this.formatter = formatter;
		this.schema = schema;
	}

}
