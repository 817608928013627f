package com.hm.raft.model;

import android.content.ContentValues;
import android.content.Context;

import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.database.QueryManager;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;

import java.util.HashMap;
import java.util.List;

public class PreferenceModel implements QueryManager {

    /* *
     * The function get the transitTypes details from db.
     *
     * @return transitTypes list.
     */
    public List<TransitTypeDto> getTransitTypes(Context context){
        // Reads every row of the transitType table. Null selection and arguments mean no filter,
        // so the list holds each stored mode, checked or not.
        List<TransitTypeDto> transitTypes =  DatabaseHelper.getDatabaseHelper().selectListByDto(context, "transitType" ,null, null, TransitTypeDto.class, new HashMap<String, DbTableDetailDto>());

        return transitTypes;
    }

    /* *
     * The function used to update the transitType in db .
     *
     * @param transitType the selected transit type, it may be selected or removed.
     *
     * void
     */
    public void updateTransit(Context context,TransitTypeDto transitType){
        ContentValues updateField = new ContentValues();
        // Only the checked flag changes. Rows are matched by name, so every row with that name is
        // updated.
        updateField.put("checked", transitType.isChecked());
        DatabaseHelper.getDatabaseHelper().updateQuery(context, "transitType", updateField, "name = ?", new String[]{transitType.getName()});
    }
}
