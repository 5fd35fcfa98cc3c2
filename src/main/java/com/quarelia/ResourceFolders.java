package com.quarelia;

public class ResourceFolders {
}
