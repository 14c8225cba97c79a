/*
 * Embeds one BookcityFragment in this fragment's fl_content container through the child fragment
 * manager, and exposes the manager that ends up owning it.
 */
package com.lormetro.reader.search;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lormetro.reader.R;
import com.lormetro.reader.bookcity.faagment.BookcityFragment;
import com.lormetro.reader.core.base.BaseFragment;

public class SearchTabFragment extends BaseFragment {

    BookcityFragment bookcityFragment = new BookcityFragment();

    @Override
    protected void processLogic() {
        super.processLogic();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // commit schedules the add rather than running it at once, so bookcityFragment is
        // attached, and getChildManager meaningful, only once the transaction has executed.
        fragmentTransaction.add(R.id.fl_content, bookcityFragment).commit();
    }

    /**
     * Returns the manager that holds bookcityFragment, which is this fragment's child manager once
     * the add has run.
     */
    public FragmentManager getChildManager() {
        return bookcityFragment.getFragmentManager();
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_search_tab;
    }
}
