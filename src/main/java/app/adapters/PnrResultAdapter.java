/*
 * Backs a RecyclerView that lists PnrItem rows. onCreateViewHolder inflates one row layout per
 * holder, and the holder's constructor looks up its seven TextViews once. onBindViewHolder then
 * copies seven of the item's text fields into them for each position shown. The item list is held
 * by reference, so the caller has to notify the adapter after changing it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import model.PnrItem;

import java.util.ArrayList;

public class PnrResultAdapter extends RecyclerView.Adapter<PnrResultAdapter.PnrResultViewHolder> {

    /**
     * Shared with the caller; getItemCount reads its size directly.
     */
    public ArrayList<PnrItem> items;

    public PnrResultAdapter(Context context, ArrayList<PnrItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PnrResultViewHolder holder, int position) {
        PnrResultViewHolder.getFirstText(holder).setText(items.get(position).text1);
        // Only the second field is prefixed with two spaces before display.
        PnrResultViewHolder.getSecondText(holder).setText("  " + items.get(position).text2);
        PnrResultViewHolder.getThirdText(holder).setText(items.get(position).text3);
        PnrResultViewHolder.getFourthText(holder).setText(items.get(position).text4);
        PnrResultViewHolder.getFifthText(holder).setText(items.get(position).text5);
        PnrResultViewHolder.getSixthText(holder).setText(items.get(position).text6);
        PnrResultViewHolder.getEighthText(holder).setText(items.get(position).text8);
    }

    @Override
    public PnrResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pnr_result_row_item_rail, parent, false);
        return new PnrResultViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Caches a row's TextViews; each static getter only returns the matching field of the holder
     * passed in.
     */
    public static class PnrResultViewHolder extends RecyclerView.ViewHolder {

        public TextView text1;
        public TextView text2;
        public TextView text3;
        public TextView text4;
        public TextView text5;
        public TextView text6;
        public TextView text8;

        public PnrResultViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            text4 = (TextView) itemView.findViewById(R.id.text4);
            text5 = (TextView) itemView.findViewById(R.id.text5);
            text6 = (TextView) itemView.findViewById(R.id.text6);
            text8 = (TextView) itemView.findViewById(R.id.text8);
        }

        public static TextView getFirstText(PnrResultViewHolder holder) {
            return holder.text1;
        }

        public static TextView getSecondText(PnrResultViewHolder holder) {
            return holder.text2;
        }

        public static TextView getThirdText(PnrResultViewHolder holder) {
            return holder.text3;
        }

        public static TextView getFourthText(PnrResultViewHolder holder) {
            return holder.text4;
        }

        public static TextView getFifthText(PnrResultViewHolder holder) {
            return holder.text5;
        }

        public static TextView getSixthText(PnrResultViewHolder holder) {
            return holder.text6;
        }

        public static TextView getEighthText(PnrResultViewHolder holder) {
            return holder.text8;
        }
    }
}
