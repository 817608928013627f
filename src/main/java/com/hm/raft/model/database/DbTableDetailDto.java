package com.hm.raft.model.database;

/**
 * Describes the child table a nested DTO field is stored in: its name, its primary key and the
 * DTO class its rows map to.
 */
public class DbTableDetailDto {

    private String tableName;
    private PrimaryKey primaryKey;
    private Class className;

    public DbTableDetailDto(String tableName, PrimaryKey primaryKey, Class className) {
        this.tableName = tableName;
        this.primaryKey = primaryKey;
        this.className = className;
    }

    public String getTableName() {
        return tableName;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public Class getClassName() {
        return className;
    }
}
