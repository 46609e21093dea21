/*
 * Shows a train's coach order in a ListView, one row per position, pairing coaches.get(i) with
 * coachNumbers.get(i). getView inflates a row when none is recycled and caches its views in a
 * ViewHolder tag. It numbers each row from 1 and picks a start, middle or end coach background
 * from the row's position. Both lists are read by the same index while only coaches sets the
 * count, so coachNumbers must be at least as long as coaches.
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

public class CoachLocationAdapter extends BaseAdapter {
    public ArrayList<String> coaches;
    public ArrayList<String> coachNumbers;
    public static LayoutInflater inflater;
    public Context context;

    public CoachLocationAdapter(Context context, ArrayList<String> coaches, ArrayList<String> coachNumbers) {

        this.context = context;
        this.coaches = coaches;
        this.coachNumbers = coachNumbers;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_coach_location_rail, null);

            holder = new ViewHolder();

            holder.coachLabel = (TextView) vi.findViewById(R.id.coach);
            holder.position = (TextView) vi.findViewById(R.id.pos);
            holder.coachName = (TextView) vi.findViewById(R.id.coach_name);
            holder.coachLayout = (LinearLayout) vi.findViewById(R.id.coach_layout);
            holder.joinerLayout = (LinearLayout) vi.findViewById(R.id.joiner);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();

        }
        if (coaches.size() > 0) {
            // The position is shown one-based, so i = 0 displays "1. ".
            holder.position.setText("" + (i + 1) + ". ");
            holder.coachLabel.setText(coachNumbers.get(i));
            holder.coachName.setText(coaches.get(i));
            // The first row gets the start shape and the last row the end shape. With a single
            // coach, i is 0 and also size - 1, but the first test wins, so only the start shape is
            // used.
            if (i == 0) {
                holder.coachLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_coach_start));
                // The joiner is set to GONE in every branch, so a recycled row never shows it.
                holder.joinerLayout.setVisibility(View.GONE);
            } else if (i == coaches.size() - 1) {
                holder.coachLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_coach_end));
                holder.joinerLayout.setVisibility(View.GONE);
            } else {
                holder.coachLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_coach_middle));
                holder.joinerLayout.setVisibility(View.GONE);
            }

        }

        return vi;
    }

    @Override
    public int getCount() {
        // The count follows coaches alone; getView indexes coachNumbers with the same positions.
        return coaches.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public LinearLayout joinerLayout, coachLayout;
        public TextView coachLabel, coachName, position;


    }
}
