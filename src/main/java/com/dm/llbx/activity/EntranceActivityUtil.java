/*
 * Holds the page-switching logic for a FragmentActivity, which forwards its lifecycle calls, new
 * intents and key presses here. setFragmentView picks a page from an intent extra or from a
 * deep-link URI's pageType query. It builds that fragment with its arguments and adds it to one
 * container in a back-stack transaction named after the page number. A back press goes first to a
 * visible web page fragment tagged basewebview, and otherwise to backFragment. backFragment pops
 * the stack, or finishes the activity when one entry is left.
 */
package com.dm.llbx.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.dm.codelib.utils.LOG;
import com.dm.llbx.common.App;

public class EntranceActivityUtil
{
	public static final String	FragmnetType		= "FRAGMNET_TYPE";
	public static final int		Fragment_FindCenter	= 1;															//发现中心
	public static final int		Fragment_EndView	= 2;															//列表页
	public static final int		Fragment_BaseWebView= 3;															//H5内嵌页
	public static final int		Fragment_AppCenter	= 5;															//应用中心
	public static final int		Fragment_GameCenter	= 6;															//游戏中心
	public static final int		Fragment_ReadCenter	= 7;															//阅读中心
	public static final int		Fragment_ShopCenter	= 8;															//商城中心

	private FindFragMent		findFragMent		= null;															//发现中心
	private EndViewFragment		endViewFragment		= null;															//列表页
	private BaseWebViewFragment	baseWebViewFragment	= null;															//H5内嵌页
	private AppCenterFragment	appCenterFragment	= null;															//应用中心
	private GameCenterFragment	gameCenterFragment	= null;															//游戏中心
	private ReadCenterFragment  readCenterFragment	=null;															//阅读中心
	

	/**
	 * The host activity, and the only context this helper uses for the window, the fragments and
	 * finishing.
	 */
	private FragmentActivity	mFragmentActivity;

	public EntranceActivityUtil(FragmentActivity mFragmentActivity)
	{
		this.mFragmentActivity = mFragmentActivity;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, because Android requires window features to be requested
		// before content is set.
		mFragmentActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mFragmentActivity.setContentView(App.getIdByName(mFragmentActivity, "layout", "qk_entrance"));
		// On recreation the FragmentManager restores the earlier fragments and the back stack
		// itself, so adding a page again here would stack a duplicate.
		if (savedInstanceState == null)
		{
			setFragmentView(mFragmentActivity.getIntent(), mFragmentActivity);
		}
	}

	public void onNewIntent(Intent intent)
	{
		// Each new intent adds another page on top of the current ones instead of replacing them.
		setFragmentView(intent, mFragmentActivity);
	}

	public void setFragmentView(Intent intent, FragmentActivity context)
	{
		// The extra defaults to the find center page. A known pageType in the URI overrides it,
		// while an unknown pageType keeps the extra's value.
		int fragMentType = intent.getIntExtra(FragmnetType, Fragment_FindCenter);
		Uri data = intent.getData();
		if (data != null)
		{
			String pageType = data.getQueryParameter("pageType");
			if (pageType != null)
			{
				if (pageType.equals("FindCenter"))
				{
					fragMentType = Fragment_FindCenter;
				}
				else if (pageType.equals("EndView"))
				{
					fragMentType = Fragment_EndView;
					// Query values are copied into intent extras, so the switch below reads both
					// ways of launching alike. For example, ?pageType=EndView&type=3&title=News
					// gives type 3 (TYPE_Service), iconid 0, an empty con and hideSpeed false.
					intent.putExtra("type", getIntFromUri(data, "type", EndViewFragment.TYPE_NOTITLE));
					intent.putExtra("iconid", getIntFromUri(data, "iconid", 0));
					intent.putExtra("title", getStringFromUri(data, "title", "示例工作室"));
					intent.putExtra("con", getStringFromUri(data, "con", ""));
					intent.putExtra("hideSpeed", getBoolFromUri(data, "hideSpeed", false));
					
				}
				else if (pageType.equals("BaseWebView"))
				{
					fragMentType = Fragment_BaseWebView;
					intent.putExtra("title", getStringFromUri(data, "title", "示例工作室"));
					intent.putExtra("url", getStringFromUri(data, "url", "http://www.baidu.com/"));
				}
				else if (pageType.equals("AppCenter"))
				{
					fragMentType = Fragment_AppCenter;
				}
				else if (pageType.equals("GameCenter"))
				{
					fragMentType = Fragment_GameCenter;
				} 
				else if (pageType.equals("ReadCenter"))
				{
					fragMentType = Fragment_ReadCenter;
				} 
				else if (pageType.equals("ShopCenter"))
				{
					fragMentType = Fragment_ShopCenter;
				} 
			}
		}

		FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
		// Enter animations are none, and the reduce animation plays both on exit and on pop exit.
		ft.setCustomAnimations(0, App.getIdByName(context, "anim", "qk_view_reduce"), 0, App.getIdByName(context, "anim", "qk_view_reduce"));
		switch (fragMentType)
		{
			case Fragment_EndView:
			{
				//得到展示类型
				int type = intent.getIntExtra("type", EndViewFragment.TYPE_NOTITLE);
				
				// Service pages override the activity's pending transition with a left-to-right
				// enter animation.
				if(type == EndViewFragment.TYPE_Service){
					mFragmentActivity.overridePendingTransition(App.getIdByName(context, "anim", "qk_view_lefttoright"),0);
				}
				
				int iconid = intent.getIntExtra("iconid", 0);
				String title = intent.getStringExtra("title");
				String con = intent.getStringExtra("con");
				boolean hideSpeed = intent.getBooleanExtra("hideSpeed", false);
				
				endViewFragment = new EndViewFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putInt("iconid", iconid);
				bundle.putString("title", title);
				bundle.putString("con", con);
				bundle.putBoolean("hideSpeed", hideSpeed);
				endViewFragment.setArguments(bundle);
				if ((endViewFragment != null) && !(endViewFragment.isAdded()))
				{
					ft.add(App.getIdByName(context, "id", "dm_entrance_framelayout"), endViewFragment);
				} 
				break;
			}
			case Fragment_BaseWebView:
			{
				String title = intent.getStringExtra("title");
				String url = intent.getStringExtra("url");
				baseWebViewFragment = new BaseWebViewFragment(title, url);
				if ((baseWebViewFragment != null) && !(baseWebViewFragment.isAdded()))
				{
					// Tagged so that onKeyDown can find it later.
					ft.add(App.getIdByName(context, "id", "dm_entrance_framelayout"), baseWebViewFragment, "basewebview");
				}
				break;
			}
			case Fragment_AppCenter:
			{
				appCenterFragment = new AppCenterFragment();
				if ((appCenterFragment != null) && !(appCenterFragment.isAdded()))
				{
					ft.add(App.getIdByName(context, "id", "dm_entrance_framelayout"), appCenterFragment);
				}
				break;
			}
			case Fragment_GameCenter:
			{
				gameCenterFragment = new GameCenterFragment();
				if ((gameCenterFragment != null) && !(gameCenterFragment.isAdded()))
				{
					ft.add(App.getIdByName(context, "id", "dm_entrance_framelayout"), gameCenterFragment);
				}
				break;
			}
			case Fragment_ReadCenter:
			{
				readCenterFragment=new ReadCenterFragment();
				if((readCenterFragment!=null)&&!(readCenterFragment.isAdded()))
				{
					ft.add(App.getIdByName(context, "id", "dm_entrance_framelayout"), readCenterFragment);
				}
				break;
			}
			// No fragment is added for this page, and the transaction below still records a
			// back-stack entry named "8".
			case Fragment_ShopCenter:
			{
				break;
			}
			case Fragment_FindCenter:
			{
				//发现中心
				findFragMent = new FindFragMent();
				Bundle bundle = new Bundle();
				// Passes 1, the page number, as type.
				bundle.putInt("type", fragMentType);
				findFragMent.setArguments(bundle);
				if ((findFragMent != null) && !(findFragMent.isAdded()))
				{
					ft.add(App.getIdByName(context, "id", "dm_entrance_framelayout"), findFragMent);
				}
				break;
			}
			// Reached by extra values that match no case, such as 4, and shows the find center
			// without arguments.
			default:
			{
				//发现中心
				findFragMent = new FindFragMent();
				if ((findFragMent != null) && !(findFragMent.isAdded()))
				{
					ft.add(App.getIdByName(context, "id", "dm_entrance_framelayout"), findFragMent);
				}
				break;
			}
		}

		// The entry name is the page number as text, e.g. "2" for EndView; backFragment decides by
		// the count of these entries.
		ft.addToBackStack(fragMentType + "");
		// Allows the commit even after the activity state is saved, e.g. for a new intent that
		// arrives while stopped; such a transaction is not kept if the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	public void onStart()
	{
	}

	public void onRestart()
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

	public void onDestroy()
	{
		// Drops this helper's references to the fragments it created; the FragmentManager still
		// holds the fragments themselves.
		LOG.v("onDestroy");

		if (findFragMent != null)
		{
			findFragMent = null;
		}
		if (endViewFragment != null)
		{
			endViewFragment = null;
		}
		if (baseWebViewFragment != null)
		{
			baseWebViewFragment = null;
		}
		if (appCenterFragment != null)
		{
			appCenterFragment = null;
		}
		if (gameCenterFragment != null)
		{
			gameCenterFragment = null;
		}
		if (readCenterFragment!=null)
		{
			readCenterFragment=null;
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always reported as handled, and every other key returns false so the activity
		// can handle it.
		boolean isKeyDown = true;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				Fragment fragment_basewebview = mFragmentActivity.getSupportFragmentManager().findFragmentByTag("basewebview");
				if (fragment_basewebview != null && fragment_basewebview.isVisible())
				{
					// The web page gets the first chance at the key, e.g. to step back in its own
					// history. A false result means it did not use the key, so the page stack is
					// unwound instead.
					if (fragment_basewebview instanceof OnKeyDown)
					{
						if (!((OnKeyDown) fragment_basewebview).onKeyDown(keyCode, event))
						{
							backFragment();
						}
					}
					else
					{
						backFragment();
					}
				}
				else
				{
					backFragment();
				}
				break;
			}
			default:
				isKeyDown = false;
		}
		return isKeyDown;
	}

	/**
	 * Saves nothing extra; restoring relies on the FragmentManager's own saved state.
	 */
	public void onSaveInstanceState(Bundle outState)
	{
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Never consumes touches.
		return false;
	}

	public void backFragment()
	{
		FragmentManager fm = mFragmentActivity.getSupportFragmentManager();

		// With one entry left the activity finishes rather than popping, so the container is not
		// left empty. For example, after a launch and one new intent the count is 2, and back pops
		// to the first page.
		if (fm.getBackStackEntryCount() > 1)
		{
			fm.popBackStack();
		}
		else
		{
			mFragmentActivity.finish();
		}
	}

	/**
	 * Implemented by fragments that want the back key before the page stack is popped.
	 */
	public interface OnKeyDown
	{
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}

	private int getIntFromUri(Uri data, String key, int def)
	{
		// A missing or non-numeric value, e.g. type=abc, gives def.
		String value = data.getQueryParameter(key);
		if (value != null)
		{
			try
			{
				return Integer.parseInt(value);
			}
			catch (NumberFormatException e)
			{
				return def;
			}
		}
		else
		{
			return def;
		}
	}

	private String getStringFromUri(Uri data, String key, String def)
	{
		String value = data.getQueryParameter(key);
		// An empty query value stays empty; only a missing key takes def.
		if (value == null)
		{
			value = def;
		}
		return value;
	}

	private boolean getBoolFromUri(Uri data, String key, boolean def)
	{
		// Only the exact lowercase "true" yields true. "TRUE" or "1" yield false, and only a
		// missing key yields def.
		String value = data.getQueryParameter(key);
		if (value != null)
		{
			return value.equals("true");
		}
		else
		{
			return def;
		}
	}
}
