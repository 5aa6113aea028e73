package com.ralsario.jz.ayi.fragment;

import android.app.Fragment;

/** Stand-in for the host library's empty base fragment: a plain framework Fragment. */
public class EmptyFragment extends Fragment {
}
