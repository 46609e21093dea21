/*
 * Binds a list of PnrItem rows to a RecyclerView, one text_row_item_rail view per row.
 * onCreateViewHolder inflates the row, and RowViewHolder looks up its seven TextViews once.
 * onBindViewHolder then copies the matching column getters of the item at the bound position into
 * those views. The Context passed to the constructor is not kept; inflation uses the parent's
 * context instead.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;

import model.PnrItem;

public class TextRowAdapter extends RecyclerView.Adapter<TextRowAdapter.RowViewHolder> {

    public ArrayList<PnrItem> items;

    public TextRowAdapter(Context context, ArrayList<PnrItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        // Columns map one-to-one by name, first through sixth and then eighth, onto the views with
        // ids text1 to text6 and text8.
        RowViewHolder.getFirstText(holder).setText(items.get(position).getFirstColumn());
        RowViewHolder.getSecondText(holder).setText(items.get(position).getSecondColumn());
        RowViewHolder.getThirdText(holder).setText(items.get(position).getThirdColumn());
        RowViewHolder.getFourthText(holder).setText(items.get(position).getFourthColumn());
        RowViewHolder.getFifthText(holder).setText(items.get(position).getFifthColumn());
        RowViewHolder.getSixthText(holder).setText(items.get(position).getSixthColumn());
        RowViewHolder.getEighthText(holder).setText(items.get(position).getEighthColumn());
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it as a child; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_rail, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        /**
         * These static getters take the holder as an argument and return its fields, which are
         * also public.
         */
        public static TextView getFirstText(RowViewHolder holder) {
            return holder.firstText;
        }

        public static TextView getSecondText(RowViewHolder holder) {
            return holder.secondText;
        }

        public static TextView getThirdText(RowViewHolder holder) {
            return holder.thirdText;
        }

        public static TextView getFourthText(RowViewHolder holder) {
            return holder.fourthText;
        }

        public static TextView getFifthText(RowViewHolder holder) {
            return holder.fifthText;
        }

        public static TextView getSixthText(RowViewHolder holder) {
            return holder.sixthText;
        }

        public static TextView getEighthText(RowViewHolder holder) {
            return holder.eighthText;
        }

        public TextView firstText;
        public TextView secondText;
        public TextView thirdText;
        public TextView fourthText;
        public TextView fifthText;
        public TextView sixthText;
        public TextView eighthText;

        /**
         * All view lookups happen once per holder, so binding a recycled holder does no view
         * searches.
         */
        public RowViewHolder(View itemView) {
            super(itemView);
            firstText = (TextView) itemView.findViewById(R.id.text1);
            secondText = (TextView) itemView.findViewById(R.id.text2);
            thirdText = (TextView) itemView.findViewById(R.id.text3);
            fourthText = (TextView) itemView.findViewById(R.id.text4);
            fifthText = (TextView) itemView.findViewById(R.id.text5);
            sixthText = (TextView) itemView.findViewById(R.id.text6);
            eighthText = (TextView) itemView.findViewById(R.id.text8);
        }
    }
}
