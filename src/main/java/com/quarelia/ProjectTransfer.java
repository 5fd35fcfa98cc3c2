package com.quarelia;

public class ProjectTransfer {
}
