// Stand-in for the data-binding mapper generated for Clash for Android's core module (not served by a registry): it has no layouts.
package com.github.kr328.clash.core;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
