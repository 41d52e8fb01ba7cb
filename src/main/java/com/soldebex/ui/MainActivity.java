/*
 * Demo activity that locks itself to portrait and gives the MultiModePay singleton a phone
 * description built from UserInfoBean. It wires two buttons: one starts a sample SMS payment and
 * receives the result in a MsgCallBack, and the other calls MultiModePay.exit with a null second
 * argument. MsgCallBack turns result codes into toasts.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belnotec.billing.TouchPay;
import com.belnotec.billing.UserInfoBean;
import com.ixrivik.MultimodeBilling.tools.MyApplication;

public class MainActivity extends Activity {

	private Button smsButton;
	private Button exitButton;
	private IntentFilter intentFilter;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		smsButton = (Button) findViewById(R.id.btn_sms);
		//强制设置屏幕为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		intentFilter = new IntentFilter("com.ixrivik.multimodebilling.checkerror");
		intentFilter.addAction("com.ixrivik.multimodebilling.paycancel");
		intentFilter.addAction("com.ixrivik.multimodebilling.upbrances");
		// This is set in onCreate, before either button can be pressed, so the description is in
		// place for any later sms call.
		MultiModePay.getInstance().setPhoneMessage(new UserInfoBean(this,
				TouchPay.getPayMode(this).name(), MyApplication.getVersion()).toString());
		smsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MultiModePay.getInstance().setEnableSend(true); //支持手机计费
				MultiModePay.getInstance().setSupportOtherPay(true);//支持其他点卡
				// Both flags are set again on every tap, right before sms, so each request starts
				// with them enabled.
				MultiModePay.getInstance().sms(MainActivity.this,"示例科技", "4000000", "捕鱼达人2",
				"购买120金币", "0.1", "YOUR_PAY_CODE", "YOUR_CP_ID","YOUR_APP_ID", new MsgCallBack());

			}

		});

		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MultiModePay.getInstance().exit(MainActivity.this,null);
			}

		});
	}
	
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	class MsgCallBack implements MultiModePay.SMSCallBack {

		@Override
		public void ButtonCLick(int num) {

		}

		@Override
		public void SmsResult(int num, String msg) {

			// SUCCESS and TIMEOUT both report success, FAILD failure and CANCEL cancel. Any other
			// code shows no message.
			if (num == MultiModePay.SUCCESS) {
				Toast.makeText(MainActivity.this, "支付成功", 1000).show();
			} else if (num == MultiModePay.FAILD) {
				Toast.makeText(MainActivity.this, "支付失败", 1000).show();
			} else if (num == MultiModePay.TIMEOUT) {
				Toast.makeText(MainActivity.this, "支付成功", 1000).show();
			} else if (num == MultiModePay.CANCEL) {
				Toast.makeText(MainActivity.this, "取消支付", 1000).show();
			}
			// Runs after every result code, including unmatched ones that show no toast.
			MultiModePay.getInstance().DismissProgressDialog();
		}

	}
}
