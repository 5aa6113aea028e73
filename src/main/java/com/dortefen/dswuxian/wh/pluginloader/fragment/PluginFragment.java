/*
 * Fragment base for plugin screens: on creation it runs the parent's setup, then keeps the context
 * that RePlugin provides for the plugin so subclasses can use it.
 */
package com.dortefen.dswuxian.wh.pluginloader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralsario.jz.ayi.fragment.EmptyFragment;
import com.qihoo360.replugin.RePlugin;

public class PluginFragment extends EmptyFragment {
	protected Context context;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext();
		// context held by the RePlugin framework
		context = RePlugin.getPluginContext();
	}
}
