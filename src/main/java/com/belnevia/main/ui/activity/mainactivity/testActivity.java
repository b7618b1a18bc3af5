/*
 * On creation, sends a test request through the base class; showOnPost then shows a success toast
 * or passes the returned error on to handleErrorMessage.
 */
package com.belnevia.main.ui.activity.mainactivity;

import android.os.Bundle;
import android.view.View;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.ParseInfoModel;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.test.testAction;

public class testActivity extends BaseActivity {
	ParseInfoModel mo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mo = new ParseInfoModel();
		test();
	}
	//发起测试请求
	private void test() {
		testAction ac = new testAction();
		Presistence p = new Presistence(this);
		startThread(ac, mo, p);
	}
	//显示返回数据
	@Override
	public void showOnPost() {
		super.showOnPost();
		// The flag is cleared first, so each result is handled only once.
		if(mo.isReturn){
			mo.isReturn = false;
			if (isSuccess(mo)) {
				toast("成功");
			}else{
				handleErrorMessage(mo);
			}
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onBackClick(View v) {
		
	}

}
