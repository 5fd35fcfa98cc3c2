package com.quarelia;

public class LocalSourceBase {
}
