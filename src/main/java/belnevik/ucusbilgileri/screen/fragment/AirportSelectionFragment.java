/*
 * Shows one airport passed in the arguments, with four buttons that each open
 * AirPortDetailFragment using its own route URL constant and pair of route codes, a header icon
 * that opens the airport's coordinates in a maps app, and a card of status lines. onCreateView
 * reads the airport first, because the action bar, the views and both service calls depend on it.
 * It then starts two asynchronous Service requests: one fills latitude and longitude and reveals
 * the map icon, the other fills the status card. Every click goes through onClick, which plays a
 * short animation and only acts by view id once that animation ends.
 */
package belnevik.ucusbilgileri.screen.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hotchemi.android.rate.AppRate;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.responsehandler.AirPortLocationHandler;
import belnevik.ucusbilgileri.responsehandler.PatSahaDurumuHandler;
import belnevik.ucusbilgileri.service.Service;
import belnevik.ucusbilgileri.service.model.AirPort;
import belnevik.ucusbilgileri.service.model.Location;
import belnevik.ucusbilgileri.service.model.PatSahaDurumu;
import belnevik.ucusbilgileri.util.Constants;
import belnevik.ucusbilgileri.util.Logger;

public class AirportSelectionFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "AirportSelectionFragment";
    private Button buttonDomesticInCome, buttonDomesticOutCome, buttonInternationalInCome, buttonInternationalOutCome;
    private TextView textViewAlphabet, textViewDateTime;
    private AirPort airPort;
    private ImageView imageViewCustombarAirLand, imgHomeAd;
    private CardView cardViewSpecs;
    private LinearLayout lLayoutSpecs;
    private Typeface faceBold, faceRegular;
    /**
     * Kept as strings because they are placed straight into a geo URI. They stay "0" until
     * coordinates arrive, and the icon that uses them stays hidden until then.
     */
    private String latitude = "0", longitude = "0";
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airport_selection, container, false);
        // Must come first: createCustomActionBar and initViews both read airPort.
        getExtras();
        createCustomActionBar(inflater);
        initViews(view);
        // Has to run after createCustomActionBar, because it changes the visibility of the action
        // bar icon created there.
        getLocation();
        getHavaDurumBilgi();
        loadBannerAd();

        // The rating library decides from its own stored conditions whether to show the dialog
        // this time.
        AppRate.showRateDialogIfMeetsConditions(getUBActivity());

        return view;
    }

    @Override
    public void initViews(View v) {

        // Kept in fields because the asynchronous status callback uses them after initViews has
        // returned.
        faceBold = Typeface.createFromAsset(getUBContext().getAssets(), "fonts/MSansBold.otf");
        faceRegular = Typeface.createFromAsset(getUBContext().getAssets(), "fonts/MSansBook.otf");

        mAdView = (AdView) v.findViewById(R.id.adView);
        textViewAlphabet = (TextView) v.findViewById(R.id.textViewAlphabet);
        buttonDomesticInCome = (Button) v.findViewById(R.id.buttonDomesticInCome);
        buttonDomesticOutCome = (Button) v.findViewById(R.id.buttonDomesticOutCome);
        buttonInternationalInCome = (Button) v.findViewById(R.id.buttonInternationalInCome);
        buttonInternationalOutCome = (Button) v.findViewById(R.id.buttonInternationalOutCome);
        cardViewSpecs = (CardView) v.findViewById(R.id.cardViewSpecs);
        lLayoutSpecs = (LinearLayout) v.findViewById(R.id.lLayoutSpecs);
        textViewDateTime = (TextView) v.findViewById(R.id.textViewDateTime);
        imgHomeAd = (ImageView) v.findViewById(R.id.imgHomeAd);

        setTypeFace();
        setListeners();

        // Compared ignoring case, so "adb" and "ADB" both reveal the image.
        if(airPort.getShortening().equalsIgnoreCase("ADB")) {
            imgHomeAd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If no activity can handle the store URL, the exception is swallowed and the click has no
     * effect.
     */
    private void openGooglePlay(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
        }
    }

    private void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e){
            Logger.e("Ad not loaded");
        }
    }

    private void getExtras() {
        // Expects an AirPort stored under BUNDLE_AIRPORT_DETAIL, as AirPortListFragment puts it.
        airPort = (AirPort) getArguments().getSerializable(Constants.BUNDLE_AIRPORT_DETAIL);
    }

    private void setTypeFace() {
        Typeface typeFace = Typeface.createFromAsset(getUBActivity().getAssets(), "fonts/aircraft.ttf");
        textViewAlphabet.setTypeface(typeFace);
    }

    private void setListeners() {
        buttonDomesticInCome.setOnClickListener(this);
        buttonDomesticOutCome.setOnClickListener(this);
        buttonInternationalInCome.setOnClickListener(this);
        buttonInternationalOutCome.setOnClickListener(this);
        imgHomeAd.setOnClickListener(this);
    }

    private void createCustomActionBar(LayoutInflater inflater) {
        ActionBar actionBar = getUBActivity().getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        View v = inflater.inflate(R.layout.custom_actionbar_normal, null);
        actionBar.setCustomView(v);

        Typeface typeface = Typeface.createFromAsset(getUBActivity().getAssets(), "fonts/noteworthy_bold.otf");
        imageViewCustombarAirLand = (ImageView) v.findViewById(R.id.imageViewCustombarAirLand);
        TextView textViewCustombarName = (TextView) v.findViewById(R.id.textViewCustombarName);
        textViewCustombarName.setTypeface(typeface);
        textViewCustombarName.setText(airPort.getName());
        imageViewCustombarAirLand.setOnClickListener(this);
        // Hidden until getLocation has coordinates, so the geo intent is never built from the "0"
        // defaults.
        imageViewCustombarAirLand.setVisibility(View.GONE);
    }

    private void getLocation() {
        // For the Sabiha code the coordinates come from constants and no request is made; the
        // early return skips the service call.
        if(airPort.getCode().equalsIgnoreCase(Constants.AIRPORT_CODE_SABIHA)){
            latitude = Constants.AIRPORT_LATITUDE_SABIHA;
            longitude = Constants.AIRPORT_LONGITUDE_SABIHA;
            imageViewCustombarAirLand.setVisibility(View.VISIBLE);
            return;
        }

        // On success with a non-null location, the coordinates are stored and the icon is shown. A
        // null location or a failure leaves the icon hidden and the defaults in place.
        Service.getAirportLocation(new AirPortLocationHandler() {
            @Override
            public void onOperationSuccess(Location location) {
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    imageViewCustombarAirLand.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOperationFailure(Throwable e) {

            }
        }, airPort.getCode());
    }

    private void getHavaDurumBilgi() {
        // Drops the last two characters of the name and appends "H". Example: a name "ABCDE" gives
        // "ABC" + "H" = "ABCH". The name must have at least two characters or substring throws.
        String havaAlanAdi = airPort.getName().substring(0, airPort.getName().length() - 2) + "H";
        Service.getPatSahaDurumu(new PatSahaDurumuHandler(havaAlanAdi) {
            @Override
            public void onOperationSuccess(PatSahaDurumu patSahaDurumu) {
                if (patSahaDurumu != null) {
                    // The date line is filled only when both the date and the time are present,
                    // but the card is shown either way.
                    if(patSahaDurumu.getRaporTarih() != null && patSahaDurumu.getRaporSaat() != null) {
                        textViewDateTime.setTypeface(faceBold);
                        textViewDateTime.setText(patSahaDurumu.getRaporTarih() + " - " + patSahaDurumu.getRaporSaat());
                    }
                    cardViewSpecs.setVisibility(View.VISIBLE);

                    // Each parameter adds a text row followed by a divider under it. Rows are
                    // appended to whatever lLayoutSpecs already holds.
                    for (int i = 0; i < patSahaDurumu.getDurumParametreleri().size(); i++) {
                        View v = new View(getContext());
                        // Divider height, and the 10-unit margins below, are in pixels because
                        // LayoutParams values are raw pixels.
                        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        viewParams.topMargin = 10;
                        viewParams.bottomMargin = 10;
                        v.setLayoutParams(viewParams);
                        v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                        TextView textView = new TextView(getContext());
                        textView.setTypeface(faceRegular);
                        // TextView.setTextSize(float) treats 14 as scaled pixels (sp).
                        textView.setTextSize(14);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                        textView.setText(patSahaDurumu.getDurumParametreleri().get(i));
                        lLayoutSpecs.addView(textView);
                        lLayoutSpecs.addView(v);
                    }
                }
            }

            @Override
            public void onOperationFailure(Throwable e) {
                Logger.i("onOperationFailure");
            }
        });
    }

    /**
     * Bundles the route URL, both route codes and the airport, then asks the hosting activity to
     * show the detail fragment.
     */
    private void openDetailFragment(String routeUrl, String iciDisi, String gidisGeldis){
        AirPortDetailFragment airportDetailFragment = new AirPortDetailFragment();
        Bundle bndl = new Bundle();
        bndl.putString(Constants.BUNDLE_ROUTE_IC, iciDisi);
        bndl.putString(Constants.BUNDLE_ROUTE_TYPE, gidisGeldis);
        bndl.putString(Constants.BUNDLE_ROUTE_URL, routeUrl);
        bndl.putSerializable(Constants.BUNDLE_AIRPORT_DETAIL, airPort);
        airportDetailFragment.setArguments(bndl);
        getUBActivity().startFragment(airportDetailFragment, AirPortDetailFragment.TAG);
    }

    @Override
    public void onClick(final View view) {
        // Captured as final because the animation listener reads it later, after onClick has
        // returned.
        final int id = view.getId();
        Animation animation = AnimationUtils.loadAnimation(getUBActivity(), R.anim.image_click);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each button passes its own route URL, with "1"/"2" as the first code and "1"/"2"
                // as the second. For example, buttonInternationalOutCome sends "2", "2".
                if(id == R.id.buttonDomesticInCome) {
                    openDetailFragment(Constants.URL_TXT_DOM_ARR, "1", "1");
                } else if(id == R.id.buttonDomesticOutCome) {
                    openDetailFragment(Constants.URL_TXT_DOM_DEP, "1", "2");
                } else if(id == R.id.buttonInternationalInCome) {
                    openDetailFragment(Constants.URL_TXT_INT_ARR, "2", "1");
                } else if(id == R.id.buttonInternationalOutCome) {
                    openDetailFragment(Constants.URL_TXT_INT_DEP, "2", "2");
                } else if(id == R.id.imageViewCustombarAirLand) {
                    try {
                        // Example: latitude "40.5" and longitude "30.2" give "geo:40.5,30.2".
                        Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Restricted to the maps package; resolveActivity returns null when that
                        // app can't handle the intent, and a toast is shown instead.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(mapIntent);
                        } else {
                            Toast.makeText(getUBActivity(), R.string.error_maps, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getUBActivity(), R.string.error_maps, Toast.LENGTH_SHORT).show();
                    }
                } else if(id == R.id.imgHomeAd) {
                    openGooglePlay(Constants.PACKAGE_NAME_IZU);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The actions above run in onAnimationEnd, so nothing happens until this animation
        // finishes.
        view.startAnimation(animation);
    }

    @Override
    public void onPause() {
        // The ad view is paused before the superclass call and resumed before it; the null check
        // covers calls that come before initViews.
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
