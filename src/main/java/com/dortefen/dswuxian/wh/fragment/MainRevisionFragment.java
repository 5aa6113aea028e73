/*
 * Declares an empty fragment subclass that adds no members or behavior to BaseFragment.
 */
package com.dortefen.dswuxian.wh.fragment;

public class MainRevisionFragment extends BaseFragment {
}
