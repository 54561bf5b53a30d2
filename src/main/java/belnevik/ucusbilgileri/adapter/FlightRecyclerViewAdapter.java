/*
 * Binds a list of Flight objects to RecyclerView rows showing the airline logo, flight number,
 * airline, origin or destination, date, remarks, belt, scheduled and estimated times and a
 * favorite star. The isArrive flag given at construction chooses arrival or departure wording for
 * every row. Row clicks go through each holder to one static MyClickListener, and star toggles
 * write the favorite flag back to the Flight and to SettingsPreferences. addItem and deleteItem
 * change the dataset list in place and notify the RecyclerView of the single changed index.
 */
package belnevik.ucusbilgileri.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.service.model.Flight;
import belnevik.ucusbilgileri.util.FLIGHTCOLOR;
import belnevik.ucusbilgileri.util.Logger;
import belnevik.ucusbilgileri.util.SettingsPreferences;

public class FlightRecyclerViewAdapter extends RecyclerView.Adapter<FlightRecyclerViewAdapter.DataObjectHolder> {

    /**
     * Static, so one listener is shared by every instance of this adapter; a later
     * setOnItemClickListener call on any instance replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    private ArrayList<Flight> mDataset;
    private Typeface faceBold, faceRegular;
    private Context context;
    private boolean isArrive;
    private SettingsPreferences settingsPreferences;

    /**
     * The dataset list is kept by reference, so addItem and deleteItem change the caller's list
     * too; both fonts are read from assets once here.
     */
    public FlightRecyclerViewAdapter(Context context, ArrayList<Flight> dataset, boolean isArrive) {

        this.context = context;
        this.isArrive = isArrive;
        this.mDataset = dataset;
        faceBold = Typeface.createFromAsset(context.getAssets(), "fonts/MSansBold.otf");
        faceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MSansBook.otf");
        settingsPreferences = new SettingsPreferences(context);
    }

    /**
     * Looks up every row view once when the row is inflated, so binding only sets values.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView imageViewCompany;
        TextView textViewFlightNumber;
        TextView textViewAirlineName;
        TextView textViewOriginOrDestinationLabel;
        TextView textViewOriginOrDestinationPath;
        TextView textViewDate;
        TextView textViewRemarks;
        TextView textViewBelt;
        TextView textViewEstimated;
        TextView textViewScheduled;
        LikeButton starButton;
        LinearLayout baseLinearLayout;

        public DataObjectHolder(View itemView) {
            super(itemView);

            imageViewCompany = (ImageView) itemView.findViewById(R.id.imageViewCompany);
            textViewFlightNumber = (TextView) itemView.findViewById(R.id.textViewFlightNumber);
            textViewAirlineName = (TextView) itemView.findViewById(R.id.textViewAirlineName);
            textViewOriginOrDestinationLabel = (TextView) itemView.findViewById(R.id.textViewOriginOrDestinationLabel);
            textViewOriginOrDestinationPath = (TextView) itemView.findViewById(R.id.textViewOriginOrDestinationPath);
            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);
            textViewRemarks = (TextView) itemView.findViewById(R.id.textViewRemarks);
            textViewBelt = (TextView) itemView.findViewById(R.id.textViewBelt);
            textViewEstimated = (TextView) itemView.findViewById(R.id.textViewEstimated);
            textViewScheduled = (TextView) itemView.findViewById(R.id.textViewScheduled);
            starButton = (LikeButton) itemView.findViewById(R.id.star_button);
            baseLinearLayout = (LinearLayout) itemView.findViewById(R.id.baseLinearLayout);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position in the adapter at click time,
            // not the position it was bound with.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        FlightRecyclerViewAdapter.myClickListener = myClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView add the row itself
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_flight, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

            // An empty URL skips the load and clears a recycled holder's logo; the logo is drawn
            // turned 90 degrees.
            if (!"".equals(mDataset.get(position).getImageURL())) {

                Picasso.with(context)
                        .load(mDataset.get(position).getImageURL())
                        .rotate(90f)
                        .into(holder.imageViewCompany);

                Logger.d(mDataset.get(position).getImageURL());

            } else {
                Picasso.with(context).cancelRequest(holder.imageViewCompany);
                holder.imageViewCompany.setImageDrawable(null);
            }

            // Orange is the default: it stays when remarks exist but the flight color is neither
            // GREEN nor RED.
            holder.textViewRemarks.setBackgroundColor(ContextCompat.getColor(context, R.color.colorOrange));

            if (mDataset.get(position).getRemarks() != null && mDataset.get(position).getRemarks().length() > 0) {

                if (mDataset.get(position).getFlightcolor().equals(FLIGHTCOLOR.GREEN))
                    holder.textViewRemarks.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
                else if (mDataset.get(position).getFlightcolor().equals(FLIGHTCOLOR.RED))
                    holder.textViewRemarks.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));

            } else {

                // No remarks, either null or empty, turns the background white.
                holder.textViewRemarks.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

            }

        // For example, airline code "XY" and number "123" give "XY 123".
        holder.textViewFlightNumber.setText(mDataset.get(position).getAirlineCode() + " " + mDataset.get(position).getFlightNumber());
        holder.textViewAirlineName.setText(mDataset.get(position).getAirline());

        String labelOriginOrDestination;
        String labelFly;

        if (isArrive)
        {
            // isArrive selects the origin and flydown strings, and otherwise destination and
            // flyup; labelFly is later joined into both time lines.
            labelOriginOrDestination = context.getResources().getString(R.string.origin);
            labelFly = context.getResources().getString(R.string.flydown);
        }
        else
        {
            labelOriginOrDestination = context.getResources().getString(R.string.destination);
            labelFly = context.getResources().getString(R.string.flyup);
        }

        // The label shows only when there is an origin or destination; the path text below is
        // always set, even when empty. Empty values clear what a recycled holder still shows.
        if (mDataset.get(position).getOriginOrDestination().length() > 0)
            holder.textViewOriginOrDestinationLabel.setText(labelOriginOrDestination);
        else
            holder.textViewOriginOrDestinationLabel.setText("");

        holder.textViewOriginOrDestinationPath.setText(mDataset.get(position).getOriginOrDestination());
        holder.textViewDate.setText(mDataset.get(position).getDate());
        holder.textViewRemarks.setText(mDataset.get(position).getRemarks());

        // The baggage icon is drawn only when a belt is given; the else branch removes it so a
        // recycled row does not keep a previous flight's icon.
        if (mDataset.get(position).getBelt().length() > 0) {
            holder.textViewBelt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baggage, 0, 0, 0);
            // A leading space keeps the belt text off the icon.
            holder.textViewBelt.setText(" " + mDataset.get(position).getBelt());
        } else {
            holder.textViewBelt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.textViewBelt.setText("");
        }

        // The time line is the scheduled string, labelFly and the time joined with no separator
        // added here; an empty time clears the line.
        if (mDataset.get(position).getSchTime().length() > 0)
            holder.textViewScheduled.setText(context.getString(R.string.scheduled) + labelFly + mDataset.get(position).getSchTime());
        else
            holder.textViewScheduled.setText("");

        if (mDataset.get(position).getEstTime().length() > 0)
            holder.textViewEstimated.setText(context.getString(R.string.estimated) + labelFly + mDataset.get(position).getEstTime());
        else
            holder.textViewEstimated.setText("");

        // The star is set from the flight's own favorite flag on every bind, since holders are
        // reused across positions.
        holder.starButton.setLiked(mDataset.get(position).isFavorite());

        // Fonts are applied on every bind, reusing the two Typeface objects from the constructor.
        holder.textViewFlightNumber.setTypeface(faceBold);
        holder.textViewAirlineName.setTypeface(faceRegular);
        holder.textViewOriginOrDestinationLabel.setTypeface(faceRegular);
        holder.textViewOriginOrDestinationPath.setTypeface(faceBold);
        holder.textViewDate.setTypeface(faceBold);
        holder.textViewRemarks.setTypeface(faceRegular);
        holder.textViewBelt.setTypeface(faceRegular);
        holder.textViewScheduled.setTypeface(faceRegular);
        holder.textViewEstimated.setTypeface(faceRegular);

        // A fresh listener replaces the one from the holder's previous bind; it captures the
        // position passed to this bind and updates that list element.
        holder.starButton.setOnLikeListener(new
          OnLikeListener() {
              @Override
              public void liked(LikeButton likeButton) {

                  mDataset.get(position).setFavorite(true);
                  // Favorites are stored by flight number alone, without the airline code.
                  settingsPreferences.putFavoriteFlight(mDataset.get(position).getFlightNumber());
              }

              @Override
              public void unLiked(LikeButton likeButton) {

                  mDataset.get(position).setFavorite(false);
                  settingsPreferences.removeFavoriteFlight(mDataset.get(position).getFlightNumber());
              }
          });

    }

    /**
     * index must lie between 0 and the list size; ArrayList.add throws otherwise, before any
     * notification.
     */
    public void addItem(Flight flight, int index) {
        mDataset.add(index, flight);
        notifyItemInserted(index);
    }

    /**
     * Removes by index, not by Flight; an index outside the list throws before notifying.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Receives the adapter position at click time and the clicked row view.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
