/*
 * Shows a splash screen whose app name shimmers while a paper plane image flies up and to the
 * right of that name after a 400 ms delay. When the 1500 ms flight ends, the fragment checks
 * connectivity and requests the airport list. A successful reply is reordered, annotated with
 * short codes and shortened names, then handed to an AirPortListFragment that replaces this one.
 * The isFinished flag, set in onDestroy, is the shared state that stops the delayed animation, the
 * request and any late reply from acting once the fragment is gone.
 */
package belnevik.ucusbilgileri.screen.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.responsehandler.AirPortListHandler;
import belnevik.ucusbilgileri.service.Service;
import belnevik.ucusbilgileri.service.model.AirPort;
import belnevik.ucusbilgileri.util.AirClient;
import belnevik.ucusbilgileri.util.CommonFunctions;
import belnevik.ucusbilgileri.util.Constants;
import belnevik.ucusbilgileri.util.Logger;

public class SplashFragment extends BaseFragment {

    /**
     * Prefix for this fragment's log messages.
     */
    public final static String TAG = "SplashFragment";
    private ShimmerTextView textViewAppName;
    private Shimmer shimmer;
    private ImageView imageViewPaperPlane;
    private AirPortListHandler airPortListHandler;
    /**
     * Preferred airport names read from resources in initViews; their order becomes the order at
     * the top of the shown list.
     */
    private String[] firstly_airports;
    /**
     * Set in onDestroy so that, once the fragment is gone, the delayed fly animation does not
     * start, its end sends no request and a late airport list reply is dropped.
     */
    private boolean isFinished = false;

    /**
     * initViews must run before initShimAnimation and initFlyAnimation because both use the view
     * fields it assigns; the network request is started later, from the end of the fly animation.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG + " - onCreateView");
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        createCustomActionBar();
        initViews(view);
        callAirPortService();
        initShimAnimation();
        initFlyAnimation();

        return view;
    }

    @Override
    public void initViews(View view) {
        textViewAppName = (ShimmerTextView) view.findViewById(R.id.textViewAppName);
        imageViewPaperPlane = (ImageView) view.findViewById(R.id.imageViewPaperPlane);
        firstly_airports = getUBActivity().getResources().getStringArray(R.array.firstly_airports);
        setTypeFace();
    }

    /**
     * Sends the airport list request only when a connection is found, otherwise shows the
     * noIConnection toast and nothing further happens.
     */
    private void callService() {
        if (CommonFunctions.checkInternetConnection(getUBActivity())) {
            airPortListHandler = new AirPortListHandler() {
                @Override
                public void onOperationSuccess(ArrayList<AirPort> response) {
                    if (isFinished) {
                        return;
                    }
                    // A null response shows the error toast; a non-null one is dropped without a
                    // message if the activity is already finishing.
                    if (response != null) {
                        if (!getUBActivity().isFinishing()) {


                            AirPortListFragment fragment = new AirPortListFragment();
                            final String[] airports = getResources().getStringArray(R.array.airports);
                            final String[] shortening = getResources().getStringArray(R.array.shortening);
                            Bundle bundle = new Bundle();


                            // Move the preferred airports to the top of the list, in their configured order
                            ArrayList<AirPort> tempList = new ArrayList<>();
                            // For each preferred name, the first case-insensitive match is copied
                            // into tempList and removed from response; break stops the scan right
                            // after removal so the shifted indices are never read. Example:
                            // preferred [A, B] and response [C, B, A] give tempList [A, B] and
                            // response [C]; names with no match are skipped.
                            for (int i = 0; i < firstly_airports.length; i++) {
                                for (int j = 0; j < response.size(); j++) {
                                    if (response.get(j).getName().equalsIgnoreCase(firstly_airports[i])) {

                                        tempList.add(new AirPort(response.get(j).getName(),
                                                response.get(j).getCode(),
                                                "",
                                                response.get(j).getRealName()));
                                        response.remove(j);
                                        break;
                                    }
                                }
                            }

                            // Inserting at index i keeps tempList's order, so [A, B] and [C]
                            // become [A, B, C].
                            for (int i = 0; i < tempList.size(); i++) {
                                response.add(i, tempList.get(i));
                            }

                            for (int i = 0; i < response.size(); i++) {
                                // The exact, case-sensitive full name is looked up in the airports
                                // array, and the same index is read from the parallel shortening
                                // array; a name not found gets "...". This runs before the name is
                                // shortened below, so the lookup sees the full name.
                                int index = Arrays.asList(airports).indexOf(response.get(i).getName());
                                String shorteningValue = "...";
                                if (index != -1) {
                                    shorteningValue = shortening[index];
                                }
                                response.get(i).setShortening(shorteningValue);
                                String name = response.get(i).getName();
                                // With a Turkish default locale "X Havalimanı" becomes "X H.",
                                // otherwise "X A."; names without that word are left unchanged.
                                String shortenedName = Locale.getDefault().getLanguage().equals("tr")
                                        ? name.replace("Havaliman\u0131", "H.")
                                        : name.replace("Havaliman\u0131", "A.");
                                response.get(i).setName(shortenedName);
                            }

                            // The reordered and renamed list is passed as a Serializable argument,
                            // and the shimmer is stopped before the fragment is swapped out.
                            bundle.putSerializable(Constants.BUNDLE_AIRPORT_LIST, response);
                            fragment.setArguments(bundle);
                            shimmer.cancel();
                            getUBActivity().startFragmentWithoutBackStack(fragment);
                        }
                    } else {
                        Toast.makeText(getUBActivity(), R.string.error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onOperationFailure(Throwable t) {
                    if (isFinished) {
                        return;
                    }
                    Toast.makeText(getUBActivity(), R.string.error, Toast.LENGTH_LONG).show();
                }
            };
            Service.getAirports(airPortListHandler);


        } else {
            Toast.makeText(getUBActivity(), R.string.noIConnection, Toast.LENGTH_LONG).show();
        }
    }

    private void callAirPortService() {
    }

    /**
     * After 400 ms, moves the plane to 60 dp right of the app name's x and 60 dp above its y, with
     * both axes animating together over 1500 ms. For example, on a 2.0 density screen, 60 dp
     * becomes 120 px.
     */
    private void initFlyAnimation() {
        try {
            int DELAY_TIME = 400;
            imageViewPaperPlane.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the fragment is finished or the activity is finishing, the plane is not
                    // animated and, since callService runs only from this animation's end, no
                    // request is sent.
                    if (!isFinished && !getUBActivity().isFinishing()) {
                        int outXCord = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                        int outYCord = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageViewPaperPlane, "x", textViewAppName.getX() + outXCord);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageViewPaperPlane, "y", textViewAppName.getY() - outYCord);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(1500);
                        animatorSet.playTogether(animatorX, animatorY);
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The plane is made visible only as it starts to move.
                                imageViewPaperPlane.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The airport request starts only after the 1500 ms flight ends,
                                // and only if the fragment is still there.
                                if (!isFinished) {
                                    callService();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animatorSet.start();
                    }
                }
            }, DELAY_TIME);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sweeps a shimmer across the app name every 1200 ms until it is cancelled on a successful
     * reply or in onDestroy.
     */
    private void initShimAnimation() {
        shimmer = new Shimmer();
        shimmer.setDuration(1200);
        shimmer.start(textViewAppName);
    }

    /**
     * Loads the bold font from the app's assets each time the views are created.
     */
    private void setTypeFace() {
        Typeface myFont = Typeface.createFromAsset(getUBActivity().getAssets(), "fonts/noteworthy_bold.otf");
        textViewAppName.setTypeface(myFont);
    }

    /**
     * Hides the support action bar for the splash; the display flags are set on it while it stays
     * hidden.
     */
    private void createCustomActionBar() {
        ActionBar actionBar = getUBActivity().getSupportActionBar();
        actionBar.hide();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * The null check on shimmer covers destruction before onCreateView has run. cancelAllRequests
     * acts on the shared static client, so it cancels every pending request on that client, not
     * only this fragment's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isFinished = true;
        if (shimmer != null) {
            shimmer.cancel();
        }
        AirClient.client.cancelAllRequests(true);
    }
}
