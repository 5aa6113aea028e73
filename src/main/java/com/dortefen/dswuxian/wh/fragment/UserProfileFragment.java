/*
 * Empty fragment type with no members of its own.
 */
package com.dortefen.dswuxian.wh.fragment;

public class UserProfileFragment extends BaseFragment {

}
