package com.quarelia;

public class ProjectHost {
}
