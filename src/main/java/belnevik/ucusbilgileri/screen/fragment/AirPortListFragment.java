/*
 * Shows a searchable list of airports that arrives in the fragment arguments, and opens
 * AirportSelectionFragment for the airport tapped. It keeps two lists: airPortsFull never changes
 * after loading, and airPortsChangable backs the adapter and is rebuilt in place by the search
 * field in the custom action bar. onCreateView builds the action bar first, then loads the
 * arguments and creates the adapter, then binds the views, then requests a banner ad. The ad
 * view's pause, resume and destroy follow the fragment's lifecycle.
 */
package belnevik.ucusbilgileri.screen.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.adapter.AirPortListAdapter;
import belnevik.ucusbilgileri.screen.activity.AirportMapActivity;
import belnevik.ucusbilgileri.service.model.AirPort;
import belnevik.ucusbilgileri.util.Constants;
import belnevik.ucusbilgileri.util.Logger;
import belnevik.ucusbilgileri.util.SettingsPreferences;

public class AirPortListFragment extends BaseFragment {

    public static final String TAG = "AirPortListFragment";
    private ListView listViewAirPorts;
    private AirPortListAdapter airPortListAdapter;
    /**
     * Unfiltered source for every search; it is filled once in getAllArguments and only read
     * afterwards.
     */
    private ArrayList<AirPort> airPortsFull;
    /**
     * Backing list of the adapter, so list positions index into it; the search clears and refills
     * it rather than replacing it.
     */
    private ArrayList<AirPort> airPortsChangable;
    private TextView linkPrivacyPolicy;
    private ImageButton imgBtnMapFlight;
    private AdView mAdView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG + " - onCreateView");
        View view = inflater.inflate(R.layout.fragment_airport_list, container, false);
        createCustomActionBar(inflater);
        // Must run before initViews, which hands airPortListAdapter to the list view; the adapter
        // would still be null otherwise.
        getAllArguments();
        initViews(view);
        loadBannerAd();
        return view;
    }

    @Override
    public void initViews(View v) {
        final SettingsPreferences sPref = new SettingsPreferences(getUBContext());

        linkPrivacyPolicy = (TextView) v.findViewById(R.id.linkPrivacyPolicy);
        mAdView = (AdView) v.findViewById(R.id.adView);
        listViewAirPorts = (ListView) v.findViewById(R.id.listViewAirPorts);
        listViewAirPorts.setAdapter(airPortListAdapter);
        listViewAirPorts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                AirportSelectionFragment airportSelectionFragment = new AirportSelectionFragment();
                Bundle bndl = new Bundle();
                // pos refers to the filtered list now shown, so it is looked up in
                // airPortsChangable. If a search leaves two airports, pos 1 is the second of
                // those, not the second of airPortsFull.
                bndl.putSerializable(Constants.BUNDLE_AIRPORT_DETAIL, airPortsChangable.get(pos));
                airportSelectionFragment.setArguments(bndl);
                getUBActivity().startFragment(airportSelectionFragment, AirportSelectionFragment.TAG);
            }
        });

        // The link is made visible only while the stored flag is true; this code never hides it.
        if(sPref.getPrivacyPolicyShown()){
            linkPrivacyPolicy.setVisibility(View.VISIBLE);
        }

        linkPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://privacy.example/privacy-policy/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                // Stores false after the browser intent is started, so views built later do not
                // make the link visible here. The view already on screen keeps its current
                // visibility.
                sPref.putPrivacyPolicyShown(false);
            }
        });

    }

    private void loadBannerAd() {
        // Any exception while building or loading the request is caught and logged, so a failed ad
        // never stops the view from being returned.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch(Exception e){
            Logger.e("Ad not loaded");
        }
    }

    /**
     * Both lists get their own copy of the argument collection, so clearing airPortsChangable
     * during a search leaves airPortsFull whole. The arguments must hold a collection under
     * BUNDLE_AIRPORT_LIST, since ArrayList.addAll throws NullPointerException on null.
     */
    private void getAllArguments() {
        airPortsFull = new ArrayList<>();
        airPortsChangable = new ArrayList<>();
        airPortsFull.addAll((Collection) getArguments().getSerializable(Constants.BUNDLE_AIRPORT_LIST));
        airPortsChangable.addAll((Collection) getArguments().getSerializable(Constants.BUNDLE_AIRPORT_LIST));
        // The adapter is built over airPortsChangable, the list that the search filter changes and
        // then reports through notifyDataSetChanged.
        airPortListAdapter = new AirPortListAdapter(getUBActivity(), airPortsChangable);
    }

    /**
     * Replaces the action bar title with a layout holding the search field and the map button, and
     * wires both of them.
     */
    private void createCustomActionBar(LayoutInflater inflater) {
        ActionBar actionBar = getUBActivity().getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Inflated with no parent because the action bar takes it through setCustomView.
        View v = inflater.inflate(R.layout.actionbar_search_airports, null);
        actionBar.setCustomView(v);

        final EditText editTextSearch = (EditText) v.findViewById(R.id.editTextSearch);
        imgBtnMapFlight = (ImageButton) v.findViewById(R.id.imgBtnMapFlight);

        Typeface typeface = Typeface.createFromAsset(getUBActivity().getAssets(), "fonts/noteworthy_bold.otf");
        editTextSearch.setTypeface(typeface);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering starts at two characters. Example: typing "a" keeps the full list, and
                // "an" keeps only the airports whose shortening or name contains "an".
                if (editTextSearch.getText().toString().length() > 1) {
                    // Cleared before each rebuild so that results from the previous keystroke
                    // never remain.
                    airPortsChangable.clear();
                    // Names are lowercased by the device locale, while the shortening test below
                    // uses the English-lowered copy of the same text.
                    String search = editTextSearch.getText().toString().toLowerCase();
                    String englishSearch = editTextSearch.getText().toString().toLowerCase(Locale.ENGLISH);
                    for (int j = 0; j < airPortsFull.size(); j++) {
                        // An airport matches if the lowercase query occurs in its shortening or,
                        // failing that, in its name. The else-if means each airport is added at
                        // most once. Shortenings are Latin letters, so they and the query are
                        // lowercased by English rules, where "IST" matches "ist" on a Turkish
                        // device too.
                        if (airPortsFull.get(j).getShortening().toLowerCase(Locale.ENGLISH).contains(englishSearch)) {
                            airPortsChangable.add(airPortsFull.get(j));
                        } else if (airPortsFull.get(j).getName().toLowerCase().contains(search)) {
                            airPortsChangable.add(airPortsFull.get(j));
                        }
                    }
                    airPortListAdapter.notifyDataSetChanged();
                } else {
                    // With zero or one character, every airport is restored, for example after
                    // deleting the query back to one letter.
                    airPortsChangable.clear();
                    airPortsChangable.addAll(airPortsFull);
                    airPortListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imgBtnMapFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map screen with no extras attached.
                Intent intent = new Intent(getUBContext(), AirportMapActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        // Null check covers lifecycle calls that come before initViews has assigned the ad view.
        if (mAdView != null) {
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
    }
}
