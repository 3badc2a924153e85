/*
 * Holds one permission name as a string constant in a nested permission class.
 */
package com.zenriro.editimageforeandbackground;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenriro.blurimagebackground.permission.C2D_MESSAGE";
    }
}
