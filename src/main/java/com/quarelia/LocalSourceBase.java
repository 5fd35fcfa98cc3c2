package com.quarelia;

public abstract class LocalSourceBase {
}
