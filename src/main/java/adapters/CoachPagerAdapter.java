/*
 * Builds the seat-map pages of one coach type for a ViewPager, with tabCount pages. Each page is a
 * fresh SeatMapFragment whose "img" argument picks the picture: img1 for the first page and img2
 * for every other page.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.sylania.SeatMapFragment;

/**
 * Seat map pages of one coach type: page 0 shows img1, page 1 shows img2. The page count is the
 * tab count.
 */
public class CoachPagerAdapter extends FragmentPagerAdapter {

    public int tabCount;
    public int pos;
    public int img1;
    public int img2;

    public CoachPagerAdapter(FragmentManager fm, int tabCount, int pos, int img1, int img2) {
        // With this behaviour, only the page on screen is moved to the resumed state; its
        // neighbours stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.pos = pos;
        this.img1 = img1;
        this.img2 = img2;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Any position other than 0 gets img2, so with tabCount 3, pages 1 and 2 show the same
        // picture.
        args.putInt("img", position == 0 ? img1 : img2);
        SeatMapFragment fragment = new SeatMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
