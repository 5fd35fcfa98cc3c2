package com.quarelia;

public class ProjectResources {
}
