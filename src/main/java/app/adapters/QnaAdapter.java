/*
 * Shows question-and-answer pairs from a list of string maps, reading "ques" and "ans" for each
 * row. getView inflates the row layout only for a new row view, stores a QnaViewHolder in its tag
 * and rebinds both texts on every call. getItem returns null and getItemId returns 0, so rows are
 * told apart by position only.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QnaAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<HashMap<String, String>> items;
    /**
     * Static, so all instances share it; it is reassigned each time a new row is inflated.
     */
    public static LayoutInflater inflater;

    public QnaAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final QnaViewHolder holder;

        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lis_titem_qna_rail, null);

            holder = new QnaViewHolder();
            holder.questionText = (TextView) convertView.findViewById(R.id.ques);
            holder.answerText = (TextView) convertView.findViewById(R.id.answ);

            convertView.setTag(holder);
        } else {
            holder = (QnaViewHolder) convertView.getTag();
        }

        // A missing key passes null to setText, which TextView shows as empty text.
        if (items.size() > 0) {
            holder.questionText.setText(items.get(position).get("ques"));
            holder.answerText.setText(items.get(position).get("ans"));
        }

        return convertView;
    }


    public static class QnaViewHolder {
        public TextView answerText;
        public TextView questionText;
    }
}
