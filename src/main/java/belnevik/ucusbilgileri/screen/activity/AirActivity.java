/*
 * Hosts the app's single fragment container and the services its screens share. On creation it
 * starts crash reporting and opens the key-value store. When the stored data version is behind the
 * constant, it reloads airline code-to-name pairs from resources. On a first start it shows the
 * splash screen without a back-stack entry. Fragments then move between screens through the start
 * and remove methods, and call the interstitial methods to show an ad and queue the next one.
 */
package belnevik.ucusbilgileri.screen.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pririvia.androidkeyvaluestore.KVStore;
import com.pririvia.androidkeyvaluestore.core.KVManger;

import hotchemi.android.rate.AppRate;

import io.fabric.sdk.android.Fabric;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.screen.fragment.BaseFragment;
import belnevik.ucusbilgileri.screen.fragment.SplashFragment;
import belnevik.ucusbilgileri.util.Constants;
import belnevik.ucusbilgileri.util.Logger;
import belnevik.ucusbilgileri.util.SettingsPreferences;

public class AirActivity extends AppCompatActivity {

    private SettingsPreferences sPref;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_air);
        sPref = new SettingsPreferences(this);
        KVStore.init(this, Constants.DB_NAME);
        // The store is seeded once per data version: with a stored version of 1 and a constant of
        // 2, the airline table is rewritten and 2 is saved, so later launches skip this.
        if (sPref.getDBVersion() < Constants.DB_VERSION) {
            updateDatabase();
        }
        // A recreated activity, as after a rotation, keeps the screens its fragment manager restores.
        if (savedInstanceState == null) {
            startFragmentWithoutBackStack(new SplashFragment());
        }
        // Runs on every creation, recreation included, so each activity instance builds its own
        // interstitial and starts loading one.
        initInterstitialAd();
        monitorAppRate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry before the superclass writes its state, so the saved bundle always
        // holds at least one entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    private void monitorAppRate() {
        // Prompts for a rating after 3 launches, with no minimum number of days installed;
        // choosing later waits 2 days before asking again.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();
    }

    private void updateDatabase() {
        String[] codes = getResources().getStringArray(R.array.airline_code);
        String[] names = getResources().getStringArray(R.array.airline_name);
        KVManger kvManger = KVStore.getInstance();
        // Pairs the two arrays by index over the code array's length; insertOrUpdate overwrites
        // existing codes, so a rerun after a version bump leaves one entry per code.
        for (int i = 0; i < codes.length; i++) {
            kvManger.insertOrUpdate(codes[i], names[i]);
        }
        // Saved only after every pair is written, so an exception midway keeps the old version and
        // the seeding runs again on the next launch.
        sPref.putDBVersion(Constants.DB_VERSION);
    }

    private BaseFragment getActiveFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public void removeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(getActiveFragment());
        transaction.commitAllowingStateLoss();
        // The fragment is removed even if state was already saved, and the pop then reverses the
        // last back-stack entry, if any, asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    public void startFragment(BaseFragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The tagged entry lets Back reverse this replace and bring back the previous screen.
        transaction.addToBackStack(tag);
        // Commits even after state has been saved, at the cost of the change being lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void startFragmentWithoutBackStack(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // With no back-stack entry, Back cannot return to the replaced screen, as with the splash
        // screen started in onCreate.
        transaction.commitAllowingStateLoss();
    }

    ///INTERSTITIAL ADS CALLED
    private void initInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constants.INTERSTITIAL_AD_UNIT_ID);
        } catch (Exception ignored) {
            // A failed construction is only logged, and the load request below still runs.
            Logger.i("InterstitialAd not initialized");
        }
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception ignored) {
            Logger.i("InterstitialAd not loaded");
        }
        // Each call installs a new listener in place of the previous one; it only logs when an ad
        // finishes loading.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.i("InterstitialAd Adlistener - onAdLoaded");
            }
        });
    }

    public void openAdIfLoaded() {
        // Shows an ad only once it has finished loading; otherwise it only logs and the caller
        // carries on unchanged.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Logger.i("InterstitialAd not loaded or null");
        }
    }

}
