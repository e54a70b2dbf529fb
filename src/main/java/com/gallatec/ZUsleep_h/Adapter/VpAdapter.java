/*
 * Holds fragment instances for a ViewPager2 and returns them by position, in the order they were
 * added.
 */
package com.gallatec.ZUsleep_h.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages, in the order they are added.
 */
public class VpAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public VpAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // Announces the new page at its index, which is the last: the third fragment added is
        // inserted at position 2.
        notifyItemInserted(fragments.size() - 1);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
