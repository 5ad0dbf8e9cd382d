/*
 * Keeps byte arrays in one shared LRU cache keyed by string, sized to an eighth of the VM's
 * maximum heap and measured in kilobytes.
 */
package com.fenranor.mobile.utils;

import android.support.v4.util.LruCache;

public class GifBytesPool {

    public static GifBytesPool instance = null;

    /**
     * Synchronized so concurrent first calls create only one pool.
     */
    public synchronized static GifBytesPool getInstance() {
        if(instance == null) {
            instance = new GifBytesPool();
        }
        return instance;
    };

    private LruCache<String, byte[]> pool;

    private GifBytesPool() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Example: a 256 MB heap limit gives 262144 KB, so the budget is 32768 KB.
        final int cacheSize = maxMemory / 8;

        pool = new LruCache<String, byte[]> (cacheSize)
        {
            protected int sizeOf(String key, byte[] bytes) {
                // Integer division truncates, so a 1500-byte array counts as 1 KB.
                return bytes.length / 1024; // kilobytes
            }

            protected void entryRemoved
                    (boolean evicted, String key, byte[] oldBytes, byte[] newBytes) {
                super.entryRemoved(evicted, key, oldBytes, newBytes);
            }
        };
    }

    public void addToPool(String key, byte[] bytes){
        pool.put(key, bytes);
    }

    public byte[] get(String key) {
        return pool.get(key);
    }

    public void clearPool(){
        pool.evictAll();
    }
}
