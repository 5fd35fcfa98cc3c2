package com.quarelia.dm;

import com.quarelia.FileLocationOptions2;
import com.quarelia.datamodel.FileSelectionMode;

/**
 * The file and tool settings of an AI block that runs in a sandbox (AiPythonSandboxBlockOptions): the files attached
 * directly, the folders searched or handed to the code interpreter, web search, and whether a tool must be used.
 */
public interface SandboxSettings {

	/** Whether the code interpreter is on whatever the settings say. */
	boolean isCodeInterpreterAlwaysOn();

	/** Whether the files that the block's code writes are kept as outputs. */
	boolean isWriteOutputFiles();

	boolean isAttachFilesDirectly();

	FileLocationOptions2 getDirectFolderLocationOptions();

	boolean isDirectScanSubFolders();

	String getDirectFileSelectionField();

	FileSelectionMode getDirectFileSelectionMode();

	boolean isEnableFileSearch();

	boolean isUseExistingVectorStore();

	String getExistingVectorStoreId();

	FileLocationOptions2 getFileSearchFolderLocationOptions();

	boolean isFileSearchScanSubFolders();

	boolean isAddCodeInterpreterFiles();

	FileLocationOptions2 getCodeInterpreterFolderLocationOptions();

	boolean isCodeInterpreterScanSubFolders();

	boolean isEnableWebSearch();

	boolean isRequireToolUse();
}
