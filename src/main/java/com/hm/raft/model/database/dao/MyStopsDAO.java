/*
 * Stores the user's saved stops in the mystops table through the shared DatabaseHelper. addStop
 * inserts one row built from a MyStopDto, the two list methods read every row back as MyStopDto
 * objects, and deleteStop removes rows by stop id. No state is kept between calls; each call
 * fetches the application context again.
 */
package com.hm.raft.model.database.dao;

import android.content.Context;

import com.hm.raft.common.Raft;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.requestdto.MyStopDto;

import java.util.HashMap;
import java.util.List;

public class MyStopsDAO {

    public void addStop(MyStopDto stopDto) {
        DatabaseHelper.getDatabaseHelper().insertFromObject(getContext(), stopDto, "mystops", new HashMap<String, DbTableDetailDto>());
    }

    /**
     * No filter or ordering is passed, so every saved stop is returned in whatever order the query
     * yields.
     */
    public List<MyStopDto> getStopList() {
        return  DatabaseHelper.getDatabaseHelper().selectListByDto(getContext(), "mystops", null, null, null, MyStopDto.class, new HashMap<String, DbTableDetailDto>());
    }

    public void deleteStop(String stopId) {
        // Rows are matched on the stopId column, not a row id. The stopId is passed as a bound
        // argument, not spliced into the clause.
        DatabaseHelper.getDatabaseHelper().deleteQuery(getContext(), "mystops", "stopId = ?", new String[] {stopId});
    }

    /**
     * Runs the same query as getStopList, so it returns whole MyStopDto rows, not ids alone.
     */
    public List<MyStopDto> getStopIdList() {
        return  DatabaseHelper.getDatabaseHelper().selectListByDto(getContext(), "mystops", null, null, null, MyStopDto.class, new HashMap<String, DbTableDetailDto>());
    }

    private Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }
}
