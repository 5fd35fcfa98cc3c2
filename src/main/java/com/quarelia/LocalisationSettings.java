package com.quarelia;

public class LocalisationSettings {
}
