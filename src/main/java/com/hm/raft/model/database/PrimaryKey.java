package com.hm.raft.model.database;

/**
 * A key column by name, with the value it holds for the row being written; a child row stores
 * that value as its foreign key.
 */
public class PrimaryKey {

    private String name;
    private String value;

    public PrimaryKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
