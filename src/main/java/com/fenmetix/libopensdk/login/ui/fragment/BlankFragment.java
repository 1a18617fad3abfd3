/*
 * Shows a fragment with no state or input handling, whose view is inflated from a layout resource
 * looked up by name at runtime and returned without being attached to the container.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BlankFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), "blank_fragment"), container, false);
        return view;
    }
}
