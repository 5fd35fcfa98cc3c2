package com.quarelia;

public class ProjectDesign {
}
