/*
 * Shows one airport map image, fetched from a fixed URL, in a view that can be zoomed, with the
 * action bar hidden. onCreate sets the layout and configures the action bar, then binds the views,
 * starts the image download and attaches pinch-to-zoom.
 */
package belnevik.ucusbilgileri.screen.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.util.Constants;

public class AirportMapActivity extends AppCompatActivity {

    private ImageView imgViewMap;
    private PhotoViewAttacher mAttacher;
    private TextView textViewLoading;
    private Typeface faceBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_map);
        createCustomActionBar();
        initViews();
    }

    private void initViews() {
        imgViewMap = (ImageView) findViewById(R.id.imgViewMap);
        textViewLoading = (TextView) findViewById(R.id.textViewLoading);
        // Picasso downloads asynchronously, and fit() scales the image to the view's measured
        // size, so the view's layout size decides the bitmap resolution.
        Picasso.with(this).load(Constants.URL_BASE + Constants.URL_PICTURE_HARITA).fit().into(imgViewMap);
        // Adds zoom and pan gestures to the image view.
        mAttacher = new PhotoViewAttacher(imgViewMap);
        faceBold = Typeface.createFromAsset(getAssets(), "fonts/MSansBold.otf");
        textViewLoading.setTypeface(faceBold);
    }

    private void createCustomActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        // The bar is hidden first, so the flags below only take effect if it is shown again.
        actionBar.hide();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

}
