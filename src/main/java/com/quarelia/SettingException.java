package com.quarelia;

public class SettingException extends Exception {
}
