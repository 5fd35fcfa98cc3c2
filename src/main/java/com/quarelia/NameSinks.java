package com.quarelia;

public class NameSinks {
}
