/*
 * Presents the list of route results for an origin, destination and optional time: it runs a
 * search through SearchModel, appends each returned route to a CommonAdapter, and draws each row
 * in getView as a strip of leg icons with via, transfer, weather, timing and label details.
 * Tapping a row records its position in selectedPos, then either fetches the route's expanded legs
 * through ExpandedResultModel or reuses legs already stored on the row. The presenter's own
 * onSuccessfulApi then stores the legs on that row and opens the expanded screen.
 * onCreateResultCard must run first, since it creates the inflater and adapter that every later
 * method uses.
 */
package com.hm.raft.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.ExpandedResultModel;
import com.hm.raft.model.SearchModel;
import com.hm.raft.model.TrackTimeModel;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.requestdto.TrackTimeRequest;
import com.hm.raft.model.dto.responsedto.ExpandData;
import com.hm.raft.model.dto.responsedto.ExpandResponse;
import com.hm.raft.model.dto.responsedto.Label;
import com.hm.raft.model.dto.responsedto.Option;
import com.hm.raft.model.dto.responsedto.SearchList;
import com.hm.raft.model.dto.responsedto.SearchResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IResultCardPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.IResultRow;
import com.hm.raft.view.iview.ResultCardView;
import com.hm.raft.view.widgets.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's row builder and as the listener for expand responses, while search
 * responses go to the separate searchModelListener, since a class cannot implement IModelListener
 * twice with different type arguments.
 */
public class ResultCardPresenter implements IResultCardPresenter, CommonAdapter.OnGetViewListener<SearchList>,
        IModelListener<ExpandResponse> {
    /**
     * Request code that onGetResults compares against to decide when to thank the user for
     * feedback.
     */
    private final static int SEND_FEEDBACK_REQUEST = 1;
    /**
     * Caps how many bus routes setTravelModeImage writes into a bus leg's tag; the rest are
     * counted in the +N badge.
     */
    private final static int MAX_BUS_NUMBER_COUNT = 2;
    /**
     * Joined with a row's weather type to form the drawable name looked up in getView; for
     * example, type "rain" gives "weather_rain".
     */
    private static final String WEATHER_PREFIX = "weather_";

    private ResultCardView mResultCardView;
    private CommonAdapter<SearchList> mResultAdapter;
    private Origin mOrigin, mDestination;
    private LayoutInflater mInflater;
    private SearchModel mSearchModel;
    /**
     * Position of the row last tapped, or -1 before any tap. The expand response handler uses it
     * to find the row to update, so a response is applied to whichever row was tapped most
     * recently.
     */
    private int selectedPos = -1;
    /**
     * Departure time of the current search; callSearchAPI sends an empty value as null.
     */
    private String mTime = "";
    private ExpandedResultModel mExpandedResultModel;

    Raft raft;

    /**
     * Scratch state for getView's leg loop. Because these are fields, they carry over between legs
     * and rows, so a mode outside the four known ones keeps the previous leg's drawable.
     */
    int image = R.drawable.walk_card;
    String mode = "Walk";

    /**
     * searchModelListener is a field initializer, so it already exists when it is passed to
     * SearchModel here; the presenter itself receives expand responses.
     */
    public static IResultCardPresenter newInstance(ResultCardView resultCardView) {
        ResultCardPresenter resultCardPresenter = new ResultCardPresenter();
        resultCardPresenter.mResultCardView = resultCardView;
        resultCardPresenter.mSearchModel = new SearchModel(resultCardPresenter.searchModelListener);
        resultCardPresenter.mExpandedResultModel = new ExpandedResultModel(resultCardPresenter);
        return resultCardPresenter;
    }

    @Override
    public void onCreateResultCard(Bundle bundle) {
        // The inflater and adapter are created here and used by every later method, so this must
        // run before any other callback.
        mInflater = LayoutInflater.from(mResultCardView.getActivity());
        mResultAdapter = new CommonAdapter<>(mResultCardView.getActivity(), R.layout.inflater_result_row,
                new ArrayList<SearchList>(), this);
        mResultCardView.setListAdapter(mResultAdapter);

        raft = Raft.getRaft();

        //refresh/populate result using given bundle data
        refreshResultCard(bundle);
    }

    @Override
    public void onClickItem(int position) {
        // Stored before the request so that onSuccessfulApi can find the row when the response
        // arrives.
        selectedPos = position;
        SearchList searchList = mResultAdapter.getItem(position);

        ExpandResponse expandResponse = searchList.getExpandedResult();
        if (expandResponse == null) {
            //calling the expand result api if not already done
            callExpandAPI(mResultAdapter.getItem(position));
        } else {
            //else call the expand result screen with already fetched data
            onSuccessfulApi(expandResponse);
        }

        // Click tracking uses a 1-based position. One specific user-selected city gets its own
        // tracking event; no selection and any other city both use the general event.
        if (Raft.getRaft().getUserSelectedLocation() != null) {
            if (Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {
                SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_card_click, position + 1);
            } else {
                SearchCategory.getInstance().trackResultCard(R.string.a_card_click, position + 1);
            }
        } else {
            SearchCategory.getInstance().trackResultCard(R.string.a_card_click, position + 1);
        }
    }

    @Override
    public void onClickSuggest() {
        Bundle bundle = new Bundle();
        // The feedback screen gets the search request that SearchModel last sent, plus a marker
        // for this entry point; onClickReportIssue uses a different key instead.
        bundle.putString("feedbackSuffix", "result");
        bundle.putSerializable("searchRequest", mSearchModel.getSearchRequest());

        mResultCardView.navigateToFeedback(bundle);

        CueCategory.getInstance().trackFeedBack(R.string.a_suggest_route_card_feedback);
    }

    @Override
    public void onClickReportIssue() {
        Bundle bundle = new Bundle();
        bundle.putString("feedbackReport", "What went wrong?");
        bundle.putSerializable("searchRequest", mSearchModel.getSearchRequest());

        mResultCardView.navigateToFeedback(bundle);

        CueCategory.getInstance().trackFeedBack(R.string.a_suggest_route_card_issue);
    }

    @Override
    public void refreshResultCard(Bundle bundle) {
        // The bundle must hold both places, because callSearchAPI reads their names straight away.
        mOrigin = (Origin) bundle.getSerializable("source");
        mDestination = (Origin) bundle.getSerializable("destination");
        mTime = bundle.getString("time");

        // Only this path clears the rows before searching; the search success handler appends, so
        // the new results fill an empty list.
        mResultAdapter.clear();

        callSearchAPI(mOrigin, mDestination, mTime);
    }

    @Override
    public void clearResults() {
        mResultAdapter.clear();
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPreferenceClicked() {
        // Repeats the last search with the same places and time. The adapter is not cleared first,
        // so the success handler adds the new routes after those already listed.
        callSearchAPI(mOrigin, mDestination, mTime);
    }

    @Override
    public void onTimeChanged(String time) {
        // The new time is kept so that later retries and preference changes also search with it.
        mTime = time;
        callSearchAPI(mOrigin, mDestination, mTime);
    }

    @Override
    public void onClickRetry() {
        onPreferenceClicked();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, SearchList item, int resource) {
        // A recycled row is reused as is, so every item-dependent part below must be reset here.
        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);
        }

        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.result_row_ll_card);
        // Drops the previous row's leg strip before the new one is built.
        ll.removeAllViews();

        ExpandResponse expandedResult = item.getExpandedResult();

        // Legs are drawn only when the item already carries an expand response, which
        // onSuccessfulApi stores on a row after it is tapped.
        if (expandedResult != null && expandedResult.getData() != null) {
            List<ExpandData> expandDataList = expandedResult.getData();
            int count = expandDataList.size();

            for (int i = 0; i < count; i++) {
                ExpandData expandData = expandDataList.get(i);
                mode = expandDataList.get(i).getMode();
                switch (mode) {
                    case ("walk"):
                        image = R.drawable.walk_card;
                        break;
                    case ("bus"):
                        image = R.drawable.bus_card_sliced;
                        break;
                    case ("train"):
                        image = R.drawable.train_card_sliced;
                        break;
                    case ("metro"):
                        image = R.drawable.metro_card_sliced;
                        break;
                    default:
                        break;
                }

                // walk legs are only shown when the route is a single walk
                if (!mode.equals("walk")||(count==1&&mode.equals("walk"))) {
                    setTravelModeImage(ll, image, mode, expandData.getOptions());
                    // An arrow follows a drawn leg unless that leg is a walk, is the last leg, or
                    // is second to last with a walk after it. For example, walk, bus, walk, train,
                    // walk draws bus, arrow, train: the train sits at count-2 before a final walk,
                    // so no arrow follows it.
                    if ((i == count - 2 && expandDataList.get(i + 1).getMode().equals("walk")) || mode.equals("walk") || i >= count - 1)
                        continue;
                    setArrowImage(ll, convertView);
                }
            }
        }

        CustomHorizontalScrollView hsv = (CustomHorizontalScrollView) convertView.findViewById(R.id.result_row_hs_scroll);
        // The scroll view reports taps through clickListener with this position, so taps on the
        // scrolling strip still reach onClickItem.
        hsv.setPosition(position);
        hsv.setOnExpandRowClickListener(clickListener);

        IResultRow resultRow = (IResultRow) convertView;

        String via = item.getVia();

        if (via == null) {
            resultRow.setVia("");
            // INVISIBLE rather than GONE keeps the row's layout spacing when there is no via text.
            resultRow.setViaVisibility(View.INVISIBLE);
        } else {
            resultRow.setVia(item.getVia());
            resultRow.setViaVisibility(View.VISIBLE);
        }

        // The via variable is reused to build the details text; for example, transfer info "T" and
        // mode info "M" give "T, M".
        via = item.getTransferInfo();

        if (via == null) {
            resultRow.setDetails("");
            resultRow.setDetailsVisibility(View.INVISIBLE);
        } else {
            // append mode info to the transfer details
            String modeInfo = item.getModeInfo();
            if (modeInfo != null)
                via += ", " + modeInfo;

            resultRow.setDetails(via);
            resultRow.setDetailsVisibility(View.VISIBLE);
        }

        // The weather drawable is found by name from the prefix and the item's weather type.
        resultRow.setWeatherImage(CodeSnippet.getImageResource(WEATHER_PREFIX + item.getWeatherType()));
        resultRow.setStartTime("Start at " + item.getStart());
        resultRow.setDuration(item.getTotaltime());

        resultRow.setWalkDistance(item.getWalk());
        int modesCount = expandedResult != null && expandedResult.getData() != null ? expandedResult.getData().size() : 0;
        // The first non-walk leg decides the departure line and ends the loop. A bus shows its
        // first option's frequency; other modes show the leg's start and its first next departure.
        // Walk legs set "Walk", and any later non-walk leg overwrites it, so an all-walk route
        // shows "Walk" with no place.
        if (modesCount > 0) {
            for (int i = 0; i < modesCount; i++) {
                String travelMode = item.getExpandedResult().getData().get(i).getMode();
                if (travelMode.equals("bus")) {
                    List<Option> busOptions = item.getExpandedResult().getData().get(i).getOptions();
                    String startLoc = item.getExpandedResult().getData().get(i).getStartName();
                    // A bus leg without options has no frequency to show.
                    resultRow.setFrequencyInfo(busOptions.isEmpty() ? "" : "Every " + busOptions.get(0).getFrequency());
                    resultRow.setFromLoc(" from " + startLoc);
                    break;
                } else if (!travelMode.equals("walk")) {
                    // Assumes the leg has at least one option, and that option at least one next
                    // departure; only the first departure is joined into the text.
                    ArrayList<String> nextDeps = item.getExpandedResult().getData().get(i).getOptions().get(0).getNextDep();
                    List<String> firstNextDep = nextDeps.subList(0, 1);
                    String startLoc = item.getExpandedResult().getData().get(i).getStartName();

                    resultRow.setFrequencyInfo("At " + item.getExpandedResult().getData().get(i).getStart() + ", " + TextUtils.join(", ", firstNextDep));
                    resultRow.setFromLoc(" from " + startLoc);
                    break;
                } else {
                    resultRow.setFrequencyInfo("Walk");
                    resultRow.setFromLoc("");
                }
            }
        } else {
            // A recycled row keeps the last row's departure line unless it is cleared.
            resultRow.setFrequencyInfo("");
            resultRow.setFromLoc("");
        }

        List<Label> labelList = item.getLabels();

        // Labels from a recycled row are removed before this item's labels are added.
        resultRow.clearLabel();

        if (labelList != null) {
            for (Label label : labelList) {
                resultRow.addLabel(CodeSnippet.getImageResource(label.getImg()), label.getName());
            }
        }
        return convertView;
    }

    /**
     * Row taps caught by the horizontal scroll view come back here and follow the same path as a
     * list click.
     */
    OnResultRowClickListener clickListener = new OnResultRowClickListener() {
        @Override
        public void onResultClick(int position) {
            onClickItem(position);
        }
    };

    private void setArrowImage(LinearLayout ll, View convertView) {
        // Builds an arrow image, vertically centred with no margins, and appends it between legs
        // in the strip.
        ImageView iv = new ImageView(convertView.getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, 0, 0);
        iv.setLayoutParams(layoutParams);
        iv.setImageResource(R.drawable.arrow);

        ll.addView(iv);
    }

    private void setTravelModeImage(LinearLayout ll, int image, String mode, List<Option> options) {

        // Each leg gets its own inflated mode view, appended to the strip in leg order.
        View view = mInflater.inflate(R.layout.inflater_result_mode_row, null);
        LinearLayout busTagLayout = (LinearLayout) view.findViewById(R.id.result_mode_ll_bug_tag);
        TextView textView = (TextView) view.findViewById(R.id.result_mode_tv_tag);

        // Bus legs show a tag listing up to MAX_BUS_NUMBER_COUNT routes, each as " / route type"
        // with the type dropped for GEN, and a +N badge for the rest.
        if (mode.compareTo("bus") == 0) {
            busTagLayout.setVisibility(View.VISIBLE);
            int count = options.size();
            if (count >= MAX_BUS_NUMBER_COUNT)
                count = MAX_BUS_NUMBER_COUNT;

            String busNumbers = "";
            String type;
            Option option;
            for (int i = 0; i < count; i++) {
                option = options.get(i);
                type = option.getType();
                if (type.compareTo("GEN") == 0) {
                    type = "";
                } else {
                    type = " " + type;
                }
                busNumbers += " / " + option.getRoute() + type;
            }

            TextView tvBusCount = (TextView) view.findViewById(R.id.result_mode_tv_count);

            // Example: 7 options whose first two are route 21 (GEN) and 45 (AC) give count 2 and,
            // after the prefix is stripped, "21 / 45 AC ". Remaining is 5 and is capped again to
            // 3, so the badge reads +3. One or two options leave remaining at 0 and hide the
            // badge.
            int remaining = options.size() - count;
            if (remaining > 5) remaining = 5;
            if (remaining > 0) {
                busNumbers += " ";
                tvBusCount.setVisibility(View.VISIBLE);

                // the extra bus count shown is capped at 3
                if (remaining > 3) remaining = 3;

                tvBusCount.setText("+" + remaining + "");
            } else {
                tvBusCount.setVisibility(View.GONE);
            }


            // Strips the leading " / " before the first route; a leg without options has none.
            if (count > 0)
                busNumbers = busNumbers.substring(3);
            textView.setText(busNumbers);
        } else {
            // Other modes hide the bus tag and show the mode drawable. Non-walk legs are described
            // from their first option, so they need at least one.
            busTagLayout.setVisibility(View.GONE);

            TextView modeTextView = (TextView) view.findViewById(R.id.result_mode_img);
            modeTextView.setVisibility(View.VISIBLE);
            modeTextView.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);

            if (!mode.equals("walk")) {
                modeTextView.setText(options.get(0).getRoute()+ " " + options.get(0).getDescPrefix()+" "+options.get(0).getDescription());
            } else {
                modeTextView.setText("");
                modeTextView.setBackgroundResource(R.color.white_transp);
            }

        }

        // The tag text also gets the mode drawable, in both branches.
        textView.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);


        ll.addView(view);
    }


    /**
     * Handles search responses, separately from expand responses, which arrive on the presenter
     * itself.
     */
    IModelListener<SearchResponse> searchModelListener = new IModelListener<SearchResponse>() {
        @Override
        public void onSuccessfulApi(SearchResponse data) {
            //calling api to keep track of time taken (in background). Don't modify UI based on it
            callTrackTimeApi(data.getTrackTimeRequest());

            mResultCardView.dismissInsideProgress();
            // Routes are added to whatever the adapter already holds, and the list is redrawn once
            // at the end.
            List<SearchList> searchLists = data.getList();
            for (SearchList searchData : searchLists) {
                mResultAdapter.add(searchData);
            }
            mResultAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailureApi(CustomException customException) {
            // The inside progress shown by callSearchAPI is dismissed on both outcomes.
            mResultCardView.dismissInsideProgress();
            mResultCardView.showAlertMessage(customException.getException());
        }
    };

    private void callSearchAPI(Origin source, Origin destination, String time) {
        // Both places' names are read first, so source and destination must be non-null.
        Log.e("RCP", "origin " + source.getName() + " destination " + destination.getName() + " time " + time);
        // Without a connection no request is made and no progress is shown; the user sees an
        // alert, and a tracking event is sent.
        if (CodeSnippet.hasNetworkConnection()) {
            mResultCardView.showInsideProgress();
            // An empty time is sent as null; for example, refreshResultCard with time "" searches
            // with null.
            if (TextUtils.isEmpty(time))
                time = null;
            mSearchModel.searchModel(mResultCardView.getActivity(), source, destination, time);
        } else {
            mResultCardView.showAlertMessage("Unable to connect to the internet. Please check the internet connection settings");
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);
        }
    }

    /**
     * Runs in the background: both callbacks are empty, so the outcome never reaches the UI.
     */
    private void callTrackTimeApi(TrackTimeRequest trackTimeRequest) {
        if (CodeSnippet.hasNetworkConnection()) {
            TrackTimeModel trackTimeModel = new TrackTimeModel(new IModelListener<String>() {
                @Override
                public void onSuccessfulApi(String data) {
                }

                @Override
                public void onFailureApi(CustomException customException) {
                }
            });
            trackTimeModel.trackTime(trackTimeRequest);
        }
    }

    /**
     * Expand requests use the progress bar and showMessage, whereas searches use the inside
     * progress and an alert. The response comes back to this presenter's onSuccessfulApi or
     * onFailureApi.
     */
    private void callExpandAPI(SearchList searchList) {
        if (CodeSnippet.hasNetworkConnection()) {
            mResultCardView.showProgressbar();
            mExpandedResultModel.getResultDetails(mSearchModel.getSearchRequest(), searchList);
        } else {
            mResultCardView.showMessage("Unable to connect to the internet. Please check the internet connection settings");
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);
        }
    }

    @Override
    public void onSuccessfulApi(ExpandResponse data) {
        // Also called directly from onClickItem when the row already had a response, in which case
        // no request ran.
        mResultCardView.dismissProgressbar();
        // Kept in the row: the details header reads the legs from it, and a later tap reuses it.
        mResultAdapter.getItem(selectedPos).setExpandedResult(data);

        Bundle bundle = new Bundle();
        bundle.putSerializable("searchRequest", mSearchModel.getSearchRequest());
        bundle.putSerializable("expandData", data);
        bundle.putSerializable("searchList", mResultAdapter.getItem(selectedPos));
        // The labels for the expanded screen come from addNameIfFavourite, such as "Home (Central
        // Station)" rather than the bare place name.
        bundle.putSerializable("to", addNameIfFavourite(mDestination));
        bundle.putSerializable("from", addNameIfFavourite(mOrigin));

        mResultCardView.navigateToExpand(bundle);
    }

    /**
     * Returns "showName (placeName)" when the show name is non-empty and differs from the place
     * name, unless the origin has no type and is shown as "My Location"; otherwise it returns the
     * place name. For example, "Home" over "Central Station" gives "Home (Central Station)", while
     * an untyped "My Location" gives the place name. showName must be non-null, since equals is
     * called on it.
     */
    private String addNameIfFavourite(Origin origin) {
        String showName = origin.getShowName();
        String placeName = origin.getName();
        String type = origin.getType();
        if ((type != null || !showName.equals("My Location"))
                && placeName != null && showName.compareTo(placeName) != 0
                && !showName.equals("") && showName != null) {
            showName += " (" + placeName + ")";
            return showName;
        }
        return placeName;
    }

    @Override
    public void onFailureApi(CustomException customException) {
        // Ends the progress from callExpandAPI and shows the error. The row still has no stored
        // response, so tapping it again sends a new request.
        mResultCardView.dismissProgressbar();
        mResultCardView.showMessage(customException.getException());
    }

    @Override
    public void onGetResults(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result is read, and then data must be non-null because an extra is read
        // from it. Only the feedback request code shows a message.
        if (Activity.RESULT_OK == resultCode) {
            PlaceDto placeDto = (PlaceDto) data.getSerializableExtra("favouriteResult");
            switch (requestCode) {
                case (SEND_FEEDBACK_REQUEST):
                    mResultCardView.showMessage("Thank you for the feedback!");
                    break;
            }
        }
    }

    /**
     * Lets the row's scroll view pass tap positions back to the presenter.
     */
    public interface OnResultRowClickListener {
        public void onResultClick(int position);
    }

}
