/*
 * Serializes whole objects with Java serialization into files named by key. One static lock makes
 * loads, saves and deletes from all instances in the process run one at a time. read and write
 * wrap load and save, and read turns a missing file into null.
 */
package com.rennetec.library;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serialized objects as files under the app's private files folder, one file per key.
 * load throws FileNotFoundException for a key never saved, read returns null for it.
 */
public class ObjectStore {

    private static final Object lock = new Object();
    private final File folder;

    public ObjectStore(Context context) {
        folder = new File(context.getFilesDir(), "proximity");
    }

    public Object load(String key) throws IOException, ClassNotFoundException {
        synchronized (lock) {
            File file = new File(folder, key);
            // A directory with this name counts as missing, the same as no file.
            if (!file.isFile()) {
                throw new FileNotFoundException("No stored object " + key);
            }
            FileInputStream fileIn = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fileIn);
                return in.readObject();
            } finally {
                // Closing fileIn here also frees the file when the ObjectInputStream constructor
                // throws on a bad header.
                fileIn.close();
            }
        }
    }

    public void save(String key, Object value) throws IOException {
        synchronized (lock) {
            // Makes the folder on the first save. If the folder already exists, mkdirs is skipped.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Can't create " + folder);
            }
            // Opening the stream truncates any earlier file for this key, so the old value is
            // fully replaced.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        }
    }

    public Object read(String key) throws IOException, ClassNotFoundException {
        try {
            return load(key);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public void write(String key, Object value) throws IOException {
        save(key, value);
    }

    public void clear(String key) {
        synchronized (lock) {
            // The delete result is ignored, so clearing a key that was never saved does nothing.
            new File(folder, key).delete();
        }
    }
}
