package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A buyer type. Serializable, because the picker returns it in an intent.
 */
public class TypeInfo implements Serializable {
    private int id;
    private String typeName;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }
}
