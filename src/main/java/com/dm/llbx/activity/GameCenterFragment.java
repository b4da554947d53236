package com.dm.llbx.activity;

import android.os.Handler;

import com.dm.llbx.thread.GetGameCenterInfoThread;

import java.util.Map;

/**
 * 游戏中心: the app center's page on the game list.
 */
public class GameCenterFragment extends AppCenterFragment {
	@Override
	protected String getTitleName() {
		return "qk_gamecenter_title";
	}

	@Override
	protected int getPageId() {
		return 5;
	}

	@Override
	protected Runnable getInfoThread(Handler handler, Map<String, String> maps) {
		return new GetGameCenterInfoThread(handler, maps, getActivity());
	}
}
