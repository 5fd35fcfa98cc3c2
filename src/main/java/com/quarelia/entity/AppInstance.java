package com.quarelia.entity;

/**
 * The running application that a licence activation is made for ({@link ResponseFactory} answers the activation's
 * outcome for it).
 */
public class AppInstance {
}
