package com.quarelia.datamodel;

public class Marker
{
}
