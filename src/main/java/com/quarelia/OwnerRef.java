package com.quarelia;

public class OwnerRef {
}
