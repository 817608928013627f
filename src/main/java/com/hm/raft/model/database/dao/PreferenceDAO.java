/*
 * Persists transit-type preferences in the transitType table. A list is inserted in one call, read
 * back whole, and single entries later have only their checked flag changed. Updates find rows by
 * name, not by a row id.
 */
package com.hm.raft.model.database.dao;

import android.content.ContentValues;
import android.content.Context;

import com.hm.raft.common.Raft;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;

import java.util.HashMap;
import java.util.List;

public class PreferenceDAO {

    public void addTransitTypes(List<TransitTypeDto> transitTypeDtoList) {
        DatabaseHelper.getDatabaseHelper().insertFromList(getContext(), transitTypeDtoList, "transitType", new HashMap<String, DbTableDetailDto>());
    }

    public List<TransitTypeDto> getTransitTypes() {
        return DatabaseHelper.getDatabaseHelper().selectListByDto(getContext(), "transitType", null, null, TransitTypeDto.class, new HashMap<String, DbTableDetailDto>());
    }

    public void updateTransit(TransitTypeDto transitTypeDto) {
        ContentValues contentValues = new ContentValues();
        // Only the checked column is written, and every row whose name matches gets the same
        // value.
        contentValues.put("checked", transitTypeDto.isChecked());
        DatabaseHelper.getDatabaseHelper().updateQuery(getContext(), "transitType", contentValues, "name = ?", new String[] {transitTypeDto.getName()});
    }

    private Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }
}
