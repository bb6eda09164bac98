/*
 * Gives the data-binding framework the mappers of two dependencies, the base adapters library and
 * the offline SDK package, so their bindings can be resolved.
 */
package com.quarator.android;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.brightcove.backer.bgs.offline.sdk.DataBinderMapperImpl());
        return result;
    }
}
