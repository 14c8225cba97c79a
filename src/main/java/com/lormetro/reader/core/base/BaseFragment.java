/*
 * Base for fragments: the layout from getContentId is inflated into root, then onViewCreated runs
 * the initWidget, initClick and processLogic hooks in that order. It also keeps one reusable
 * loading dialog, which is dismissed when the view is destroyed.
 */
package com.lormetro.reader.core.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View root;
    private ProgressDialog mLoading;

    protected abstract int getContentId();

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getContentId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget(savedInstanceState);
        initClick();
        processLogic();
    }

    /**
     * Searches root, so it works only after onCreateView. The cast is unchecked, so asking for the
     * wrong view type fails with a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(int id) {
        return (V) root.findViewById(id);
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(getContext(), activity));
    }

    /**
     * 在同一容器中打开新的Fragment，返回键回到当前Fragment
     */
    public void startToFragment(Fragment fragment) {
        // getId() is used as the container id, so this fragment must have been added to a
        // container. addToBackStack(null) makes back undo both the hide and the add.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(getContext());
            mLoading.setCancelable(false);
        }
        mLoading.show();
    }

    public void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
    }
}
