package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;

/**
 * The file and tool settings of a data question-and-answer block ({@link DataQnaBlockOptions}): the files attached
 * directly, the file search folder and vector store, the code interpreter's files, and the tools the model may
 * use. (The AI completion block reads the same settings under is names: {@link ChangeTracking}.)
 */
public interface FileOptions {

	boolean getAttachFilesDirectly();

	FileLocationOptions2 getDirectFolderLocationOptions();

	boolean getDirectScanSubFolders();

	boolean getEnableFileSearch();

	boolean getUseExistingVectorStore();

	String getExistingVectorStoreId();

	FileLocationOptions2 getFileSearchFolderLocationOptions();

	boolean getFileSearchScanSubFolders();

	boolean getAddCodeInterpreterFiles();

	FileLocationOptions2 getCodeInterpreterFolderLocationOptions();

	boolean getCodeInterpreterScanSubFolders();

	String getDirectFileSelectionField();

	FileSelectionMode getDirectFileSelectionMode();

	boolean getEnableWebSearch();

	boolean getEnableCodeInterpreter();

	boolean getIsolateCodeInterpreterPerRequest();

	boolean getRequireToolUse();
}
