/*
 * Reads the saved home and work places from the local database and decides whether easy search may
 * be shown. Each construction counts as one launch.
 */
package com.hm.raft.model;

import android.content.Context;

import com.hm.raft.common.Raft;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.QueryManager;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.util.CodeSnippet;

import java.util.HashMap;

public class LauncherModel implements QueryManager
{

    public LauncherModel()
    {
        // Every new instance adds one to the stored launch count.
        Raft.getRaft().increaseLaunchCountBy1();
    }

    public PlaceDto getRaftToHome()
    {
        // Home is the place row with id 0; getRaftToWork reads the row with id 1 the same way.
        PlaceDto raft_to_home = DatabaseHelper.getDatabaseHelper().select(getContext(),
                "place",
                "id= ?",
                new String[]{0 + ""},
                PlaceDto.class, new HashMap<>());
        return raft_to_home;
    }

    public PlaceDto getRaftToWork()
    {
        PlaceDto raft_to_work = DatabaseHelper.getDatabaseHelper().select(getContext(),
                "place",
                "id= ?",
                new String[]{1 + ""},
                PlaceDto.class, new HashMap<>());
        return raft_to_work;
    }

    private Context getContext()
    {
        return Raft.getRaft().getApplicationContext();
    }

    public boolean canShowEasySearch()
    {
        // True once the launch count reaches 2 or either saved place has a name. With a count of 1
        // and both names reported null by CodeSnippet.isNull it is false. The count is checked
        // first, so at 2 or more no database query runs.
        return Raft.getRaft().getLaunchCount() >= 2 || !CodeSnippet.isNull(getRaftToHome().getLocationName()) || !CodeSnippet.isNull(getRaftToWork().getLocationName());
    }
}
