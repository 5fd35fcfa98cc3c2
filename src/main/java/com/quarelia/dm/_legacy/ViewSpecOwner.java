package com.quarelia.dm._legacy;

/**
 * The owner that {@link ViewFactory3} is made for (as ChannelSpecOwner for ChannelFactory).
 */
class ViewSpecOwner {
}
