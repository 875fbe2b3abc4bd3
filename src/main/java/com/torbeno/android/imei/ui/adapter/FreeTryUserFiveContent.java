/*
 * Plain holder pairing a list of image URL strings with text strings.
 */
package com.torbeno.android.imei.ui.adapter;

import java.util.ArrayList;

public class FreeTryUserFiveContent {
	public ArrayList<String> imageurls;   //头像集合
	public ArrayList<String> texts;      //昵称集合

}
