package com.quarelia;

public class ObjectPath {
}
