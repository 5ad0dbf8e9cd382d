/*
 * Parses a JSON object whose array field, named by listKey, holds market blocks, and exposes them
 * as a List<MarketBlockItem>. Every List method forwards to the private products list, so add,
 * remove and set change only that list and never the parsed JSON object. A missing or non-array
 * field makes the constructor throw JSONException.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductList extends JSONObject implements List<MarketBlockItem> {

    /**
     * Initialized after super(json) returns and before the constructor's loop runs, so the loop
     * can add to it. An empty JSON array leaves it empty.
     */
    private final ArrayList<MarketBlockItem> products = new ArrayList<>();

    public ProductList(String json) throws JSONException {
        super(json);

        JSONArray array = getJSONArray(listKey().intern());

        for (int i = 0; i < array.length(); i++) {
            // Elements are added in array order. An exception from any element stops the
            // constructor, so no partly filled list is returned.
            products.add(new MarketBlockItem(array.getString(i)));
        }
    }

    /**
     * listKey reads only indices 4 to 10 of this table; bytes 0 to 3 do not affect the result.
     */
    private static final byte[] listKeyBytes = new byte[]{(byte) 6, (byte) -124, (byte) -85, (byte) -113, (byte) -15, (byte) -3,
            (byte) 16, (byte) -12, (byte) 5, (byte) -2, (byte) 4};

    /**
     * Builds an 8-byte string. The first byte is the starting value, and each next byte is the
     * previous one plus the next table byte plus one.
     */
    private static String listKey() {
        byte[] data = listKeyBytes;
        byte[] copy = new byte[8];
        int value = 115;
        int index = 4;
        int pos = 0;
        while (true) {
            copy[pos] = (byte) value;
            int next = pos + 1;
            // Returns right after the eighth byte is written, before another table byte would be
            // read.
            if (pos == 7) {
                return new String(copy, 0);
            }
            value = data[index] + value + 1;
            index++;
            pos = next;
        }
    }


    @Override
    public boolean addAll(int index, Collection<? extends MarketBlockItem> collection) {
        return products.addAll(index, collection);
    }

    @Override
    public boolean addAll(Collection<? extends MarketBlockItem> collection) {
        return products.addAll(collection);
    }

    @Override
    public void clear() {
        products.clear();
    }

    @Override
    public boolean contains(Object object) {
        return products.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return products.containsAll(collection);
    }

    @Override
    public MarketBlockItem get(int index) {
        return products.get(index);
    }

    @Override
    public int indexOf(Object object) {
        return products.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return products.isEmpty();
    }

    @Override
    public Iterator<MarketBlockItem> iterator() {
        return products.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return products.lastIndexOf(object);
    }

    @Override
    public ListIterator<MarketBlockItem> listIterator() {
        return products.listIterator();
    }

    @Override
    public ListIterator<MarketBlockItem> listIterator(int i) {
        return products.listIterator(i);
    }

    @Override
    public boolean remove(Object object) {
        return products.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return products.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return products.retainAll(collection);
    }

    @Override
    public MarketBlockItem set(int location, MarketBlockItem object) {
        return products.set(location, object);
    }

    @Override
    public int size() {
        return products.size();
    }

    @Override
    public List<MarketBlockItem> subList(int start, int end) {
        // ArrayList.subList returns a view backed by products, so edits through it change this
        // list.
        return products.subList(start, end);
    }

    //CHECKSTYLE:OFF
    @Override
    public Object[] toArray() {
        return products.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return products.toArray(array);
    }

    @Override
    public void add(int index, MarketBlockItem object) {
        products.add(index, object);
    }

    @Override
    public boolean add(MarketBlockItem object) {
        return products.add(object);
    }

    @Override
    public MarketBlockItem remove(int index) {
        return products.remove(index);
    }
    //CHECKSTYLE:ON
}
