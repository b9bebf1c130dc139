package cn.dm.networktool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The last body each request received, kept in files so it outlives a restart of the app.
 */
public class Cache {

    /** The body stored for a request in the cache. */
    public static class Entry {
        /** The data returned from cache. */
        public String data;
    }

    private final File mRootDirectory;

    public Cache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    /** Returns the entry stored under key, or null. */
    public synchronized Entry get(String key) {
        File file = new File(mRootDirectory, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                Entry entry = new Entry();
                entry.data = new String(readAll(in), "UTF-8");
                return entry;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores the entry under key. */
    public synchronized void put(String key, Entry entry) {
        mRootDirectory.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(mRootDirectory, key));
            try {
                out.write(entry.data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            VolleyLog.e("Cache", "could not write " + key + ": " + e);
        }
    }

    /** Reads the whole stream. */
    public static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
