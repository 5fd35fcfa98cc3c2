package com.quarelia;

public class ParentRef {
}
