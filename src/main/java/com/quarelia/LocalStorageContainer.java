package com.quarelia;

public class LocalStorageContainer {
}
