/*
 * Caches strings as files in one directory, one file per key named by the key's hashCode, and
 * keeps one instance per directory path and process id. CacheStore keeps a running byte total, a
 * file count and a last-use time for each file; put evicts the least recently used files to stay
 * within both limits, and reads refresh the use time. put with saveTime prefixes the value with a
 * header: a 13-digit creation time in milliseconds, a dash, the lifetime in seconds and a space.
 * getAsString checks that header, deletes the entry once it has expired, and otherwise returns the
 * value with the header removed.
 */
package com.jalretor.app.hpjr.network;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * 描述：数据缓存类<br>
 */
public class DataCache {

    public static DataCache getInstance(Context ctx) {
        // Uses the cache folder "ACache" under the app's cache directory.
        return getInstance(ctx, "ACache");
    }

    public static DataCache getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // Limits are 50,000,000 bytes and Integer.MAX_VALUE files, so count is not a practical
        // limit.
        return getInstance(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static DataCache getInstance(File cacheDir, long max_size, int max_count) {
        // Keyed by absolute path plus "_" and the process id, so pid 1234 gives a key ending in
        // "ACache_1234". getAbsoluteFile() concatenates as its path, which makes this lookup key
        // match the one stored below. The limits apply only when the instance is first made; later
        // calls get the existing instance unchanged.
        DataCache manager = mInstanceMap.get(cacheDir.getAbsoluteFile() + myPid());
        if (manager == null) {
            manager = new DataCache(cacheDir, max_size, max_count);
            mInstanceMap.put(cacheDir.getAbsolutePath() + myPid(), manager);
        }
        return manager;
    }

    private static String myPid() {
        return "_" + android.os.Process.myPid();
    }

    private DataCache(File cacheDir, long max_size, int max_count) {
        // Throws if the folder is missing and cannot be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        cStore = new CacheStore(cacheDir, max_size, max_count);
    }

    private static Map<String, DataCache> mInstanceMap = new HashMap<String, DataCache>();
    private CacheStore cStore;

    public class CacheStore {
        protected File cacheDir;
        private final AtomicLong cacheSize;
        private final AtomicInteger cacheCount;
        private final long sizeLimit;
        private final int countLimit;
        /**
         * Last-use time for each file, which sets the eviction order; it is synchronized because
         * the startup scan fills it on another thread.
         */
        private final Map<File, Long> lastUsageDates = Collections
                .synchronizedMap(new HashMap<File, Long>());

        private CacheStore(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            cacheSize = new AtomicLong();
            cacheCount = new AtomicInteger();
            calculateCacheSizeAndCacheCount();
        }

        /**
         * Reads count as uses: the file time and the usage map are both set to now, for a file
         * that exists.
         */
        private File touchFile(String key) {
            File file = fileForKey(key);
            Long currentTime = Long.valueOf(System.currentTimeMillis());
            if (file.setLastModified(currentTime.longValue())) {
                lastUsageDates.put(file, currentTime);
            }
            return file;
        }

        private void calculateCacheSizeAndCacheCount() {
            // Scans on a new thread, so the constructor returns at once. The counters read zero
            // until the scan sets them, and the scan then replaces whatever puts added in the
            // meantime.
            new Thread(new Runnable() {
                public void run() {
                    int cacheSize = 0;
                    int cacheCount = 0;
                    File[] cachedFiles = cacheDir.listFiles();
                    // listFiles returns null when the folder cannot be read, and the counters then
                    // stay as they are.
                    if (cachedFiles != null) {
                        for (File cachedFile : cachedFiles) {
                            cacheSize += calculateSize(cachedFile);
                            cacheCount += 1;
                            lastUsageDates.put(cachedFile,
                                    cachedFile.lastModified());
                        }
                        CacheStore.this.cacheSize.set(cacheSize);
                        CacheStore.this.cacheCount.set(cacheCount);
                    }
                }
            }).start();
        }

        /**
         * Evicts first until one more file fits the count limit, then until the new file's bytes
         * fit the size limit or nothing is left to evict. Example: countLimit 3 with 3 files
         * removes one before adding.
         */
        private void put(File file) {
            int curCacheCount = cacheCount.get();
            while (curCacheCount + 1 > countLimit) {
                long freedSize = removeNext();
                cacheSize.addAndGet(-freedSize);
                curCacheCount = cacheCount.addAndGet(-1);
            }
            cacheCount.addAndGet(1);

            long valueSize = calculateSize(file);
            long curCacheSize = cacheSize.get();
            // Stops once nothing tracked is left, so a file larger than sizeLimit is still added.
            while (curCacheSize + valueSize > sizeLimit && !lastUsageDates.isEmpty()) {
                long freedSize = removeNext();
                curCacheSize = cacheSize.addAndGet(-freedSize);
            }
            cacheSize.addAndGet(valueSize);

            Long currentTime = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(currentTime.longValue());
            // The file is tracked only now, and DataCache.put removed it beforehand, so the
            // eviction loops above never pick the file being added.
            lastUsageDates.put(file, currentTime);
        }

        /**
         * Finds the entry with the smallest last-use time by a full scan and deletes it. Returns
         * that file's size, or 0 when nothing is tracked.
         */
        private long removeNext() {
            if (lastUsageDates.isEmpty()) {
                return 0;
            }

            Long oldestUsage = null;
            File mostLongUsedFile = null;
            Set<Map.Entry<File, Long>> entries = lastUsageDates.entrySet();
            // Iterating a view of a synchronized map needs a lock on the map itself.
            synchronized (lastUsageDates) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (mostLongUsedFile == null) {
                        mostLongUsedFile = entry.getKey();
                        oldestUsage = entry.getValue();
                    } else {
                        Long lastValueUsage = entry.getValue();
                        if (lastValueUsage < oldestUsage) {
                            oldestUsage = lastValueUsage;
                            mostLongUsedFile = entry.getKey();
                        }
                    }
                }
            }

            // The size is read before the delete, because a deleted file has length 0.
            long fileSize = calculateSize(mostLongUsedFile);
            // If the delete fails, the entry stays tracked and can be picked again.
            if (mostLongUsedFile.delete()) {
                lastUsageDates.remove(mostLongUsedFile);
            }
            return fileSize;
        }

        private long calculateSize(File file) {
            // File.length gives 0 for a missing file.
            return file.length();
        }

        private File fileForKey(String key) {
            // The name is the decimal hashCode, possibly negative such as "-42"; keys with equal
            // hash codes share one file.
            return new File(cacheDir, key.hashCode() + "");
        }

        private boolean remove(String key) {
            File file = fileForKey(key);
            // Counters change only for a tracked file. The file is deleted either way, and the
            // result of that delete is returned.
            if (lastUsageDates.remove(file) != null) {
                cacheSize.addAndGet(-calculateSize(file));
                cacheCount.addAndGet(-1);
            }
            return file.delete();
        }

        private void clear() {
            lastUsageDates.clear();
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            cacheSize.set(0);
            cacheCount.set(0);
        }
    }

    public String getAsString(String key) {
        // Touching first makes every read count as a use for eviction, whether or not the entry
        // then turns out to be expired.
        File file = cStore.touchFile(key);
        String result = null;
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String readString = "";
                String currentLine;
                // Lines are joined without separators, so line breaks in a stored value do not
                // come back.
                while ((currentLine = reader.readLine()) != null) {
                    readString += currentLine;
                }
                // Values written without a header never expire and are returned whole.
                if (!CacheCodec.isExpired(readString)) {
                    result = CacheCodec.stripHeader(readString);
                } else {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Expired: the entry is deleted and null is returned; the finally block closes
                    // the reader again.
                    remove(key);
                    return null;
                }
            } catch (IOException e) {
                // A read failure leaves the result null.
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public void put(String key, String value) {
        // An entry already under the key is removed first, so its bytes are not counted twice.
        cStore.remove(key);
        File file = cStore.fileForKey(key);
        BufferedWriter out = null;
        try {
            // FileWriter truncates any existing file, and writing goes through a 1024-char buffer.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Registers the file even when writing failed, so its size is counted as it stands on
            // disk.
            cStore.put(file);
        }
    }

    public void put(String key, String value, int saveTime) {
        // With saveTime 60, the value is returned for 60 seconds after this call.
        put(key, CacheCodec.wrapWithHeader(saveTime, value));
    }

    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        JSONObject jsonObject = null;
        try {
            // A missing, expired or non-JSON value raises an exception here and yields null.
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public boolean remove(String key) {
        return cStore.remove(key);
    }

    /**
     * Deletes every cached entry.
     */
    public void clear() {
        cStore.clear();
    }

    private static class CacheCodec {
        private static boolean hasHeader(byte[] data) {
            // A header needs at least 16 bytes: 13 digits, a '-', at least one lifetime digit and
            // a space.
            if (data == null || data.length <= 15) {
                return false;
            }
            // Only the first space is checked, so spaces inside the value do not matter once a
            // header is present.
            if (data[13] != '-' || indexOfByte(data, ' ') <= 14) {
                return false;
            }
            return true;
        }

        private static int indexOfByte(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        private static String createTimestamp(int saveTime) {
            // Zero-padded to 13 digits; a time of 1000 with saveTime 60 gives "0000000001000-60 ".
            String createAt = System.currentTimeMillis() + "";
            while (createAt.length() < 13) {
                createAt = "0" + createAt;
            }
            createAt += "-" + saveTime + " ";
            return createAt;
        }

        private static boolean isExpired(byte[] data) {
            String[] fields = splitHeader(data);
            if (fields == null || fields.length != 2) {
                return false;
            }
            String createAtStr = fields[0];
            // Leading zeros are stripped before parsing, so "0000000001000" becomes "1000".
            while (createAtStr.startsWith("0")) {
                createAtStr = createAtStr
                        .substring(1, createAtStr.length());
            }
            long createAt = Long.valueOf(createAtStr);
            long deltaTime = Long.valueOf(fields[1]);
            // saveTime is in seconds: an entry created at 1000 with 60 expires once the clock
            // passes 61000 ms.
            return System.currentTimeMillis() > createAt + deltaTime * 1000;
        }

        private static byte[] copyRange(byte[] data, int from, int to) {
            int size = to - from;
            if (size < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] copy = new byte[size];
            // Copies at most what the source holds, and the rest of the copy stays zero.
            System.arraycopy(data, from, copy, 0, Math.min(data.length - from, to - from));
            return copy;
        }

        private static String wrapWithHeader(int saveTime, String data) {
            return createTimestamp(saveTime) + data;
        }

        private static boolean isExpired(String readString) {
            return isExpired(readString.getBytes());
        }

        private static String[] splitHeader(byte[] data) {
            if (hasHeader(data)) {
                String createAt = new String(copyRange(data, 0, 13));
                // The lifetime is the bytes from index 14 up to the first space.
                String deltaTime = new String(copyRange(data, 14,
                        indexOfByte(data, ' ')));
                return new String[]{createAt, deltaTime};
            }
            return null;
        }

        private static String stripHeader(String s) {
            if (s != null && hasHeader(s.getBytes())) {
                // Drops everything through the first space, which ends the header.
                int firstSpace = s.indexOf(' ');
                return s.substring(firstSpace + 1, s.length());
            }
            return s;
        }
    }
}
