package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

/**
 * Stand-in of the mapper of the data-binding adapters library (androidx.databinding:databinding-adapters, not served):
 * that library has no layouts of its own, so it binds none.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
