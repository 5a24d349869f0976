package com.obteren.resource.widget.multitype;

import androidx.annotation.NonNull;

/**
 * An endpoint of the {@link OneToManyFlow}.
 *
 * @param <T> the specific entity class.
 */
@SuppressWarnings("WeakerAccess")
public interface OneToManyEndpoint<T> {
    /**
     * With a {@link Linker} for this relation.
     *
     * @param linker the linker of this relation.
     */
    void withLinker(@NonNull Linker<T> linker);

    /**
     * With a {@link ClassLinker} for this relation.
     *
     * @param linker the linker of this relation.
     */
    void withClassLinker(@NonNull ClassLinker<T> linker);
}
