package com.quarelia;

public class ProjectOptions {
}
