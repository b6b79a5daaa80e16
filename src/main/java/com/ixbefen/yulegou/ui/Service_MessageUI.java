/*
 * Shows a contact screen filled from a server request and lets a tap on one row open a chat URI in
 * an external app. onCreate sets the layout, binds views with ButterKnife and calls load. The
 * callback sorts the returned entries into three name/value text pairs by tag, strips the
 * underline from the phone text and attaches a click handler to mQQ.
 */
package com.ixbefen.yulegou.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.Feed_Service;
import com.ixbefen.yulegou.view.LoadingDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Service_MessageUI extends AbsActionUI {
	@Bind(R.id.tv_qqnum)
	TextView tv_qqnum;
	@Bind(R.id.tv_tell)
	TextView tv_tell;
	@Bind(R.id.tv_timne)
	TextView tv_timne;
	@Bind(R.id.tv_timevalue)
	TextView tv_timevalue;
	@Bind(R.id.tv_tellnum)
	TextView tv_tellnum;
	@Bind(R.id.tv_qq)
	TextView tv_qq;
	@Bind(R.id.profile_name_frame)
	LinearLayout mQQ;
	private ArrayList<Feed_Service> mylist;
	private LoadingDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedservice);
		ButterKnife.bind(this);
		setTitle("联系方式");
		mDialog = new LoadingDialog(this);
		// load must come after ButterKnife.bind, since its callback writes straight into the bound
		// fields.
		load();
	}

	/*
	 * 验证是否安装
	 */
	public boolean isApkInstalled(Context ctx) {
		// Returns true only when the package manager finds the package named here; the
		// NameNotFoundException thrown for an unknown name is the false case.
		try {
			ctx.getPackageManager().getApplicationInfo("com.tencent.mobileqq",
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void load() {
		GbApi.getGbApi().feed_service(new Callback<Abs<Feed_Service>>() {
			@Override
			public void success(final Abs<Feed_Service> result, Response response) {
				// Nothing changes unless status is exactly "1" and data is non-empty; otherwise
				// mQQ gets no click handler.
				if (result.status.equals("1")&& result.data.size() > 0) {
					mylist = (ArrayList<Feed_Service>) result.data;
					//如果有多个qq在循环
					for (int i = 0; i < mylist.size(); i++) {
						// Tag "1" fills tv_qq/tv_qqnum, "2" tv_tell/tv_tellnum and "3"
						// tv_timne/tv_timevalue; other tags are skipped. With two entries tagged
						// "1", the second overwrites the first.
						if(mylist.get(i).getTag().equals("1")){
							tv_qq.setText(mylist.get(i).getName());
							tv_qqnum.setText(mylist.get(i).getDesc());
						}else if(mylist.get(i).getTag().equals("2")){
							tv_tell.setText(mylist.get(i).getName());
							tv_tellnum.setText(mylist.get(i).getDesc());
						}else if(mylist.get(i).getTag().equals("3")){
							tv_timne.setText(mylist.get(i).getName());
							tv_timevalue.setText(mylist.get(i).getDesc());
						}
					}
					NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
					// The span is only set when the TextView stores its text as a Spannable; plain
					// text skips this step.
					if(tv_tellnum.getText() instanceof Spannable){
						Spannable s=(Spannable) tv_tellnum.getText();
						s.setSpan(mNoUnderlineSpan, 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
						  // The URI is built once from the text tv_qqnum shows after the loop, so
						  // later changes to that view do not change what a tap opens.
						  String qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin="
								+ tv_qqnum.getText() + "&version=1";
						mQQ.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isApkInstalled(Service_MessageUI.this)) {
									Service_MessageUI.this.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri.parse(qqChatUrl)));
								} else {
									Service_MessageUI.this.makeToast(
											"不好意思，您还没有安装腾讯QQ");
								}
							}
						});
					
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Service_MessageUI.this.makeToast("erro");
			}
		});
	}
	//去掉下划线
	public class NoUnderlineSpan extends UnderlineSpan {
         
        @Override
        public void updateDrawState(TextPaint p) {
            // Keeps the link color but turns the underline off.
            p.setColor(p.linkColor);
            p.setUnderlineText(false);
        }
}
	
}
