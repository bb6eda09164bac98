/*
 * Supplies the data binding mapper for this package; it maps no layouts of its own and only points
 * to the base adapters mapper returned from collectDependencies.
 */
package com.brightcove.backer.bgs.offline.sdk;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        // Empty layout lookup table.
        new SparseIntArray(0);
    }

    public DataBinderMapperImpl() {
    }

    public final List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
	
	
}
