/*
 * Stand-in for SnappyDB's exception: a failed read or write of the store.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
