/*
 * Runs the main shop screen: a bottom bar with home, cart and mine tabs, and a top-bar control
 * that slides a country picker over the home content. onCreate restores the saved country, wires
 * views, defers adding the tab fragments to the bottom bar's first pre-draw, and registers a
 * receiver for country choices. Tabs switch by showing and hiding fixed FrameLayouts, not by
 * replacing fragments. isShow tracks the picker, and each toggle posts to handle, which animates
 * the country icon.
 */
package com.ixbefen.yulegou.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixbefen.yulegou.MyActivityManager;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.data.Country;
import com.ixbefen.yulegou.data.User;
import com.ixbefen.yulegou.ui.fragment.CountrySelectFragment;
import com.ixbefen.yulegou.ui.fragment.MallFragment;
import com.ixbefen.yulegou.ui.fragment.MineFragment;
import com.ixbefen.yulegou.ui.fragment.ShopcartFragment;
import com.ixbefen.yulegou.util.Preference;

public class StoreMainActivty extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * The receiver below listens for this action; a sender must also put a Serializable Country
	 * under the extra "country".
	 */
	public static final String SELECTED_ACTION = "com.example.zqs_countryselect.broadcast.select";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_main);

		MyActivityManager mam = MyActivityManager.getInstance();
		mam.pushOneActivity(this);

		mPreference = getPreference();

		// Read before initView, which shows COUNTRYNAME in the top bar when it is not empty.
		COUNTRYID = mPreference.getString("SelectCountryId");
		COUNTRYNAME = mPreference.getString("SelectCountryName");

		initView();
		setBottomBar();
		initBroadCastReceiver();
	}

	private void initView() {
		mFragmentHomeMain = (FrameLayout) findViewById(R.id.fragment_home_main);
		mFragmentHome = (FrameLayout) findViewById(R.id.fragment_home);
		mFragmentMall = (FrameLayout) findViewById(R.id.fragment_mall);
		mFragmentMine = (FrameLayout) findViewById(R.id.fragment_mine);
		mFragmentCountry = (FrameLayout) findViewById(R.id.fragment_country_select);
		mBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);

		mTopTitlebar = (RelativeLayout) findViewById(R.id.relative_top_bar);
		mTopCountry = (LinearLayout) findViewById(R.id.ll_top_right);
		mSelectImage = (ImageView) findViewById(R.id.img_actionbar_country);
		mSelectedCountry = (TextView) findViewById(R.id.txt_actionbar_country);
		if(!TextUtils.isEmpty(COUNTRYNAME)){
			mSelectedCountry.setText(COUNTRYNAME);
		}
		mine = (LinearLayout) findViewById(R.id.menu_mine);
		mine.setOnClickListener(this);
		mShopCart = (LinearLayout) findViewById(R.id.menu_shop);
		mHomeBar = (LinearLayout) findViewById(R.id.menu_home);

		mBack = (Button) findViewById(R.id.action_bar_back);
		mBack.setOnClickListener(this);
		mHomeBar.setOnClickListener(this);
		mShopCart.setOnClickListener(this);
		mTopCountry.setOnClickListener(this);
	}

	public void setBottomBar() {
		ViewTreeObserver observer = mBottomBar.getViewTreeObserver();
		// Setup waits for the first pre-draw so the bottom bar is measured and its height can go
		// into bottomHeight.
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				bottomHeight = mBottomBar.getHeight();

				// mFM is first assigned here, so the other fragment transactions in this class
				// depend on this listener having run.
				mFM = getSupportFragmentManager();

				// home
				mFM.beginTransaction().add(R.id.fragment_home, mStoreFragment)
						.commit();
				// Selecting home through onClick sets its icon, color and frame exactly as a tap
				// would.
				onClick(mHomeBar);
				
				//shop
				mShopCartFragment=ShopcartFragment.get(false);
				mFM.beginTransaction().add(R.id.fragment_mall,mShopCartFragment).commit();
				
				// mine
				mFM.beginTransaction().add(R.id.fragment_mine, mineFragment)
						.commit();

				// Removing the listener makes this setup run once; returning true lets the current
				// draw proceed.
				mBottomBar.getViewTreeObserver()
						.removeOnPreDrawListener(this);
				return true;
			}
		});
	}

	public void setTitleBarVisible(int visibility) {
		mTopTitlebar.setVisibility(visibility);
	}

	private void initBroadCastReceiver() {
		selectedCountryBCR = new SelectedCountryBCR();
		IntentFilter intentFilter = new IntentFilter(SELECTED_ACTION);
		registerReceiver(selectedCountryBCR, intentFilter);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(selectedCountryBCR!=null){
			unregisterReceiver(selectedCountryBCR);
		}
		MyActivityManager am = MyActivityManager.getInstance();
		am.popOneActivity(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open picker and consumes the key. Otherwise the first press shows a
		// toast and sets isExitPending for 1500 ms, and a second press in that window falls
		// through to super.onKeyDown. Presses at 0 s and 1 s reach super on the second; presses at
		// 0 s and 2 s both only show the toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShow) {
				isShow = false;
				FragmentTransaction ft = mFM.beginTransaction();
				ft.setCustomAnimations(0, R.anim.slide_out_from_top);
				ft.remove(mCountrySelectFragment);
				ft.show(mStoreFragment);
				ft.commit();
				handle.sendMessage(handle.obtainMessage());
				return true;
			}
			else if(!isExitPending){
				isExitPending = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						isExitPending = false;
					}
					
				}, 1500);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("Recycle")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the picker if open, otherwise finishes the activity.
		case R.id.action_bar_back:// 返回
			if (isShow) {
				isShow = false;
				FragmentTransaction ft = mFM.beginTransaction();
				ft.setCustomAnimations(0, R.anim.slide_out_from_top);
				ft.remove(mCountrySelectFragment);
				ft.show(mStoreFragment);
				ft.commit();
				handle.sendMessage(handle.obtainMessage());
			} else {
				finish();
			}
			break;
		case R.id.ll_top_right:// 选择国家
			// Toggles the picker: opening adds it and hides the home fragment, closing removes it
			// and shows home. isShow is updated before the post because handleMessage picks the
			// icon image from it.
			if (isShow) {
				isShow = false;
				FragmentTransaction ft = mFM.beginTransaction();
				ft.setCustomAnimations(0, R.anim.slide_out_from_top);
				ft.remove(mCountrySelectFragment);
				ft.show(mStoreFragment);
				ft.commit();
			} else {
				isShow = true;
				mFragmentCountry.setVisibility(View.VISIBLE);
				FragmentTransaction ft = mFM.beginTransaction();
				ft.setCustomAnimations(R.anim.slide_in_from_top, 0);
				ft.add(R.id.fragment_country_select, mCountrySelectFragment);
				ft.hide(mStoreFragment);
				ft.commit();
			}
			handle.sendMessage(handle.obtainMessage());
			break;
		case R.id.menu_home:// 首页
			mTopTitlebar.setVisibility(View.VISIBLE);
			BottomSwitch(v);
			break;
		case R.id.menu_shop:// 购物车
			// Cart and mine open only for a logged-in user and hide the title bar; otherwise the
			// login screen starts with request code FROM_LOGIN and the selected tab stays as it
			// was.
			if(getLoginUser()!=null){
			//点击时刷新购物车
			setTitleBarVisible(View.GONE);
			BottomSwitch(v);
			}else{
				//登录
				Intent intent = new Intent(StoreMainActivty.this,
						MemberLoginActivity.class);
				startActivityForResult(intent, FROM_LOGIN);
			}
			break;
		case R.id.menu_mine:// 我的
			if(getLoginUser()!=null){
			setTitleBarVisible(View.GONE);
			BottomSwitch(v);
			}else{
				//登录
				Intent intent = new Intent(StoreMainActivty.this,
					MemberLoginActivity.class);
			startActivityForResult(intent, FROM_LOGIN);
			}
			break;
		}
	}

	/**
	 * Moves the highlight from mSelectedView to v; tapping the already selected tab returns at
	 * once, so the cart is not refreshed again. Each tab must hold its icon ImageView at child 0
	 * and its label TextView at child 1, since both are cast by index. The old tab gets its normal
	 * icon and color and a hidden frame; the new one the pressed icon and color and a visible
	 * frame.
	 */
	public void BottomSwitch(View v) {
		if (mSelectedView != null) {
			if (mSelectedView.getId() == v.getId()) {
				return;
			} else {
				mSelectedView.setSelected(false);
				((TextView) mSelectedView.getChildAt(1)).setTextColor(this
						.getResources().getColor(R.color.menu_item));
				switch (mSelectedView.getId()) {
				case R.id.menu_home:
					((ImageView) mSelectedView.getChildAt(0))
							.setImageResource(R.drawable.menu_home);
					mFragmentHomeMain.setVisibility(View.GONE);
					break;
				case R.id.menu_shop:
					((ImageView) mSelectedView.getChildAt(0))
							.setImageResource(R.drawable.menu_shop);
					mFragmentMall.setVisibility(View.GONE);
					break;
				case R.id.menu_mine:
					((ImageView) mSelectedView.getChildAt(0))
							.setImageResource(R.drawable.menu_mine);
					mFragmentMine.setVisibility(View.GONE);
					break;

				}
			}
		}
		mSelectedView = (LinearLayout) v;
		((TextView) mSelectedView.getChildAt(1)).setTextColor(this
				.getResources().getColor(R.color.menu_item_pressed));
		switch (v.getId()) {
		case R.id.menu_home:
			((ImageView) mSelectedView.getChildAt(0))
					.setImageResource(R.drawable.menu_home_pressed);
			mFragmentHomeMain.setVisibility(View.VISIBLE);
			break;
		case R.id.menu_shop:
			// 刷新购物车
			mShopCartFragment.refreshData();
			((ImageView) mSelectedView.getChildAt(0))
					.setImageResource(R.drawable.menu_shop_pressed);
			mFragmentMall.setVisibility(View.VISIBLE);
			break;
		case R.id.menu_mine:
			((ImageView) mSelectedView.getChildAt(0))
					.setImageResource(R.drawable.menu_mine_pressed);
			mFragmentMine.setVisibility(View.VISIBLE);
			break;
		}
	}
	
   	/**
   	 * Parses the user stored as JSON under "key:user"; any parse exception is printed and null
   	 * returned, and callers treat null as logged out.
   	 */
   	public User getLoginUser(){
   		User user = null;
   		try {
   			user = new Gson().fromJson(getPreference().getString("key:user"), User.class);
   		}catch (Exception e){
  			e.printStackTrace();
  		}
  		return user;
   	}
    
	public Preference getPreference(){
		// Creates the Preference once and reuses it for onCreate and the receiver.
		if (mPreference == null){
			mPreference = Preference.newInstance(this);
		}
		return mPreference;
	}
	
	
	

	/**
	 * Applies a country picked elsewhere: updates the label and static id and name, persists both
	 * under the keys onCreate reads, reloads the home fragment for the new id, and closes the
	 * picker if still open. An intent without a Country extra changes nothing.
	 */
	class SelectedCountryBCR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				mSelectCountry = (Country) intent
						.getSerializableExtra("country");
				if (mSelectCountry != null) {
					mSelectedCountry.setText(mSelectCountry.getValue());

					// 把id存储本地，以便首页全部商品
					COUNTRYID = mSelectCountry.getId();
					COUNTRYNAME = mSelectCountry.getValue();
					mPreference=getPreference();
					mPreference.put("SelectCountryId", COUNTRYID);
					mPreference.put("SelectCountryName", mSelectCountry.getValue());

					mStoreFragment.refreshData(COUNTRYID);

					if (isShow) {
						isShow = false;
						FragmentTransaction ft = mFM.beginTransaction();
						ft.setCustomAnimations(0, R.anim.slide_out_from_top);
						ft.remove(mCountrySelectFragment);
						ft.show(mStoreFragment);
						ft.commit();
						handle.sendMessage(handle.obtainMessage());
					}
				}
			}
		}

	}

	/**
	 * The highlighted tab; null until BottomSwitch first runs, so that call has nothing to
	 * deselect.
	 */
	private LinearLayout mSelectedView;

	Fragment mCountrySelectFragment = new CountrySelectFragment();
	MallFragment mStoreFragment = new MallFragment();
	Fragment mineFragment = new MineFragment();
	FragmentManager mFM;

	/**
	 * Each message draws one icon frame, country_img while the picker is open and
	 * country_img_rotate while closed, rotated by rotate degrees, then reposts until rotate
	 * reaches 180 and resets it to 0. From 0 this gives 19 frames at 0, 10, …, 180 degrees with no
	 * delay between them.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isShow) {
				Resources res = getResources();
				Bitmap bmp = ((BitmapDrawable) res
						.getDrawable(R.drawable.country_img)).getBitmap();
				matrix.setRotate(rotate); // 旋转angle度
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true); // 从Bitmap的指定位置开始截取指定高度和宽度的新Bitmap
				mSelectImage.setImageBitmap(bmp);

				if (rotate < 180) {
					rotate += 10;
					handle.sendMessage(handle.obtainMessage());
				} else
					rotate = 0;
			} else {
				Resources res = getResources();
				Bitmap bmp = ((BitmapDrawable) res
						.getDrawable(R.drawable.country_img_rotate))
						.getBitmap();
				matrix.setRotate(rotate); // 旋转angle度
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true); // 从Bitmap的指定位置开始截取指定高度和宽度的新Bitmap
				mSelectImage.setImageBitmap(bmp);
				if (rotate < 180) {
					rotate += 10;
					handle.sendMessage(handle.obtainMessage());
				} else
					rotate = 0;
			}
		};
	};

	FrameLayout mFragmentHome;// 首页
	FrameLayout mFragmentMall;// 商城
	FrameLayout mFragmentMine;// 我的
	FrameLayout mFragmentHomeMain;// 首页Main
	FrameLayout mFragmentCountry;// 国家选择

	private LinearLayout mBottomBar;

	private RelativeLayout mTopTitlebar;

	private Button mBack;// 回退
	private ImageView mSelectImage;// 国家选择图标
	private TextView mSelectedCountry;// 国家标题
	private LinearLayout mTopCountry;// 选择国家Button
	private boolean isShow = false;
	private Matrix matrix = new Matrix();
	private int rotate;

	public LinearLayout mine;// 我的
	private LinearLayout mShopCart;// 购物车
	public LinearLayout mHomeBar;// 首页
    
   private Country mSelectCountry = new Country();// 选择的国家
	public static String COUNTRYID = null;// 国家ID
	public static String COUNTRYNAME = null;// 国家name
	/**
	 * Bottom bar height in pixels, recorded in the first pre-draw; 0 before that.
	 */
	public static int bottomHeight;
	
	private int FROM_LOGIN = 1000;
	
	//购物车当前页面
	public static ShopcartFragment mShopCartFragment;
	
    private Preference mPreference;
	SelectedCountryBCR selectedCountryBCR;
	/**
	 * Set by the first back press and cleared 1500 ms later by a posted Runnable.
	 */
	boolean isExitPending = false;
	
}
