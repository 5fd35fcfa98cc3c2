package com.quarelia;

public abstract class ProjectModel {
}
