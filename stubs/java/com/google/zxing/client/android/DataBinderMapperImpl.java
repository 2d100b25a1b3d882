// Stand-in for the data-binding mapper generated for the app's zxing scanner module (generated code, not in the sources): it has no data-binding layouts.
package com.google.zxing.client.android;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
