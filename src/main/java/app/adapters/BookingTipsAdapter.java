/*
 * Feeds a ListView with booking tips held as plain strings: any string containing the "#HEADING#"
 * marker is drawn as a heading, and every other string is drawn as a bullet point. getView
 * inflates a row only when no recycled row is passed in. It stores the row's three views in a
 * ViewHolder set as the view's tag and reads them back from that tag when the row is reused.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;

public class BookingTipsAdapter extends BaseAdapter {
    public ArrayList<String> items;
    public static LayoutInflater inflater;
    public Context context;

    public BookingTipsAdapter(Context context, ArrayList<String> items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View vi = convertView;
        ViewHolder holder;

        // Both branches below set the visibility of all three cached views, so a recycled row
        // never keeps the layout of the tip it showed before.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_booking_tips_rail, null);

            holder = new ViewHolder();

            holder.separator = (LinearLayout) vi.findViewById(R.id.sep_ll);
            holder.heading = (TextView) vi.findViewById(R.id.heading);
            holder.points = (TextView) vi.findViewById(R.id.points);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        if (items.size() > 0) {
            if(items.get(i).contains("#HEADING#")){
                holder.heading.setVisibility(View.VISIBLE);
                holder.points.setVisibility(View.GONE);
                // A separator is drawn above every heading except one in the first row, so a list
                // that starts with a heading has no line at its top.
                if(i==0){
                    holder.separator.setVisibility(View.GONE);
                }else {
                    holder.separator.setVisibility(View.VISIBLE);
                }

                // The marker is removed wherever it appears and the rest is trimmed, for example
                // "#HEADING# General " becomes "General".
                holder.heading.setText(items.get(i).replace("#HEADING#","").trim());
            }else {
                holder.separator.setVisibility(View.GONE);
                holder.heading.setVisibility(View.GONE);
                holder.points.setVisibility(View.VISIBLE);
                holder.points.setText(items.get(i).trim());
            }
        }

        return vi;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from items by position inside getView; no item object or id is exposed
        // through these two methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public LinearLayout separator;
        public TextView heading, points;

    }
}
