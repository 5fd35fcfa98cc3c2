package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;

/**
 * The file and tool settings of an AI completion block ({@link AiCompletionBlockOptions}): the files attached
 * directly, the file search folder and vector store, the code interpreter's files, and the tools the model may
 * use. (The question-and-answer block reads the same settings under get names: {@link FileOptions}.)
 */
public interface ChangeTracking {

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

	boolean isEnableCodeInterpreter();

	boolean isIsolateCodeInterpreterPerRequest();

	boolean isRequireToolUse();
}
