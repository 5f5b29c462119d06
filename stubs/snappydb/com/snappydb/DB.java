/*
 * Stand-in for SnappyDB's DB (the served library holds only Android native code, which a desktop
 * JVM cannot load): a key-value store of strings, with just the members the app calls.
 */
package com.snappydb;

public interface DB {

    void put(String key, String value) throws SnappydbException;

    String get(String key) throws SnappydbException;

    boolean exists(String key) throws SnappydbException;

    boolean isOpen() throws SnappydbException;

    void close() throws SnappydbException;
}
