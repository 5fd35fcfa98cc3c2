package com.quarelia;

public class MenuSpacer {
}
