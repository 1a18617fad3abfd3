/*
 * Resolves a string resource name to its localized text at lookup time. The context is
 * OpenSDKInst's current activity, or else DataManager's activity.
 */
package com.fenmetix.libopensdk.architecture.storage.impl;

import android.content.Context;

import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * Looks the texts up among the app's string resources (the SDK resources are merged into the app
 * package), through the SDK's current activity.
 */
public class ResourceRepositoryImpl implements ResourceRepository {

    public ResourceRepositoryImpl() {
    }

    /**
     * Falls back to the name itself when there is no activity or no such string, so a hint is
     * never null.
     */
    @Override
    public String findByName(String name) {
        // Read on every call, so the text comes from whichever activity is current at that moment.
        Context context = OpenSDKInst.instance().getActivity();
        if (context == null) {
            context = DataManager.getInstance().getActivity();
        }
        // A null name returns null; with no context at all the name comes back unchanged.
        if (context == null || name == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when the app package has no string of that name, for example a
        // mistyped name.
        if (id == 0) {
            return name;
        }
        return context.getString(id);
    }
}
