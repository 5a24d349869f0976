package com.obteren.resource.widget.multitype;

import androidx.annotation.NonNull;

/**
 * Manage the type of items.
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public interface TypePool {
    /**
     * Get the size of the classes.
     *
     * @return the length.
     */
    int size();

    /**
     * Register a class type, {@link ItemViewBinder} and a {@link Linker}.
     *
     * @param clazz {@link Class} type to be register.
     * @param binder {@link ItemViewBinder} for this clazz.
     * @param linker {@link Linker} to link {@link ItemViewBinder} and clazz.
     */
    <T> void register(@NonNull Class<? extends T> clazz,
                      @NonNull ItemViewBinder<T, ?> binder,
                      @NonNull Linker<T> linker);

    // Counterpart of register. One class may have several entries, one per binder of a one-to-many
    // link, so lookups go through firstIndexOf. Index-based getters read the class, binder and
    // linker at one shared position.
    boolean unregister(@NonNull Class<?> clazz);

    /**
     * Get the first index, where value {@link Class} is in the {@link TypePool}.
     *
     * @param value input {@link Class} object.
     * @return the <code>index</code> of the element in the whole list.
     */
    int firstIndexOf(@NonNull Class<?> value);

    /**
     * Get the {@link Class} of position.
     *
     * @param index position of the element.
     * @return a {@link Class} object.
     */
    @NonNull
    Class<?> getClass(int index);

    /**
     * Get the {@link ItemViewBinder} of position.
     *
     * @param index position of the element.
     * @return a {@link ItemViewBinder} object.
     */
    @NonNull
    ItemViewBinder<?, ?> getItemViewBinder(int index);


    /**
     * Get the {@link Linker} of position.
     *
     * @param index position of the element.
     * @return a {@link Linker} object.
     */
    @NonNull
    Linker<?> getLinker(int index);
}
