package com.raldazo.dq.helper.api.bean;

import java.io.Serializable;

/**
 * A poem category from the types endpoint; its name is also the listPoetry filter.
 */
public class SortTabBean implements Serializable {
    /**
     * Only set by deserialisation; there is no setter or constructor for it.
     */
    private String typeName;

    public String getTypeName() {
        return typeName;
    }
}
