// Stand-in for the data-binding mapper of androidx.databinding's baseAdapters library (not served by a registry): it has no layouts.
package androidx.databinding.library.baseAdapters;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
