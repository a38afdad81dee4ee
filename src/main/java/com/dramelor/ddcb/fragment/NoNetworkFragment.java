/*
 * Shows the no-network layout, inflating it on the first createview call and returning that same
 * cached view on later calls.
 */
package com.dramelor.ddcb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.ddcb.R;

public class NoNetworkFragment extends BaseFragment {

    View v;

    @Override
    public View createview(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(v==null){
            //第一次创建
            v = inflater.inflate(R.layout.main_nointernet,null);
        }
        return v;
    }
}
