/*
 * Lists arriving or departing flights for one airport, with a search box and a favourites toggle
 * in the action bar. The arguments give the airport and route parts. The flight service is called
 * on creation and on each pull-to-refresh, and its handler builds two lists: flightsFull holds
 * every fetched flight, and flightsChangable holds the filtered ones the adapter shows. The text
 * watcher rebuilds flightsChangable from flightsFull on each change, and the star button flips
 * favourite mode and triggers the watcher again. A banner ad follows the fragment's pause, resume
 * and destroy, and an interstitial is shown when the view is created.
 */
package belnevik.ucusbilgileri.screen.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.adapter.FlightRecyclerViewAdapter;
import belnevik.ucusbilgileri.responsehandler.FlightHandler;
import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.service.Service;
import belnevik.ucusbilgileri.service.model.AirPort;
import belnevik.ucusbilgileri.service.model.Flight;
import belnevik.ucusbilgileri.util.AirClient;
import belnevik.ucusbilgileri.util.Constants;
import belnevik.ucusbilgileri.util.Logger;

public class AirPortDetailFragment extends BaseFragment {

    public static final String TAG = "AirPortDetailFragment";

    private FlightHandler flightHandler;
    private RecyclerView mRecyclerView;
    private FlightRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private AdView mAdView;
    private GoogleProgressBar google_progress;
    private LikeButton starBtn;
    /**
     * Every flight from the last non-empty response; searching never changes it.
     */
    private ArrayList<Flight> flightsFull;
    /**
     * The list the adapter shows; searches clear and refill it in place.
     */
    private ArrayList<Flight> flightsChangable;
    private LinearLayout linearLayoutNoFlight;
    private ImageView imageViewNoFlight;
    private TextView textViewNoFlight;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AirPort airPort;
    private String urlIc, urlType;
    private String detailUrl;

    /**
     * Set in getExtras from the route and passed to the adapter.
     */
    private boolean isArrive;
    /**
     * Starts false and follows the star button; both the search and a fresh response use it to
     * keep only favourites.
     */
    private boolean isFavMode = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airport_detail, container, false);
        // Must come before the service call, which reads the airport and URLs set here; initViews
        // must also come first, since the call shows the progress bar.
        getExtras();
        initViews(view);
        createCustomActionBar(inflater);
        callFlightService();
        loadBannerAd();
        return view;
    }

    @Override
    public void initViews(View view) {
        mAdView = (AdView) view.findViewById(R.id.adView);
        textViewNoFlight = (TextView) view.findViewById(R.id.textViewNoFlight);
        imageViewNoFlight = (ImageView) view.findViewById(R.id.imageViewNoFlight);
        linearLayoutNoFlight = (LinearLayout) view.findViewById(R.id.linearLayoutNoFlight);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        google_progress = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        // Each pull runs the same service call as onCreateView, which replaces both lists on
        // success.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callFlightService();
            }
        });
        // Item changes do not resize the list view itself, so the layout can skip measuring it
        // again.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getUBActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        setTypeFace();

        // Shows an interstitial if one is ready, then has the activity load the next one 3 s later
        // for a later screen, even if this one has been left by then.
        getUBActivity().openAdIfLoaded();
        final AirActivity activity = getUBActivity();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                activity.requestNewInterstitial();
            }
        }, 3000);
    }

    private void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            Logger.e("Ad not loaded");
        }
    }

    private void setTypeFace() {
        final Typeface faceBold = Typeface.createFromAsset(getUBActivity().getAssets(), "fonts/noteworthy_bold.otf");
        textViewNoFlight.setTypeface(faceBold);
    }

    private void getExtras() {
        urlIc = getArguments().getString(Constants.BUNDLE_ROUTE_IC);
        urlType = getArguments().getString(Constants.BUNDLE_ROUTE_TYPE);
        airPort = (AirPort) getArguments().getSerializable(Constants.BUNDLE_AIRPORT_DETAIL);
        detailUrl = getArguments().getString(Constants.BUNDLE_ROUTE_URL);
        // The airport code is prefixed to the route part from the arguments, and the "arr" check
        // below runs on this combined string.
        detailUrl = airPort.getCode() + detailUrl;
        // isArrive starts false and is only ever set true here, never reset.
        if (detailUrl.contains("arr")) { isArrive = true; }
    }

    private void createCustomActionBar(LayoutInflater inflater) {
        final ActionBar actionBar = getUBActivity().getSupportActionBar();
        // The activity's one action bar serves all its fragments, so this screen shows it and
        // installs its own custom view in place of any previous one.
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Inflated with no parent, so the root layout params in the XML are not applied.
        View customView = inflater.inflate(R.layout.actionbar_search_detail, null);
        actionBar.setCustomView(customView);

        final EditText editTextSearch = (EditText) customView.findViewById(R.id.editTextSearch);
        starBtn = (LikeButton) customView.findViewById(R.id.star_button);

        Typeface faceBold = Typeface.createFromAsset(getUBActivity().getAssets(), "fonts/noteworthy_bold.otf");
        editTextSearch.setTypeface(faceBold);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first successful response there is no adapter, and typing changes
                // nothing.
                if (mAdapter != null) {
                    // Filtering starts at two characters of untrimmed text, and one character
                    // shows the full or favourite list. Because the search is trimmed afterwards,
                    // two spaces give an empty search, which every non-null code-and-number string
                    // contains.
                    if (editTextSearch.getText().toString().length() > 1) {
                        // Pull-to-refresh stays off while a filter is active and comes back on
                        // once the text drops below two characters.
                        swipeRefreshLayout.setEnabled(false);
                        // Cleared and refilled in place, so the adapter, which was given this list
                        // object, shows the result after notifyDataSetChanged.
                        flightsChangable.clear();
                        for (int i = 0; i < flightsFull.size(); i++) {
                            String search = editTextSearch.getText().toString().trim();
                            if (isFavMode) {
                                if (flightsFull.get(i).isFavorite()) {
                                    // A flight matches if the query appears in "code number", in
                                    // origin/destination or in airline name, ignoring case; null
                                    // fields are skipped. For example, "tk 1" matches code "TK"
                                    // with number "1234". Codes are Latin letters and digits, so
                                    // they are compared by English case rules, where "IR" matches
                                    // "ir" on a Turkish device too.
                                    if (flightsFull.get(i).getAirlineCode() != null && flightsFull.get(i).getFlightNumber() != null && (flightsFull.get(i).getAirlineCode() + " " + flightsFull.get(i).getFlightNumber()).toLowerCase(Locale.ENGLISH).contains(search.toLowerCase(Locale.ENGLISH))) {
                                        flightsChangable.add(flightsFull.get(i));
                                    } else if (flightsFull.get(i).getOriginOrDestination() != null && flightsFull.get(i).getOriginOrDestination().toLowerCase().contains(search.toLowerCase())) {
                                        flightsChangable.add(flightsFull.get(i));
                                    } else if (flightsFull.get(i).getAirline() != null && flightsFull.get(i).getAirline().toLowerCase().contains(search.toLowerCase())) {
                                        flightsChangable.add(flightsFull.get(i));
                                    }
                                }
                            } else {
                                // Outside favourite mode, the same three checks run on every
                                // flight.
                                if (flightsFull.get(i).getAirlineCode() != null && flightsFull.get(i).getFlightNumber() != null && (flightsFull.get(i).getAirlineCode() + " " + flightsFull.get(i).getFlightNumber()).toLowerCase(Locale.ENGLISH).contains(search.toLowerCase(Locale.ENGLISH))) {
                                    flightsChangable.add(flightsFull.get(i));
                                } else if (flightsFull.get(i).getOriginOrDestination() != null && flightsFull.get(i).getOriginOrDestination().toLowerCase().contains(search.toLowerCase())) {
                                    flightsChangable.add(flightsFull.get(i));
                                } else if (flightsFull.get(i).getAirline() != null && flightsFull.get(i).getAirline().toLowerCase().contains(search.toLowerCase())) {
                                    flightsChangable.add(flightsFull.get(i));
                                }
                            }
                        }
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                        flightsChangable.clear();
                        if (isFavMode) {
                            for (int i = 0; i < flightsFull.size(); i++) {
                                if (flightsFull.get(i).isFavorite()) {
                                    flightsChangable.add(flightsFull.get(i));
                                }
                            }
                        } else {
                            flightsChangable.addAll(flightsFull);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } // mAdapter not null
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        starBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                isFavMode = true;
                // Appending two spaces and then cutting them off fires the text watcher twice, so
                // the filter runs again under the new mode; the text ends as it was, with the
                // cursor at its end. With text "a", the first pass filters "a  " by "a", and the
                // second, at one character, shows all favourites.
                editTextSearch.setText(editTextSearch.getText() + "  ");
                editTextSearch.setText(editTextSearch.getText().toString().substring(0, editTextSearch.getText().toString().length() - 2));
                editTextSearch.setSelection(editTextSearch.getText().toString().length());
                // Reads the list the watcher just rebuilt; while flightsChangable is still null,
                // no message appears.
                if (flightsChangable != null && flightsChangable.size() == 0) {
                    Toast.makeText(getUBContext(), getString(R.string.noFav), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                isFavMode = false;
                editTextSearch.setText(editTextSearch.getText() + "  ");
                editTextSearch.setText(editTextSearch.getText().toString().substring(0, editTextSearch.getText().toString().length() - 2));
                editTextSearch.setSelection(editTextSearch.getText().toString().length());
            }
        });
    }

    private void callFlightService() {
        google_progress.setVisibility(View.VISIBLE);
        // Each call, refreshes included, stores a new handler in flightHandler and passes the
        // combined detail URL, the airport code and name, and both route parts.
        Service.getPFlights(flightHandler = new FlightHandler(getUBContext()) {
            @Override
            public void onOperationSuccess(List<Flight> flightList) {
                // A null or empty result leaves the previous lists and adapter as they were and
                // only shows the no-flight view, which a later non-empty result hides again.
                if (flightList != null && flightList.size() > 0) {
                    // Fresh lists and a fresh adapter show every flight, or only favourites in
                    // favourite mode, until the search text changes again.
                    flightsFull = new ArrayList<>();
                    flightsChangable = new ArrayList<>();
                    flightsFull.addAll(flightList);
                    for (int i = 0; i < flightList.size(); i++) {
                        if (!isFavMode || flightList.get(i).isFavorite()) {
                            flightsChangable.add(flightList.get(i));
                        }
                    }
                    linearLayoutNoFlight.setVisibility(View.GONE);
                    // The adapter receives the filtered list and the arrival flag; later searches
                    // change that list.
                    mAdapter = new FlightRecyclerViewAdapter(getUBActivity(), flightsChangable, isArrive);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new FlightRecyclerViewAdapter.MyClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            // Item clicks are only logged.
                            Logger.i("Clicked on Item " + position);
                        }
                    });
                } else {
                    linearLayoutNoFlight.setVisibility(View.VISIBLE);
                    // Fades in the no-flight image each time an empty result arrives.
                    YoYo.with(Techniques.FadeIn).playOn(imageViewNoFlight);
                }
                // Both outcomes stop the pull-to-refresh spinner and hide the progress bar, as the
                // failure path also does.
                swipeRefreshLayout.setRefreshing(false);
                google_progress.setVisibility(View.GONE);
            }

            @Override
            public void onOperationFailure(Throwable t) {
                google_progress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // On failure the lists and adapter stay as they were, so the last fetched flights
                // remain visible.
                Toast.makeText(getUBActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }, getUBContext(), detailUrl, airPort.getCode(), airPort.getRealName(), urlIc, urlType);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            // The banner is paused before the superclass pauses and resumed before it resumes; it
            // is null only if the view was never created.
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        // After the banner is destroyed, this cancels every request pending on the shared static
        // client, not only this screen's, and true lets running requests be interrupted.
        AirClient.client.cancelAllRequests(true);
    }
}
