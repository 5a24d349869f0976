package com.obteren.resource.widget.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter whose rows come from several item classes, each shown by the
 * {@link ItemViewBinder} registered for its class. The view type of a row is the index of its
 * class's entry in the {@link TypePool}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of a null entry in the list: shown as an empty, zero-height row instead of
     * failing, because callers may add a section object that did not load (still null).
     */
    private static final int TYPE_NULL_ITEM = Integer.MIN_VALUE;

    private List<?> items;
    private final TypePool typePool;

    public MultiTypeAdapter() {
        this.items = Collections.emptyList();
        this.typePool = new MultiTypePool();
    }

    /**
     * Registers the binder of one item class. A second registration of the same class replaces
     * the first.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(binder);
        typePool.unregister(clazz);
        typePool.register(clazz, binder, new DefaultLinker<T>());
    }

    /**
     * Sets the list the adapter shows. The list is kept by reference, so callers change it and
     * then call notifyDataSetChanged.
     */
    public void setItems(@NonNull List<?> items) {
        Preconditions.checkNotNull(items);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item == null) {
            return TYPE_NULL_ITEM;
        }
        int index = typePool.firstIndexOf(item.getClass());
        if (index == -1) {
            throw new IllegalStateException("No ItemViewBinder registered for "
                    + item.getClass().getName());
        }
        Linker linker = typePool.getLinker(index);
        return index + linker.index(position, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NULL_ITEM) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        ItemViewBinder binder = typePool.getItemViewBinder(viewType);
        return binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item == null) {
            return;
        }
        ItemViewBinder binder = typePool.getItemViewBinder(holder.getItemViewType());
        binder.onBindViewHolder(holder, item);
    }
}
