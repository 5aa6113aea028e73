package com.dortefen.dswuxian.wh.pluginloader;

public final class R
{
	public R()
	{
	}

	public static final class string
	{
		public static final int app_name = 2131296257;

		public string()
		{
		}
	}

	public static final class layout
	{
		public static final int activity_plugin_main = 2130903058;

		public layout()
		{
		}
	}

	public static final class id
	{

		public static final int invokeToLogin = 2131361928;
		public static final int invokeToMain = 2131361929;

		public id()
		{
		}
	}

}
