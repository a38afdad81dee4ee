/*
 * Caches the view each subclass builds so later onCreateView calls reuse it instead of inflating
 * again.
 */
package com.dramelor.ddcb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.ddcb.utils.Utils;

public abstract class BaseFragment extends Fragment {
    View v;
    boolean online;//缓存的页面是否在有网时创建

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because online is checked on every call, a fragment first built offline is rebuilt until
        // a build happens with a network.
        if (v == null || !online) {
            online = Utils.isNetworkAvailable(getActivity());
            v = createview(inflater, container, savedInstanceState);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old parent so it can be returned and attached again.
        if (v != null) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.removeView(v);
        }
    }

    public abstract View createview(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState);
}
