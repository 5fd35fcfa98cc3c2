package com.quarelia;

public class AnimationTarget
{
}
