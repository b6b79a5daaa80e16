/*
 * Shows one product's details, loaded from the server by id, and lets the user add the product to
 * the cart or order it at once. init fetches the detail and fills the text views, the image pager
 * and a grid of recommended goods. Tapping a recommended item swaps productId and calls init again
 * in the same screen. The last loaded detail and the chosen quantity are fields shared by the buy
 * popup, the cart request and the order hand-off, so those steps read whatever init loaded most
 * recently.
 */
package com.ixbefen.yulegou.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.AbsObject;
import com.ixbefen.yulegou.data.Merchandise;
import com.ixbefen.yulegou.data.Merchant;
import com.ixbefen.yulegou.data.ProductDetailModel;
import com.ixbefen.yulegou.data.SellerDetailModel;
import com.ixbefen.yulegou.util.Preference;
import com.ixbefen.yulegou.util.Utils;
import com.ixbefen.yulegou.view.LoadingDialog;
import com.ixbefen.yulegou.view.NoScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *  商品详情
 */
public class ProductDetailedUI extends AbsActionUI implements ViewPager.OnPageChangeListener{

    /**
     * The views below are filled in by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.sl_01)
    ScrollView sl_01;
	@Bind(R.id.view_pager)
    ViewPager mViewPager;
	@Bind(R.id.product_price_old)
    TextView mProductPriceOld;
	@Bind(R.id.buy_product)
	Button bt_buy_product;
	@Bind(R.id.product_price)
    TextView mProductPrice;
	@Bind(R.id.divider_line)
    View mDividerLineView;
	@Bind(R.id.product_deposit)
    TextView mProductDepositView;
	@Bind(R.id.property)
    TextView mProductPropertyView;
	@Bind(R.id.product_company)
    TextView mProductCompanyView;
	@Bind(R.id.product_flag)
    ImageView mProductFlagView;
	@Bind(R.id.product_name)
    TextView mProductNameView;
	@Bind(R.id.pager_size)
    TextView mPagerSize;
	@Bind(R.id.shop)
    NoScrollGridView shop;
	
	@Bind(R.id.ll_company)
    LinearLayout mLLCompany;
	/**
	 * Id of the product on show; set from the launching intent and replaced when a recommended
	 * item is tapped.
	 */
	private String productId;
	/**
	 * Image list read live by the pager adapter and the page counter; rebuilt as a new list on
	 * every successful load.
	 */
	private ArrayList<SellerDetailModel.Media> objects;
    private ImagePagerAdapter mAdapter;
    private LoadingDialog dialog;
    private String companyId;
    private Preference mPreference;
    /**
     * Popup currently open, or null once its dismiss listener has run.
     */
    private PopupWindow window;
    /**
     * Last successfully loaded detail. It stays null until the first load succeeds, and the popup,
     * cart and order steps read from it.
     */
    private ProductDetailModel goodsDetail ;
    private Goods_GirdAdpter mGoodsAdapter;
    private ArrayList<ProductDetailModel.goods> data;
    @Bind(R.id.impor_car)
    Button bt_impor_car;
    @Bind(R.id.ll_01)
    LinearLayout ll_01;
    private int FROM_LOGIN=1000;
    /**
     * Quantity chosen in the popup. It starts at 1 and is never reset here, so reopening the popup
     * shows the last chosen number.
     */
    int productCount=1;
    // 确认订单的activity的请求码
    private int FROM_Confirm_RequesCode=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detailed);
		// Must run right after setContentView, so the bound fields exist before init and the
		// listeners below use them.
		ButterKnife.bind(this);

		setViewWH(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT, 662);
		setActionViewVisibility(View.GONE);
		// Reads the product id from the string extra productId; without that extra, productId is
		// null.
		productId = getIntent().getStringExtra("productId");
		dialog = new LoadingDialog(this);
		dialog.setTxt("正在加载...");
		// The dialog is dismissed in init's callback, whether the request succeeds or fails.
		dialog.show();
		init();
                shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        
                        // Reloads in place: the tapped recommendation's contentid becomes
                        // productId, and the same screen refetches and redraws without starting a
                        // new screen or showing the loading dialog again.
                        ProductDetailModel.goods goods= (ProductDetailModel.goods) parent.getAdapter().getItem(position);
                        productId=goods.contentid;
                       init();
                          
                    }
                });
                
                        
	}

	/**
	 * Requests the detail for the current productId and, in the callback, redraws the whole screen
	 * from it. Calling it again overwrites every view, the image list, the grid adapter and
	 * goodsDetail.
	 */
	public void init(){
		GbApi.getGbApi().goodsDetail(productId, new retrofit.Callback<AbsObject<ProductDetailModel>>() {

					@Override
					public void success(AbsObject<ProductDetailModel> result,
							Response response) {
						// A status of "1" marks success; any other status only shows the server's
						// message and leaves the screen as it was.
						if(result.status.equals("1")){
                                                    ProductDetailModel item = result.data;
                                                    goodsDetail = item;
                                                    // The buy and add-to-cart buttons appear only when
                                                    // is_show is 2; any other value hides both.
                                                    if (item.is_show==2) {
                                                        bt_buy_product.setVisibility(View.VISIBLE);
                                                        bt_impor_car.setVisibility(View.VISIBLE);
                                                    }else{
                                                        bt_buy_product.setVisibility(View.GONE);
                                                        bt_impor_car.setVisibility(View.GONE);
                                                    }
						mProductNameView.setText(item.goods_name);
						mProductPrice.setText("￥"+item.shop_price);
						// setFlags replaces the paint's flags with strike-through alone, so the
						// old price is drawn crossed out.
						mProductPriceOld.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG); 
						mProductPriceOld.setText("￥"+item.market_price);
						String property="";
						// Each property becomes one line of name, full-width colon and
						// description; for example, name Color and desc Red give "Color：Red\n".
						// With no properties, both the text and the divider are hidden.
						if(item.nature != null && item.nature.data.size()>0){
							ArrayList<ProductDetailModel.Property> nature = item.nature.data;
							 
							for(ProductDetailModel.Property list:nature){
								property+=list.name+"："+list.desc+"\n";
							}
							mProductPropertyView.setText(property);
							mDividerLineView.setVisibility(View.VISIBLE);
							mProductPropertyView.setVisibility(View.VISIBLE);
						}else{
							mDividerLineView.setVisibility(View.GONE);
							mProductPropertyView.setVisibility(View.GONE);
						}

						// Image paths are prefixed with GbApi.HOST before loading.
						MyApplication.mbitmapUtils.display(mProductFlagView,GbApi.HOST+item.provider_thumb);
						mProductCompanyView.setText(item.provider_name);
						mProductDepositView.setText(item.goods_desc);
						companyId=item.provider_id;
						// A fresh list replaces the old one, so images from a previously shown
						// product do not carry over.
						objects = new ArrayList<SellerDetailModel.Media>();
						if(item.goods_images != null && item.goods_images.data.size()>0){
							objects.clear();
							ArrayList<String> images = item.goods_images.data;
							for(String img : images){
								SellerDetailModel.Media dataImages = new SellerDetailModel.Media();
								// Each image URL is wrapped as a Media item with type "1"; the
								// pager reads only IMG_URL.
								dataImages.MEDIA_TYPE="1";
								dataImages.IMG_URL=img;
								objects.add(dataImages);
								
							}
						}
						
						// With no images the pager is told that it now has no pages, and the counter
						// is cleared.
						if (objects.size() > 0) {
				            // A new adapter is set on every load that has images, which also puts
				            // the pager back on its first page to match the "1/N" counter. For
				            // example, three images show "1/3".
				            mAdapter = new ImagePagerAdapter();
				            mViewPager.setAdapter(mAdapter);
				            mPagerSize.setText("1/" + objects.size());
				            mViewPager.setOnPageChangeListener(ProductDetailedUI.this);
				        } else if (mAdapter != null) {
				            mAdapter.notifyDataSetChanged();
				            mPagerSize.setText("");
				        }
						// Recommendations replace the grid only when at least one is returned;
						// otherwise the grid keeps its previous items.
						if (item.recommend.data.size()>0) {
							
						data = item.recommend.data;
						 mGoodsAdapter = new Goods_GirdAdpter(ProductDetailedUI.this,data);
						 shop.setAdapter(mGoodsAdapter);
                                                 // Scrolls the page back to the top; this runs only
                                                 // when recommendations were shown.
                                                 scrollToTop(sl_01, ll_01);
						}
						
					}else{
						makeToast(result.msg);
					}
						dialog.dismiss();
					}

					@Override
					public void failure(RetrofitError error) {
						// A network failure only closes the dialog; the screen keeps whatever it
						// showed before.
						dialog.dismiss();
					}
				});
	}
	/**
	 * All five clicks arrive through the debouncing listeners set up in the view binder. For cart,
	 * add-to-cart and buy-now, a user for whom getLoginUser() is null is sent to login for a result.
	 */
	@OnClick({R.id.action_bar_back_sp,R.id.iv_car,R.id.iv_home,R.id.impor_car,R.id.buy_product})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back_sp://返回
			finish();
			break;
		case R.id.iv_car://购物车
			
			if(getLoginUser() != null){
				Intent intent = new Intent(this,
						ShopCartUI.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,
						MemberLoginActivity.class);
				startActivityForResult(intent , FROM_LOGIN);
			}
			break;
		case R.id.iv_home://首页
			Intent intent = new Intent(this,
					StoreMainActivty.class);
			startActivity(intent);
			finish();
			break;
		case R.id.impor_car://加入购物车
                    
                    // Only add-to-cart is guarded by Utils.isFastClick, on top of the binder's
                    // debouncing.
                    if(!Utils.isFastClick()) {

                        if(getLoginUser() != null){
                            showPopwindow(v);
                        }else{
				Intent intent2 = new Intent(this,
						MemberLoginActivity.class);
				startActivityForResult(intent2 , FROM_LOGIN);
                        }
                    }
			break;
		case R.id.buy_product://立即购买
			
			if(getLoginUser() != null){
				showPopwindow(v);
			}else{
				Intent intent1 = new Intent(this,
						MemberLoginActivity.class);
				startActivityForResult(intent1 , FROM_LOGIN);
			}
			
			break;
		}
	}
        /**
         * Builds and shows the quantity popup for either add-to-cart or buy-now; fromview records
         * which button opened it and decides what the submit button does. The window behind is
         * dimmed while the popup shows, and the dismiss listener restores it.
         */
        private void  showPopwindow(final View fromview){
              LayoutInflater inflater = (LayoutInflater) getSystemService(
                	    Context.LAYOUT_INFLATER_SERVICE);
                	View view = inflater.inflate(R.layout.view_buynow, null);
                	
                	// The popup is focusable and has a background set, so the back key can dismiss
                	// it and run the dismiss listener.
                	window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                	window.setFocusable(true);
                        ColorDrawable dw = new ColorDrawable(0xb0000000);
                	window.setBackgroundDrawable(dw);
                	window.setAnimationStyle(R.style.mypopwindow_anim_style);
                	//设置背景半透明  
   	             WindowManager.LayoutParams params=getWindow().getAttributes();  
   	             // Half alpha on the activity window dims the screen behind the popup; onDismiss
   	             // sets it back to 1.
   	             params.alpha=0.5f;  
   	             getWindow().setAttributes(params);
                	// The popup is anchored through the add-to-cart button whichever button opened
                	// it. With BOTTOM gravity and zero offsets, it sits at the bottom of the
                	// screen.
                	window.showAtLocation((View) findViewById(R.id.impor_car), Gravity.BOTTOM, 0, 0);
                	
                	TextView textview_goods_price = (TextView) view.findViewById(R.id.textview_goods_price);
                	// Price, name, merchant and thumbnail come from goodsDetail, the last
                	// successfully loaded product.
                	textview_goods_price.setText(goodsDetail.shop_price);
                	
                	TextView textview_goods_name = (TextView) view.findViewById(R.id.textview_goods_name);
                	textview_goods_name.setText(goodsDetail.goods_name);
                	
                	TextView textview_goods_merchant = (TextView) view.findViewById(R.id.textview_goods_merchant);
                	textview_goods_merchant.setText(goodsDetail.provider_name);
                	
                	ImageView imgview_goods=  (ImageView) view.findViewById(R.id.imgview_goods);
                	MyApplication.mbitmapUtils.display(imgview_goods, GbApi.HOST+goodsDetail.goods_thumb);
             
                		ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
                		if (btn_close != null) {
                			btn_close.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    window.dismiss();
                                                }
                			});
                		}
                               
                                 final TextView product_count = (TextView) view.findViewById(R.id.product_count);
                                 product_count.setText(productCount+"");
                                 
                                 //定义加号按钮
                                 final ImageView product_plus = (ImageView) view.findViewById(R.id.product_plus);
                                 //定义减号按钮
                                 final ImageView product_minus = (ImageView) view.findViewById(R.id.product_minus);
                                 product_plus.setOnClickListener(new View.OnClickListener() {
                                     
                                     //加号
                                     @Override
                                     public void onClick(View v) {
                                         // Plus has no upper limit. It marks itself selected and
                                         // switches minus to its active icon once the count
                                         // reaches 2.
                                         product_plus.setSelected(true);
                                         
                                             productCount++;
                                             product_count.setText(productCount+"");
                                      
                                             if (productCount>=2) {//数目超过一个时换成选中状态的减号图标
                                                 product_minus.setBackgroundResource(R.drawable.icon_product_minus_selected);
                                             }
                                     }
                                 });
                                 product_minus.setOnClickListener(new View.OnClickListener() {
                                     
                                     //减号
                                     @Override
                                     public void onClick(View v) {
                                         // Minus never goes below 1. Tracing from 3: minus stays
                                         // selected and the count drops to 2. From 2: it is
                                         // deselected, the count drops to 1 and the normal icon
                                         // returns. At 1: it is only deselected.
                                         if (productCount<2) {//不能低于1
                                             product_minus.setSelected(false);
                                         }else{
                                             product_minus.setSelected(productCount==2?false:true);
                                             productCount--;
                                         if (productCount<2) {
                                             product_minus.setBackgroundResource(R.drawable.icon_product_minus_normal);
                                         }
                                         product_count.setText(productCount+"");
                                         }
                                     }
                                 });
                                 
                                 
                			Button submit = (Button) view.findViewById(R.id.btn_submit);
                			submit.setOnClickListener(new View.OnClickListener() {

                	            @Override
                	            public void onClick(View v) {
                                        // The opening button decides the action: add-to-cart sends
                                        // the quantity to the server, while buy-now goes to order
                                        // confirmation. gotoConfirm leaves the popup open.
                                        if (fromview.getId()==R.id.impor_car) {
                                            //执行购物车逻辑
                                            addCart(window);
                                      
                                        }else if(fromview.getId()==R.id.buy_product){
                                            //执行立即购买
                                            gotoConfirm();
                                        }
                                      
                	            }
                			});
                			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                
                                                @Override
                                                public void onDismiss() {
                                                    System.out.println("popWindow消失");
                                                    WindowManager.LayoutParams params;
                                                    // Dismissal by the close icon or by a successful
                                                    // add-to-cart ends here. This is where the dimming
                                                    // from showPopwindow is undone and window is
                                                    // cleared.
                                                    if (window!=null) {
                                                        window.dismiss();
                                                        window=null;
                                                        params=getWindow().getAttributes();  
                                                    	        params.alpha=1f;  
                                                    	        getWindow().setAttributes(params);
                                                    }
                                                }
                                            });
                                                        
        }
        /**
         * Sends the chosen quantity of the loaded product to the logged-in user's cart and closes
         * the popup on success. Login is checked again here; without a user, it shows a prompt and
         * opens login without waiting for a result.
         */
        private void addCart(final PopupWindow window) {
                if(getLoginUser() == null){
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, MemberLoginActivity.class));
                    
                }else {
                    GbApi.getGbApi().addShopCart(getLoginUser().getUid(), goodsDetail.contentid, productCount, new retrofit.Callback<Abs<String>>() {

                        @Override
                        public void success(Abs<String> result, Response response) {
                        
                            if (result.status.equals("1")) {
                           Toast.makeText(ProductDetailedUI.this, "添加成功，商品在购物车等您", Toast.LENGTH_SHORT).show();
                                // Only a success status closes the popup; an error status keeps it
                                // open with the server's message.
                                window.dismiss();
                            }else{
                                Toast.makeText(ProductDetailedUI.this, result.msg, Toast.LENGTH_SHORT).show();
                    
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a network failure the popup stays open with a message.
                            System.out.println("1");
                            Toast.makeText(ProductDetailedUI.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
    }
        
         /**
          * Hands the loaded product to the order confirmation screen as a single merchant holding
          * a single item at the chosen quantity, then waits for its result under
          * FROM_Confirm_RequesCode. Both ids come from Integer.valueOf(contentid), which throws
          * NumberFormatException when contentid is not a decimal integer.
          */
         public void gotoConfirm() {
                List<Merchant> merchantList = new ArrayList<>();

                    ArrayList<Merchandise> list = new ArrayList<Merchandise>();
                    Merchandise merchandise = new Merchandise();
                    merchandise.setId(Integer.valueOf(goodsDetail.contentid));
                    merchandise.setImgUrl(goodsDetail.goods_thumb);
                    merchandise.setName(goodsDetail.goods_name);
                    merchandise.setNumber(String.valueOf(productCount));
                    // Shop price is used for both the listed and the paid price, so no discount is
                    // applied here.
                    merchandise.setShopPrice(goodsDetail.shop_price);//原价
                    merchandise.setPaidPrice(goodsDetail.shop_price);//现价
                    list.add(merchandise);

                    Merchant merchant = new Merchant();
                    merchant.setId(Integer.valueOf(goodsDetail.contentid));
                    merchant.setName(goodsDetail.provider_name);
                    merchant.setMerchandises(list);
                    merchantList.add(merchant);
                    
                        Intent intent =new Intent(ProductDetailedUI.this, ConfirmOrderUI.class);
                        intent.putExtra("merchantList", (Serializable) merchantList);
                        intent.putExtra("key:catid", false);
                        
                        startActivityForResult(intent, FROM_Confirm_RequesCode);
                    
        }
        @Override
   	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {//界面返回值
   		 super.onActivityResult(requestCode, resultCode, data);
   		
                   // Only the confirmation request is handled. A RESULT_OK from it is passed on to
                   // this screen's caller, and this screen closes too.
                   if (requestCode == FROM_Confirm_RequesCode) {//确认订单
                    
                    
                  if (resultCode==RESULT_OK) {
                                //返回成功状态码，设置结果并结束本页面
                                setResult(RESULT_OK);
                                finish();
                  }
			
	}
            
           
                }
        /**
         * Pages the product images. Each page reads its image from objects when it is created, and
         * getCount reads the current size, so the pager sees a reload once it is told the data
         * changed.
         */
        public class ImagePagerAdapter extends PagerAdapter {

            
			@Override
			public int getCount() {
				return objects == null ? 0 : objects.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is its own view, as instantiateItem returns it, so matching is
				// by identity.
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is inflated without attaching, then added to the container by hand, as
				// PagerAdapter requires before returning the page.
				View itemVideoView = getLayoutInflater().inflate(
						R.layout.pager_item_video, container, false);
				ImageView largeImageView = (ImageView) itemVideoView.findViewById(R.id.video_image_view);
				largeImageView
						.setLayoutParams(new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				MyApplication.mbitmapUtils.display(largeImageView, GbApi.HOST + objects.get(position).IMG_URL);
				container.addView(itemVideoView);
				return itemVideoView;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager destroy and recreate every page on
				// notifyDataSetChanged, so an emptied objects list removes all pages.
				return POSITION_NONE;
			}

		}

    @Override
    public void onPageSelected(int position) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll callback, where position is the leftmost visible page. For example,
        // while swiping from page 2 to page 3 of 5, the counter shows "2/5" until the swipe
        // settles.
        mPagerSize.setText((position + 1) + "/" + objects.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
      /**
       * Grid adapter for recommended goods. The listener set in onCreate reads tapped items back
       * through getItem, so getItem must return the goods at that position.
       */
      public class Goods_GirdAdpter extends BaseAdapter {
        
            private ArrayList<ProductDetailModel.goods> myList;
       
        private LayoutInflater mInflater;
        private Context mContext;
        public Goods_GirdAdpter(Context context, ArrayList<ProductDetailModel.goods> myList){
        	
        	this.myList = myList;
            mContext = context;
            mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
                
                 @Override
                 public int getCount() {
                     return myList.size();
                 }

                 @Override
                 public Object getItem(int position) {
                     return myList.get(position);         
                }

                 @Override
                 public long getItemId(int position) {
                     return position;
                  }

               
                 @Override
                 public View getView(int position, View convertView, ViewGroup parent) {
         	
         	View mView  = convertView;
                        ViewHolder mviewHolder = null;
                
         	// A new cell builds its holder once and stores it in the tag; a recycled cell reuses
         	// the stored holder, so only the data is rebound.
         	if (mView == null) { 
                        mView=mInflater.inflate(R.layout.list_item_shop, null);
                        mviewHolder=new ViewHolder(mView);
                        // shop_price_old is set only by the holder's constructor binding.
                        mviewHolder.shop_image = (ImageView) mView.findViewById(R.id.shop_image);
                        mviewHolder.shop_name = (TextView) mView.findViewById(R.id.shop_name);
                        mviewHolder.shop_price = (TextView) mView.findViewById(R.id.shop_price);
                        
                 mView.setTag(mviewHolder);//将此convertView 代言成一 整条信息，只需要将其标签化
         }else{
                		mviewHolder=(ViewHolder)mView.getTag();
         }
                        // Each cell shows its item's thumbnail, name, price with a yen sign and
                        // crossed-out market price.
                        MyApplication.mbitmapUtils.display(mviewHolder.shop_image, GbApi.HOST +myList.get(position).goods_thumb);
                         mviewHolder.shop_name .setText(myList.get(position).goods_name);
                        mviewHolder.shop_price.setText("￥"+myList.get(position).shop_price);
                        
                        mviewHolder.shop_price_old.getPaint().setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG);
                        mviewHolder.shop_price_old.setText("￥"+myList.get(position).market_price);
 		
                return mView;
                 }
                 
                  /**
                   * Holds the views of one grid cell and sizes its image square, as a fraction of
                   * the screen width.
                   */
                  class ViewHolder{
                      @Bind(R.id.shop_image)
                      ImageView shop_image;
                      @Bind(R.id.shop_price)
                      TextView shop_price;
                      @Bind(R.id.shop_name)
                      TextView shop_name; 
                      @Bind(R.id.shop_price_old)
                  TextView shop_price_old;
                         
                       /**
                        * Field initialisers run before the constructor body, so the size is ready
                        * when it is applied. For a 1080-pixel-wide screen the side is 1080 × 297 /
                        * 1080 = 297; for 720 it is 213840 / 1080 = 198. height always equals
                        * width.
                        */
                       int width = getScreenWidth() * 297 / 1080;
                       int height = width * 297 / 297;
                    public ViewHolder(View rootView) {
                         ButterKnife.bind(this, rootView);
                         // The cast requires the image's parent in list_item_shop to be a
                         // RelativeLayout; any other parent throws ClassCastException.
                         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shop_image.getLayoutParams();
                         params.width = width;
                         params.height = height;
                         shop_image.setLayoutParams(params);
                    }
              }
         }

     /**
      * Posts a scroll to the top of scroll onto a Handler for the calling thread, so it runs after
      * the current message rather than at once. It must be called from a thread with a Looper,
      * such as the main thread.
      */
     public static void scrollToTop(final View scroll, final View inner) {  
        Handler mHandler = new Handler();  
        mHandler.post(new Runnable() {  
            public void run() {  
                if (scroll == null || inner == null) {  
                    return;  
                }  
                  
                int offset = scroll.getHeight() - inner.getMeasuredHeight();  
                  
                // Any nonzero offset is forced to 0, so the result is always the top. For example,
                // with scroll height 800 and content height 1500, offset is -700 and becomes 0.
                if (offset < 0 || offset > 0) {                       
                    offset = 0;  
                }  
                scroll.scrollTo(0, offset);  
            }  
        });  
    }  
   
    
}
