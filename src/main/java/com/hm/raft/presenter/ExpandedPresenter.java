/*
 * Builds a leg-by-leg screen for one public-transport trip from a Bundle. onCreateExpandedResult
 * reads the request, the trip summary and the leg list, fills the header and footer, prepares each
 * leg's options, and gives the legs to an adapter whose row callback is getView. getView rebuilds
 * the header's mode-card strip and fills one row per leg with its text, times and option lines.
 * Each option carries a "position,index" identifier, and an option whose enabled flag is false
 * counts as the chosen one. onBusNumberClick decodes that identifier, moves the flag and redraws
 * the rows. The remaining callbacks open the map, feedback or share dialog and log tracking
 * events.
 */
package com.hm.raft.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.requestdto.SearchRequest;
import com.hm.raft.model.dto.responsedto.ExpandData;
import com.hm.raft.model.dto.responsedto.ExpandResponse;
import com.hm.raft.model.dto.responsedto.Option;
import com.hm.raft.model.dto.responsedto.SearchList;
import com.hm.raft.presenter.ipresenter.IExpandedPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.ExpandedView;
import com.hm.raft.view.iview.IExpandRow;
import com.hm.raft.view.widgets.CustomHorizontalScrollView;
import com.hm.raft.view.widgets.ExpandRow;
import com.hm.raft.view.widgets.ShareTripDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the expanded trip screen. onCreateExpandedResult must run before the adapter draws
 * rows, because it sets mInflater and llHeader, which getView uses.
 */
public class ExpandedPresenter implements IExpandedPresenter, CommonAdapter.OnGetViewListener<ExpandData>,
		ExpandRow.OnBusNumberClickListener {

	/**
	 * View interface set only by newInstance; every screen change goes back through it.
	 */
	private ExpandedView mExpandedView;

	/**
	 * Created in onCreateExpandedResult from the view's activity and reused for every row, card
	 * and option line.
	 */
	private LayoutInflater mInflater;

	/**
	 * Adapter over expandDataList; onBusNumberClick uses the first part of an identifier as an
	 * index into it.
	 */
	private CommonAdapter<ExpandData> mExpandAdapter;

	/**
	 * Trip summary whose own expanded result feeds the header times and the card strip, separate
	 * from the "expandData" legs shown as rows.
	 */
	private SearchList searchList;

	private int selectedPos = -1;

	/**
	 * Cap on how many route names the bus card tag lists.
	 */
	private static final int MAX_BUS_NUMBER_COUNT = 2;

	/**
	 * Request code that onGetResults matches to thank the user.
	 */
	private static final int SEND_FEEDBACK_REQUEST = 1;

	/**
	 * The "from" text, shown as the start of the first row instead of that leg's own start name.
	 */
	private String startName;

	private SearchRequest mSearchRequest;

	/**
	 * Legs shown as rows; replaced by an empty list when absent so that sizing and iteration work,
	 * and sharing is refused while it is empty.
	 */
	private List<ExpandData> expandDataList;

	/**
	 * Header view whose card strip getView clears and refills on every call.
	 */
	LinearLayout llHeader;

	String mShareMode = "";

	/**
	 * Kept whole so the map toggle can pass it on.
	 */
	private ExpandResponse mExpandResponse;

	/**
	 * The view is set here only, so presenters must come from this factory.
	 */
	public static IExpandedPresenter newInstance(ExpandedView expandedView) {
		ExpandedPresenter expandedPresenter = new ExpandedPresenter();
		expandedPresenter.mExpandedView = expandedView;
		return expandedPresenter;
	}

	@Override
	public void onCreateExpandedResult(Bundle extraBundle) {
		mExpandedView.setToggleSelection(false);
		mSearchRequest = (SearchRequest) extraBundle
				.getSerializable("searchRequest");
		searchList = (SearchList) extraBundle.getSerializable("searchList");
		mInflater = LayoutInflater.from(mExpandedView.getActivity());

		// Start time and last leg end are joined for display, e.g. "9:00" and "9:45" give "9:00 -
		// 9:45".
		llHeader = (LinearLayout) mInflater.inflate(
				R.layout.inflater_expanded_header, null);
		TextView startTimeText = (TextView) llHeader
				.findViewById(R.id.activity_expand_tv_start_end_time);
		// A trip answered without legs has no end time to show.
		if (searchList.getExpandedResult().getData() != null
				&& !searchList.getExpandedResult().getData().isEmpty()) {
			startTimeText.setText(searchList.getStart()
					+ " - "
					+ searchList.getExpandedResult().getData()
							.get(searchList.getExpandedResult().getData().size() - 1)
							.getEnd());
		}

		TextView durationText = (TextView) llHeader
				.findViewById(R.id.activity_expand_tv_duration);
		durationText.setText(searchList.getTotaltime());

		TextView walkText = (TextView) llHeader
				.findViewById(R.id.activity_expand_tv_walk_distance);
		walkText.setText(searchList.getWalk());

		mExpandedView.setExpandHeader(llHeader);

		startName = extraBundle.getString("from");

		String via = searchList.getVia();

		if (via != null) {
			via = "via " + via;
		}

		mExpandResponse = (ExpandResponse) extraBundle
				.getSerializable("expandData");
		expandDataList = mExpandResponse.getData();

		// With no legs the footer is never built; otherwise it shows the "to" text and the last
		// leg's end time.
		if (expandDataList == null || expandDataList.isEmpty()) {
			expandDataList = new ArrayList<ExpandData>();
		} else {
			LinearLayout llFooter = (LinearLayout) mInflater.inflate(
					R.layout.inflater_expand_footer, null);
			ExpandData expandData = expandDataList.get(expandDataList.size() - 1);
			TextView destinationText = (TextView) llFooter
					.findViewById(R.id.expand_footer_tv_destination);
			destinationText.setText(extraBundle.getString("to"));

			TextView endTimeText = (TextView) llFooter
					.findViewById(R.id.expand_footer_tv_end_time);
			endTimeText.setText(expandData.getEnd());
			mExpandedView.setExpandFooter(llFooter);
		}

		// Options are stamped and bus legs get their selected route before the adapter exists, so
		// the share message has bus numbers even for rows never drawn.
		int count = expandDataList.size();
		for (int i = 0; i < count; i++) {
			formatExpandData(i, expandDataList.get(i));
		}
		mExpandAdapter = new CommonAdapter<ExpandData>(
				mExpandedView.getActivity(), R.layout.inflater_expand_row,
				expandDataList, this);
		mExpandedView.setListAdapter(mExpandAdapter);

	}

	/**
	 * A null identifier on the first option means the leg is seen for the first time: that option
	 * is marked chosen (disabled, index 0). With more than one option every option gets
	 * "position,index", e.g. a bus leg at position 2 with three options gets "2,0", "2,1", "2,2".
	 * The route of the last disabled option becomes the leg's selected bus. A single option keeps
	 * a null identifier here; getView stamps it.
	 */
	private void formatExpandData(int position, ExpandData expandData) {
		String mode = expandData.getMode();

		String selectedBus = "";
		if (mode.compareTo("walk") != 0) {
			List<Option> options = expandData.getOptions();
			if (options != null && options.size() > 0) {
				Option option = options.get(0);
				if (option.getIdentifier() == null) {
					option.setEnabled(false);
					expandData.setSelectedIdentifier(0);
					selectedBus = option.getRoute();
				}

				Option tempOption = null;
				int count = options.size();
				if (count > 1) {
					for (int i = 0; i < count; i++) {
						tempOption = options.get(i);
						tempOption.setIdentifier(position + "," + i);

						if (!tempOption.isEnabled()) {
							selectedBus = tempOption.getRoute();
						}
					}
				}
			}
		}
		// Only bus legs store the selected route, which the share message reads.
		if (mode.compareTo("bus") == 0) {
			expandData.setSelectedBusNumber(selectedBus);
		}
	}

	@Override
	public void onClickToggle(Bundle bundle) {
		bundle.putSerializable("expandData", mExpandResponse);
		mExpandedView.navigateToExpandedMap(bundle);
		SearchCategory.getInstance().trackMapToggle(
				R.string.a_expanded_map_toggle);
	}

	@Override
	public void onClickSuggest() {
		Bundle bundle = new Bundle();
		bundle.putString("feedbackSuffix", "result");
		bundle.putSerializable("searchRequest", mSearchRequest);
		mExpandedView.navigateToFeedback(bundle);
		CueCategory.getInstance().trackFeedBack(
				R.string.a_suggest_route_expanded_feedback);
	}

	@Override
	public void onClickShareTrip() {
		// A trip answered without legs has no arrival to share.
		if (expandDataList.isEmpty()) {
			return;
		}
		ShareTripDialog shareTripDialog = new ShareTripDialog(
				mExpandedView.getActivity(), getShareRouteMessage());
		shareTripDialog.show();
		CueCategory.getInstance().trackShare(R.string.a_expanded_share);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			ExpandData expandData, int res) {
		// Rows are recycled; a fresh one is inflated only when none is offered.
		if (convertView == null) {
			convertView = mInflater.inflate(res, null);
		}

		// The strip is emptied first because getView runs once per visible row and on every
		// redraw; without this the cards would repeat.
		LinearLayout ll = (LinearLayout) llHeader
				.findViewById(R.id.expand_ll_card);
		ll.removeAllViews();
		// A mode outside the four cases keeps the previous leg's image.
		int image = R.drawable.walk_card;
		ExpandResponse expandedResult = searchList.getExpandedResult();
		if (expandedResult != null) {
			List<ExpandData> expandDataList = expandedResult.getData();
			int count = expandDataList.size();
			for (int i = 0; i < count; i++) {
				ExpandData cardData = expandDataList.get(i);
				String itemMode = expandDataList.get(i).getMode();
				switch (itemMode) {
				case "walk":
					image = R.drawable.walk_card;
					break;
				case "bus":
					image = R.drawable.bus_card_sliced;
					break;
				case "train":
					image = R.drawable.train_card_sliced;
					break;
				case "metro":
					image = R.drawable.metro_card_sliced;
					break;
				}
				// Walking legs get no card unless the trip is a single walk. Arrows follow
				// non-walk cards except the last one, and except when only a walk follows. For
				// walk, bus, walk, train, walk the strip reads bus, arrow, train.
				if (!itemMode.equals("walk")
						|| (count == 1 && itemMode.equals("walk"))) {
					setTravelModeImage(ll, image, itemMode,
							cardData.getOptions());
					if ((i == count - 2)
							&& (expandDataList.get(i + 1).getMode()
									.equals("walk"))) {
						// No arrow before a trailing walk
					} else if (!itemMode.equals("walk") && (i < count - 1)) {
						setArrowImage(ll, convertView);
					}
				}

			}

		}

		CustomHorizontalScrollView hsv = (CustomHorizontalScrollView) llHeader
				.findViewById(R.id.expand_hs_scroll);
		// Tells the header scroll view which row is being drawn.
		hsv.setPosition(position);
		// The row layout's root view must implement IExpandRow, or this cast throws.
		IExpandRow expandRow = (IExpandRow) convertView;
		expandRow.setOnBusNumberClickListener(this);

		if (position == 0) {
			expandRow.setStartName(startName);
		} else {
			expandRow.setStartName(expandData.getStartName());
		}

		String endName = expandData.getEndName();

		String mode = null, distance = null, time = null, vehicleName = null, smallText = "";

		mode = expandData.getMode();

		distance = expandData.getDistance();

		time = expandData.getTime();

		// A zero distance is hidden for rides, giving "Bus ride " rather than "Bus ride 0 m";
		// walks keep it.
		if (distance.compareTo("0 m") == 0 && mode.compareTo("walk") != 0) {
			distance = "";
		}

		String towardsText = "";

		int detailImg = R.drawable.walk_expanded;
		int smallImg = R.drawable.walk_card_sliced;

		// An unknown mode leaves vehicleName null, smallText empty and the walking images.
		switch (mode) {
		case "walk":
			vehicleName = "Walk " + distance;
			smallText = vehicleName;
			detailImg = R.drawable.walk_expanded;
			smallImg = R.drawable.walk_card_sliced;
			break;
		case "bus":
			vehicleName = "Bus ride " + distance;
			smallText = "Take Bus to " + endName;
			smallImg = R.drawable.bus_card_sliced;
			detailImg = R.drawable.bus_expanded;
			break;
		case "train":
			vehicleName = "Train ride " + distance;
			smallText = "Take Train to " + endName;
			smallImg = R.drawable.train_card_sliced;
			detailImg = R.drawable.train_expanded;
			break;
		case "metro":
			vehicleName = "Metro ride " + distance;
			smallText = "Take Metro to " + endName;
			smallImg = R.drawable.metro_card_sliced;
			detailImg = R.drawable.metro_expanded;
			mShareMode = "Metro";
			break;
		}

		expandRow.setInfo(smallText);

		expandRow.setTime(expandData.getStart());

		expandRow.setDuration(time, detailImg);

		// Recycled rows still hold the option lines of their previous leg, so they are cleared
		// before adding new ones.
		expandRow.clearBusDetails();

		String recommendedBus = "";
		String defaultImageText = "";
		int count = 0;
		if (mode.compareTo("walk") != 0) {
			List<Option> options = expandData.getOptions();
			if (options != null && options.size() > 0) {
				// Create recommend bus number
				Option option = options.get(0);
				// Same first-visit rule as formatExpandData: the first option becomes the chosen
				// one and supplies the recommended route and texts.
				if (option.getIdentifier() == null) {
					option.setEnabled(false);
					expandData.setSelectedIdentifier(0);
					recommendedBus = option.getRoute();
					defaultImageText = option.getDescription();
					towardsText = option.getDescPrefix();
				}
				// Train and metro rows get an extra title line first, e.g. "train" becomes "Train
				// Towards " plus the first option's description, tagged as option 0.
				if (mode.equals("train") || mode.equals("metro")) {
					String modeTitle = mode.substring(0, 1).toUpperCase()
							+ mode.substring(1);
					// For train or metro create one row with train name and
					// description
					expandRow.addBusNumber(mInflater, modeTitle + " Towards "
							+ expandData.getOptions().get(0).getDescription(),
							"", smallImg, option.getFrequency(),
							expandData.getStart(), option.isEnabled(),
							position + ",0");

				}
				Option tempOption = null;
				count = options.size();
				// At most five options are drawn or scanned for the chosen one: the loop breaks
				// after index 4.
				for (int i = 0; i < count; i++) {
					tempOption = options.get(i);
					String route = tempOption.getRoute();
					tempOption.setIdentifier(position + "," + i);
					// An option without departure times gets one line; otherwise it gets one line
					// per departure, and all its lines share its identifier.
					if (tempOption.getNextDep() == null) {
						expandRow.addBusNumber(
								mInflater,
								route
										+ " "
										+ tempOption.getDescPrefix()
										+ " "
										+ tempOption.getDescription(),
								"",
								smallImg,
								tempOption.getFrequency(),
								null,
								tempOption.isEnabled(),
								tempOption.getIdentifier());
					} else {
						ArrayList<String> arrivalList = tempOption.getNextDep();
						for (String arrivalTime : arrivalList) {
							expandRow.addBusNumber(
									mInflater,
									route
											+ " "
											+ tempOption.getDescPrefix()
											+ " "
											+ tempOption.getDescription(),
									"", smallImg, tempOption.getFrequency(),
									arrivalTime, tempOption.isEnabled(),
									tempOption.getIdentifier());
						}
					}

					// The disabled option is the chosen one, so its route and texts replace the
					// defaults.
					if (!tempOption.isEnabled()) {
						recommendedBus = tempOption.getRoute();
						defaultImageText = tempOption.getDescription();
						towardsText = tempOption.getDescPrefix();
					}
					if (i == 4) {
						break;
					}
				}
			}
		}

		// Bus rows show the recommended bus, and the last argument is true when there is at most
		// one option. Other modes put the chosen route in the "towards" text and hide the
		// recommendation.
		if (mode.compareTo("bus") == 0) {

			expandRow.setTrainTowards("");
			expandData.setSelectedBusNumber(recommendedBus);
			expandRow.showRecommendBus(recommendedBus, towardsText,
					defaultImageText, count <= 1);

		} else if (mode.compareTo("train") == 0) {
			expandRow.setTrainTowards(recommendedBus);
			expandRow.hideRecommendBus();
		} else {
			expandRow.setTrainTowards(recommendedBus);
			expandRow.hideRecommendBus();
		}
		return convertView;
	}

	@Override
	public void onBusNumberClick(String identifier, boolean currentValue) {
		// "3,1" selects option 1 of adapter item 3. The clicked option takes currentValue, the
		// previously chosen option is re-enabled, and the index is saved. When both are the same
		// option, the second call leaves it enabled. The redraw then lets getView pick the new
		// recommended bus.
		String[] splittedData = identifier.split(",");

		ExpandData data = mExpandAdapter.getItem(Integer
				.parseInt(splittedData[0]));
		List<Option> optionList = data.getOptions();
		optionList.get(Integer.parseInt(splittedData[1])).setEnabled(
				currentValue);
		optionList.get(data.getSelectedIdentifier()).setEnabled(true);
		data.setSelectedIdentifier(Integer.parseInt(splittedData[1]));
		mExpandAdapter.notifyDataSetChanged();
		SearchCategory.getInstance().trackExpandedText(
				R.string.a_expanded_text_bus_num);
	}

	/**
	 * Create text to share as per search data
	 * 
	 * @return Route information to share
	 */
	private String getShareRouteMessage() {
		// Collects the ridden modes in leg order and skips walks. "local train" is added only
		// once, and each bus adds its selected number. Walk, bus 12, train, train, metro gives
		// "bus no. 12, local train, metro rail" once the leading ", " is cut.
		String playStoreLink = "app.sharetrip.example";
		String localTrain = "local train";
		String routes = "";
		for (ExpandData expandData : expandDataList) {
			String mode = expandData.getMode();
			if (mode.compareTo("walk") == 0) {
				continue;
			}
			if ((mode.compareTo("train") == 0) && (!routes.contains(localTrain))) {
				routes = routes + ", " + localTrain;
			} else if (mode.compareTo("bus") == 0) {
				routes = routes + ", bus no. "
						+ expandData.getSelectedBusNumber();
			} else if (mode.compareTo("metro") == 0) {
				routes = routes + ", metro rail";
			}
		}

		if (routes.contains(", ")) {
			routes = routes.substring(2);
		}
		// Needs at least one leg; onClickShareTrip checks for that before calling.
		ExpandData lastPlace = expandDataList.get(expandDataList.size() - 1);
		String message = "";
		// When every leg is a walk there are no routes, so the message says the trip is on foot.
		if (!routes.isEmpty()) {
			message = message
					+ "Hi there!\n\nI will be reaching "
					+ CodeSnippet.removeMainTextsFromAddress(lastPlace
							.getEndName())
					+ " at around "
					+ lastPlace.getEnd()
					+ ". I am rafting on "
					+ routes
					+ "."
					+ " \n\n\nSent via Raft app for Public Transport. Download now: "
					+ playStoreLink;
		} else {
			message = message
					+ "Hi there!\n\nI will be reaching "
					+ CodeSnippet.removeMainTextsFromAddress(lastPlace
							.getEndName())
					+ " at around "
					+ lastPlace.getEnd()
					+ ". I will get there by walk.\n\n\nSent via Raft app for Public Transport. Download now: "
					+ playStoreLink;
		}
		return message;

	}

	/**
	 * Returns only the place name for an untyped "My Location", a missing place name, or a show
	 * name that is empty or equal to it. Otherwise both are combined, e.g. "Home" and "MG Road"
	 * give "Home (MG Road)".
	 */
	private String addNameIfFavourite(Origin origin) {
		String showName = origin.getShowName();
		String placeName = origin.getName();
		String type = origin.getType();
		if (((type == null) && (showName.equals("My Location")))
				|| placeName == null || showName.compareTo(placeName) == 0
				|| showName.equals("") || showName == null) {
			return placeName;
		}
		return showName + " (" + placeName + ")";
	}

	@Override
	public void onGetResults(int requestCode, int resultCode, Intent data) {
		// Only a successful feedback result shows the thank-you message; other request codes do
		// nothing.
		if (Activity.RESULT_OK == resultCode) {
			PlaceDto place = (PlaceDto) data
					.getSerializableExtra("favouriteResult");
			switch (requestCode) {
			case SEND_FEEDBACK_REQUEST:
				mExpandedView.showMessage("Thanks for your feedback!");
				break;
			}
		}

	}

	/**
	 * Adds one card to the strip. Bus cards list up to two routes, adding the route type unless it
	 * is "GEN", plus a "+n" counter for the rest. The counter is capped at 5 and then 3, so six
	 * options show "12 / 45 AC +3". Other modes show the first option's route and description
	 * beside the icon. A walk card has blank text on a transparent background.
	 */
	private void setTravelModeImage(LinearLayout ll, int image, String mode,
			List<Option> options) {
		View view = mInflater.inflate(R.layout.inflater_result_mode_row, null);
		LinearLayout busTagLayout = (LinearLayout) view
				.findViewById(R.id.result_mode_ll_bug_tag);
		TextView textView = (TextView) view.findViewById(R.id.result_mode_tv_tag);
		if (mode.compareTo("bus") == 0) {
			busTagLayout.setVisibility(View.VISIBLE);
			int count = options.size();
			if (count >= MAX_BUS_NUMBER_COUNT) {
				count = MAX_BUS_NUMBER_COUNT;
			}
			String busNumbers = "";
			for (int i = 0; i < count; i++) {
				Option option = options.get(i);
				String type = option.getType();
				if (type.compareTo("GEN") == 0) {
					type = "";
				} else {
					type = " " + type;
				}
				busNumbers = busNumbers + " / " + option.getRoute() + type;
			}

			TextView tvBusCount = (TextView) view
					.findViewById(R.id.result_mode_tv_count);
			int remaining = options.size() - count;

			if (remaining > 5) {
				remaining = 5;
			}
			if (remaining > 0) {
				busNumbers = busNumbers + " ";
				tvBusCount.setVisibility(View.VISIBLE);
				if (remaining > 3) {
					remaining = 3;
				}
				tvBusCount.setText("+" + remaining + "");
			} else {
				tvBusCount.setVisibility(View.GONE);
			}
			// A leg without options names no route, so there is no leading " / " to drop.
			if (count > 0) {
				// Drops the " / " in front of the first route.
				busNumbers = busNumbers.substring(3);
			}
			textView.setText(busNumbers);
		} else {
			busTagLayout.setVisibility(View.GONE);
			TextView imageText = (TextView) view.findViewById(R.id.result_mode_img);
			imageText.setVisibility(View.VISIBLE);
			imageText.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
			if (!mode.equals("walk")) {

				imageText.setText(options.get(0).getRoute() + " "
						+ options.get(0).getDescPrefix() + " "
						+ options.get(0).getDescription());
			} else {
				imageText.setText("");
				imageText.setBackgroundResource(R.color.white_transp);
			}

		}
		// The tag text gets the mode icon even when the tag layout is hidden.
		textView.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
		ll.addView(view);
	}

	/**
	 * Adds a vertically centred arrow between cards, built from the row's context.
	 */
	private void setArrowImage(LinearLayout ll, View view) {
		ImageView iv = new ImageView(view.getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.setMargins(0, 0, 0, 0);
		iv.setLayoutParams(layoutParams);
		iv.setImageResource(R.drawable.arrow);
		ll.addView(iv);
	}

}
