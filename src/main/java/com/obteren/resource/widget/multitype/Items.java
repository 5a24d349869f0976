package com.obteren.resource.widget.multitype;

import java.util.ArrayList;

/**
 * The item list of a {@link MultiTypeAdapter}: a plain list of objects of any registered class.
 */
public class Items extends ArrayList<Object> {

    private static final long serialVersionUID = 1L;

    public Items() {
        super();
    }
}
