package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A RecyclerView adapter over a list whose items can be selected. The selection belongs to the
 * items, so it survives a change of the shown list through animateTo.
 */
public abstract class AbstractSelectableAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final List<T> items;
    private final Set<T> selectedItems = new LinkedHashSet<>();

    public AbstractSelectableAdapter(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isSelected(int position) {
        return selectedItems.contains(items.get(position));
    }

    /**
     * Selects or unselects the item at the position and returns whether it is selected now.
     */
    public boolean toggleSelection(int position) {
        T item = items.get(position);
        boolean selected;
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            selected = false;
        } else {
            selectedItems.add(item);
            selected = true;
        }
        notifyItemChanged(position);
        return selected;
    }

    /**
     * The selected items in the order they were picked.
     */
    public List<T> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows the given list, animating the removed, added and moved items. Selected items that are
     * no longer in the list stay selected.
     */
    public void animateTo(List<T> newItems) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!newItems.contains(items.get(i))) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
        for (int i = 0; i < newItems.size(); i++) {
            T item = newItems.get(i);
            if (!items.contains(item)) {
                items.add(i, item);
                notifyItemInserted(i);
            }
        }
        for (int to = newItems.size() - 1; to >= 0; to--) {
            int from = items.indexOf(newItems.get(to));
            if (from >= 0 && from != to) {
                items.add(to, items.remove(from));
                notifyItemMoved(from, to);
            }
        }
    }
}
