package com.quarelia.dm._legacy;

/**
 * The settings of an alias list: the path of the file that holds it ({@link AliasListFilePathSetting} edits it).
 */
class AliasListConfig {

    String aliasListFilePath;
}
