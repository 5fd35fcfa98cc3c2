package com.quarelia;

public class RemoteFile {
}
