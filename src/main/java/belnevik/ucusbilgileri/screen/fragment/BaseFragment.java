/*
 * Abstract base for screens that AirActivity hosts: each subclass builds its views in initViews
 * and reaches the hosting activity or its context through the two getters.
 */
package belnevik.ucusbilgileri.screen.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import belnevik.ucusbilgileri.screen.activity.AirActivity;

/**
 * A screen hosted by AirActivity in R.id.fragment_container.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void initViews(View view);

    public AirActivity getUBActivity() {
        return (AirActivity) getActivity();
    }

    public Context getUBContext() {
        return getActivity();
    }
}
