package com.quarelia;

public class ProjectRef {
}
