/*
 * Stand-in for SnappyDB's DBFactory: open(Context) gives a handle on one store per app, kept as a
 * properties file in the app's files dir. Every handle reads and writes the same file.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DBFactory {

    private static final String FILE_NAME = "snappydb.properties";

    public static DB open(Context context) throws SnappydbException {
        return new FileDB(new File(context.getFilesDir(), FILE_NAME));
    }

    private static class FileDB implements DB {

        private final File file;

        private boolean open = true;

        FileDB(File file) {
            this.file = file;
        }

        private Properties load() throws SnappydbException {
            Properties properties = new Properties();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    throw new SnappydbException("Cannot read " + file, e);
                }
            }
            return properties;
        }

        @Override
        public void put(String key, String value) throws SnappydbException {
            synchronized (DBFactory.class) {
                Properties properties = load();
                properties.setProperty(key, value);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    properties.store(out, null);
                } catch (IOException e) {
                    throw new SnappydbException("Cannot write " + file, e);
                }
            }
        }

        @Override
        public String get(String key) throws SnappydbException {
            String value = load().getProperty(key);
            if (value == null) {
                throw new SnappydbException("No value for " + key, null);
            }
            return value;
        }

        @Override
        public boolean exists(String key) throws SnappydbException {
            return load().containsKey(key);
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public void close() {
            // Closing only clears the flag that isOpen reports, and put, get and exists go on
            // reading and writing the file afterwards, unlike SnappyDB, whose closed database
            // refuses further calls.
            open = false;
        }
    }
}
