/*
 * Shows a four-page swipe guide on first launch and otherwise forwards straight to MainActivity.
 * onCreate reads a boolean from SharePrefenceUtil under the "firstinapp" store. When it is false,
 * init builds the pages, wires the last page's button and keeps four indicator images in step with
 * the selected page. The button opens MainActivity, calls setFirstUseApp and finishes. A back
 * press needs a second press within 8000 ms to end the process.
 */
package com.belnevia.main.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.adapter.GuidePageAdapter;
import com.belnevia.main.util.SharePrefenceUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private ViewPager mViewPager;
	private ArrayList<View> mPageViews;
	private ImageView[] mImageViews;
	LayoutInflater mInflater;
	ImageView iv1, iv2, iv3, iv4;
	private Button mButton;
	SharePrefenceUtil sharePrefs;
	/**
	 * Time of the last back press that showed the toast. Because it starts at 0, the first press
	 * always lands in the toast branch, since currentTimeMillis is far beyond 8000.
	 */
	long firstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePrefs = new SharePrefenceUtil(GuideActivity.this, "firstinapp");
		if (sharePrefs.getBoolean(SharePrefenceUtil.FIRSTUSEAPP)) {
			// 已看过引导页: 直接进入首页
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// Returning here keeps setContentView and init from running for an activity that is
			// already finishing.
			return;
		}
		setContentView(R.layout.guideactivity);
		rl_titlebg.setVisibility(View.GONE);
		init();
	}

	Intent getIntent;

	/**
	 * 初始化引导页
	 *
	 */
	private void init() {
		mInflater = getLayoutInflater();
		mPageViews = new ArrayList<View>();
		mPageViews.add(mInflater.inflate(R.layout.guidelayout1, null));
		mPageViews.add(mInflater.inflate(R.layout.guidelayout2, null));
		mPageViews.add(mInflater.inflate(R.layout.guidelayout3, null));
		mPageViews.add(mInflater.inflate(R.layout.guidelayout4, null));
		// The button lives inside the fourth page (index 3), not in the activity layout, so it is
		// looked up on that inflated view.
		mButton = (Button) mPageViews.get(3).findViewById(R.id.guide_btn);
		mImageViews = new ImageView[mPageViews.size()];
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,
						MainActivity.class);
				startActivity(intent);

				sharePrefs.setFirstUseApp();
				GuideActivity.this.finish();

			}
		});

		// The indicators and the pager are looked up on the activity layout set in onCreate, so
		// init must run after setContentView.
		iv1 = (ImageView) findViewById(R.id.iv_guideiv1);
		iv2 = (ImageView) findViewById(R.id.iv_guideiv2);
		iv3 = (ImageView) findViewById(R.id.iv_guideiv3);
		iv4 = (ImageView) findViewById(R.id.iv_guideiv4);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new GuidePageAdapter(mPageViews, iv1, iv2, iv3,
				iv4));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Exactly one indicator turns yellow. For page 2, iv3 gets guide_yellow and the
				// other three get guide_blue. An index outside 0 to 3 leaves all four unchanged.
				if (arg0 == 0) {
					iv1.setBackgroundResource(R.drawable.guide_yellow);
					iv2.setBackgroundResource(R.drawable.guide_blue);
					iv3.setBackgroundResource(R.drawable.guide_blue);
					iv4.setBackgroundResource(R.drawable.guide_blue);
				}
				if (arg0 == 1) {
					iv1.setBackgroundResource(R.drawable.guide_blue);
					iv2.setBackgroundResource(R.drawable.guide_yellow);
					iv3.setBackgroundResource(R.drawable.guide_blue);
					iv4.setBackgroundResource(R.drawable.guide_blue);
				}
				if (arg0 == 2) {
					iv1.setBackgroundResource(R.drawable.guide_blue);
					iv2.setBackgroundResource(R.drawable.guide_blue);
					iv3.setBackgroundResource(R.drawable.guide_yellow);
					iv4.setBackgroundResource(R.drawable.guide_blue);
				}
				if (arg0 == 3) {
					iv1.setBackgroundResource(R.drawable.guide_blue);
					iv2.setBackgroundResource(R.drawable.guide_blue);
					iv3.setBackgroundResource(R.drawable.guide_blue);
					iv4.setBackgroundResource(R.drawable.guide_yellow);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at time T shows the toast and stores T. Another press at T+5000
			// exits. A press at T+9000 instead shows the toast again and restarts the window from
			// T+9000.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 8000) {
				Toast.makeText(GuideActivity.this, "再按一次退出程序...",
						Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else { // 两次按键间隔不超过8秒时，退出应用
				System.exit(0);
			}

		}
		return super.onKeyUp(keyCode, event);

	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View v) {

	}

}
