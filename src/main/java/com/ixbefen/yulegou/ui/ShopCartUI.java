/*
 * Hosts the shopping-cart fragment as a standalone screen. onCreate registers the activity with
 * MyActivityManager and adds the fragment from ShopcartFragment.get(true) into frame_main;
 * onDestroy pops the activity again, pairing each push with one pop.
 */
package com.ixbefen.yulegou.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixbefen.yulegou.MyActivityManager;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.ui.fragment.ShopcartFragment;

public class ShopCartUI extends FragmentActivity{
    FragmentManager mFM;
    public ShopcartFragment mShopCartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcart);

        MyActivityManager mam=MyActivityManager.getInstance();
        mam.pushOneActivity(this); 
        
        mFM=getSupportFragmentManager();   
        // true is passed here, while StoreMainActivty passes false for its cart fragment.
        mShopCartFragment=ShopcartFragment.get(true);
        mFM.beginTransaction().add(R.id.frame_main,mShopCartFragment).commit();
    }
    
    
    @Override
    protected void onDestroy() {
    	 super.onDestroy();
		MyActivityManager am = MyActivityManager.getInstance();  
        am.popOneActivity(this);  
        
    }

}
