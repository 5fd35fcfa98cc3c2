package com.quarelia.dm._legacy;

class ReportBinding {
	SearchFilter source;
	PlainCopyable format;

	ReportBinding(SearchFilter source, PlainCopyable format) {
		this.source = source;
		this.format = format;
	}

}
