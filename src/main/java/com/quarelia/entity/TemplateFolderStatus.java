package com.quarelia.entity;

/**
 * What a request about the project template folder found: the folder is there and may be used,
 * or it is missing and the caller may create it.
 */
public enum TemplateFolderStatus {
	AUTHORISED_AND_SUCCESSFUL,
	DOES_NOT_EXIST_BUT_CAN_CREATE
}
