package com.obteren.resource.widget.multitype;

import androidx.annotation.NonNull;

/**
 * A flow of one to many.
 *
 * @param <T> the specific entity class.
 */
@SuppressWarnings("WeakerAccess")
public interface OneToManyFlow<T> {

    /**
     * The endpoint of this flow.
     *
     * @param viewBinders {@link ItemViewBinder} to create view and bind the data.
     * @return the endpoint of this flow.
     */
    @NonNull
    OneToManyEndpoint<T> to(@NonNull ItemViewBinder<T, ?>... viewBinders);
}
