package com.quarelia;

public class OwnerHost {
}
