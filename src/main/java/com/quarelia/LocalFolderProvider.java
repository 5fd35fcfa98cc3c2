package com.quarelia;

public enum LocalFolderProvider {
	INSTANCE;
}
