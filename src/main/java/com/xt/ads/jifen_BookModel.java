package com.xt.ads;

/*---------------------------------------
 * 类名：jifen_BookModel
 * 说明：书籍列表中的一本书
 --------------------------------------*/
public class jifen_BookModel {
	/**
	 * Plain holder with public fields; each stays null until assigned.
	 */
	public String book_name; //书籍名称
	public String out_book_url; //书籍地址
	public String out_book_pic; //书籍图片
	public String sort_id; //分类
}
