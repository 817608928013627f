/*
 * Untitled city-picker dialog in two variants, one for the app tour and one for the launcher. Each
 * constructor loads city names from the citylist table into a single-choice list. A tap stores the
 * chosen name as the user's selected location in Raft, passes the previous and new names to
 * changeCity, closes the dialog and tells the variant's presenter. changeCity sends the change
 * through CityChangeModel when a network is available, with this dialog as model listener, and
 * onSuccessfulApi stores the requested city again.
 */
package com.hm.raft.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.CityChangeModel;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.AppTourPresenter;
import com.hm.raft.presenter.LauncherPresenter;
import com.hm.raft.util.CodeSnippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityDialog extends Dialog implements IModelListener {

    private String TAG = "SelectCityDialog";
    private OnSelectCityDialogListener onSelectCityDialogListener;
    Raft raft;
    private boolean dismissEnabled = true;

    Context context;
    ListView lSelectCity;
    ArrayAdapter adapter;
    TextView tvMessage;
    int citiesCount=0;
    List<String> lSelectCitySpinnerData;
    /**
     * Only the app-tour constructor sets this and only the launcher constructor sets
     * mLauncherPresenter; each click handler uses the presenter of its own variant.
     */
    AppTourPresenter mAppTourPresenter;
    /**
     * Name passed to the most recent request that was actually sent; changeCity writes it and
     * onSuccessfulApi reads it.
     */
    private String toCity="";
    LauncherPresenter mLauncherPresenter;

    /**
     * App-tour variant. After a pick, the presenter moves to the landing page. message fills the
     * message line.
     */
    public SelectCityDialog(final Context context, final AppTourPresenter appTourPresenter, String message) {
        super(context);
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_cities, null);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features must be requested before setContentView, which Android enforces by
        // throwing.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(rootView);

        raft = Raft.getRaft();
        mAppTourPresenter = appTourPresenter;

        lSelectCity = (ListView) rootView.findViewById(R.id.select_city_dialog_listview);
        lSelectCity.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        int cityCount = Raft.getRaft().getNumOfCities();
        // Looked up on the dialog after setContentView, which searches the same inflated root.
        tvMessage = (TextView) findViewById(R.id.dialog_favourite_tv_message);
        tvMessage.setText(message);
        DatabaseHelper mDatabaseHelper=DatabaseHelper.getDatabaseHelper();
        CityListDTO tempCityListDTO;
        lSelectCitySpinnerData = new ArrayList<String>();

        // Queries one row per id from 0 to cityCount-1, so list position i holds the trimmed name
        // of id i; with a count of 3 the ids "0", "1" and "2" are read. Each id in that range must
        // exist, because the result is used without a check.
        for (int i = 0; i < cityCount; i++) {
            tempCityListDTO = mDatabaseHelper.select(raft.getApplicationContext(), "citylist", "id= ?", new String[]{Integer.toString(i)}, CityListDTO.class, new HashMap<String, DbTableDetailDto>());
            lSelectCitySpinnerData.add(tempCityListDTO.getName().trim());
        }

        adapter = new ArrayAdapter(context, R.layout.inflater_select_city_spinner_text, lSelectCitySpinnerData);
        lSelectCity.setAdapter(adapter);

        lSelectCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old location is read before it is overwritten so the request gets both
                // names: with "A" selected and "B" tapped, Raft now holds "B" and changeCity("A",
                // "B") runs. With nothing selected yet, fromName is null.
                if (raft.getUserSelectedLocation() != null) {
                    String fromCity = raft.getUserSelectedLocation();
                    raft.setUserSelectedLocation(lSelectCitySpinnerData.get(position));
                    changeCity(fromCity, lSelectCitySpinnerData.get(position));
                } else {
                    raft.setUserSelectedLocation(lSelectCitySpinnerData.get(position));
                    changeCity(null, lSelectCitySpinnerData.get(position));
                }
                // The landing page is requested before the dialog closes.
                mAppTourPresenter.moveToLandingPage();
                dismiss();
            }
        });
    }

    /**
     * Launcher variant. After a pick, the launcher presenter shows the city in the drawer header
     * and runs checkMessage.
     */
    public SelectCityDialog(final Context context, final LauncherPresenter launcherPresenter) {
        super(context);
        this.context = context;
        this.mLauncherPresenter = launcherPresenter;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_cities, null);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(rootView);

        raft = Raft.getRaft();

        lSelectCity = (ListView) rootView.findViewById(R.id.select_city_dialog_listview);
        lSelectCity.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        int cityCount = Raft.getRaft().getNumOfCities();

        DatabaseHelper mDatabaseHelper=DatabaseHelper.getDatabaseHelper();
        // This refreshes the stored count from the table's row count, and this dialog lists that
        // count.
        List<CityListDTO> cityList = mDatabaseHelper.selectListByDto(getContext(), "citylist",null,null, CityListDTO.class,new HashMap<String, DbTableDetailDto>());
        // If the query returns null, the previously stored count stays in effect.
        if(cityList != null)
            Raft.getRaft().setNumOfCities(cityList.size());
        cityCount = Raft.getRaft().getNumOfCities();
        Log.e(TAG,"cityCount " + cityCount);

        CityListDTO tempCityListDTO;
        lSelectCitySpinnerData = new ArrayList<String>();

        // Same id walk as the app-tour variant, over the refreshed count; each id from 0 to
        // cityCount-1 must have a row.
        for (int i = 0; i < cityCount; i++) {
            tempCityListDTO = mDatabaseHelper.select(raft.getApplicationContext(), "citylist", "id= ?", new String[]{Integer.toString(i)}, CityListDTO.class, new HashMap<String, DbTableDetailDto>());
            lSelectCitySpinnerData.add(tempCityListDTO.getName().trim());
        }

        adapter = new ArrayAdapter(context, R.layout.inflater_select_city_spinner_text, lSelectCitySpinnerData);
        lSelectCity.setAdapter(adapter);

        lSelectCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (raft.getUserSelectedLocation() != null) {
                    String fromCity = raft.getUserSelectedLocation();
                    raft.setUserSelectedLocation(lSelectCitySpinnerData.get(position));
                    changeCity(fromCity, lSelectCitySpinnerData.get(position));
                } else {
                    raft.setUserSelectedLocation(lSelectCitySpinnerData.get(position));
                    changeCity(null, lSelectCitySpinnerData.get(position));
                }
                // Closes first, so the dialog is already gone when the presenter calls run; any
                // failure there is only logged, and an exception from changeCitySelected also
                // skips checkMessage.
                dismiss();
                try {
                    launcherPresenter.changeCitySelected(lSelectCitySpinnerData.get(position));
                    launcherPresenter.checkMessage();
                }
                catch(Exception e){
                    Log.e(TAG,""+ e.toString());
                }
            }
        });

    }

    /**
     * Raft's selected location has already been set by the caller, so even offline the local
     * choice stands. Only with a network is the request sent and toCity updated; otherwise a
     * no-internet toast event is tracked. The city-change cue is tracked in both cases.
     */
    public void changeCity(String fromName,String toName) {
        if (CodeSnippet.hasNetworkConnection()) {
            Raft raft = Raft.getRaft();
            CityChangeModel cityChangeModel = new CityChangeModel(this);
            cityChangeModel.callCityChangeApi(raft.getRaftUserId(),fromName,toName);
            toCity = toName;
        }
        else {
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);
        }
        CueCategory.getInstance().trackCityChange(R.string.a_changing_city);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * Closes only while dismissEnabled is true, which setDismissEnabled controls.
     */
    private void dismissDialog() {
        if (dismissEnabled) {
            dismiss();
        }
    }

    public void setDismissEnabled(boolean enabled) {
        dismissEnabled = enabled;
    }
    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE for the message line.
     */
    public void messageVisibility(int visible) {
        findViewById(R.id.dialog_favourite_tv_message).setVisibility(visible);
    }

    public interface OnSelectCityDialogListener {
    }

    /**
     * The response data is ignored; the city named in the last sent request becomes the selected
     * location, even if a later tap has changed toCity since this request went out.
     */
    @Override
    public void onSuccessfulApi(Object data) {
        raft.setUserSelectedLocation(toCity);
    }

    @Override
    public void onFailureApi(CustomException e) {

    }
}
