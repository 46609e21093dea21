/*
 * Shows one image whose drawable resource id arrives in the arguments bundle under "img". The id
 * is read in onCreate, and onCreateView later applies it to the ImageView.
 */
package app.sylania;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

public class SeatMapFragment extends Fragment {

    public Context context;
    public ImageView seatImage;

    public int  imageResId;


    public SeatMapFragment() {

    }

    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        context = _context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the creator to set an arguments bundle. Without one, getArguments() returns
        // null and this line throws.
        imageResId = getArguments().getInt("img");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_seat_map_rail, container, false);

        seatImage = (ImageView) v.findViewById(R.id.img);
        // Uses the id saved in onCreate, which the framework calls before onCreateView.
        seatImage.setImageResource(imageResId);

        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the detached host be garbage collected.
        context = null;
    }

}
