package com.quarelia;

public class PreferenceMenuItem {
}
