package com.obteren.resource.widget.multitype;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The list-backed {@link TypePool}: entry i holds a class, its binder and its linker, and the view
 * type of an item is the index of its entry.
 */
public class MultiTypePool implements TypePool {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();

    @Override
    public int size() {
        return classes.size();
    }

    @Override
    public <T> void register(@NonNull Class<? extends T> clazz,
                             @NonNull ItemViewBinder<T, ?> binder,
                             @NonNull Linker<T> linker) {
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(binder);
        Preconditions.checkNotNull(linker);
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
    }

    @Override
    public boolean unregister(@NonNull Class<?> clazz) {
        Preconditions.checkNotNull(clazz);
        boolean removed = false;
        int index;
        while ((index = classes.indexOf(clazz)) != -1) {
            classes.remove(index);
            binders.remove(index);
            linkers.remove(index);
            removed = true;
        }
        return removed;
    }

    /**
     * An exact class match wins; otherwise the first registered superclass or interface of the
     * value is used. Returns -1 when nothing fits.
     */
    @Override
    public int firstIndexOf(@NonNull Class<?> value) {
        Preconditions.checkNotNull(value);
        int index = classes.indexOf(value);
        if (index != -1) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(value)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public Class<?> getClass(int index) {
        return classes.get(index);
    }

    @NonNull
    @Override
    public ItemViewBinder<?, ?> getItemViewBinder(int index) {
        return binders.get(index);
    }

    @NonNull
    @Override
    public Linker<?> getLinker(int index) {
        return linkers.get(index);
    }
}
