/*
 * Shows airports in a list, one text row per AirPort, in a bold font read from assets. getView
 * reuses recycled rows. A new row is inflated and its holder is stored as the view tag; otherwise
 * the tag is read back. The text is then rebuilt from the airport at that position.
 */
package belnevik.ucusbilgileri.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import belnevik.ucusbilgileri.R;
import belnevik.ucusbilgileri.service.model.AirPort;

public class AirPortListAdapter extends ArrayAdapter<AirPort> {

    private Context context;
    private ArrayList<AirPort> airPorts;
    private Typeface faceBold;
    private ListItemRow itemRow;

    public AirPortListAdapter(Context context, ArrayList<AirPort> airPorts) {

        super(context, R.layout.list_item_airport, airPorts);
        this.airPorts = airPorts;
        this.context = context;
        // The font is read from assets once per adapter and is applied only when a row is first
        // inflated.
        faceBold = Typeface.createFromAsset(this.context.getAssets(), "fonts/noteworthy_bold.otf");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            itemRow = new ListItemRow();
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_airport, null, false);
            itemRow.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            itemRow.textViewName.setTypeface(faceBold);
            convertView.setTag(itemRow);
        }
        else
        {
            itemRow = (ListItemRow)convertView.getTag();
        }

        // For example, shortening "ABC" and name "Example" give "ABC - Example"; the text is set
        // on every call, so a reused row loses the previous airport's text.
        itemRow.textViewName.setText(airPorts.get(position).getShortening() + " - " + airPorts.get(position).getName());

        return convertView;
    }

    private class ListItemRow
    {
        private TextView textViewName;
    }
}
