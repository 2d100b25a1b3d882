// Stand-in for the data-binding mapper of BRV (not served by a registry): it has no data-binding layouts.
package com.drake.brv;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
