/*
 * Keeps a vector of book models and shows one remote image in a single ImageView through
 * jifen_SyncImageLoader. addBook fills the vector, and addimage puts up a launcher-icon
 * placeholder and asks the loader for imageUrl. The listener then swaps in the downloaded
 * drawable, or restores the icon on error. The scroll listener locks the loader while a list is
 * dragged or flung, and on idle calls loadImage to set the load window and unlock it.
 */
package com.xt.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.Vector;

/*---------------------------------------
 * 类名：jifen_FirstShow
 * 说明：BookList载入图标时的工具，非xml布局
 --------------------------------------*/
public class jifen_FirstShow{
	private LayoutInflater mInflater;
	private Vector<jifen_BookModel> mModels; //书籍列表
	public String imageUrl;
	private Context mContext;
	private ImageView mimage;
	jifen_SyncImageLoader syncImageLoader;

	/*---------------------------------------
	 * 名称：jifen_FirstShow
	 * 说明：构架class
	 * 参数：context-更新活动context,mImage-显示图片的控件,Url-图片地址
	 * 返回：
	 --------------------------------------*/
	public jifen_FirstShow(Context context,ImageView mImage,String Url){
		mModels = new Vector<jifen_BookModel>();
		this.mInflater = LayoutInflater.from(context);
		syncImageLoader = new jifen_SyncImageLoader();
		this.mContext=context;
		this.mimage=mImage;
		this.imageUrl=Url;
	}

	/*---------------------------------------
	 * 名称：addBook
	 * 说明：将书籍加入列表
	 * 参数：book_name-书籍名称,out_book_url-书籍地址,out_book_pic-书籍图片,sort_id-分类
	 * 返回：
	 --------------------------------------*/
	public void addBook(String book_name,String out_book_url,String out_book_pic,String sort_id){
		jifen_BookModel model = new jifen_BookModel(); 
		model.book_name = book_name;
		model.out_book_url = out_book_url;
		model.out_book_pic = out_book_pic;
		model.sort_id=sort_id;
		mModels.add(model);
	};
	/*---------------------------------------
	 * 名称：clean
	 * 说明：清除主列表
	 * 参数：
	 * 返回：
	 --------------------------------------*/
	public void clean(){
		mModels.clear();
	};

	public int getCount() {
		return mModels.size();
	}

	public Object getItem(int position) {
		// Positions at or beyond the size give null instead of reaching Vector.get.
		if(position >= getCount()) return null;
		return mModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/*---------------------------------------
	 * 名称：addimage
	 * 说明：图片初始化
	 * 参数：
	 * 返回：
	 --------------------------------------*/
	public void addimage(){
		mimage.setBackgroundResource(R.drawable.ic_launcher);
		// Needs at least one addBook call first, since on an empty vector this get throws.
		jifen_BookModel model =mModels.get(0);
		// Index 0 is the tag handed back as t in the listener; the URL is the constructor's
		// imageUrl, not the model's picture field.
		syncImageLoader.loadImage(0,imageUrl,imageLoadListener);

	}
	
	/**
	 * Both callbacks write only to mimage, ignoring the returned index.
	 */
	jifen_SyncImageLoader.OnImageLoadListener imageLoadListener = new jifen_SyncImageLoader.OnImageLoadListener() {
		
		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			//封面图片载入已完成
			mimage.setBackgroundDrawable(drawable);
		}
		
		@Override
		public void onError(Integer t) {
			// Falls back to the same icon addimage shows before loading.
			mimage.setBackgroundResource(R.drawable.ic_launcher);
		}
	};
	/*---------------------------------------
	 * 名称：loadImage
	 * 说明：图片加载
	 * 参数：
	 * 返回：
	 --------------------------------------*/
	public void loadImage() {  
		int count = getCount();
		int start = 0;
		// The window spans positions 0 to 1 and is clamped to count-1, so one book gives end 0 and
		// an empty vector gives -1.
		int end = 1;
		if(end >= count){
			end = count -1;
		}
		syncImageLoader.setLoadLimit(start,end);
		// Unlocking after setting the limit lets the loader resume within the new range.
		syncImageLoader.unlock();
	}
	/*---------------------------------------
	 * 名称：onScroll
	 * 说明：
	 * 参数：onScroll-整题列表滚动控制
	 * 返回：
	 --------------------------------------*/
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		// 表现：SCROLL_STATE_IDLE<…<SCROLL_STATE_TOUCH_SCROLL<…<SCROLL_STATE_FLING
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {

			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				jifen_DebugUtil.debug("SCROLL_STATE_FLING");
				// 仅当GridView滚动处于空闲时，才去加载远程数据（即拖动、滚屏结束之后加载数据，而滚动过程中不加载）。
				syncImageLoader.lock();
				break;
				
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				jifen_DebugUtil.debug("SCROLL_STATE_IDLE");
				loadImage();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				syncImageLoader.lock();
				break;
			default:
				break;
			}
		}

		// Left empty; loading reacts only to scroll-state changes.
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

}
