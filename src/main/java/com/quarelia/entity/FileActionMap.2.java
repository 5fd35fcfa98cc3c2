package com.quarelia.entity;

import com.quarelia.ent.actions.files.iox.FileAction2;

class FileActionMap {

	final static int fileActionOrdinals[] = new int[FileAction2.values().length];

	static {
		try {
			fileActionOrdinals[FileAction2.REPLACE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			fileActionOrdinals[FileAction2.VALIDATE_AND_REPLACE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			fileActionOrdinals[FileAction2.VALIDATE_ONLY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}

}
