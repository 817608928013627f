package com.hm.raft.model.database;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an SQL file from the assets and splits it into single statements for execSQL. Lines
 * starting with "--" are comments and are dropped.
 */
public class SqlParser {

    public static Iterable<String> parseSqlFile(String sqlFile, AssetManager assetManager) throws IOException {
        StringBuilder sql = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(sqlFile), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("--")) {
                    sql.append(line).append('\n');
                }
            }
        } finally {
            reader.close();
        }

        List<String> statements = new ArrayList<String>();
        for (String statement : sql.toString().split(";")) {
            statement = statement.trim();
            if (statement.length() > 0) {
                statements.add(statement);
            }
        }
        return statements;
    }
}
