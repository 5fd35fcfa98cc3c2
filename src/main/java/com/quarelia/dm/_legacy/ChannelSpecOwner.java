package com.quarelia.dm._legacy;

/**
 * The owner that {@link ChannelFactory} is made for.
 */
class ChannelSpecOwner {
}
