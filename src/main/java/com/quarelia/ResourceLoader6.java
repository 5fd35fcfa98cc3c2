package com.quarelia;

public class ResourceLoader6 {
}
